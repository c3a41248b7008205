/*
 * Shows one record row with texts for rank, date, time, time score, a second score and play mode,
 * plus an arrow image. The constructor inflates the row, finds each text, gives all six the same
 * theme color and sets a background that reacts to presses. Each setter replaces the text of one
 * field only.
 */
package app.game.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import app.theme.ThemeCache;
import app.ui.UiUtils;
import com.obvador.mine.R;

/**
 * View of one record in a ranking.
 */
public final class RecordItemView extends FrameLayout
{
	public final TextView rankText, dateText, timeText, timeScoreText, tbvsScoreText, playModeText;

	public RecordItemView(Context context)
	{
		super(context, null);
		inflate(context, R.layout.rank_item, this);
		rankText = (TextView)findViewById(R.id.rank_text);
		dateText = (TextView)findViewById(R.id.date_text);
		timeText = (TextView)findViewById(R.id.record_time);
		timeScoreText = (TextView)findViewById(R.id.record_time_score);
		tbvsScoreText = (TextView)findViewById(R.id.record_tbvs_score);
		playModeText = (TextView)findViewById(R.id.play_mode_text);
		((ImageView)findViewById(R.id.arrow)).setImageBitmap(ThemeCache.loadScaledBitmap("v"));
		setBackground(UiUtils.createButtonStateDrawable());
		rankText.setTextColor(ThemeCache.dividerColor);
		timeScoreText.setTextColor(ThemeCache.dividerColor);
		tbvsScoreText.setTextColor(ThemeCache.dividerColor);
		playModeText.setTextColor(ThemeCache.dividerColor);
		dateText.setTextColor(ThemeCache.dividerColor);
		timeText.setTextColor(ThemeCache.dividerColor);
	}

	public void setDate(String date)
	{
		dateText.setText(date);
	}

	public void setPlayMode(String mode)
	{
		playModeText.setText(mode);
	}

	public void setRankId(int rank)
	{
		// Locale.ENGLISH keeps the digits ASCII whatever the device locale. Rank 3 shows as "3.".
		String rankText = String.format(Locale.ENGLISH, "%d.", rank);
		this.rankText.setText(rankText);
	}

	public void setTbvsScore(String tbvs)
	{
		tbvsScoreText.setText(tbvs);
	}

	public void setTime(String time)
	{
		timeText.setText(time);
	}

	public void setTimeScore(String score)
	{
		timeScoreText.setText(score);
	}
}
