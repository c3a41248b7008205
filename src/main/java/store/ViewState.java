/*
 * Serializes a saved game to a data stream: a timer value, a flag and mode, the PixelData fields,
 * the board cells, a ScoreEntry and an optional replay of steps and hints. readFrom mirrors
 * writeTo field for field and takes the board size and format version from a SaveHeader, so the
 * header must match the saved cells. Data under a header version below 2410 ends before the replay
 * section.
 */
package store;

import app.game.ScoreEntry;
import app.minesweeper.History;
import app.minesweeper.Step;
import app.minesweeper.StepRecorder;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import minesweeper.GridCell;
import minesweeper.SaveHeader;

public final class ViewState {

    public int durationMs;
    public boolean flag;
    public int mode;
    public final PixelData pixels = new PixelData();
    public final ScoreEntry viewport = new ScoreEntry();
    public StepRecorder replay;

    public final void readFrom(DataInputStream stream, SaveHeader header) throws IOException {
        this.durationMs = stream.readInt();
        this.flag = stream.readBoolean();
        this.mode = stream.readByte();
        IntTriple dims = (IntTriple) header.data;
        PixelData px = pixels;
        px.gameState = stream.readByte();
        px.moveCount = stream.readShort();
        px.clickCount = stream.readShort();
        px.changed = stream.readBoolean();
        px.flagCount = stream.readShort();
        px.solving = stream.readBoolean();
        // The cell count comes from the header rather than the stream, so cols times rows must
        // equal the length that writeTo wrote.
        int total = dims.cols * dims.rows;
        px.cells = new byte[total];
        // a negative byte stands for two equal bytes in a row
        for (int i = 0; i < total; i++) {
            byte b = stream.readByte();
            // A negative byte fills this cell and the next with its absolute value and advances i
            // one extra step; for example, the bytes -3, 3, 0 rebuild the cells 3, 3, 3, 0.
            if (b < 0) {
                b = (byte) -b;
                px.cells[i] = b;
                i++;
            }
            px.cells[i] = b;
        }
        this.viewport.valid = stream.readBoolean();
        viewport.value = stream.readInt();
        viewport.weight = stream.readInt();
        if (header.version < 2410) {
            replay = null;
            return;
        }
        // After the presence flag come a short step count, the steps, a short hint count and three
        // bytes per hint.
        if (stream.readBoolean()) {
            StepRecorder recorder = new StepRecorder();
            replay = recorder;
            History history = new History();
            recorder.history = history;
            try {
                short n = stream.readShort();
                for (int i = 0; i < n; i++) {
                    Step step = new Step();
                    step.read(stream);
                    history.steps.add(step);
                }
                n = stream.readShort();
                // A hint count of zero leaves history.hints unset, matching the zero that writeTo
                // writes for a null array.
                if (n > 0) {
                    GridCell[] hints = new GridCell[n];
                    history.hints = hints;
                    for (int i = 0; i < n; i++) {
                        // Java evaluates arguments left to right, so the first byte read is passed
                        // first, matching the col-then-row order that writeTo uses.
                        GridCell cell = new GridCell(stream.readByte(), stream.readByte());
                        cell.owner = stream.readByte();
                        hints[i] = cell;
                    }
                }
            } catch (IOException ex) {
                // An error inside the replay section is printed rather than rethrown, so the
                // recorder keeps whatever was read before it.
                ex.printStackTrace();
            }
        }
    }

    public final void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(this.durationMs);
        stream.writeBoolean(this.flag);
        stream.writeByte(this.mode);
        PixelData px = this.pixels;
        stream.writeByte(px.gameState);
        stream.writeShort(px.moveCount);
        stream.writeShort(px.clickCount);
        stream.writeBoolean(px.changed);
        stream.writeShort(px.flagCount);
        stream.writeBoolean(px.solving);
        int total = px.cells.length;
        // two equal bytes in a row are written once, negated
        for (int i = 0; i < total; i++) {
            byte b = px.cells[i];
            // A cell equal to its successor is folded with it; for example, the cells 3, 3, 3, 0
            // write -3, then 3, then 0.
            if (i < total - 1 && px.cells[i + 1] == b) {
                b = (byte) -b;
                i++;
            }
            stream.writeByte(b);
        }
        stream.writeBoolean(viewport.valid);
        stream.writeInt(viewport.value);
        stream.writeInt(viewport.weight);
        // The presence flag is written in every case, giving the layout that readFrom reads for
        // version 2410 and above.
        stream.writeBoolean(this.replay != null);
        StepRecorder recorder = this.replay;
        if (recorder != null) {
            History history = recorder.history;
            ArrayList<Step> steps = history.steps;
            try {
                int size = steps.size();
                stream.writeShort(size);
                for (Step step : steps) {
                    step.write(stream);
                }
                if (history.hints != null) {
                    stream.writeShort(history.hints.length);
                    for (GridCell cell : history.hints) {
                        stream.writeByte(cell.col);
                        stream.writeByte(cell.row);
                        stream.writeByte(cell.owner);
                    }
                } else {
                    stream.writeShort(0);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
