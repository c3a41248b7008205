/*
 * Holds a group of segment drawables, an alpha value and an Animator of kind 2 built around this
 * object.
 */
package app.game.ui;

import java.util.HashSet;

import app.ads.MultiTypeHolder;
import minesweeper.Animator;

/**
 * Adds its animator to the shared holder's set on construction, so every instance stays
 * registered.
 */
public final class SegmentFader
{
	public final SegmentDrawable[] views;
	public final Animator tickTask = new Animator(this, 2);
	public float alpha;

	public SegmentFader(SegmentDrawable[] views)
	{
		this.views = views;
		MultiTypeHolder manager = MultiTypeHolder.getShared();
		((HashSet)manager.target).add(tickTask);
		// The animator's monitor points back at the same shared holder whose set now contains it.
		tickTask.monitor = manager;
	}
}
