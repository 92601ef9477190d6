/*
 * Checks the helper rules of the canvas and its tables on the game as it stands on the menu, with
 * no play started. The tests call rectsOverlap, directionTo, readInt, the ScoreTable,
 * checkBonusPickups and the name entry's handleKey by reflection. Each test first sets the fields
 * it reads.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules that the jobs rest on, run on the game as it stands on the menu. */
public class RulesTest extends Phone {

    /**
     * The eight ints are boxed one by one, because an int[] passed to call would arrive as a
     * single argument; each rectangle is given as left, top, right, bottom.
     */
    private boolean overlap(int... edges) throws Exception {
        Object[] args = new Object[8];
        for (int i = 0; i < 8; i++) {
            args[i] = edges[i];
        }
        return (Boolean) call(game, "rectsOverlap", args);
    }

    @Test
    public void rectanglesOverlapWhenTheyTouchButNotAcrossAGap() throws Exception {
        // Rectangles that share the edge 10 overlap, and so do rectangles that contain one
        // another, but a gap to 11 means no overlap, checked in both argument orders.
        assertTrue(overlap(0, 0, 10, 10, 10, 0, 20, 10));
        assertTrue(overlap(0, 0, 10, 10, 5, 5, 15, 15));
        assertTrue(overlap(0, 0, 20, 20, 5, 5, 10, 10));
        assertTrue(overlap(5, 5, 10, 10, 0, 0, 20, 20));
        assertFalse(overlap(0, 0, 10, 10, 11, 0, 20, 10));
        assertFalse(overlap(11, 0, 20, 10, 0, 0, 10, 10));
        assertFalse(overlap(0, 0, 10, 10, 0, 11, 10, 20));
        assertFalse(overlap(0, 11, 10, 20, 0, 0, 10, 10));
    }

    @Test
    public void directionToTellsTheEightDirectionsFromAPointToTheShip() throws Exception {
        Object player = get(game, "player");
        int px = num(player, "x");
        int py = num(player, "y");
        // Each case is {dx, dy, expected} taken from the ship: for example -10, 5 gives 9, while
        // -10, -1 still gives 6, and no offset at all gives 0.
        int[][] cases = {
            {0, 10, 8}, {0, -10, 2}, {-10, 0, 6}, {10, 0, 4},
            {-10, 5, 9}, {-10, -5, 3}, {10, 5, 7}, {10, -5, 1},
            {1, 10, 8}, {-1, -10, 2}, {10, 1, 4}, {-10, -1, 6}, {0, 0, 0},
        };
        for (int[] c : cases) {
            assertEquals(c[0] + "," + c[1], c[2], call(game, "directionTo", px + c[0], py + c[1]));
        }
    }

    @Test
    public void scoresAreRankedAndKeptInTheRecordStore() throws Exception {
        // The tests use the store "RANKS" so the game's "FIRE" scores stay untouched.
        Object table = make("ScoreTable", "RANKS", 1, 5);
        call(table, "insertScore", "TOP", 1200);
        call(table, "insertScore", "TIE", 1000);
        call(table, "insertScore", "LOW", 5);
        // A new table on the same store reads TOP at 1200, then TIE placed above the default 1000
        // rows. LOW, at 5, was below the fifth score and was not kept.
        Object reread = make("ScoreTable", "RANKS", 1, 5);
        String[] names = {"TOP", "TIE", "ABC", "ABC", "ABC"};
        int[] points = {1200, 1000, 1000, 1000, 1000};
        for (int row = 0; row < 5; row++) {
            assertEquals(names[row], call(reread, "getString", row, 0));
            assertEquals(points[row], call(reread, "getInt", row, 0));
        }
        // a stored table of another shape starts again from the defaults, saved as record 1
        Object reshaped = make("ScoreTable", "RANKS", 1, 3);
        assertEquals(1000, call(reshaped, "getInt", 2, 0));
        call(reshaped, "insertScore", "NEW", 1100);
        assertEquals("NEW", call(make("ScoreTable", "RANKS", 1, 3), "getString", 0, 0));
    }

    private void pickUp(int kind) throws Exception {
        Object player = get(game, "player");
        // drawBonuses drops the picked ones before the next frame's pickups
        list("bonuses").clear();
        // The Bug is made at the ship's position so that the pickup check collides at once.
        list("bonuses").addElement(make("Bug", game, kind, num(player, "x"), num(player, "y")));
        call(game, "checkBonusPickups");
    }

    @Test
    public void bonusesPayAndKeepToTheirCaps() throws Exception {
        Object player = get(game, "player");
        set(game, "score", 0L);
        set(player, "lives", 5);
        pickUp(1);
        assertEquals(5, num(player, "lives"));
        set(player, "bombs", 5);
        pickUp(2);
        assertEquals(5, num(player, "bombs"));
        set(player, "sideShots", 0);
        pickUp(3);
        assertEquals(1, num(player, "sideShots"));
        pickUp(3);
        assertEquals(1, num(player, "sideShots"));
        pickUp(5);
        assertEquals(2, num(player, "sideShots"));
        set(player, "shielded", false);
        pickUp(4);
        assertTrue(is(player, "shielded"));
        // Every pickup pays 100 points even when its effect is at a cap, six pickups giving 600:
        // lives and bombs stay at 5, kind 3 gives only its first side shot, and kind 5 raises it
        // to 2.
        assertEquals(600L, get(game, "score"));
    }

    @Test
    public void theLetterGridKeepsTheCursorOnItsTwentySevenSlots() throws Exception {
        Object entry = get(game, "nameEntry");
        call(entry, "reset");
        int up = keyOf(Canvas.UP);
        int down = keyOf(Canvas.DOWN);
        int left = keyOf(Canvas.LEFT);
        int right = keyOf(Canvas.RIGHT);
        // The grid is nine slots wide and three rows deep: up and left stay on slot 0, down goes
        // 0, 9, 18 and then stays, and up from 19 gives 10.
        int[][] steps = {{up, 0}, {left, 0}, {down, 9}, {down, 18}, {down, 18}, {right, 19}, {up, 10}};
        for (int[] step : steps) {
            call(entry, "handleKey", step[0]);
            assertEquals(step[1], num(entry, "letterIndex"));
        }
        set(entry, "letterIndex", 26);
        call(entry, "handleKey", right);
        assertEquals(26, num(entry, "letterIndex"));
        // Slot 26 enters a space; up from it lands on slot 17, which enters R.
        call(entry, "handleKey", Canvas.KEY_NUM5);
        call(entry, "handleKey", up);
        call(entry, "handleKey", Canvas.KEY_NUM5);
        assertEquals(" R", get(entry, "name").toString());
    }

    @Test
    public void tileListsReadOneNumberATokenDroppingOtherBytes() throws Exception {
        InputStream in = new ByteArrayInputStream("4\r\n10 -20".getBytes("US-ASCII"));
        assertEquals(4, call(game, "readInt", in));
        assertEquals(10, call(game, "readInt", in));
        // Every byte other than a digit only ends a number, the minus sign included, so "-20"
        // reads as 20.
        assertEquals(20, call(game, "readInt", in));
    }
}
