/*
 * Lists score records as tappable rows under a column header the caller supplies, and opens a
 * detail page for a tapped row. populate first sets the header's columns for the mode, then builds
 * one RecordItemView per record and tags it with its ScoreRecord. onClick reads that tag back,
 * fills a ScoreDetailPage's StatsPanel and pushes the page onto the MainController's page stack.
 * Taps only do something once a MainCallback has been installed with setItemClickListener.
 */
package app.game.ui;

import static app.ui.UiUtils.dpToPx;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvador.mine.R;
import app.game.PanelView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.schedule.DateTime;
import app.schedule.ScoreRecord;
import app.schedule.StatsPanel;
import app.help.MainCallback;
import app.help.RowClickListener;
import app.help.MainController;
import app.help.ScoreDetailPage;
import levels.ArcadeMode;

public final class RecordListView extends LinearLayout implements View.OnClickListener {
    public RowClickListener listener;
    public final View header;
    public final LinearLayout rowContainer;

    /**
     * Only rowContainer is added as a child, with height 0 and weight 1 so it takes the remaining
     * height. The header is themed here and kept so setHeader can toggle its columns.
     */
    public RecordListView(final Activity context, final View header) {
        super(context);

        this.setOrientation(VERTICAL);

        this.header = header;

        this.rowContainer = new LinearLayout(context);
        this.rowContainer.setOrientation(VERTICAL);

        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(-1, 0);
        params.weight = 1;

        this.addView(this.rowContainer, params);

        header.setBackgroundColor(ThemeCache.baseLinkColor);
        ((TextView)header.findViewById(R.id.title_n)).setTextColor(ThemeCache.dividerColor);
        ((TextView)header.findViewById(R.id.title_date)).setTextColor(ThemeCache.dividerColor);
        ((TextView)header.findViewById(R.id.title_time)).setTextColor(ThemeCache.dividerColor);
        ((TextView)header.findViewById(R.id.title_b)).setTextColor(ThemeCache.dividerColor);
        ((TextView)header.findViewById(R.id.title_bv)).setTextColor(ThemeCache.dividerColor);
    }

