/*
 * Checks that a boolean setting and an integer setting round-trip through GameSettings. Each
 * setting saves into mineSettings, commit stores the values, and a separately built GameSettings
 * reads them back through loadPersisted. The integer setting then reloads and formats its label
 * with its unit.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.ads.AdListenerAdapter;
import app.dialog.GameSettings;
import com.obvador.mine.R;
import com.obvador.mine.Launch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsSaveTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Launch.accepted();
    }

    /** A switch row and a slider value are saved through GameSettings and read back after a restart. */
    @Test
    public void changeIsSavedAndReadBack() {
        BoolSetting vibration = new BoolSetting(R.string.set_vibration, "vbrt");
        vibration.load();
        // On a fresh profile the switch loads unchecked.
        assertFalse(vibration.checkItem.checked);
        vibration.checkItem.checked = true;
        vibration.save();
        IntSetting volume = new IntSetting(R.string.set_volume, "vol");
        // With the unit "%", a value of 40 reads back as the label "40%".
        volume.unit = new AdListenerAdapter("%", 0);
        volume.setDisplayValue(40);
        volume.save();
        // Committed before a second instance reads from storage.
        GameSettings.mineSettings.commit();

        GameSettings reread = new GameSettings(activity, 1);
        reread.loadPersisted();
        assertTrue(reread.getBoolean("vbrt"));
        assertEquals(40, reread.getInt("vol"));
        volume.load();
        assertEquals("40%", volume.labelItem.label);
    }
}
