/*
 * Holds the display strings for one score record's result card. load keeps the ScoreRecord and
 * fills the time and the nine stat rows from it. buildStatus and buildPercentText read that stored
 * record, so load must run before either. ResultCard.bindItem copies these fields into its views:
 * showsTime picks its single time text or its minutes and seconds pair, and a null markText hides
 * the mark.
 */
package app.game.ui;

import com.obvador.mine.R;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import minesweeper.SaveHeader;

import java.util.Locale;

public final class RecordItem {
    public String dateText;
    public String timeText;
    public String title;
    public String subtitle;
    public String detail;
    public String row1Text;
    public String row2Text;
    public String row3Text;
    public String row4Text;
    public String row5Text;
    public String row6Text;
    public String row7Text;
    public String row8Text;
    public String row9Text;
    public String markText;
    public String minutesText;
    public String secondsText;
    public String bannerText;
    public boolean showsTime;
    public boolean resurrectable;
    public int cost;
    public int minorButtonState;
    public ScoreRecord sourceRecord;
    public boolean flagA;
    public boolean pendingFlag;

    /**
     * Needs sourceRecord, which load sets. A zero extra takes priority over the other checks.
     * Otherwise a zero version and a zero level together give the two-part full status, and either
     * one alone gives a short status. With no header, or all three nonzero, markText becomes null.
     * Example: version 0, level 3 and extra 1 give short_status filled with status_version.
     */
    public final void buildStatus() {
        ScoreRecord record = this.sourceRecord;

        String value = null;

        SaveHeader header = record.summary;

        if (header != null) {
            boolean noVer = header.version == 0;
            boolean noLevel = header.level == 0;
            boolean noExtra = header.extra == 0;

            if (noExtra) {
                String status = ResourceHelper.getString(R.string.mode_prior);
                value = String.format(ResourceHelper.getString(R.string.short_status), status);
            }
            else if (noVer && noLevel) {
                String ver = ResourceHelper.getString(R.string.status_version);
                String level = ResourceHelper.getString(R.string.info_result);
                value = String.format(ResourceHelper.getString(R.string.full_status), ver, level);
            }
            else if (noVer) {
                String part = ResourceHelper.getString(R.string.status_version);
                value = String.format(ResourceHelper.getString(R.string.short_status), part);
            }
            else if (noLevel) {
                String part = ResourceHelper.getString(R.string.info_result);
                value = String.format(ResourceHelper.getString(R.string.short_status), part);
            }
        }

        this.markText = value;
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII, so a percent of 42 yields the btn_dig string, a space
     * and "42%". The result is stored in dateText.
     */
    public final void buildPercentText() {
        String rez = ResourceHelper.getString(R.string.btn_dig);
        String text = String.format(Locale.ENGLISH, "%s %d%%", rez, this.sourceRecord.percent);
        this.dateText = text;
    }

    public final void load(final ScoreRecord r) {
        this.sourceRecord = r;
        int time = r.timeMillis;

        // up to 15 minutes the time is shown as a single value
        if (time / 1000.0f <= 900.0f) {
            String timeStr = UiUtils.formatSeconds(time);
            this.showsTime = true;
            this.timeText = timeStr;
        }
        else {
            String[] values = UiUtils.formatLapTime(time);
            this.showsTime = false;
            this.minutesText = values[0];
            this.secondsText = values[1];
        }

        this.row1Text = UiUtils.formatMeasure(r);
        this.row2Text = UiUtils.formatPair(r.score, r.rawScore);
        this.row3Text = UiUtils.formatPair(r.bvsCount, r.clicks);
        this.row4Text = UiUtils.formatDecimal(r.bvRate);

        float rqp = r.clickRate;
        // A negative rate is shown as "--"; zero is still formatted as a number.
        this.row5Text = rqp >= 0.0f ? UiUtils.formatDecimal(rqp) : "--";

        float iod = r.timeRatio;
        this.row6Text = iod >= 0.0f ? UiUtils.formatDecimal(iod) : "--";
        this.row7Text = String.valueOf(r.indexA);
        this.row8Text = UiUtils.formatPair(r.indexC, r.indexB);
        this.row9Text = UiUtils.formatFlagStatus(r);
    }
}
