/*
 * Vertical panel of twelve labelled statistic rows built from PanelViews, stacked in the order
 * they are added. Seven rows are built with a key string and this panel; onClick takes the clicked
 * view's String tag and shows the InfoDialog message stored under it. The other five rows get no
 * key or listener. addRow gives each row the same wide side padding and puts a 1 dp gap above
 * every row but the first.
 */
package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.PanelView;
import app.theme.ResourceHelper;
import com.obvador.mine.R;
import app.theme.ThemeCache;
import app.ui.UiUtils;

public final class StatsPanel extends LinearLayout implements View.OnClickListener {
   public final PanelView footerTopItem;
   public final PanelView footerMiddleItem;
   public final PanelView footerBottomItem;
   public final PanelView bvItem;
   public final PanelView bvsItem;
   public final PanelView timeItem;
   public final PanelView clicksItem;
   public final PanelView ioeItem;
   public final PanelView rqpItem;
   public final PanelView modeItem;
   public final PanelView summaryItem;
   public final PanelView tbvsItem;
   public boolean mapDefinitionVisible = true;

   public StatsPanel(Activity context) {
      super(context);
      this.setOrientation(VERTICAL);
      // The 1 dp panel padding and the 1 dp top margins from addRow leave thin strips of this
      // color around and between the rows.
      this.setBackgroundColor(ThemeCache.textColor);

      int padding = UiUtils.dpToPx(1.0F);
      this.setPadding(padding, padding, padding, padding);

      this.timeItem = new PanelView(context, ResourceHelper.getString(R.string.dm), "time", this);
      this.bvItem = new PanelView(context, ResourceHelper.getString(R.string.ct), "bv", this);
      this.bvsItem = new PanelView(context, ResourceHelper.getString(R.string.cx), "bvs", this);
      this.clicksItem = new PanelView(context, ResourceHelper.getString(R.string.cz), "clicks", this);
      this.ioeItem = new PanelView(context, ResourceHelper.getString(R.string.dd), "ioe", this);
      this.rqpItem = new PanelView(context, ResourceHelper.getString(R.string.df), "rqp", this);
      this.modeItem = new PanelView(context, ResourceHelper.getString(R.string.dq), "mode", this);
      // These five rows get neither a key nor a listener.
      this.tbvsItem = new PanelView(context, ResourceHelper.getString(R.string.ds), null, null);
      this.summaryItem = new PanelView(context, ResourceHelper.getString(R.string.dt), null, null);

      this.footerTopItem = new PanelView(context, ResourceHelper.getString(R.string.ao), null, null);
      this.footerMiddleItem = new PanelView(context, ResourceHelper.getString(R.string.ap), null, null);
      this.footerBottomItem = new PanelView(context, ResourceHelper.getString(R.string.aq), null, null);
      ((TextView) this.tbvsItem.label).getLayoutParams().width = UiUtils.dpToPx(90);
      // Rows appear top to bottom in this call order, and only the first has no top margin.
      this.addRow((View) this.timeItem.root);
      this.addRow((View) this.bvItem.root);
      this.addRow((View) this.bvsItem.root);
      this.addRow((View) this.clicksItem.root);
      this.addRow((View) this.ioeItem.root);
      this.addRow((View) this.rqpItem.root);
      this.addRow((View) this.modeItem.root);
      this.addRow((View) this.tbvsItem.root);
      this.addRow((View) this.summaryItem.root);
      this.addRow((View) this.footerTopItem.root);
      this.addRow((View) this.footerMiddleItem.root);
      this.addRow((View) this.footerBottomItem.root);
   }

   @Override
   public final void onClick(View v) {
      String label = (String)v.getTag();
      Context context = this.getContext();
      // A single shared InfoDialog is created on the first click. It keeps that first context and
      // is reused for every later click, including clicks from other panels.
      if (InfoDialog.instance == null) {
         InfoDialog.instance = new InfoDialog(context);
      }

      InfoDialog.instance.showMessage(label);
   }

   /**
    * Adds the row at full width and content height. The child-count check keeps the first row
    * flush with the top. The 50 dp left and right and 2 dp top and bottom padding replace whatever
    * padding the row had.
    */
   public final void addRow(View row) {
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      if (this.getChildCount() > 0) {
         params.setMargins(0, UiUtils.dpToPx(1.0F), 0, 0);
      }

      int horizontalPadding = UiUtils.dpToPx(50.0F);
      int verticalPadding = UiUtils.dpToPx(2.0F);
      row.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      this.addView(row, params);
   }

    public void setMapDefinitionVisible(boolean visible) {
        mapDefinitionVisible = visible;
    }
}