    /**
     * Rows are appended to rowContainer and nothing here removes earlier ones, so each call adds
     * to the rows already present. Mode 0 shows the time score and mode 1 the formatted measure.
     * Mode -1 shows both and hides the rank, and any mode of 0 or more shows the rank.
     */
    public final void populate(final ScoreRecord[] records, final int mode) {
        this.setHeader(mode);

        for (int i = 0; i < records.length; ) {
            // i is incremented before it is used, so ranks are 1-based: the record at index 0 gets
            // rank 1.
            final int n = i++;
            final ScoreRecord item = records[n];

            // mode -1 lists both score columns and hides the rank
            final boolean hasClicks = item.clicks > 0;
            final boolean hasTimeRank = mode == 0 || mode == -1;
            final boolean hasTbvsRank = mode == 1 || mode == -1;

            String date = item.entry.formatDate();
            // A record with no clicks shows the date_invalid string instead of its clock time.
            String time = hasClicks
                ? item.entry.formatTime()
                : ResourceHelper.getString(R.string.date_invalid);
            String tbvsColor = UiUtils.formatFlagStatus(item);

            RecordItemView view = new RecordItemView(this.getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            // The 1 dp bottom margin leaves a gap between stacked rows.
            params.setMargins(0, 0, 0, dpToPx(1.0f));

            this.rowContainer.addView(view, params);

            if (mode >= 0) {
                view.setRankId(i);
            }
            else {
                view.rankText.setVisibility(View.GONE);
            }

            view.setDate(date);
            view.setTime(time);

            if (hasTimeRank) {
                view.setTimeScore(UiUtils.formatTime(item.timeMillis));
            }
            else {
                view.timeScoreText.setVisibility(View.GONE);
            }

            if (hasTbvsRank) {
                view.setTbvsScore(UiUtils.formatMeasure(item));
            }
            else {
                view.tbvsScoreText.setVisibility(View.GONE);
            }

            view.setPlayMode(tbvsColor);
            // The tag carries the record to onClick, which casts it back to ScoreRecord.
            view.setTag(item);
            view.setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View v) {
        // The listener must be a MainCallback, since its owner supplies the activity and page
        // host. Any other RowClickListener fails this cast.
        MainCallback listener = (MainCallback)this.listener;
        if (listener != null) {
            ScoreRecord record = (ScoreRecord)v.getTag();

            MainController outer = listener.owner;

            ScoreDetailPage page = new ScoreDetailPage(outer.activity);

            TextView titleText = page.titleText;
            // version is the record's level (its tab): 0 to 2 index the names directly, and the
            // custom level 3 uses entry 4, so the names need at least five entries. (mode holds a
            // custom board's columns, -1 in the oldest record layout.)
            int mode = record.version;
            String[] names = ArcadeMode.customNames;
            titleText.setText(mode < 3 ? names[mode] : names[4]);

            StatsPanel stats = page.stats;
            String timeText = UiUtils.formatTime(record.timeMillis);
            stats.timeItem.setLabel(timeText);
            stats.bvItem.setCount(record.rawScore);
            stats.bvsItem.setLabel(UiUtils.formatMeasure(record));
            String bvsText = UiUtils.formatPair(record.bvsCount, record.clicks);
            stats.clicksItem.setLabel(bvsText);

            float clickRate = record.clickRate;
            // As in RecordItem.load, a negative rate is shown as "--".
            String clickRateText = clickRate >= 0.0f ? UiUtils.formatDecimal(clickRate) : "--";
            stats.ioeItem.setLabel(clickRateText);

            float timeRatio = record.timeRatio;
            String timeRatioText = timeRatio >= 0.0f ? UiUtils.formatDecimal(timeRatio) : "--";
            stats.rqpItem.setLabel(timeRatioText);

            String flagText = UiUtils.formatFlagStatus(record);
            stats.modeItem.setLabel(flagText);

            DateTime entry = record.entry;
            boolean showExtras = false;
            PanelView clockRow = stats.summaryItem;
            PanelView dateRow = stats.tbvsItem;

            // A record without an entry hides both the date row and the clock row.
            if (entry != null) {
                dateRow.setLabel(entry.formatDate());
                clockRow.setLabel(entry.formatTime());
                dateRow.setVisible(true);
                clockRow.setVisible(true);
            }
            else {
                dateRow.setVisible(false);
                clockRow.setVisible(false);
            }

            // the board's columns, rows and mines only apply to the custom level 3, the only one
            // whose records carry them (SlotScheduler writes them for levels above 2)
            if (stats.mapDefinitionVisible && record.version == 3) {
                showExtras = true;
            }

            // All three footer rows share showExtras; when shown, they carry the record's mode,
            // flag and extra values as counts.
            PanelView extraRow1 = stats.footerTopItem;
            extraRow1.setVisible(showExtras);
            PanelView extraRow2 = stats.footerMiddleItem;
            extraRow2.setVisible(showExtras);
            PanelView extraRow3 = stats.footerBottomItem;
            extraRow3.setVisible(showExtras);

            if (showExtras) {
                extraRow1.setCount(record.mode);
                extraRow2.setCount(record.flag);
                extraRow3.setCount(record.extra);
            }

            // The page is fully filled before showPage puts it on screen.
            outer.pageStack.showPage(page);
        }
    }

    /**
     * mode >= 0 shows the rank column plus one score column (date for 0, time for 1). A negative
     * mode hides the rank and shows both, matching populate's mode -1.
     */
    private void setHeader(int mode) {
        View header = this.header;

        if (mode >= 0) {
            header.findViewById(R.id.title_n).setVisibility(View.VISIBLE);
            header.findViewById(R.id.title_date).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
            header.findViewById(R.id.title_time).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        else {
            header.findViewById(R.id.title_n).setVisibility(View.GONE);
            header.findViewById(R.id.title_date).setVisibility(View.VISIBLE);
            header.findViewById(R.id.title_time).setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClick casts this listener to MainCallback; while it is null, taps on rows are ignored.
     */
    public void setItemClickListener(RowClickListener listener) {
        this.listener = listener;
    }
}
