/*
 * Builds a horizontal row from an inflated layout that shows the tip text with its icon hidden.
 * The rounded background and the text colour come from the theme's cached colours.
 */
package app.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class TipView extends LinearLayout {

public TipView(Context context, String tip) {
	super(context);
	setOrientation(HORIZONTAL);
	setGravity(Gravity.CENTER_VERTICAL);
	View root = inflate(context, R.layout.ao, this);

	root.findViewById(R.id.tip_icon).setVisibility(View.GONE);
	TextView text = root.findViewById(R.id.tip_text);
	text.setText(tip);
	// ThemeCache values are read once here, so a later theme change does not restyle a tip that
	// already exists.
	setBackground(UiUtils.createRoundedDrawable(ThemeCache.activeColor, 4.0F, 2, ThemeCache.subtextColor));
	text.setTextColor(ThemeCache.selectionFill);
}
}
