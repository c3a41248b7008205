package app.game.ui;

/**
 * Methods through which a game pushes face, timer, mine count, progress and enabled state, and
 * reports a reset.
 */
public interface GameCallback
{
	void setFaceButtonState(boolean state);

	void setTimerSeconds(int seconds);

	void setMineNumber(int number);

	void setProgress(int progress);

	void onReset();

	void setEnable(boolean enable);
}
