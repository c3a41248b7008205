/*
 * One click listener whose mode picks the action for its target: 0 does nothing, 1 shows the
 * "hint" message in a shared InfoDialog, 2 calls the controller's showHint, 3 goes back when the
 * page's back icon is clicked, and any other mode moves a SegmentedSelector's highlight. The
 * constructors set mode 4 for selectors and 3 for pages.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import app.help.MainController;
import app.help.PageBase;
import app.schedule.InfoDialog;
import app.settings.SegmentedSelector;
import app.store.GameStore;
import app.theme.ThemeCache;
import com.obvador.mine.App;

public final class ClickHandler implements View.OnClickListener {

    public int mode;
    public final Object target;

    public ClickHandler(SegmentedSelector target) {
        this(target, 4);
    }

    public ClickHandler(PageBase target) {
        this(target, 3);
    }

    public ClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
        case 0:
            break;
        case 1:
            App game = ((GameStore) target).activity;
            // The InfoDialog is created on first use and shared afterwards.
            if (InfoDialog.instance == null) {
                InfoDialog.instance = new InfoDialog(game);
            }
            InfoDialog.instance.showMessage("hint");
            break;
        case 2:
            MainController controller = (MainController) target;
            controller.showHint();
            break;
        case 3:
            PageBase base = (PageBase) target;
            if (view == base.backIcon) {
                App.instance.onBackPressed();
            }
            break;
        default:
            // The clicked view's id is used as an index into buttons, so selector button ids must
            // run from 0 up; clicking the button already selected only sets its color again.
            int id = view.getId();
            SegmentedSelector st = (SegmentedSelector) target;
            int selection = st.selection;
            TextView[] b = st.buttons;
            if (id != selection) {
                b[st.selection].setTextColor(ThemeCache.dividerColor);
                st.selection = id;
            }
            b[id].setTextColor(ThemeCache.shadowColor);
            break;
        }
    }

}
