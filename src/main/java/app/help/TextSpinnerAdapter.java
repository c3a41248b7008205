/*
 * Backs a Spinner with a fixed String array: the count is the array length, each item is its
 * string and each id is its position. Both view methods reuse convertView when one is given and
 * otherwise inflate the matching platform layout. They then restyle text1 on every call, so a
 * recycled row always gets the current text, size and theme color. Only dropdown rows get a
 * pressed-state background.
 */
package app.help;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

/**
 * A SpinnerAdapter backed by a String array.
 *
 * Applies the theme text color to both the closed Spinner view and the
 * dropdown list items; dropdown items also get a pressed-state background.
 */
public final class TextSpinnerAdapter extends BaseAdapter {

    public final String[] items;
    public final Context context;

    public TextSpinnerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty array gives an empty spinner; a null array throws here.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Closed (collapsed) spinner view — themed */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a view to recycle, a new one is inflated into the parent without being attached
        // to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        // The size is converted to pixels and set in pixel units, so it stays 14dp and ignores the
        // user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(14));
        tv.setTextColor(ThemeCache.dividerColor);
        return convertView;
    }

    /** Dropdown list item — themed */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPx(14));
        tv.setTextColor(ThemeCache.dividerColor);
        // This is the only styling the dropdown row adds over the collapsed view.
        tv.setBackground(UiUtils.createPressedDrawable());
        return convertView;
    }
}
