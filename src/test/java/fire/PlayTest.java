/*
 * Tests level 1, which play() starts fresh from the menu before every test. The live tests watch
 * the RepaintThread and the GameLoop move the game, waiting on the tick, the ship's position and
 * its drift, while keys and commands go through the display. The frozen tests stop play first, set
 * the fields of the objects involved, call checkShotHits, useBomb, takeDamage or checkBonusPickups
 * directly, and then read back the score, hp, flags and lists. The last two tests check that
 * pausing, whether by command or by the host, holds the tick still, and that Menu resets the game.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 3 to 7, 11 and 12: each test starts level 1 from the menu with Play. */
public class PlayTest extends Phone {

    @Before
    public void playLevelOne() throws Exception {
        play();
    }

    @Test
    public void playLoadsLevelOneAndRunsIt() throws Exception {
        // Level 1 spawns its enemies in this order, the same order that LevelsTest reads their
        // fireDelay values in.
        List<String> kinds = Arrays.asList("Cannon", "Shuttle", "SwirlEnemy", "Seeker", "Seeker", "DiagonalEnemy");
        assertEquals(kinds.size(), list("enemies").size());
        for (int i = 0; i < kinds.size(); i++) {
            assertEquals(kinds.get(i), kind(list("enemies").get(i)));
        }
        assertEquals(3, list("landTiles").size());
        assertEquals(Arrays.asList("Exit", "Menu", "Pause"), commands());
        Object player = get(game, "player");
        // The ship rises from where it starts, so a y below 90 together with at least one shot
        // shows that the ship is playing.
        await("the ship to rise and fire", () -> num(player, "y") < 90 && !list("shots").isEmpty());
        int tick = num(game, "tick");
        await("the tick", () -> num(game, "tick") > tick);
        assertEquals(2, num(player, "lives"));
        assertEquals(3, num(player, "bombs"));
    }

    @Test
    public void heldKeysMoveTheShipInsideThePlayfieldUntilReleased() throws Exception {
        Object player = get(game, "player");
        // 3-pixel steps from x 48, while a whole 6-pixel step still fits
        display().keyPressed(Canvas.KEY_NUM4);
        // Once x reaches 3, assertRuns lets more ticks pass to show the ship goes no further left.
        await("the left edge", () -> num(player, "x") == 3);
        assertRuns();
        assertEquals(3, num(player, "x"));
        display().keyReleased(Canvas.KEY_NUM4);
        display().keyPressed(keyOf(Canvas.RIGHT));
        await("a move right", () -> num(player, "x") > 30);
        display().keyReleased(keyOf(Canvas.RIGHT));
        // pendingCode returns to 0 once the GameLoop has taken in the release.
        await("the release", () -> num(get(game, "gameLoop"), "pendingCode") == 0);
        // a move that the GameLoop began before the release ends before its sleep
        Thread gameLoop = (Thread) get(game, "gameLoop");
        await("the GameLoop's sleep", () -> gameLoop.getState() == Thread.State.TIMED_WAITING);
        // While the GameLoop sleeps after the release, x must stay the same through three more
        // ticks.
        int x = num(player, "x");
        assertRuns();
        assertEquals(x, num(player, "x"));

        display().keyPressed(Canvas.KEY_NUM2);
        // Holding 2 sets an upward drift of dy -3, and the release brings it back to 0.
        await("the upward drift", () -> num(player, "dy") == -3);
        display().keyReleased(Canvas.KEY_NUM2);
        await("the drift to stop", () -> num(player, "dy") == 0);
    }

    @Test
    public void shotsScoreAndAKilledEnemyMakesWayForTheNext() throws Exception {
        freeze();
        Object cannon = list("enemies").get(0);
        set(cannon, "x", 40);
        set(cannon, "y", 40);
        set(cannon, "hp", 20);
        // The ship's shot, built with true and no owner, is placed at 45, 50, which is inside the
        // Cannon moved to 40, 40.
        Object shot = make("Bullet", game, true, 0, 20, null);
        set(shot, "x", 45);
        set(shot, "y", 50);
        list("shots").clear();
        list("shots").addElement(shot);
        list("effects").clear();
        set(game, "score", 0L);
        call(game, "checkShotHits");
        // A single hit scores 10 points, takes 10 hp off, marks the shot gone and adds one effect.
        assertEquals(10L, get(game, "score"));
        assertEquals(10, num(cannon, "hp"));
        assertTrue(is(shot, "gone"));
        assertEquals(1, list("effects").size());

        set(shot, "gone", false);
        // the level's first record again stands next in line
        set(game, "readIndex", 0);
        set(game, "pendingCount", 1);
        // Clearing gone lets the same shot hit again, taking hp from 10 to 0 so the Cannon is
        // dead; the next call removes it and spawns the pending record.
        call(game, "checkShotHits");
        assertTrue(is(cannon, "dead"));
        call(game, "checkShotHits");
        List<?> enemies = list("enemies");
        assertFalse(enemies.contains(cannon));
        // The count stays at 6 because one enemy left and one arrived, and the new Cannon goes at
        // the end of the list.
        assertEquals(6, enemies.size());
        assertEquals("Cannon", kind(enemies.get(5)));
    }

