/*
 * Tests the menu's commands in name order. The last test ends the MIDlet that the others need, and
 * a_ must see the canvas as the loader left it, before any other test has played. State 1 is the
 * menu and state 3 is the scores, and the commands each state shows are compared as sorted lists.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1, 2 and 14: the start, Top5 and Exit. Exit runs last, since it ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Phone {

    @Test
    public void a_startFillsTheBarWithEveryImageThenShowsTheMenu() throws Exception {
        // Loading ends with the bar at 99.
        assertEquals(99, num(game, "loadBar"));
        // Every static Image field of the canvas must be loaded, and a null one fails the test
        // under its field name.
        for (Field f : game.getClass().getDeclaredFields()) {
            if (f.getType() == Image.class && Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(null));
            }
        }
        assertEquals(game, display().getCurrent());
        assertEquals(1, num(game, "state"));
        assertEquals(Arrays.asList("Exit", "Play", "Top5"), commands());
    }

    @Test
    public void b_top5ShowsTheStoredScoresAndMenuReturns() throws Exception {
        command("cmdTop5");
        assertEquals(3, num(game, "state"));
        assertEquals(Arrays.asList("Exit", "Menu"), commands());
        Object scores = get(game, "scores");
        // This is the default table, five rows of ABC with 1000, since this class runs in its own
        // JVM and nothing has stored a score yet.
        for (int row = 0; row < 5; row++) {
            assertEquals("ABC", call(scores, "getString", row, 0));
            assertEquals(1000, call(scores, "getInt", row, 0));
        }
        command("cmdMenu");
        assertEquals(1, num(game, "state"));
        assertEquals(Arrays.asList("Exit", "Play", "Top5"), commands());
    }

    @Test
    public void c_aHostPauseBeforeTheLoaderMadeTheCanvasIsLeftAlone() throws Exception {
        // With gameCanvas nulled, as it is before the loader creates it, pauseApp must not throw;
        // finally puts the canvas back for the Exit test.
        Object fire = MIDletBridge.getCurrentMIDlet();
        set(fire, "gameCanvas", null);
        try {
            MIDletBridge.getMIDletAccess().pauseApp();
        } finally {
            set(fire, "gameCanvas", game);
        }
    }

    @Test
    public void z_exitEndsTheMidlet() throws Exception {
        Object fire = MIDletBridge.getCurrentMIDlet();
        command("cmdExit");
        // The MIDlet's static instance is cleared at once, while MicroEmulator drops the MIDlet
        // later, so the test waits for that.
        assertNull(field(fire.getClass(), "instance").get(null));
        await("the MIDlet to go", () -> MIDletBridge.getCurrentMIDlet() != fire);
    }
}
