/*
 * Position and id are ignored: refreshCards takes no arguments, so the page must work out the
 * chosen item on its own.
 */
package app.help;

import android.view.View;
import android.widget.AdapterView;

/**
 * Refreshes the record page's cards whenever a spinner item is selected.
 */
public final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public final RecordPage page;

    public ModeSpinnerListener(RecordPage page)
    {
        this.page = page;
    }

    @Override public final void onItemSelected(AdapterView<?> parent, View view, int id, long l)
    {
        // Runs for any position, including reselection events the spinner reports.
        page.refreshCards();
    }

    /**
     * An empty selection leaves the cards as they are.
     */
    @Override public final void onNothingSelected(AdapterView<?> parent) {}
}
