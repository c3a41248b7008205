/*
 * A grid card that shows a title and score when unlocked and only a lock icon when locked. bind
 * copies a CardState into it. A locked card is disabled, so its click listener does not fire.
 */
package app.cards;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

public final class LockedCardView extends CardBase
{
    public final TextView titleView;
    public final TextView scoreView;
    public final ImageView lockIcon;

    /**
     * The card starts locked and shows only the lock until bind receives an unlocked state.
     */
    public LockedCardView(Activity activity, int position)
    {
        super(activity, position);
        // Inflates card_template with this view as parent, so the lookups below find its children.
        inflate(activity, R.layout.card_template, this);
        titleView = findViewById(R.id.card_number);
        scoreView = findViewById(R.id.card_map_info);
        lockIcon = findViewById(R.id.mode_lock);
        setLocked(true);
        titleView.setTextColor(ThemeCache.dividerColor);
        scoreView.setTextColor(ThemeCache.dividerColor);
        lockIcon.setImageBitmap(UiUtils.lockBitmap);
    }

    private void setLocked(boolean locked)
    {
        if (locked) {
            titleView.setVisibility(GONE);
            scoreView.setVisibility(GONE);
            lockIcon.setVisibility(VISIBLE);
            setEnabled(false);
        } else {
            titleView.setVisibility(VISIBLE);
            scoreView.setVisibility(VISIBLE);
            lockIcon.setVisibility(GONE);
            setEnabled(true);
        }
    }

    private void setScore(String score)
    {
        scoreView.setText(score);
    }

    public final void bind(CardState state)
    {
        // Selection is applied only when unlocked; a locked bind leaves the selection and the text
        // as they were.
        if (state.unlocked) {
            titleView.setText(state.title);
            setLocked(false);
            setScore(state.score);
            setFocused(state.focused);
        } else {
            setLocked(true);
        }
    }
}
