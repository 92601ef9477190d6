/*
 * Checks how levels follow one another and how each level's enemies behave, on a game that play()
 * has started and freeze() has stopped, so only the test moves it on. The first test ends each
 * level with one frame() and waits for the loader to build the next one. The second test sets
 * every enemy up with beginLevel and steps it through its own draw. The third test reads the
 * fields that level 1's records gave its enemies.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

/** Jobs 9 and 10: the five levels and the ten kinds of enemy in them. */
public class LevelsTest extends Phone {
    /**
     * Levels 2 to 5 each end on BOSSES.get((level - 1) % 4): level 2 gives index 1, ShooterBoss,
     * and level 5 wraps to index 0, DiagonalEnemy, which is also the last enemy of level 1.
     */
    static final List<String> BOSSES = Arrays.asList("DiagonalEnemy", "ShooterBoss", "Dragon", "BossEnemy");

    @Before
    public void playFrozen() throws Exception {
        play();
        freeze();
    }

    @Test
    public void aClearedLevelLoadsTheNextUpToFiveThenTheScores() throws Exception {
        for (int level = 2; level <= 5; level++) {
            // An empty enemy list, tick 51 and endTimer 99 together are the state in which the
            // next frame treats the level as cleared.
            list("enemies").clear();
            set(game, "tick", 51);
            set(game, "endTimer", 99);
            frame();
            awaitLevel();
            assertEquals(level, num(game, "level"));
            List<Object> enemies = list("enemies");
            assertEquals(BOSSES.get((level - 1) % 4), kind(enemies.get(enemies.size() - 1)));
            // The ship keeps its starting 2 lives from one level to the next.
            assertEquals(2, num(get(game, "player"), "lives"));
        }
        list("enemies").clear();
        set(game, "tick", 51);
        set(game, "endTimer", 99);
        frame();
        // After level 5 the same clearing leads to state 3, the scores, and the Pause command is
        // gone.
        assertEquals(3, num(game, "state"));
        assertFalse(commands().contains("Pause"));
    }

    @Test
    public void eachEnemyWaitsForItsTickThenMovesAndFires() throws Exception {
        // A sorted set makes the final check ignore order and repeats, such as level 1's two
        // Seekers.
        Set<String> seen = new TreeSet<>();
        for (int level = 1; level <= 5; level++) {
            set(game, "level", level);
            call(game, "beginLevel");
            for (Object enemy : list("enemies").toArray()) {
                assertTrue(kind(enemy), num(enemy, "hp") > 0);
                int x = num(enemy, "x");
                int y = num(enemy, "y");
                set(game, "tick", num(enemy, "fireDelay"));
                call(enemy, "draw", g);
                assertEquals(0, num(enemy, "frameCount"));
                set(game, "tick", num(enemy, "fireDelay") + 1);
                // The shot list is emptied so that the check below sees only shots from this
                // enemy.
                list("shots").clear();
                // Every kind must both move and fire within these 61 draws.
                for (int frame = 0; frame <= 60; frame++) {
                    call(enemy, "draw", g);
                }
                assertTrue(kind(enemy), num(enemy, "x") != x || num(enemy, "y") != y);
                assertFalse(kind(enemy), list("shots").isEmpty());
                seen.add(kind(enemy));
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("Bomber", "BossEnemy", "Cannon", "DiagonalEnemy", "Dragon",
                "Seeker", "ShooterBoss", "Shuttle", "SideEnemy", "SwirlEnemy")), seen);
    }

    @Test
    public void levelRecordsSpawnTheirFieldsInOrder() throws Exception {
        // level 1: a Cannon, a Shuttle, a SwirlEnemy, two Seekers and a DiagonalEnemy
        List<Object> enemies = list("enemies");
        // These values line up by index with level 1's enemies: Cannon 20 and 30, Shuttle 40 and
        // 20, SwirlEnemy 60 and 20, the two Seekers 80 and 100 at 20 each, and DiagonalEnemy 160
        // with 2000 hp.
        int[] fireDelays = {20, 40, 60, 80, 100, 160};
        int[] hps = {30, 20, 20, 20, 20, 2000};
        for (int i = 0; i < fireDelays.length; i++) {
            assertEquals(fireDelays[i], num(enemies.get(i), "fireDelay"));
            assertEquals(hps[i], num(enemies.get(i), "hp"));
        }
        Object cannon = enemies.get(0);
        assertEquals(Arrays.asList(20, -20, 30, 40, 3), Arrays.asList(num(cannon, "x"), num(cannon, "y"),
                num(cannon, "stopY"), num(cannon, "shootDuration"), num(cannon, "rowSize")));
        // The second Seeker, at index 4, comes with kind 2.
        assertEquals(2, num(enemies.get(4), "kind"));
        // the Shuttle starts off the left edge, out of reach of shots
        assertEquals(-14, num(enemies.get(1), "x"));
    }
}
