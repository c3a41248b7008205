/*
 * Plain data holder: the title and description are fixed at construction, while unlocked is a
 * public, non-final field that can change afterwards.
 */
package app.game;

/**
 * One achievement of AchievementManager's table: its title, its description and whether it has
 * been unlocked.
 */
public final class Achievement {
	public final String title;
	public final String description;
	public boolean unlocked;

	public Achievement(String title, String description, boolean unlocked) {
		this.title = title;
		this.description = description;
		this.unlocked = unlocked;
	}
}
