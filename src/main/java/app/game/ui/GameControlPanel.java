/*
 * Builds the in-game toolbar, which holds back, menu, zoom and map buttons, a hint counter and a
 * mode switch, and turns taps on them into game actions. The constructor scales every icon to
 * about 0.618 of the button size. It builds the switch with createSwitchView and then places all
 * six views into five FrameLayout slots with layoutButtons. onClick handles the five buttons by
 * identity; the switch reports through its own AdListenerAdapter. A hint tap runs a GridSolver
 * search, stores the result in the hint cache, repaints tiles and charges a hint. A map tap swaps
 * to the replay toolbars and prepares the replay controller once. setListener must be called
 * before the menu, zoom, hint or map buttons are tapped, since onClick casts the listener to reach
 * the game page.
 */
package app.game.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdListenerAdapter;
import app.ads.PopupAdPresenter;
import app.game.GameController;
import app.game.SessionTracker;
import app.game.PanelView;
import app.help.GameListener;
import app.help.GamePage;
import app.minesweeper.BoardStats;
import app.minesweeper.CellChange;
import app.minesweeper.DragState;
import app.minesweeper.History;
import app.minesweeper.Step;
import app.minesweeper.StepRecorder;
import app.store.FileCache;
import app.store.GameStore;
import app.store.HintSettings;
import app.theme.BitmapScaler;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.DualSwitch;
import app.ui2.GreyscaleImageView;
import app.ui2.ImageButton;
import app.ui2.ItemCounter;
import app.ui2.SwitchView;
import app.ui2.ToggleControl;
import app.ui3.ClickHandler;
import canvas.SpriteLayer;
import com.obvador.mine.App;
import com.obvador.mine.R;
import game.model.CellSet;
import game.model.GridSolver;
import game.model.Link;
import game.model.Position;
import game.model.SampledCellSet;
import game.model.SearchNode;
import game.model.SearchState;
import minesweeper.Board;
import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.FieldController;
import minesweeper.GameResult;
import minesweeper.GridCell;
import minesweeper.SelectionView;
import minesweeper.ViewportLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The panel listens for clicks on its own five buttons, so onClick must tell them apart by
 * reference. The mode switch is the only child that reports elsewhere.
 */
public final class GameControlPanel extends RelativeLayout implements View.OnClickListener {
    public final ImageButton backButton;
    /**
     * Pixel size of every square button, converted once from the dp value passed to the
     * constructor; the hint counter uses it only as its height.
     */
    public final int buttonSize;
    /**
     * Icon height in pixels, taken as about 61.8% of the button size and truncated; for example a
     * 48 px button gives 29 px icons (29.664 cut down).
     */
    public final int iconSize;
    public final ItemCounter hintButton;
    public final GreyscaleImageView mapButton;
    public final ImageButton menuButton;
    /**
     * Replaced on each createSwitchView call by either a DualSwitch or a SwitchView; both are used
     * through ToggleControl, so either type must implement it.
     */
    public ViewGroup modeSwitch;
    /**
     * onClick casts this to GameListener to reach the page and its controller, so taps other than
     * back need it set first.
     */
    public SwitchPresenter listener;
    /**
     * Its mined flag picks the compact switch and its value picks the button arrangement passed to
     * layoutButtons.
     */
    public final Cell settings;
    public final ImageButton zoomButton;

    /**
     * Button size and the top and bottom padding are in dp.
     */
    public GameControlPanel(Context context, int buttonSizeDp, int paddingTopDp, int paddingBottomDp, Cell gameSettings) {
        super(context);
        this.settings = gameSettings;
        setBackground(UiUtils.createSliderDrawableAlt());
        // The layout must be inflated before layoutButtons runs, because the five slot
        // FrameLayouts it looks up come from part_game_buttons.
        inflate(context, R.layout.part_game_buttons, this);
        this.buttonSize = UiUtils.dpToPx(buttonSizeDp);
        this.iconSize = (int) (this.buttonSize * 0.618f);
        // Only vertical padding is applied; the sides stay at zero.
        setPadding(0, UiUtils.dpToPx(paddingTopDp), 0, UiUtils.dpToPx(paddingBottomDp));
        this.backButton = new ImageButton(context);
        this.menuButton = new ImageButton(context);
        this.zoomButton = new ImageButton(context);
        this.mapButton = new GreyscaleImageView(context);
        // The hint counter gets the icon size at construction instead of a prescaled bitmap.
        this.hintButton = new ItemCounter(context, this.iconSize);
        this.backButton.setImage(BitmapScaler.scaleToHeight(UiUtils.backIcon, this.iconSize, 1));
        this.menuButton.setImage(BitmapScaler.scaleToHeight(UiUtils.menuIcon, this.iconSize, 1));
        this.zoomButton.setImage(BitmapScaler.scaleToHeight(UiUtils.zoomIcon, this.iconSize, 1));
        this.mapButton.setImage(BitmapScaler.scaleToHeight(UiUtils.mapIcon, this.iconSize, 1));
        // The switch has to exist before layoutButtons, which adds it to a slot; creating it later
        // would leave a null view to add.
        createSwitchView(gameSettings.mined);
        this.backButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.mapButton.setOnClickListener(this);
        this.hintButton.setOnClickListener(this);
        // Places the views in the arrangement chosen by the settings value; values other than 0, 1
        // or 2 leave every slot empty.
        layoutButtons(gameSettings.value);
    }

