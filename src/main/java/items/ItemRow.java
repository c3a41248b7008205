/*
 * Row view whose layout is chosen once by the mode passed in. Mode 0, and any unknown mode,
 * inflates a title, a subtitle and a CheckToggle. Mode 1 inflates three texts and an arrow image.
 * bind casts the item without checking, so it needs a CheckableItem for mode 0 and a LabelItem for
 * mode 1; the adapter ensures this by building rows per item type. Disabled items are drawn in the
 * pressed fill color.
 */
package items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.CheckToggle;
import com.obvador.mine.R;

public final class ItemRow extends BaseItemView
{
    public final TextView titleView;
    public final TextView subtitleView;
    public final View valueView;
    public final int viewType;
    
    public ItemRow(Context context, int mode)
    {
        super(context);
        viewType = mode;
        switch(mode)
        {
            case 0:
            default:
                setBackground(UiUtils.createButtonStateDrawable());
                inflate(context, R.layout.bd, this);

                titleView = (TextView) findViewById(R.id.gp);
                subtitleView = (TextView) findViewById(R.id.n);
                valueView = new CheckToggle(context);
                FrameLayout container = (FrameLayout) findViewById(R.id.gq);
                // In mode 0, valueView is always this CheckToggle, which bind's cast relies on. It
                // sits at 40 x 20 dp in the container.
                container.addView(valueView, UiUtils.dpToPx(40), UiUtils.dpToPx(20));
                break;
            case 1:
                setBackground(UiUtils.createButtonStateDrawable());
                inflate(context, R.layout.bf, this);

                // In this layout the fields map differently: subtitleView shows the item title,
                // valueView its subtitle and titleView its label.
                subtitleView = (TextView) findViewById(R.id.gp);
                valueView = (TextView) findViewById(R.id.n);
                titleView = (TextView) findViewById(R.id.di);
                ImageView arrowView = (ImageView) findViewById(R.id.gr);
                arrowView.setImageBitmap(ThemeCache.loadScaledBitmap("v"));
                break;
        }
        
    }
    
    @Override
    public final void bind(ListItem item)
    {
        // Switches on the stored mode, not on item.getType(); the two agree only because the
        // adapter creates rows by type.
        switch(viewType)
        {
            case 0:
                CheckableItem checkable = (CheckableItem)item;
             
               titleView.setTextColor(checkable.isEnabled() ? ThemeCache.dividerColor : ThemeCache.pressedFill);
                subtitleView.setTextColor(checkable.isEnabled() ? ThemeCache.selectionFill : ThemeCache.pressedFill);
                titleView.setText(checkable.title);
                String subtitle = checkable.subtitle;
                // Visibility is reset in both directions because rows are recycled. Only null
                // hides the subtitle here, so an empty string is still shown.
                if(subtitle != null)
                {
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
                else
                {
                    subtitleView.setVisibility(View.GONE);
                }

               CheckToggle toggle = (CheckToggle) valueView;
               toggle.setCheckState(checkable.checked);
               // refreshBackground runs after both the check state and the enabled state are
               // applied.
               toggle.setEnabled(checkable.isEnabled());
               toggle.refreshBackground();
                break;
            case 1:
            default:
                LabelItem labeled = (LabelItem)item;
                subtitleView.setTextColor(labeled.isEnabled() ? ThemeCache.dividerColor : ThemeCache.pressedFill);
                TextView valueText = (TextView) valueView;
                valueText.setTextColor(labeled.isEnabled() ? ThemeCache.selectionFill : ThemeCache.pressedFill);
                titleView.setTextColor(labeled.isEnabled() ? ThemeCache.selectionFill : ThemeCache.pressedFill);
               
                subtitleView.setText(labeled.title);
                // Unlike mode 0, an empty subtitle is hidden too.
                if(labeled.subtitle != null && labeled.subtitle.length() > 0)
                {
                    valueText.setText(labeled.subtitle);
                    valueText.setVisibility(View.VISIBLE);
                }
                else
                {
                    valueText.setVisibility(View.GONE);
                }
                String label = labeled.label;
                // A null label sets empty text, which clears text left over from a recycled row.
                titleView.setText(label != null ? label : "");
                break;
        }
    }
}
