package levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.GameController;
import com.obvador.mine.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackModeTest {
    /** A mine hit (tick) costs a life and resets the combo; with no hit cell nothing is queued. */
    @Test
    public void mineHitTakesALifeAndResetsCombo() throws Exception {
        GameController host = Launch.accepted().controller.board;
        TimeAttackMode mode = new TimeAttackMode(host);
        mode.lives = 3;
        mode.combo.value = 40;
        mode.tick();
        assertEquals(2, mode.lives);
        assertEquals(0, mode.combo.value);
        assertTrue(mode.timerTask.pending.isEmpty());
    }
}
