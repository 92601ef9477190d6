/*
 * Tests hits and lost lives on a frozen level 1. Setup turns off the ship's invulnerability and
 * puts the first enemy, the Cannon, on the ship's position, so that checkEnemyHits collides at
 * once. A hit only sets dying; the ship's own draw then spends a life and places the ship again.
 * The last two tests play a game with no lives left through to name entry, state 4, or straight to
 * the scores, state 3.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 8 and 13: hits, lives, the game's end and name entry. */
public class LivesTest extends Phone {
    Object player;
    Object cannon;

    @Before
    public void playFrozenWithAnEnemyOnTheShip() throws Exception {
        play();
        freeze();
        player = get(game, "player");
        set(player, "invulnerable", false);
        // Index 0 is level 1's Cannon.
        cannon = list("enemies").get(0);
        set(cannon, "x", num(player, "x"));
        set(cannon, "y", num(player, "y"));
    }

    @Test
    public void aHitShipComesBackAtTheBottomInvulnerable() throws Exception {
        call(game, "checkEnemyHits");
        assertTrue(is(player, "dying"));
        // A single draw of the dying ship spends a life, taking 2 to 1, and brings the ship back
        // at y 124 - 15 = 109.
        call(player, "draw", g);
        assertEquals(1, num(player, "lives"));
        assertFalse(is(player, "dying"));
        assertTrue(is(player, "invulnerable"));
        assertEquals(124 - 15, num(player, "y"));
    }

    @Test
    public void theShieldAndTheRiseInBlockHits() throws Exception {
        set(player, "invulnerable", true);
        call(game, "checkEnemyHits");
        assertFalse(is(player, "dying"));

        set(player, "invulnerable", false);
        set(player, "shielded", true);
        call(game, "checkEnemyHits");
        // This is an enemy shot, built with false and the Cannon as its owner, the same way the
        // bomb test builds one.
        Object shot = make("Bullet", game, false, 0, 6, cannon);
        list("shots").addElement(shot);
        call(game, "checkShotsVsPlayer");
        assertFalse(is(player, "dying"));
        // A shield takes the shot out of the list without the ship dying; the same shot put back
        // after the shield drops does hit.
        assertFalse(list("shots").contains(shot));

        set(player, "shielded", false);
        list("shots").addElement(shot);
        call(game, "checkShotsVsPlayer");
        assertTrue(is(player, "dying"));
    }

    @Test
    public void theLastLifeEndsInNameEntryAndTheNameIsStoredInRank() throws Exception {
        set(player, "lives", 0);
        set(game, "score", 1500L);
        // the frames below play in full: with no shot of the ship in flight, none scores
        list("shots").clear();
        call(game, "checkEnemyHits");
        // With no lives left, all 101 frames stay in state 2 while the ship dies, and only then
        // does name entry, state 4, begin.
        for (int frame = 0; frame <= 100; frame++) {
            assertEquals(2, num(game, "state"));
            frame();
        }
        assertEquals(4, num(game, "state"));

        // B, then K one row down, then J one to the left
        for (int key : new int[] {keyOf(Canvas.RIGHT), Canvas.KEY_NUM5, keyOf(Canvas.DOWN), Canvas.KEY_NUM5,
                keyOf(Canvas.LEFT), Canvas.KEY_NUM5}) {
            display().keyPressed(key);
            display().keyReleased(key);
        }
        // The third letter ends name entry and leads to the scores.
        await("the scores", () -> num(game, "state") == 3);
        // A new ScoreTable on "FIRE" reads back what name entry stored: BKJ with 1500 at the top,
        // and a default ABC below it.
        Object scores = make("ScoreTable", "FIRE", 1, 5);
        assertEquals("BKJ", call(scores, "getString", 0, 0));
        assertEquals(1500, call(scores, "getInt", 0, 0));
        assertEquals("ABC", call(scores, "getString", 1, 0));
    }

    @Test
    public void aScoreBelowTheFifthGoesStraightToTheScores() throws Exception {
        set(player, "lives", 0);
        set(player, "dying", true);
        set(game, "overlayTimer", 100);
        frame();
        assertEquals(3, num(game, "state"));
    }
}