    @Test
    public void bombClearsEnemyShotsAndHitsEnemiesOnThePlayfield() throws Exception {
        // Tick 1000 is past every fireDelay on level 1, the highest of which is 160.
        freeze();
        set(game, "tick", 1000);
        Object cannon = list("enemies").get(0);
        Object shuttle = list("enemies").get(1);
        set(cannon, "y", 40);
        Object shot = make("Bullet", game, false, 0, 6, cannon);
        list("shots").addElement(shot);
        Object player = get(game, "player");

        display().keyPressed(Canvas.KEY_NUM5);
        display().keyReleased(Canvas.KEY_NUM5);
        awaitEvents();
        assertEquals(2, num(player, "bombs"));
        assertTrue(is(shot, "gone"));
        // The bomb takes 100 off the Cannon's 30 hp, giving -70.
        assertEquals(30 - 100, num(cannon, "hp"));
        assertEquals(20, num(shuttle, "hp"));
        assertTrue(num(game, "flashTimer") > 0);

        set(player, "bombs", 0);
        set(cannon, "hp", 30);
        // With no bombs left, useBomb changes nothing.
        call(player, "useBomb");
        assertEquals(30, num(cannon, "hp"));
        assertEquals(0, num(player, "bombs"));
    }

    @Test
    public void aKilledSeekerDropsItsBonusAndTouchingItPays() throws Exception {
        freeze();
        // Index 3 is the first Seeker; 100 damage kills it, and it drops a bonus of kind 1.
        Object seeker = list("enemies").get(3);
        call(seeker, "takeDamage", 100);
        Object bonus = list("bonuses").get(0);
        assertEquals(1, num(bonus, "kind"));
        Object player = get(game, "player");
        set(bonus, "x", num(player, "x"));
        set(bonus, "y", num(player, "y"));
        set(game, "score", 0L);
        call(game, "checkBonusPickups");
        // Picking up kind 1 pays 100 points and a life, taking 2 lives to 3.
        assertEquals(100L, get(game, "score"));
        assertEquals(3, num(player, "lives"));
        assertTrue(is(bonus, "gone"));
    }

    @Test
    public void pauseFreezesPlayAndResumeContinuesIt() throws Exception {
        command("cmdPause");
        assertEquals(Arrays.asList("Exit", "Menu", "Resume"), commands());
        assertFrozen();
        command("cmdResume");
        assertRuns();

        // A pause from the host must give the same commands and the same frozen tick as the Pause
        // command.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(Arrays.asList("Exit", "Menu", "Resume"), commands());
        assertFrozen();
        command("cmdResume");
        assertEquals(Arrays.asList("Exit", "Menu", "Pause"), commands());
        assertRuns();
    }

    private void assertFrozen() throws Exception {
        awaitPausedFrame();
        int tick = num(game, "tick");
        Object loop = get(game, "loop");
        int passes = num(loop, "pausedTicks");
        // The tick must not change while the paused loop makes three more passes.
        await("three paused passes", () -> num(loop, "pausedTicks") > passes + 2);
        assertEquals(tick, num(game, "tick"));
    }

    private void assertRuns() throws Exception {
        int tick = num(game, "tick");
        // More than two ticks must pass, so a single late tick does not count as running.
        await("the tick", () -> num(game, "tick") > tick + 2);
    }

    @Test
    public void menuInPlayReturnsToTheMenuWithAFreshGame() throws Exception {
        freeze();
        set(game, "score", 500L);
        set(game, "level", 3);
        set(get(game, "player"), "lives", 0);
        // Menu from a frozen game resets the score, the level and the lives, and unpauses the
        // loop.
        command("cmdMenu");
        assertEquals(1, num(game, "state"));
        assertEquals(Arrays.asList("Exit", "Play", "Top5"), commands());
        assertFalse(is(get(game, "loop"), "paused"));
        assertEquals(0L, get(game, "score"));
        assertEquals(1, num(game, "level"));
        assertEquals(2, num(get(game, "player"), "lives"));
    }
}
