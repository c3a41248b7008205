/*
 * Keeps four untyped fields whose contents depend on the constructor, and each method casts them
 * to the types of one constructor. The int constructor builds score lookup maps, or for mode 3 two
 * Vector2 values and a Point with groups left null; the entry and count getters read those maps.
 * The Activity constructor inflates a dialog panel whose title, icon and status views serve
 * setCount, setLabel and setVisible. The Context constructor loads two animations sharing one kind
 * 0 AnimationEndListener.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.math.Vector2;
import app.schedule.ScoreRecord;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class PanelView {

    public Object groups;
    public final Object items;
    public Object root, label;

    public PanelView(int mode) {
        if (mode != 3) {
            // groups maps a group number to its ordered list of keys, and items maps each key to
            // its ScoreRecord.
            this.groups = new HashMap<Integer, ArrayList<String>>();
            this.items = new HashMap<String, ScoreRecord>();
            this.root = new HashMap<String, String>();
            this.label = new ArrayDeque();
            return;
        }
        this.items = new Vector2();
        this.root = new Vector2();
        this.label = new Point();
    }

    public final ScoreRecord getEntry(int group, int index) {
        // A missing group or null key gives null, and an index outside the list throws; group 2
        // with keys [a, b] and index 1 returns the record under b.
        ArrayList<String> list = ((HashMap<Integer, ArrayList<String>>) groups).get(group);
        String key = list != null ? list.get(index) : null;
        return key != null ? ((HashMap<String, ScoreRecord>) items).get(key) : null;
    }

    public final void setCount(int count) {
        // Positive counts are printed as plain digits in the English locale, 7 as 7; zero or a
        // negative count shows --.
        if (count > 0) {
            ((TextView) label).setText(String.format(Locale.ENGLISH, "%d", count));
        } else {
            setLabel("--");
        }
    }

    public PanelView(Activity activity, String text, String title, View.OnClickListener listener) {
        this.root = View.inflate(activity, R.layout.dialog_panel, null);
        this.groups = ((View) root).findViewById(R.id.title);
        this.items = ((View) root).findViewById(R.id.icon);
        this.label = ((View) root).findViewById(R.id.status);
        ((TextView) groups).setText(text);
        ((ImageView) items).setImageBitmap(ThemeCache.loadScaledBitmap("l"));
        // The title goes in the icon's tag for the listener. Without a listener the icon is hidden
        // with View.INVISIBLE, so it still takes up space.
        if (listener != null) {
            ((View) items).setTag(title);
            ((View) items).setOnClickListener(listener);
        } else {
            ((ImageView) this.items).setVisibility(View.INVISIBLE);
        }
        ((View) root).setBackgroundColor(ThemeCache.activeColor);
        ((TextView) groups).setTextColor(ThemeCache.dividerColor);
        ((TextView) label).setTextColor(ThemeCache.dividerColor);
        ((View) items).setBackground(UiUtils.createPressedDrawable());
    }

    public final ScoreRecord[] getEntries(int group) {
        // Entries come in list order and may be null where a key has no record; an unknown group
        // gives an empty array.
        int count = getGroupSize(group);
        ScoreRecord[] result = new ScoreRecord[count];
        for (int i = 0; i < count; ++i) {
            result[i] = getEntry(group, i);
        }
        return result;
    }

    public final int getItemCount() {
        return ((HashMap) items).size();
    }

    public final int getGroupSize(int group) {
        ArrayList<String> list = ((HashMap<Integer, ArrayList<String>>) groups).get(group);
        return list != null ? list.size() : 0;
    }

    public final void setLabel(String text) {
        ((TextView) label).setText(text);
    }

    public final void setVisible(boolean visible) {
        ((View) root).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public PanelView(Context context) {
        // root and label stay null here and must be set before either animation ends, since
        // AnimationEndListener casts them.
        this.groups = AnimationUtils.loadAnimation(context, R.anim.fade_in_scale);
        this.items = AnimationUtils.loadAnimation(context, R.anim.fade_out_scale);
        AnimationEndListener listener = new AnimationEndListener(this, 0);
        ((Animation) groups).setAnimationListener(listener);
        ((Animation) items).setAnimationListener(listener);
    }
}
