package app.theme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.ui.UiUtils;
import com.obvador.mine.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchTest {
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ResourceHelper.resources = activity.getResources();
        ResourceHelper.assets = activity.getAssets();
        UiUtils.displayMetrics = activity.getResources().getDisplayMetrics();
        UiUtils.density = 3f;
    }

    /** Switching the theme changes the theme colours the widgets read. */
    @Test
    public void switchChangesColours() {
        ThemeCache.applyTheme(0);
        assertEquals(ResourceHelper.getColor(R.color.t0_primary), ThemeCache.primaryColor);
        ThemeCache.applyTheme(1);
        assertEquals(ResourceHelper.getColor(R.color.t1_primary), ThemeCache.primaryColor);
        assertEquals(ResourceHelper.getColor(R.color.t1_accent), ThemeCache.accentColor);
    }
}