    /**
     * Compact mode uses a wrap-content DualSwitch. Otherwise a square SwitchView of the
     * button size is used. The new switch is not attached here, so call layoutButtons afterwards
     * to place it.
     */
    public final void createSwitchView(boolean compactMode) {
        ViewGroup view;
        ViewGroup.LayoutParams params;
        if (compactMode) {
            view = new DualSwitch(getContext(), this.buttonSize);
            // The compact switch sizes itself from its content instead of taking the square button
            // size.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            view = new SwitchView(getContext());
            params = new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize);
        }
        view.setLayoutParams(params);
        // Any earlier switch is not detached here; it stays in its slot until the next
        // layoutButtons call clears all slots.
        this.modeSwitch = view;
        Bitmap active = BitmapScaler.scaleToHeight(UiUtils.switchActiveIcon, this.iconSize, 1);
        Bitmap inactive = BitmapScaler.scaleToHeight(UiUtils.switchInactiveIcon, this.iconSize, 1);
        ((ToggleControl) this.modeSwitch).setImages(active, inactive);
        ((ToggleControl) this.modeSwitch).setSwitchListener(new AdListenerAdapter(this, 10));
    }

    /**
     * Empties all five slots first, so the same views can be placed again in a new arrangement.
     * Android refuses to add a view that still has a parent. Mode 0 puts back at top start, zoom
     * at top end, switch and menu at bottom start, map at bottom end and hint in the centre. Mode
     * 1 swaps back with the switch and menu pair. Mode 2 puts zoom at top start, back at bottom
     * start, switch and menu at top end, hint at bottom end and map in the centre.
     */
    public final void layoutButtons(int buttonMode) {
        FrameLayout topStart = (FrameLayout) findViewById(R.id.top_left);
        FrameLayout bottomStart = (FrameLayout) findViewById(R.id.bottom_left);
        FrameLayout topEnd = (FrameLayout) findViewById(R.id.top_right);
        FrameLayout bottomEnd = (FrameLayout) findViewById(R.id.bottom_right);
        FrameLayout center = (FrameLayout) findViewById(R.id.center);
        topStart.removeAllViews();
        bottomStart.removeAllViews();
        topEnd.removeAllViews();
        bottomEnd.removeAllViews();
        center.removeAllViews();
        // New layout params are made on every call, so sizes follow the current buttonSize each
        // time.
        this.backButton.setLayoutParams(new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize));
        this.menuButton.setLayoutParams(new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize));
        this.zoomButton.setLayoutParams(new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize));
        this.mapButton.setLayoutParams(new RelativeLayout.LayoutParams(this.buttonSize, this.buttonSize));
        // The hint counter takes the width of its content but keeps the common button height.
        this.hintButton.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.buttonSize));
        switch (buttonMode) {
            case 0:
                topStart.addView(this.backButton);
                bottomEnd.addView(this.mapButton);
                // Switch and menu always share one slot; showModeSwitch and setOverState show one
                // of them and hide the other.
                bottomStart.addView(this.modeSwitch);
                bottomStart.addView(this.menuButton);
                center.addView(this.hintButton);
                topEnd.addView(this.zoomButton);
                return;
            case 1:
                topStart.addView(this.modeSwitch);
                topStart.addView(this.menuButton);
                bottomEnd.addView(this.mapButton);
                bottomStart.addView(this.backButton);
                center.addView(this.hintButton);
                topEnd.addView(this.zoomButton);
                return;
            case 2:
                topStart.addView(this.zoomButton);
                bottomStart.addView(this.backButton);
                bottomEnd.addView(this.hintButton);
                center.addView(this.mapButton);
                topEnd.addView(this.modeSwitch);
                topEnd.addView(this.menuButton);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            // Back is passed straight to the app-wide back handling.
            App.instance.onBackPressed();
        } else if (view == this.menuButton) {
            // The menu toggles the score panel, reached through the listener's page.
            GamePage parent = ((GameListener) this.listener).page;
            ResultCard scorePanel = parent.scoreView;
            // Ignore taps while the panel is still animating
            if (((View) scorePanel.animHolder.root).getAnimation() == null) {
                // The panel hides if shown and shows otherwise.
                if (scorePanel.getVisibility() == View.VISIBLE) {
                    scorePanel.animateOut();
                } else {
                    scorePanel.animateIn();
                }
            }
            // The page's closeScore runs on every menu tap, even when the toggle above was skipped
            // because an animation was running.
            GamePage.closeScore(parent);
        } else if (view == this.zoomButton) {
            ((GameListener) this.listener).page.controller.gameLogic.toggleZoom();
        } else if (view == this.hintButton) {
            // Everything the hint needs hangs off the page's hint store: its game controller,
            // popup presenter, hint settings and board cache.
            GameStore controller = ((GameListener) this.listener).page.controller.hintStore;
            GameController gameModel = controller.host;
            // In record mode hints are free: the count does not gate them and is not charged
            // below.
            boolean disabled = gameModel.isRecordMode();
            PopupAdPresenter popupAdHelper = controller.popupAd;
            HintSettings hintSettings = controller.settings;
            // With hints left at 2, 1 or 0 (or below), and not in record mode, the popup is
            // preloaded ahead of the out-of-hints popup.
            if (!disabled && hintSettings.hintCount <= 2) {
                popupAdHelper.preload();
            }
            // A hint is worked out only while a game runs and either a hint is left or record mode
            // is on; otherwise the popup at the else branch is shown.
            if (gameModel.isGameRunning() && (hintSettings.hintCount > 0 || gameModel.isRecordMode())) {
                FileCache boardMap = controller.cache;
                // bufferedOut holds the hint currently on display; while it is non-null the tap
                // computes nothing and charges nothing.
                if (boardMap.bufferedOut == null) {
                    // The visible cell range starts one past the cell under the left and top
                    // edges, dropping partly shown cells. It ends at the cell under the far edges.
                    // For example, columnAt(0) = 3 and columnAt(width) = 12 give columns 4 to 12.
                    int startCol = ((Game) boardMap.dataOut).columnAt(0.0f) + 1;
                    int startRow = ((Game) boardMap.dataOut).rowAt(0.0f) + 1;
                    int endCol = ((Game) boardMap.dataOut).columnAt(((SpriteLayer) boardMap.fileIn).viewWidth);
                    int endRow = ((Game) boardMap.dataOut).rowAt(((SpriteLayer) boardMap.fileIn).viewHeight);
                    // Keeps the range at least one cell wide and high, so the rectangle is never
                    // empty before it is tested.
                    if (endCol <= startCol) {
                        endCol = startCol + 1;
                    }
                    if (endRow <= startRow) {
                        endRow = startRow + 1;
                    }
                    Rect visibleBounds = new Rect(startCol, startRow, endCol, endRow);
                    FieldController pressController = (FieldController) boardMap.context;
                    int targetCol = pressController.pressX;
                    // The last pressed cell; a negative coordinate means there is none.
                    int targetRow = pressController.pressY;
                    // Fall back to the centre of the view when the last press is outside the visible cells
                    if (targetCol < 0 || targetRow < 0 || !visibleBounds.contains(targetCol, targetRow)) {
                        Game game = (Game) boardMap.dataOut;
                        targetCol = game.columnAt(game.viewport.viewWidth / 2.0f);
                        targetRow = game.rowAt(game.viewport.viewHeight / 2.0f);
                    }
                    // Shrinks the bounds by one cell per side after the target test, so the target
                    // may sit on the edge. For example, (4, 2, 12, 10) becomes (5, 3, 11, 9). A
                    // range two cells wide or less ends up empty, and Rect.contains then returns
                    // false for every cell.
                    visibleBounds.inset(1, 1);
                    Link hintController = (Link) boardMap.fileOut;
                    (hintController.solver = new GridSolver(hintController.board)).refreshAll();
                    // The focus takes the shrunken bounds and the target, row before column.
                    Position touchPos = new Position(visibleBounds, targetRow, targetCol);
                    GridSolver solver = hintController.solver;
                    solver.focus = touchPos;
                    // Orders the queue by the focus first, then sorts the children of every
                    // pending and ready node, before either candidate search runs.
                    solver.sortQueueByViewport();
                    for (SearchNode node : (ArrayList<SearchNode>) solver.pendingNodes) {
                        node.sortChildren();
                    }
                    for (SearchNode node : (ArrayList<SearchNode>) solver.readyNodes) {
                        node.sortChildren();
                    }
                    // Two candidates are sought: a completed chain and a propagated set; either
                    // may be null.
                    SampledCellSet chosen = solver.findCompletedChain();
                    SampledCellSet propagated = solver.propagate();
                    if (propagated != null) {
                        // When both exist, a candidate inside the focus bounds beats one outside.
                        // If both or neither are inside, the chain is kept only when its score at
                        // the focus centre is strictly lower. Equal scores, for example 3 and 3,
                        // go to the propagated set.
                        if (chosen != null) {
                            // Prefer the candidate inside the visible area, else the one nearer the focus
                            Rect checkRect = (Rect) solver.focus.bounds;
                            SearchNode chosenNode = chosen.owner;
                            boolean chosenInView = checkRect.contains(chosenNode.col, chosenNode.row);
                            SearchNode propagatedNode = propagated.owner;
                            boolean propagatedInView = checkRect.contains(propagatedNode.col, propagatedNode.row);
                            if (!chosenInView || propagatedInView) {
                                if (!propagatedInView || chosenInView) {
                                    Position center = solver.focus;
                                    int centerX = center.x;
                                    int centerY = center.y;
                                    if (!(chosenNode.score(centerX, centerY) < propagatedNode.score(centerX, centerY))) {
                                        chosen = propagated;
                                    }
                                } else {
                                    chosen = propagated;
                                }
                            }
                        } else {
                            chosen = propagated;
                        }
                    }
                    // The hint centres on the owner node of whichever candidate won; with no
                    // candidate there is no target node.
                    SearchNode targetNode;
                    if (chosen != null) {
                        targetNode = chosen.owner;
                    } else {
                        targetNode = null;
                    }
                    SessionTracker hint;
                    if (targetNode != null) {
                        // The tracker's owner, first, second, removed and active fields are filled
                        // below. Second is painted with states 8 or 4; removed and active are
                        // painted with states 7 or 3.
                        hint = new SessionTracker();
                        // Sets already accepted, per node; used both to skip repeated sets in the
                        // walk and to match full sets when the hint is assembled.
                        HashMap<SearchNode, ArrayList<SampledCellSet>> validSets = new HashMap<>();
                        ArrayDeque<SearchState> pendingTasks = new ArrayDeque<>();
                        ArrayList<SearchState> statesHeap = new ArrayList<>();
                        HashSet<SearchNode> processedNodes = new HashSet<>();
                        SearchState initialTask = new SearchState();
                        initialTask.second = targetNode;
                        // The first step's set is the first complete set on the target's path, or
                        // null if the path has none.
                        Iterator ownedIterator = targetNode.path.iterator();
                        SampledCellSet ownedSet;
                        do {
                            if (!ownedIterator.hasNext()) {
                                ownedSet = null;
                                break;
                            }
                            ownedSet = (SampledCellSet) ownedIterator.next();
                        } while (!ownedSet.isComplete());
                        initialTask.best = ownedSet;
                        pendingTasks.add(initialTask);
                        // Breadth-first walk over neighbouring nodes that share cells with the current set
                        while (!pendingTasks.isEmpty()) {
                            SearchState sourceTask = pendingTasks.poll();
                            statesHeap.clear();
                            // Cells of the current node that are not in its parent set; goal
                            // neighbours must share at least one of these.
                            CellSet validHeap = new CellSet(sourceTask.second);
                            CellSet parentSet = sourceTask.second.parent;
                            validHeap.cells.removeAll(parentSet.cells);
                            ArrayList<SearchState> childStates = new ArrayList<>();
                            SearchNode sourceNode = sourceTask.second;
                            GridSolver neighbourSolver = hintController.solver;
                            ArrayList<SearchNode> neighbours = new ArrayList<>();
                            // The loop reads the first 24 entries of NEIGHBOUR_OFFSETS, each a row
                            // and column offset; off-grid positions and empty slots are skipped.
                            int[][] offsets = GridSolver.NEIGHBOUR_OFFSETS;
                            for (int index = 0; index < 24; index++) {
                                int[] offset = offsets[index];
                                int row = sourceNode.row + offset[0];
                                int col = sourceNode.col + offset[1];
                                SearchNode neighbour;
                                if (neighbourSolver.isOutOfBounds(row, col)) {
                                    neighbour = null;
                                } else {
                                    neighbour = neighbourSolver.nodes[row][col];
                                }
                                if (neighbour != null) {
                                    neighbours.add(neighbour);
                                }
                            }
                            for (SearchNode neighbour : neighbours) {
                                // Each goal neighbour that shares cells yields a step whose set is
                                // exactly the shared cells, with that count as its sample size.
                                if (neighbour.isGoal() && validHeap.intersects(neighbour)) {
                                    SearchState task = new SearchState();
                                    task.first = sourceNode;
                                    task.second = neighbour;
                                    CellSet shared = new CellSet();
                                    for (GridCell cell : (ArrayList<GridCell>) neighbour.cells) {
                                        if (validHeap.contains(cell)) {
                                            shared.cells.add(cell);
                                        }
                                    }
                                    task.best = new SampledCellSet(neighbour, shared, shared.size());
                                    childStates.add(task);
                                }
                            }
                            SearchState[] goalSteps = new SearchState[childStates.size()];
                            childStates.toArray(goalSteps);
                            // Goal steps are sorted by UiUtils.sortStates and later added in that
                            // order.
                            UiUtils.sortStates(goalSteps);
                            childStates.clear();
                            // Cells of the parent set not yet covered by the current state's set;
                            // non-goal steps are looked for only when some remain.
                            CellSet remaining = new CellSet(sourceTask.second.parent);
                            CellSet sourceSet = sourceTask.best;
                            remaining.cells.removeAll(sourceSet.cells);
                            if (remaining.size() > 0) {
                                SearchNode originNode = sourceTask.second;
                                GridSolver aroundSolver = hintController.solver;
                                ArrayList<SearchNode> around = new ArrayList<>();
                                for (int index = 0; index < 24; index++) {
                                    int[] offset = offsets[index];
                                    int row = originNode.row + offset[0];
                                    int col = originNode.col + offset[1];
                                    SearchNode neighbour;
                                    if (aroundSolver.isOutOfBounds(row, col)) {
                                        neighbour = null;
                                    } else {
                                        neighbour = aroundSolver.nodes[row][col];
                                    }
                                    if (neighbour != null) {
                                        around.add(neighbour);
                                    }
                                }
                                for (SearchNode neighbour : around) {
                                    if (neighbour != null && !neighbour.isGoal()) {
                                        for (SampledCellSet sampled : (ArrayDeque<SampledCellSet>) neighbour.path) {
                                            // A neighbour's set is kept if it lies wholly inside
                                            // the remaining cells, or if it is full and holds all
                                            // of them. For example, with remaining {a, b}, the set
                                            // {a} qualifies, and {a, b, c} qualifies only when
                                            // full.
                                            if (!remaining.containsAll(sampled) && (!sampled.isFull() || !sampled.containsAll(remaining))) {
                                                continue;
                                            }
                                            SearchState task = new SearchState();
                                            task.first = originNode;
                                            task.second = neighbour;
                                            task.best = sampled;
                                            childStates.add(task);
                                        }
                                    }
                                }
                            }
                            int stepCount = childStates.size();
                            SearchState[] setSteps = new SearchState[stepCount];
                            childStates.toArray(setSteps);
                            UiUtils.sortStates(setSteps);
                            childStates.clear();
                            // Drop steps whose set is already contained in an earlier one
                            for (int i = stepCount - 1; i > 0; i--) {
                                for (int j = 0; j < i; j++) {
                                    if (setSteps[j].best.containsAll(setSteps[i].best)) {
                                        setSteps[i] = null;
                                        break;
                                    }
                                }
                            }
                            childStates.clear();
                            for (int i = 0; i < stepCount; i++) {
                                SearchState task = setSteps[i];
                                if (task != null) {
                                    childStates.add(task);
                                }
                            }
                            int keptCount = childStates.size();
                            SearchState[] keptSteps = new SearchState[keptCount];
                            childStates.toArray(keptSteps);
                            childStates.clear();
                            // Goal steps are always kept; the non-goal steps are either all added
                            // or limited to one covering combination.
                            statesHeap.addAll(Arrays.asList(goalSteps));
                            if (keptCount >= 3) {
                                // Look for a run of steps whose sets together cover exactly the remaining cells
                                ArrayList<SearchState> combination = new ArrayList<>();
                                CellSet union = new CellSet();
                                search:
                                for (int span = 1; span < keptCount; span++) {
                                    for (int start = 0; start < keptCount - span; start++) {
                                        for (int next = start + 1; next <= keptCount - span; next++) {
                                            union.cells.addAll(keptSteps[start].best.cells);
                                            combination.add(keptSteps[start]);
                                            for (int k = next; k < next + span; k++) {
                                                union.cells.addAll(keptSteps[k].best.cells);
                                                combination.add(keptSteps[k]);
                                                if (union.sameCells(remaining)) {
                                                    break search;
                                                }
                                            }
                                            combination.clear();
                                            union.cells.clear();
                                        }
                                    }
                                }
                                for (int i = 0; i < keptCount; i++) {
                                    SearchState task = keptSteps[i];
                                    // Copies the chosen steps in their sorted order; a state
                                    // counts as chosen by equality with an entry in combination.
                                    if (combination.contains(task)) {
                                        statesHeap.add(task);
                                    }
                                }
                            } else {
                                statesHeap.addAll(Arrays.asList(keptSteps));
                            }
                            // A full set counts as known when an accepted set contains it; any
                            // other set only when an accepted set has the same cells. An unknown
                            // set is recorded under its node and the node joins the hint. It is
                            // queued again only for a non-goal node whose cells do not already
                            // hold the set.
                            for (SearchState step : statesHeap) {
                                boolean full = step.best.isFull();
                                boolean known = false;
                                lookup:
                                for (ArrayList<SampledCellSet> sets : validSets.values()) {
                                    for (CellSet existing : sets) {
                                        SampledCellSet candidate = step.best;
                                        if (full ? existing.containsAll(candidate) : existing.sameCells(candidate)) {
                                            known = true;
                                            break lookup;
                                        }
                                    }
                                }
                                if (!known) {
                                    ArrayList<SampledCellSet> list = validSets.get(step.second);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        validSets.put(step.second, list);
                                    }
                                    list.add(step.best);
                                    if (!step.second.isGoal() && !step.second.containsAll(step.best)) {
                                        pendingTasks.add(step);
                                    }
                                    processedNodes.add(step.second);
                                }
                            }
                        }
                        // The target is always part of the hint, even when the walk added nothing.
                        processedNodes.add(targetNode);
                        GridSolver focusSolver = hintController.solver;
                        Board board = focusSolver.grid;
                        int nodeRow = targetNode.row;
                        // The owner is the board cell at the target; cellAt takes the column
                        // before the row.
                        hint.owner = board.cellAt(targetNode.col, nodeRow);
                        for (SearchNode node : processedNodes) {
                            // Every processed node except the target adds its own board cell to
                            // first, which becomes the marked cells.
                            if (node != targetNode) {
                                GridSolver nodeSolver = hintController.solver;
                                int nodeX = node.col;
                                GridCell cell = nodeSolver.grid.cellAt(nodeX, node.row);
                                ((HashSet) hint.first).add(cell);
                            }
                            boolean goal = node.isGoal();
                            Object mineCells = hint.second;
                            // Goal nodes put all their cells into second and skip the path check.
                            if (goal) {
                                ((HashSet) mineCells).addAll(node.cells);
                                continue;
                            }
                            // On a non-goal node, complete sets put their cells into removed. A
                            // full set goes into second only if an accepted set for the node
                            // equals it, or equals the parent cells left after removing it.
                            for (SampledCellSet sampled : (ArrayDeque<SampledCellSet>) node.path) {
                                boolean complete = sampled.isComplete();
                                ArrayList sampledCells = sampled.cells;
                                if (complete) {
                                    ((HashSet) hint.removed).addAll(sampledCells);
                                    continue;
                                }
                                if (sampled.isFull()) {
                                    ArrayList<SampledCellSet> nodeSets = validSets.get(node);
                                    if (nodeSets != null) {
                                        CellSet rest = new CellSet(node.parent);
                                        rest.cells.removeAll(sampledCells);
                                        boolean matched = false;
                                        for (CellSet other : nodeSets) {
                                            if (sampled.sameCells(other) || rest.sameCells(other)) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (matched) {
                                            ((HashSet) mineCells).addAll(sampledCells);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (hintController.solver.pendingNodes.size() == 0) {
                        HashSet<GridCell> coveredCells = new HashSet<>();
                        ArrayList<GridCell> cellsToMark = new ArrayList<>();
                        GridSolver edgeSolver = hintController.solver;
                        for (SearchNode node : (ArrayList<SearchNode>) edgeSolver.readyNodes) {
                            coveredCells.addAll(node.cells);
                        }
                        int cellCount = coveredCells.size();
                        Board board = edgeSolver.grid;
                        boolean allFound;
                        // All remaining cells are determined once the covered cells match the mine count
                        if (cellCount == board.mineCount) {
                            // Rows are counted from board.cells and columns from getWidth; cellAt
                            // takes x first.
                            for (int y = 0; y < board.cells.length; y++) {
                                for (int x = 0; x < board.getWidth(); x++) {
                                    GridCell cell = board.cellAt(x, y);
                                    if (!cell.hasOwner() && cell.isHidden()) {
                                        cellsToMark.add(cell);
                                    }
                                }
                            }
                            allFound = true;
                        } else {
                            allFound = false;
                        }
                        if (allFound) {
                            hint = new SessionTracker();
                            ((HashSet) hint.second).addAll(coveredCells);
                            ((HashSet) hint.removed).addAll(cellsToMark);
                        } else {
                            hint = null;
                        }
                    } else {
                        hint = null;
                    }
                    // When no other hint exists, the solver's best single cell near the target
                    // becomes the only entry in active; if it finds none the hint stays null.
                    if (hint == null) {
                        GridCell bestCell = hintController.solver.findBestCell(targetCol, targetRow);
                        if (bestCell != null) {
                            hint = new SessionTracker();
                            ((HashSet) hint.active).add(bestCell);
                        } else {
                            hint = null;
                        }
                    }
                    // A null result is also stored, so the next tap searches again; the counters
                    // below change whether or not a hint was found.
                    boardMap.bufferedOut = hint;
                    if (hint != null) {
                        // The selection highlights the owner cell and marks the related cells
                        // collected in first.
                        SelectionView selection = (SelectionView) boardMap.dataIn;
                        selection.hovered = (GridCell) hint.owner;
                        HashSet related = (HashSet) hint.first;
                        GridCell[] relatedCells = new GridCell[related.size()];
                        related.toArray(relatedCells);
                        selection.marked = relatedCells;
                        HashSet mines = (HashSet) ((SessionTracker) boardMap.bufferedOut).second;
                        int mineCount = mines.size();
                        GridCell[] mineCells = new GridCell[mineCount];
                        mines.toArray(mineCells);
                        for (int i = 0; i < mineCount; i++) {
                            GridCell cell = mineCells[i];
                            BoardTiles renderer = (BoardTiles) boardMap.bufferedIn;
                            int col = cell.col;
                            int row = cell.row;
                            // Tiles in second move from state 5 to 8, or to 4 from any other
                            // state.
                            renderer.setState(col, row, renderer.getState(col, row) == 5 ? 8 : 4);
                        }
                        HashSet safe = (HashSet) ((SessionTracker) boardMap.bufferedOut).removed;
                        int safeCount = safe.size();
                        GridCell[] safeCells = new GridCell[safeCount];
                        safe.toArray(safeCells);
                        for (int i = 0; i < safeCount; i++) {
                            GridCell cell = safeCells[i];
                            BoardTiles renderer = (BoardTiles) boardMap.bufferedIn;
                            int col = cell.col;
                            int row = cell.row;
                            // Tiles in removed move from state 5 to 7, or to 3 from any other
                            // state.
                            renderer.setState(col, row, renderer.getState(col, row) == 5 ? 7 : 3);
                        }
                        HashSet guesses = (HashSet) ((SessionTracker) boardMap.bufferedOut).active;
                        int guessCount = guesses.size();
                        GridCell[] guessCells = new GridCell[guessCount];
                        guesses.toArray(guessCells);
                        for (int i = 0; i < guessCount; i++) {
                            GridCell cell = guessCells[i];
                            BoardTiles renderer = (BoardTiles) boardMap.bufferedIn;
                            int col = cell.col;
                            int row = cell.row;
                            // The single guess cell is painted with the same states as the removed
                            // cells.
                            renderer.setState(col, row, renderer.getState(col, row) == 5 ? 7 : 3);
                        }
                        ((SelectionView) boardMap.dataIn).visible = true;
                        ((Game) boardMap.dataOut).invalidateView();
                    }
                    // Outside record mode one hint is charged: for example hintCount 3 becomes 2,
                    // hintTimeout drops by one and hintUsed rises by one.
                    if (!gameModel.isRecordMode()) {
                        hintSettings.hintCount--;
                        hintSettings.hintTimeout--;
                        hintSettings.hintUsed++;
                        hintSettings.hintsEnabled = true;
                    }
                    // The hint display is refreshed after every computed hint, in record mode too.
                    gameModel.updateHint();
                }
            } else {
                // Shown when no game runs or, outside record mode, no hints are left; the close
                // button is handled by a ClickHandler on the hint store with the number 1.
                View textView = inflate(controller.activity, R.layout.item_popup_hint, null);
                ((ImageView) textView.findViewById(R.id.image)).setImageBitmap(ThemeCache.loadScaledBitmap("d"));
                ImageView closeButton = (ImageView) textView.findViewById(R.id.close_btn);
                closeButton.setImageBitmap(UiUtils.closeIcon);
                closeButton.setOnClickListener(new ClickHandler(controller, 1));
                ((TextView) textView.findViewById(R.id.title)).setTextColor(ThemeCache.dividerColor);
                ((TextView) textView.findViewById(R.id.text2)).setTextColor(ThemeCache.dividerColor);
                textView.findViewById(R.id.close_btn).setBackground(UiUtils.createPressedDrawable());
                // The popup goes through the same presenter that may have been preloaded above,
                // with the store's listener.
                popupAdHelper.show(textView, 0, controller.listener);
            }
        } else if (view == this.mapButton) {
            // The map button leaves the game view and opens the replay of the recorded moves.
            GamePage screen = ((GameListener) this.listener).page;
            // Views are hidden at once with clearAnimation and GONE, so no running panel
            // animation is left over when switching to replay.
            screen.scrim.setVisibility(View.GONE);
            PanelView popupView = screen.scoreView.animHolder;
            ((View) popupView.root).clearAnimation();
            ((View) popupView.root).setVisibility(View.GONE);
            GamePage.closeScore(screen);
            GameController gameController = screen.controller;
            Game gameLogic = gameController.gameLogic;
            // The cell size is re-read from settings each time the map opens.
            gameLogic.mode = gameLogic.settings.getCellSize();
            GamePage gameScreen = gameController.gameView;
            // The game toolbar is hidden and the replay toolbar, progress and speed views are
            // shown.
            gameScreen.gameToolbar.setVisibility(View.GONE);
            gameScreen.videoToolbar.setVisibility(View.VISIBLE);
            gameScreen.videoProgress.setVisibility(View.VISIBLE);
            gameScreen.speedView.setVisibility(View.VISIBLE);
            gameController.gameView.getMineMapView().setListener(gameController.hintLogic);
            app.minesweeper.GameController mapController;
            // The replay controller is created once, on the first map tap with a recorded history,
            // and reused afterwards.
            if (gameController.board.history != null) {
                if (gameController.replayPlayer == null) {
                    gameController.replayPlayer = new app.minesweeper.GameController();
                }
                mapController = gameController.replayPlayer;
            } else {
                mapController = null;
            }
            // Setup runs only while the replay controller has no history, so later map taps reuse
            // the prepared replay.
            if (mapController.history == null) {
                // Wires the replay controller to the dashboard, the map game, its tiles, scroll
                // layout and field controller, and gives the map a new DragState.
                mapController.view = gameController.dashboard;
                Game videoMap = gameController.hintLogic;
                mapController.game = videoMap;
                BoardTiles mapRenderer = mapController.grid = videoMap.map;
                ViewportLayout scrollController = mapController.board = videoMap.scrollController;
                mapController.moveController.board = scrollController;
                FieldController wrapperVideo = mapController.solver;
                videoMap.field = wrapperVideo;
                wrapperVideo.renderer = mapRenderer;
                videoMap.drag = new DragState(mapController, videoMap);
                gameController.gameView.setVideoPlayer(mapController);
                History history = gameController.replayData.history;
                mapController.history = history;
                GameResult result = history.boardState;
                int height = result.rows;
                int width = result.cols;
                // Every cell starts at state 1; each cell in history.hints is then set to its
                // owner plus 10, so owner 3 gives 13.
                int[][] boardStates = new int[height][width];
                for (int y = 0; y < boardStates.length; y++) {
                    for (int x = 0; x < boardStates[0].length; x++) {
                        boardStates[y][x] = 1;
                    }
                }
                GridCell[] mines = history.hints;
                if (mines != null) {
                    for (GridCell mine : mines) {
                        boardStates[mine.row][mine.col] = mine.owner + 10;
                    }
                }
                // Replay the moves to record each cell's previous state and the kind of move
                Iterator groups = history.steps.iterator();
                while (groups.hasNext()) {
                    for (CellChange move : (ArrayList<CellChange>) ((Step) groups.next()).cells) {
                        int col = move.col;
                        int[] rowStates = boardStates[move.row];
                        int previous = rowStates[col];
                        // The state before this move is read before being overwritten by the new
                        // value at the end of the loop; reversing the two would store the new
                        // value. Values 10 to 18 give kind 1, value 5 gives kind 2 and value 19
                        // gives kind 4. Value 1 gives kind 3 after 5, or kind 5 after 19. For
                        // example a cell going 1 to 5 and back to 1 gets kinds 2 then 3.
                        move.altValue = previous;
                        int value = move.value;
                        int offset = value - 10;
                        if (offset >= 0 && offset <= 8) {
                            move.kind = 1;
                        } else if (value == 5) {
                            move.kind = 2;
                        } else if (value == 1) {
                            if (previous == 5) {
                                move.kind = 3;
                            } else if (previous == 19) {
                                move.kind = 5;
                            }
                        } else if (value == 19) {
                            move.kind = 4;
                        }
                        rowStates[col] = value;
                    }
                }
                GameResult bInfo = history.boardState;
                // Note that setGridSize takes width before height, while boardStates is sized height
                // first.
                mapController.grid.setGridSize(bInfo.cols, bInfo.rows);
                // The field state and blocked column are set before restart, and the animation
                // sprite is added after it.
                wrapperVideo.gameState = 3;
                wrapperVideo.blockedX = -1;
                mapController.game.restart();
                mapController.game.viewport.addSprite(mapController.animation);
                mapController.stats = new BoardStats(bInfo.cols, bInfo.rows, bInfo.mineCount);
                // The controller and the replay bar are reset last, once the grid, history and
                // stats are in place.
                mapController.reset();
                ((VideoControlBar) mapController.faceView).resetPlayer();
            }
            // The replay view is redrawn on every map tap, whether or not setup ran.
            gameController.hintLogic.invalidateView();
        }
    }

    /**
     * Shows the switch and hides the menu and map buttons; setOverState reverses this.
     */
    public final void showModeSwitch() {
        this.modeSwitch.setVisibility(View.VISIBLE);
        this.menuButton.setVisibility(View.GONE);
        this.mapButton.setVisibility(View.GONE);
    }

    public ItemCounter getHintButton() {
        return this.hintButton;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While the panel is disabled every touch is intercepted, so none of its buttons receives
        // it.
        return isEnabled() ? super.onInterceptTouchEvent(motionEvent) : true;
    }

    public void setFairIconVisible(boolean visible) {
        this.hintButton.setFairIconVisible(visible);
    }

    public void setListener(SwitchPresenter listener) {
        this.listener = listener;
    }

    /**
     * Mark mode selects click mode 1 on the switch; otherwise click mode 0.
     */
    public void setMarkMode(boolean markMode) {
        ((ToggleControl) this.modeSwitch).setClickMode(markMode ? 1 : 0);
    }

    /**
     * Hides the switch and shows the menu; the map button appears only when replay is enabled.
     */
    public void setOverState(boolean replayEnabled) {
        this.modeSwitch.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.VISIBLE);
        this.mapButton.setVisibility(replayEnabled ? View.VISIBLE : View.GONE);
    }

    public void setZoomButtonEnabled(boolean enabled) {
        this.zoomButton.setEnabled(enabled);
    }
}
