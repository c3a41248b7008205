/*
 * A level card that shows the level number, map info, title, a paused mark and a star rating, or a
 * lock icon when the level is unavailable. bind copies a PendingCardState into the views.
 * setRatingViewClickListener sends star taps through a kind 0 ClickDispatcher, which reads this
 * card's position to open the details dialog.
 */
package app.cards;

import android.content.Context;
import app.dialog.PopupController;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.BitmapScaler;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui2.StarRatingView;
import com.obvador.mine.R;

public final class MapCardView extends CardBase
{
    public final TextView numberView;
    public final TextView mapInfoView;
    public final ImageView lockIcon;
    public final TextView titleView;
    public final ImageView pausedIcon;
    public final StarRatingView starRatingView;

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public MapCardView(Context context, int position)
    {
        super(context, position);
        inflate(context, R.layout.mode_template, this);
        numberView = findViewById(R.id.mode_number);
        lockIcon = findViewById(R.id.mode_lock);
        mapInfoView = findViewById(R.id.mode_map_info);
        titleView = findViewById(R.id.mode_title);
        // The shared star bitmap is scaled to 10dp high once, before any StarRatingView is built.
        if (StarRatingView.starBitmap == null) {
            StarRatingView.starBitmap = BitmapScaler.scaleToHeight(UiUtils.starIconBitmap, UiUtils.dpToPx(10F), 1);
        }
        starRatingView = new StarRatingView(context);
        // The StarRatingView takes the place of the stars_view placeholder in the inflated layout.
        UiUtils.replaceView(findViewById(R.id.stars_view), starRatingView);
        pausedIcon = findViewById(R.id.mode_paused);
        // Level numbers shown are one-based: position 0 displays 1.
        numberView.setText(String.valueOf(position + 1));
        lockIcon.setImageBitmap(UiUtils.lockBitmap);
        pausedIcon.setImageBitmap(UiUtils.pauseBitmap);
        numberView.setTextColor(ThemeCache.dividerColor);
        titleView.setTextColor(ThemeCache.selectionFill);
        mapInfoView.setBackgroundColor(ThemeCache.hintColor);
        mapInfoView.setTextColor(ThemeCache.selectionFill);
        starRatingView.setBackground(UiUtils.createPressedDrawable());
    }

    private void setLocked(boolean locked)
    {
        if (locked) {
            numberView.setVisibility(INVISIBLE);
            lockIcon.setVisibility(VISIBLE);
            mapInfoView.setVisibility(INVISIBLE);
            starRatingView.setVisibility(INVISIBLE);
            pausedIcon.setVisibility(INVISIBLE);
            setEnabled(false);
        } else {
            numberView.setVisibility(VISIBLE);
            lockIcon.setVisibility(INVISIBLE);
            mapInfoView.setVisibility(VISIBLE);
            setEnabled(true);
        }
    }

    private void setMapInfo(String mapInfo)
    {
        mapInfoView.setText(mapInfo);
    }

    private void setPausedMarkVisible(boolean visible)
    {
        pausedIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRatingViewClickListener(PopupController clickListener)
    {
        ClickDispatcher dispatcher = new ClickDispatcher(this, 0, clickListener);
        starRatingView.setOnClickListener(dispatcher);
    }

    public final void bind(PendingCardState state)
    {
        // An invalid state only locks the card; title, selection and stars keep their earlier
        // values.
        if (state.valid) {
            setLocked(false);
            setMapInfo(state.mapName);
            // A null title leaves the text already shown.
            if (state.title != null) {
                titleView.setText(state.title);
            }
            setPausedMarkVisible(state.paused);
            setFocused(state.focused);
            // With zero or fewer stars the rating is hidden instead of shown empty.
            if (state.stars > 0) {
                starRatingView.setStars(state.stars);
                starRatingView.setVisibility(VISIBLE);
            } else {
                starRatingView.setVisibility(INVISIBLE);
            }
        } else {
            setLocked(true);
        }
    }
}
