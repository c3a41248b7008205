package app.game.ui;

/** 
 * Cell states in the map.
 */
public final class Cell
{
	public int value;
	public boolean mined, opened, flagged;

	public Cell()
	{}

	/**
	 * value is set independently of mined. opened and flagged start false.
	 */
	public Cell(int value, boolean mined)
	{
		this.value = value;
		this.mined = mined;
	}
}
