/*
 * Holds the level labels and board specs that TimeAttackMode uses, matched to each other by index.
 */
package levels;

import app.theme.ResourceHelper;
import com.obvador.mine.R;

/** 计时挑战的关卡名称与规格。最后一关的规格可自定义。 */
public abstract class LevelPresets {

    /**
     * Six labels match the six preset rows; index 5 is the custom level, the only one
     * TimeAttackMode marks editable, and it is the level whose size show writes to preferences.
     */
    public static final String[] presetNames = new String[] {
    	ResourceHelper.getString(R.string.level_beginner),
    	ResourceHelper.getString(R.string.level_intermediate),
    	ResourceHelper.getString(R.string.level_expert),
        ResourceHelper.getString(R.string.level_normal),
        ResourceHelper.getString(R.string.level_hard),
    	ResourceHelper.getString(R.string.custom),
    };

    /** [row, col, mines] */
    public static final int[][] presets = new int[][] {

        {9, 9, 10},
        {16, 16, 50},
        {25, 40, 200},
        {40, 60, 500},
        {60, 70, 1000},
        {50, 50, 600},

    };
}
