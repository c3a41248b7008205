/*
 * Separator row drawn in the window background color. bind sets its height to 8 dp for a
 * highlighted SpacerItem and 1 dp otherwise.
 */
package items;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.App;

public final class DividerView extends BaseItemView {
   public int height;

   public DividerView(App context) {
      super(context);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Takes the offered width but ignores the height spec, so the bound height is used as is.
      this.setMeasuredDimension(width, this.height);
   }

   @Override
   public final void bind(ListItem item) {
      SpacerItem spacer = (SpacerItem)item;
      this.height = UiUtils.dpToPx(spacer.highlight ? 8.0F : 1.0F);
      this.setBackgroundColor(ThemeCache.windowBg);
      // A recycled divider may switch between 1 and 8 dp, so measurement has to run again.
      this.requestLayout();
   }
}
