/*
 * Runs a top-down shooter on a MIDP Canvas, with the state field choosing what paint does: 0
 * loading bar, 1 menu, 2 playing, 3 score table, 4 name entry, and 99 switching to 3. In state 2,
 * paint first runs the effect, collision, pickup and level-end checks and then draws the world, so
 * the game advances once per repaint. Level files are read into the levelData short array by
 * loadLevel and readLevelEntry, and spawnEnemy then consumes that array in order through
 * readLevelCode. The first 20 enemies are spawned at load, and each dead enemy removed in
 * checkShotHits pulls the next one. Commands and key events change state and player movement, and
 * a LoadThread is started on a new thread while state 0 shows the loading bar.
 */
package fire;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's main canvas.
 */
public class GameCanvas extends Canvas implements CommandListener {
    /**
     * Creature objects in spawn order; drawing and every collision scan only look at the first 20
     * entries, and spawnEnemy appends new ones at the end.
     */
    Vector enemies = new Vector();
    /**
     * Bullets from both sides, told apart by playerShot; bullets flagged gone stay here until
     * drawShots removes them.
     */
    Vector shots = new Vector();
    /**
     * Ticker explosions whose passed value picks the explosion frame; removeDeadEffects drops them
     * once tick() returns false.
     */
    Vector effects = new Vector();
    /**
     * Bug pickups; checkBonusPickups only flags them gone, and drawBonuses removes them.
     */
    Vector bonuses = new Vector();
    /**
     * Filled by loadLandTiles from the levelm resource of the current level.
     */
    Vector landTiles = new Vector();
    /**
     * Sprite sheets are static, so every enemy built with this canvas draws through the same
     * images; drawClipped cuts single cells out of them by source offset.
     */
    static Image imgPlayer;
    static Image imgPlayerInit;
    static Image imgBullet;
    static Image imgShot;
    static Image imgCoin;
    static Image imgDiagonalEnemy;
    static Image imgIcons;
    static Image imgLetters;
    static Image imgSpark;
    static Image imgFighterA;
    static Image imgBulletIcons;
    static Image imgStars;
    static Image imgScroll;
    static Image imgLand;
    static Image imgExplosion;
    static Image imgLogo;
    static Image imgBoss4;
    static Image imgBoss;
    static Image imgDragon;
    static Image imgHudPanel;
    static Image imgHudDivider;
    static Image imgTile;
    static Image imgGameOver;
    static Image imgDestroyed;
    static Image imgBackdrop;
    static Image imgKeymap;
    static Image imgFlash;
    static Image imgDigitsSmall;
    static Image imgFont;
    /**
     * Replaced by resetGame; key handlers and every collision check dereference it, so resetGame
     * must have run before the first key press outside name entry.
     */
    Player player;
    /**
     * Created and started in the constructor; keyPressed records each mapped action here, and
     * keyReleased compares against it.
     */
    GameLoop gameLoop;
    /**
     * Score table read by row; drawScores walks every row, and checkLevelEnd compares the final
     * score with row 4.
     */
    ScoreTable scores;
    /**
     * Drawn by drawText, which maps each character to a font cell counted from 'A'.
     */
    String title = "ACMESOFT";
    Fire fireApp;
    NameEntry nameEntry;
    /**
     * Its paused flag picks the tile overlay in paint and which of Pause or Resume is attached;
     * hideNotify and showNotify toggle its skipRepaint flag.
     */
    RepaintThread loop = new RepaintThread(this);
    int screenWidth;  // width of the playfield
    /**
     * With the HUD drawn from this row downwards, the HUD takes the bottom 20 pixels of the
     * screen.
     */
    int screenHeight; // height above the HUD, where the HUD starts
    /**
     * Reset to 0 at each level start; it drives the scroll offset, gates enemy damage against
     * fireDelay in fireWeapon, and must pass 50 before the level-end count can start.
     */
    int tick;
    int level;        // current level (1..5)
    /**
     * Set back to 0 by resetGame and resumeGame; nothing in this class raises it.
     */
    int overlayTimer = 0; // shows the game-over overlay while positive
    /**
     * Reaching exactly 100 ends the level, and checkLevelEnd ignores it once it is above 100.
     */
    int endTimer = 0; // counts up the end-level delay
    /**
     * Added to loadBar to give the width of the loading bar; loadLevel and loadLandTiles raise it
     * as they read.
     */
    int progress = 0; // loading progress partial
    long score = 0L;  // current player score
    /**
     * Codes used: 0 loading, 1 menu, 2 playing, 3 scores, 4 name entry, 99 one paint that switches
     * to 3.
     */
    int state = 0;    // game state (loading/menu/playing/score/name)
    int flashTimer = 0; // screen-flash counter
    /**
     * Enemies still to spawn, taken from the level header; spawnEnemy decrements it on every call
     * and stops reading once it goes below zero.
     */
    int pendingCount;
    /**
     * Static width part of the loading bar: 5 for the level header plus 1 per initial spawn.
     */
    static int loadBar = 0;
    /**
     * Left edge of the 120-pixel playfield; the sidebars fill this width on both sides, so at 0
     * they draw nothing.
     */
    static int offsetX = 0;
    Random random = new Random();
    /**
     * The second argument is the MIDP command type: 7 EXIT, 1 SCREEN, 2 BACK; the third is the
     * priority among commands of that type.
     */
    Command cmdExit = new Command("Exit", 7, 3);
    Command cmdPlay = new Command("Play", 1, 0);
    Command cmdTop5 = new Command("Top5", 1, 1);
    Command cmdPause = new Command("Pause", 2, 0);
    Command cmdResume = new Command("Resume", 2, 0);
    Command cmdMenu = new Command("Menu", 1, 2);
    /**
     * Flattened level records, each one a type code followed by the values its enemy constructor
     * takes; the length comes from the file header.
     */
    short[] levelData;
    /**
     * Read cursor of readLevelCode; beginLevel rewinds it to 0 before loadLevel spawns the first
     * enemies.
     */
    int readIndex = 0;
    /**
     * Last slot written by readLevelEntry; it starts at -1 because each write increments it first.
     */
    int dataIndex = 0;

    /**
     * Fixes the playfield at 120 pixels and starts the game loop; a failure there is only printed,
     * so the canvas is still built.
     */
    public GameCanvas() {
        offsetX = 0;
        screenWidth = 120;
        screenHeight = getHeight() - 20;
        level = 1;
        try {
            gameLoop = new GameLoop(this);
            gameLoop.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setFire(Fire mainClass) {
        fireApp = mainClass;
    }

    /**
     * Used for key repeats: UP and DOWN set the vertical speed to half of player.speed (speed 6
     * gives dy -3 or 3, and speed 5 gives 2 by integer division), while LEFT and RIGHT move by 2.
     */
    public void performAction(int action) {
        switch (action) {
            case UP:
                player.dy = -player.speed / 2;
                break;

            case LEFT:
                player.moveLeft(2);
                break;

            case RIGHT:
                player.moveRight(2);
                break;

            case DOWN:
                player.dy = player.speed / 2;
                break;
        }
    }

    /**
     * Image.createImage(String) loads from a resource path and throws if the image cannot be read.
     */
    private Image loadImage(String path) throws Exception {
        return Image.createImage(path);
    }

    /**
     * Picks a 13 to 16 by 10 cell of imgBulletIcons by type, from the top row for 1, 2, 3 and 6
     * and from the lower row for 4, 7, 8 and 9; these are the same codes directionTo returns, and
     * 5 or any other value draws nothing.
     */
    public void drawSideEnemy(Graphics g, int x, int y, int type) {
        switch (type) {
            case 1: // '\001'
                drawClipped(g, x, y, imgBulletIcons, 29, 0, 14, 10);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgBulletIcons, 0, 0, 13, 10);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgBulletIcons, 43, 0, 13, 10);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgBulletIcons, 13, 11, 16, 10);
                return;

            case 6: // '\006'
                drawClipped(g, x, y, imgBulletIcons, 13, 0, 16, 10);
                return;

            case 7: // '\007'
                drawClipped(g, x, y, imgBulletIcons, 29, 10, 14, 10);
                return;

            case 8: // '\b'
                drawClipped(g, x, y, imgBulletIcons, 0, 10, 13, 10);
                return;

            case 9: // '\t'
                drawClipped(g, x, y, imgBulletIcons, 43, 10, 13, 10);
                return;

            case 5: // '\005'
            default:
                return;
        }
    }

    /**
     * Commands are interpreted by state: in the menu, Play and Top5 are handled; while playing,
     * Pause, Resume and Menu; on the score table, Menu only. Exit is handled in any state.
     */
    public void commandAction(Command c, Displayable d) {
        switch (state) {
            case 1: // '\001'
                if (c == cmdPlay) {
                    removeCommand(cmdPlay);
                    removeCommand(cmdTop5);
                    // Switching to state 0 before the loader thread starts makes paint show the
                    // loading bar, and zeroing both bar parts makes it start empty.
                    state = 0;
                    progress = 0;
                    GameCanvas.loadBar = 0;
                    (new Thread(new LoadThread(this, true))).start();
                }
                if (c == cmdTop5) {
                    state = 3;
                    removeCommand(cmdTop5);
                    removeCommand(cmdPlay);
                    addCommand(cmdMenu);
                }
                break;

            case 2: // '\002'
                if (c == cmdPause) {
                    removeCommand(cmdPause);
                    addCommand(cmdResume);
                    loop.pause();
                }
                if (c == cmdResume) {
                    addCommand(cmdPause);
                    removeCommand(cmdResume);
                    loop.unpause();
                }
                if (c == cmdMenu) {
                    addCommand(cmdPlay);
                    addCommand(cmdTop5);
                    // Only one of Pause or Resume is attached at a time, and loop.paused tells
                    // which one to remove; clearing it keeps the next game from starting paused.
                    if (loop.paused) {
                        removeCommand(cmdResume);
                        loop.paused = false;
                    } else {
                        removeCommand(cmdPause);
                    }
                    removeCommand(cmdMenu);
                    // resetGame puts the state back to 1, so the next paint shows the menu.
                    resetGame();
                }
                break;

            case 3: // '\003'
                if (c == cmdMenu) {
                    addCommand(cmdPlay);
                    addCommand(cmdTop5);
                    if (loop.paused) {
                        removeCommand(cmdResume);
                        loop.paused = false;
                    } else {
                        removeCommand(cmdPause);
                    }
                    removeCommand(cmdMenu);
                    resetGame();
                }
                break;
        }
        if (c == cmdExit) {
            Fire.exit();
        }
    }

    /**
     * Called on every playing paint; endTimer counts only on frames where tick is past 50 and the
     * enemy list is empty, so the level ends 100 such frames later, with the destroyed overlay
     * showing meanwhile.
     */
    public void checkLevelEnd() {
        if (endTimer > 100) {
            return;
        }
        if (tick > 50 && enemies.size() == 0) {
            endTimer++;
        }
        if (endTimer == 100) {
            // Levels 1 to 4 load the next level on a new thread; after level 5 the game ends at
            // the score table.
            if (level < 5) {
                state = 0;
                GameCanvas.loadBar = 0;
                progress = 0;
                level++;
                // Asks the VM to collect the old level's objects before the loader allocates the
                // new ones.
                System.gc();
                (new Thread(new LoadThread(this, false))).start();
                return;
            }
            // Returning without resetting endTimer keeps it at 100 while loading; state 0 stops
            // paint from calling this method again.
            removeCommand(cmdPause);
            try {
                // Row 4 holds the lowest score kept, and a tie also qualifies for name entry; if
                // the table throws, the state stays at 2 but endTimer is still reset.
                if (score >= scores.getInt(4, 0)) {
                    nameEntry.reset();
                    state = 4;
                } else {
                    state = 3;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            endTimer = 0;
        }
    }

    /**
     * Returns to the menu with a new Player at level 1; the entity lists are left as they are
     * because loadLevel clears them at the next start.
     */
    public void resetGame() {
        state = 1;
        level = 1;
        player = new Player(this);
        tick = 0;
        overlayTimer = 0;
        endTimer = 0;
        score = 0L;
    }

    /**
     * readIndex must be rewound before loadLevel, because loadLevel's initial spawns read
     * levelData from index 0. If loading throws, the state stays unchanged and no play commands
     * are added.
     */
    public void beginLevel() {
        try {
            readIndex = 0;
            loadLevel(level);
            loadLandTiles(level);
            tick = 0;
            state = 2;
            addCommand(cmdPause);
            addCommand(cmdMenu);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the next level with a reset player, giving back the life that reset() took.
     */
    public void resumeGame() {
        // beginLevel adds Pause and Menu again at the end.
        removeCommand(cmdPause);
        removeCommand(cmdMenu);
        player.reset();
        player.lives++;
        tick = 0;
        overlayTimer = 0;
        endTimer = 0;
        beginLevel();
    }

    /**
     * nextInt can be negative, and Math.abs folds the remainder into 0..maxVal-1; for example -17
     * % 5 is -2, which gives 2. A maxVal of 0 throws ArithmeticException.
     */
    public int randomInt(int maxVal) {
        return Math.abs(random.nextInt() % maxVal);
    }

    /**
     * Clears enemies, shots, effects and bonuses (land tiles are handled by loadLandTiles) and
     * reads the binary level file. Its header holds two shorts, the levelData length and the enemy
     * count, followed by records until the array is full or an unknown type appears.
     */
    void loadLevel(int stage) throws Exception {
        enemies.removeAllElements();
        shots.removeAllElements();
        effects.removeAllElements();
        bonuses.removeAllElements();
        System.gc();
        // The leading slash makes getResourceAsStream resolve the name from the root of the
        // application's resources.
        String resourcePath = "/level" + stage + ".dat";
        InputStream resourceStream =
            Runtime.getRuntime().getClass().getResourceAsStream(resourcePath);
        DataInputStream dataStream = new DataInputStream(resourceStream);
        levelData = new short[dataStream.readShort()];
        pendingCount = dataStream.readShort();
        loadBar += 5;
        Thread.sleep(50L);
        // readLevelEntry increments before each write, so starting at -1 puts the first value in
        // slot 0.
        dataIndex = -1;
        while (readLevelEntry(dataStream)) {
            // The slot share of the bar grows from 1 to about 66; for example, with 200 slots and
            // dataIndex 99 it gives 1 + 6435 / 200 = 33.
            progress = 1 + 65 * dataIndex / levelData.length;
        }
        dataStream.close();
        // Initial spawns are capped at 20, the same window that drawing and collision scans use;
        // later enemies arrive one at a time as earlier ones die.
        int spawnLimit = pendingCount <= 20 ? pendingCount : 20;
        for (int i = 0; i < spawnLimit; i++) {
            spawnEnemy();
            loadBar++;
        }
    }

    /**
     * During name entry every key goes to nameEntry. Otherwise the key is mapped, the player moves
     * or fires a bomb, and the action code, including 0 for an unmapped key, is recorded in
     * gameLoop.
     */
    protected void keyPressed(int keyCode) {
        if (state == 4) {
            nameEntry.handleKey(keyCode);
            return;
        }
        int action = mapKey(keyCode);
        switch (action) {
            case UP:
                player.moveUp();
                break;

            case LEFT:
                player.moveLeft(2);
                break;

            case RIGHT:
                player.moveRight(2);
                break;

            case DOWN:
                player.moveDown();
                break;

            case FIRE:
                player.useBomb();
                break;
        }
        gameLoop.setPendingCode(action);
    }

    /**
     * Only acts if the device reports key repeats; a held FIRE is not repeated because
     * performAction has no FIRE case.
     */
    protected void keyRepeated(int keyCode) {
        if (hasRepeatEvents()) {
            performAction(mapKey(keyCode));
        }
    }

    /**
     * Motion stops only if the released action matches the one gameLoop holds as pending, so
     * letting go of an older key while a newer one is held keeps the newer movement.
     */
    protected void keyReleased(int keyCode) {
        int action = mapKey(keyCode);
        if (action == gameLoop.getPendingCode()) {
            switch (action) {
                case UP:
                case DOWN:
                    player.dy = 0;
                    break;

                case LEFT:
                case RIGHT:
                    player.dx = 0;
                    break;
            }
        }
        gameLoop.clearPendingCode(action);
    }

    /**
     * The numeric keys 2, 4, 6, 8 and 5 always give these actions whatever getGameAction reports
     * for them; all other keys go through getGameAction, which returns 0 for keys with no game
     * action.
     */
    public int mapKey(int keyCode) {
        if (keyCode == KEY_NUM5) {
            return FIRE;
        }
        if (keyCode == KEY_NUM2) {
            return UP;
        }
        if (keyCode == KEY_NUM8) {
            return DOWN;
        }
        if (keyCode == KEY_NUM4) {
            return LEFT;
        }
        if (keyCode == KEY_NUM6) {
            return RIGHT;
        }
        return getGameAction(keyCode);
    }

    /**
     * Draws back to front: cleared background, scrolling strip, land, enemies, bonuses, shots,
     * explosions and player, then the sidebars to cover sprites outside the playfield, and the HUD
     * last.
     */
    public void drawWorld(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 144);
        drawScrolling(g);
        drawLandTiles(g);
        drawEnemies(g);
        drawBonuses(g);
        drawShots(g);
        drawEffects(g);
        player.draw(g);
        drawSidebars(g);
        drawHud(g);
    }

    /**
     * Each row j puts the name at y = 71 + 15j; the score is passed 69 + 15j and drawSmallDigit
     * adds 2, so both sit on the same line, for example y 101 for row 2.
     */
    public void drawScores(Graphics g) {
        g.setColor(1, 1, 92);
        g.fillRect(0, 0, 176, 144);
        g.drawImage(imgBackdrop, offsetX, 7, 0);
        try {
            for (int j = 0; j < scores.getRows(); j++) {
                drawText(g, 19 + offsetX, 69 + 15 * j + 2, scores.getString(j, 0));
                drawSmallDigit(g, 62 + offsetX, 69 + 15 * j, scores.getInt(j, 0));
            }

            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Values below 12 take a single 6-pixel cell at value * 6 (7 starts at x 42, and 10 and 11 use
     * cells 10 and 11 of the strip); larger values are drawn one decimal digit at a time by
     * drawDigit.
     */
    public void drawSmallDigit(Graphics g, int x, int y, int value) {
        if (value < 12) {
            drawClipped(g, x, y + 2, imgDigitsSmall, 0 + value * 6, 0, 6, 10);
        } else {
            drawDigit(g, value, x, y + 2, 0);
        }
    }

    /**
     * The recursion draws the leading digits first and returns the next column. For 345, '3' goes
     * in column 0 and returns 1, '4' goes in column 1, and '5' is drawn at x + 12, with 3 returned
     * in the end.
     */
    private int drawDigit(Graphics g, int value, int x, int y, int digitIndex) {
        int nextIndex = digitIndex;
        if (value / 10 > 0) {
            nextIndex = drawDigit(g, value / 10, x, y, digitIndex);
        }
        drawClipped(g, x + nextIndex * 6, y, imgDigitsSmall, 0 + value % 10 * 6, 0, 6, 10);
        return nextIndex + 1;
    }

    /**
     * Fills the strip left of the playfield and an equal strip to its right in grey, then restores
     * black for later draws.
     */
    public void drawSidebars(Graphics g) {
        g.setColor(165, 166, 167);
        g.fillRect(0, 0, offsetX, getHeight());
        g.fillRect(offsetX + screenWidth, 0, offsetX, getHeight());
        g.setColor(0);
    }

    /**
     * Ticker.passed picks the frame; values outside 0..5 draw nothing in drawExplosion.
     */
    public void drawEffects(Graphics g) {
        for (int j = 0; j < effects.size(); j++) {
            Ticker ticker = (Ticker) effects.elementAt(j);
            drawExplosion(g, ticker.passed, ticker.startX, ticker.startY);
        }
    }

    /**
     * Only the first 20 enemies are drawn, matching the collision window.
     */
    public void drawEnemies(Graphics g) {
        int m = enemies.size();
        int limit = m <= 20 ? m : 20;
        for (int j = 0; j < limit; j++) {
            ((Creature) enemies.elementAt(j)).draw(g);
        }
    }

    /**
     * Bonuses flagged gone are removed here, so their cleanup happens while drawing.
     */
    public void drawBonuses(Graphics g) {
        for (int j = 0; j < bonuses.size(); j++) {
            Bug bug = (Bug) bonuses.elementAt(j);
            if (bug.isGone()) {
                bonuses.removeElement(bug);
            } else {
                bug.draw(g);
            }
        }
    }

    public void drawLandTiles(Graphics g) {
        for (int j = 0; j < landTiles.size(); j++) {
            ((LandTile) landTiles.elementAt(j)).draw(g);
        }
    }

    /**
     * The arguments are absolute coordinates, and the offset is measured from the player to that
     * point. A point straight below gives 8, straight above 2, straight left 6, straight right 4,
     * the same point 0, and other angles give one of 1, 3, 7 or 9 or fall back to a straight code.
     */
    public int directionTo(int deltaX, int deltaY) {
        int newDelatX = deltaX - player.x;
        int newDeltaY = deltaY - player.y;
        if (newDelatX == 0) {
            if (newDeltaY != 0) {
                if (newDeltaY > 0) {
                    return 8;
                }
                if (newDeltaY < 0) {
                    return 2;
                }
            }
        } else if (newDeltaY == 0) {
            if (newDelatX != 0) {
                if (newDelatX < 0) {
                    return 6;
                }
                if (newDelatX > 0) {
                    return 4;
                }
            }
        } else {
            // The slope |dy| / |dx| is scaled by 1000 to stay in integers and compared with 3732
            // and 267. For example, a point 10 left and 20 below gives 2000, which falls between
            // the two and returns 9; 4 left and 1 below gives 250 and returns 6.
            int m = Math.abs(newDeltaY) * 1000 / Math.abs(newDelatX);
            if (newDelatX < 0) {
                if (newDeltaY > 0) {
                    if (m > 3732) {
                        return 8;
                    }
                    if (m > 267) {
                        return 9;
                    } else {
                        return 6;
                    }
                }
                if (m > 3732) {
                    return 2;
                }
                if (m > 267) {
                    return 3;
                } else {
                    return 6;
                }
            }
            if (newDeltaY > 0) {
                if (m > 3732) {
                    return 8;
                }
                if (m > 267) {
                    return 7;
                } else {
                    return 4;
                }
            }
            if (m > 3732) {
                return 2;
            }
            if (m > 267) {
                return 1;
            } else {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Eight copies 20 pixels apart are shifted down by tick % 20 - 20, so the pattern moves down
     * one pixel per tick and wraps every 20. At tick 25 the copies start at -15, 5 and so on up to
     * 125.
     */
    public void drawScrolling(Graphics g) {
        for (int j = 0; j < 8; j++) {
            g.drawImage(imgScroll, 0 + offsetX, j * 20 + tick % 20 - 20, 0);
        }
    }

    /**
     * Five 15 by 16 frames sit side by side in imgPlayer; other types draw nothing.
     */
    public void drawPlayer(Graphics g, int x, int y, int type) {
        switch (type) {
            case 1: // '\001'
                drawClipped(g, x, y, imgPlayer, 0, 0, 15, 16);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgPlayer, 15, 0, 15, 16);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgPlayer, 30, 0, 15, 16);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgPlayer, 45, 0, 15, 16);
                return;

            case 5: // '\005'
                drawClipped(g, x, y, imgPlayer, 60, 0, 15, 16);
                break;
        }
    }

    /**
     * Covers the playfield with a 6 by 7 grid of 20-pixel tiles; paint draws it over the world
     * while the loop is paused.
     */
    public void drawTiles(Graphics g) {
        for (int j = 0; j < 7; j++) {
            for (int k = 0; k < 6; k++) {
                g.drawImage(imgTile, offsetX + k * 20, j * 20, 0);
            }
        }
    }

    /**
     * Clears every enemy shot and deals 100 damage to each enemy inside the playfield whose
     * fireDelay has passed.
     */
    public void fireWeapon() {
        // Enemy shots are only flagged, and drawShots removes them on its next pass.
        for (int j = 0; j < shots.size(); j++) {
            Bullet fireball = (Bullet) shots.elementAt(j);
            if (!fireball.playerShot) {
                fireball.gone = true;
            }
        }
        for (int k = 0; k < enemies.size(); k++) {
            Creature creature = (Creature) enemies.elementAt(k);
            // The enemy counts as on screen if it is at most half its width left of the playfield,
            // left of its right edge, at most one height above the top, and above y 120; fireDelay
            // must also be earlier than the current tick.
            if (creature.x > -creature.width / 2 + offsetX && creature.x < screenWidth + offsetX
                    && creature.y > -creature.height && creature.y < 120
                    && creature.fireDelay < tick) {
                creature.takeDamage(100);
                // Type 1 is cast to DiagonalEnemy, and its flashing flag is cleared so the column
                // check in checkEnemyHits stops killing.
                if (creature.getType() == 1) {
                    ((DiagonalEnemy) creature).flashing = false;
                }
                // The explosion is centred on the enemy.
                effects.addElement(new Ticker(creature.x + creature.width / 2, creature.y + creature.height / 2, 6));
            }
        }

        // A positive flashTimer makes the next paint whiten the playfield, and
        // drawFlash then sets it back to 0.
        flashTimer++;
    }

    /**
     * Two panels with a divider between them; lives go at x + 20, the score at x + 45 and bombs at
     * x + 109, each through drawSmallDigit.
     */
    public void drawHud(Graphics g) {
        g.drawImage(imgHudPanel, offsetX, screenHeight, 0);
        g.drawImage(imgHudDivider, offsetX, screenHeight + 5, 0);
        g.drawImage(imgHudPanel, offsetX, screenHeight + 14 + 5, 0);
        drawSmallDigit(g, offsetX + 20, screenHeight + 7, player.lives);
        drawSmallDigit(g, offsetX + 45, screenHeight + 7, (int) score);
        drawSmallDigit(g, offsetX + 109, screenHeight + 6, player.bombs);
    }

    /**
     * Parses a text resource: a count followed by count pairs of integers, each pair given to a
     * new LandTile. The tile share raises progress by up to 10 above its starting value; with 40
     * tiles, tile 20 adds 200 / 40 = 5. A count of 0 reads no pairs.
     */
    public void loadLandTiles(int stage) throws Exception {
        landTiles.removeAllElements();
        System.gc();
        String resourcePath = "/levelm" + stage + ".dat";
        InputStream resourceStream =
            Runtime.getRuntime().getClass().getResourceAsStream(resourcePath);
        int count = readInt(resourceStream);
        int startProgress = progress;
        for (int j = 0; j < count; j++) {
            LandTile landTile = new LandTile(this, readInt(resourceStream), readInt(resourceStream));
            landTiles.addElement(landTile);
            int n = 10 * j;
            progress = startProgress + n / count;
        }

        resourceStream.close();
    }

    /**
     * Shots flagged gone by any check are removed here, on the next draw.
     */
    public void drawShots(Graphics g) {
        for (int j = 0; j < shots.size(); j++) {
            Bullet fireball = (Bullet) shots.elementAt(j);
            if (fireball.isGone()) {
                shots.removeElement(fireball);
            } else {
                fireball.draw(g);
            }
        }
    }

    /**
     * Checks contact only with the first 20 live enemies and does nothing while the player is
     * already dying. A shielded player still gets an explosion but does not die, and an
     * invulnerable one is skipped entirely.
     */
    void checkEnemyHits() {
        int left = 0, top = 0, right = 0, bottom = 0;

        if (player.dying) {
            return;
        }
        int m = enemies.size();
        int limit = m <= 20 ? m : 20;

        int px = player.x, py = player.y;
        int pr = player.width + px, pb = player.height + py;

        for (int j = 0; j < limit; j++) {
            Creature creature = (Creature) enemies.elementAt(j);
            if (creature.isDead()) {
                continue;
            }
            left = creature.x;
            top = creature.y;
            right = left + creature.width;
            bottom = top + creature.height;

            // The player's box is shrunk by 1 pixel on each side. A shielded player still gets the
            // effect, but dying is not set.
            if (!player.isInvulnerable() && rectsOverlap(left, top, right, bottom, px + 1, py + 1, pr - 1, pb - 1)) {
                if (!player.shielded) {
                    player.dying = true;
                }
                effects.addElement(new Ticker(creature.x, creature.y, 6));
            }

            // Only type 1 enemies (DiagonalEnemy) have the extra check below.
            if (creature.getType() != 1) {
                continue;
            }

            DiagonalEnemy diag = (DiagonalEnemy) creature;
            // A flashing DiagonalEnemy kills the player if x + 22 or x + 49 falls strictly inside
            // the player's horizontal span. No vertical position is compared, so these act as
            // columns over the whole height.
            if (diag.flashing && !player.dying && !player.shielded && !player.isInvulnerable()) {
                if (diag.x + 22 > player.x && diag.x + 22 < player.x + player.width) {
                    player.dying = true;
                    effects.addElement(new Ticker(player.x, player.y, 6));
                }
                if (diag.x + 49 > player.x && diag.x + 49 < player.x + player.width) {
                    player.dying = true;
                    effects.addElement(new Ticker(player.x, player.y, 6));
                }
            }
        }

    }

    /**
     * Any touched bonus adds 100 points and applies its kind: 1 adds a life up to 5, 2 adds a bomb
     * up to 5, 3 and 5 add side shots, and 4 sets the shield. The bonus is then flagged for
     * drawBonuses to remove.
     */
    void checkBonusPickups() {
        int left = 0, top = 0, right = 0, bottom = 0;

        if (player.dying) {
            return;
        }
        int n = bonuses.size();

        int px = player.x, py = player.y;
        int pr = player.width + px, pb = player.height + py;

        for (int j = 0; j < n; j++) {
            Bug bug = (Bug) bonuses.elementAt(j);
            left = bug.x;
            top = bug.y;
            right = left + bug.width;
            bottom = top + bug.height;

            if (!rectsOverlap(left, top, right, bottom, px + 1, py + 1, pr - 1, pb - 1)) {
                continue;
            }

            score += 100L;
            switch (bug.getKind()) {
                case 1: // '\001'
                    if (player.lives < 5) {
                        player.lives++;
                    }
                    break;

                case 2: // '\002'
                    if (player.bombs < 5) {
                        player.bombs++;
                    }
                    break;

                case 3: // '\003'
                    // Type 3 adds side shots only when there are none yet. Type 5 always
                    // upgrades twice.
                    if (player.sideShots == 0) {
                        player.addSideShot();
                    }
                    break;

                case 4: // '\004'
                    player.shielded = true;
                    break;

                case 5: // '\005'
                    player.addSideShot();
                    player.addSideShot();
                    break;
            }
            bug.gone = true;
        }
    }

    /**
     * First removes dead enemies within the window and calls spawnEnemy for each one, so the next
     * record in levelData replaces it. Then it tests player shots against live enemies.
     */
    void checkShotHits() {
        int left = 0, top = 0, right = 0, bottom = 0;

        int m = enemies.size();
        int limit = m <= 20 ? m : 20;
        for (int j = 0; j < limit; j++) {
            Creature creature = (Creature) enemies.elementAt(j);
            if (creature.isDead()) {
                enemies.removeElement(creature);
                spawnEnemy();
            }
            // If the list began with at most 22 entries, the limit is re-read from the current
            // size after each step, so a removal that drops the list below 20 also shrinks this
            // scan and the shot scan below.
            if (m <= 22) {
                limit = enemies.size();
            }
        }

        for (int k = 0; k < shots.size(); k++) {
            Bullet fireball = (Bullet) shots.elementAt(k);
            // Only player shots that have not left the top of the screen (y at or above 0) are
            // tested.
            if (fireball.playerShot && fireball.y >= 0) {
                top = fireball.y;
                left = fireball.x;

                right = fireball.width + left;
                bottom = fireball.height + top;
                for (int p = 0; p < limit; p++) {
                    Creature creature = (Creature) enemies.elementAt(p);
                    if (creature.isDead() || creature.hp <= 0) {
                        continue;
                    }

                    int cx = creature.x, cy = creature.y;
                    int cw = creature.getWidth(), ch = creature.getHeight();
                    // The gone flag does not end the inner loop, so a shot that overlaps several
                    // enemies damages each of them in the same frame.
                    if (rectsOverlap(cx, cy, cx + cw, cy + ch, left, top, right, bottom)) {
                        fireball.gone = true;

                        // Each hit scores 10, and a hit that kills adds bonusPoints; with
                        // bonusPoints 50, a killing hit scores 60.
                        score += 10L;
                        boolean killed = creature.takeDamage(10);
                        if (killed) {
                            score += creature.bonusPoints;
                        }
                        effects.addElement(new Ticker(creature.x + creature.width / 2,
                                creature.y + creature.height / 2, 6));
                    }
                }

            }
        }

    }

    /**
     * Decrementing first means at most the header's enemy count of spawns happen per level. Each
     * case reads as many values as readLevelEntry stores for that type, so the cursor stays on
     * record boundaries: 7 for type 1, 4 for types 2 to 6 (type 4 also gets a fixed -50), and 1
     * for types 7 to 10. Java evaluates arguments left to right, so they arrive in record order.
     */
    void spawnEnemy() {
        pendingCount--;
        if (pendingCount < 0) {
            return;
        }
        switch (readLevelCode()) {
            case 1: // '\001'
                enemies.addElement(new Cannon(this, readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode()));
                break;

            case 2: // '\002'
                enemies.addElement(new Shuttle(this, readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode()));
                break;

            case 3: // '\003'
                enemies.addElement(new SwirlEnemy(this, readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode()));
                break;

            case 4: // '\004'
                enemies.addElement(new Seeker(this, readLevelCode(), readLevelCode(), -50,
                        readLevelCode(), readLevelCode()));
                break;

            case 5: // '\005'
                enemies.addElement(new SideEnemy(this, readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode()));
                break;

            case 6: // '\006'
                enemies.addElement(new Bomber(this, readLevelCode(), readLevelCode(),
                        readLevelCode(), readLevelCode()));
                break;

            case 7: // '\007'
                enemies.addElement(new DiagonalEnemy(this, readLevelCode()));
                break;

            case 8: // '\b'
                enemies.addElement(new ShooterBoss(this, readLevelCode()));
                break;

            case 9: // '\t'
                enemies.addElement(new Dragon(this, readLevelCode()));
                break;

            case 10: // '\n'
                enemies.addElement(new BossEnemy(this, readLevelCode()));
                break;
        }
    }

    /**
     * Reads ASCII bytes up to a space, a newline or the end of the stream, keeping only '0' to
     * '9'. A carriage return or a minus sign is dropped, so "12\r\n" gives 12 and "-5" gives 5. No
     * digits at all makes parseInt throw NumberFormatException.
     */
    int readInt(InputStream inputStream) {
        int byteValue = 0;
        StringBuffer digits = new StringBuffer();
        try {
            byteValue = inputStream.read();
        } catch (IOException ioException) {}
        while (byteValue != -1 && byteValue != 32 && byteValue != 10) {
            if (byteValue >= 48 && byteValue <= 57) {
                digits.append((char) byteValue);
            }
            try {
                byteValue = inputStream.read();
            } catch (IOException ioException) {}
        }
        return Integer.parseInt(digits.toString());
    }

    /**
     * Returns the next slot and advances the cursor; reading past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    int readLevelCode() {
        short j = levelData[readIndex];
        readIndex++;
        return j;
    }

    /**
     * The player's box is shrunk by 3 pixels horizontally and 2 vertically, a smaller target than
     * the 1-pixel margin used for enemy contact. A hit removes the shot at once and adds an
     * explosion, but a shielded player does not die.
     */
    void checkShotsVsPlayer() {
        if (player.dying) {
            return;
        }
        int px = player.x, py = player.y;
        int pr = player.width + px, pb = player.height + py;
        for (int l = 0; l < shots.size(); l++) {
            Bullet fireball = (Bullet) shots.elementAt(l);
            if (!fireball.playerShot) {
                int sx = fireball.x, sy = fireball.y;
                if (rectsOverlap(sx, sy, sx + fireball.spriteWidth(), sy + fireball.spriteHeight(), px + 3, py + 2, pr - 3, pb - 2)) {
                    shots.removeElementAt(l);
                    effects.addElement(new Ticker(player.x, player.y, 6));
                    if (!player.shielded) {
                        player.dying = true;
                    }
                }
            }
        }
    }

    /**
     * The eight values are left, top, right and bottom edges. Containment either way is an
     * overlap; otherwise a is rejected only if it lies wholly left, right, above or below b. The
     * tests are strict, so shared edges count: a spanning 0..10 and b spanning 10..20 overlap.
     */
    public boolean rectsOverlap(int aLeft, int aTop, int aRight, int aBottom, int bLeft, int bTop, int bRight, int bBottom) {
        if (aLeft >= bLeft && aTop >= bTop && aRight <= bRight && aBottom <= bBottom) {
            return true;
        }
        if (bLeft >= aLeft && bTop >= aTop && bRight <= aRight && bBottom <= aBottom) {
            return true;
        }
        if (aLeft < bLeft || aRight > bRight) {
            if (aLeft < bLeft && aRight < bLeft) {
                return false;
            }
            if (aRight > bRight && aLeft > bRight) {
                return false;
            }
        }
        if (aTop < bTop || aBottom > bBottom) {
            if (aTop < bTop && aBottom < bTop) {
                return false;
            }
            if (aBottom > bBottom && aTop > bBottom) {
                return false;
            }
        }
        return true;
    }

    /**
     * A Ticker whose tick returns false has finished and is dropped.
     */
    public void removeDeadEffects() {
        // Each call to tick() ages the effect by one paint.
        for (int j = 0; j < effects.size(); j++) {
            if (!((Ticker) effects.elementAt(j)).tick()) {
                effects.removeElementAt(j);
            }
        }
    }

    /**
     * Clips to the w by h cell at the destination and draws the whole sheet shifted by the source
     * offset, so only that cell shows; for player frame 3, the sheet is drawn at x - 30. The clip
     * is then reset to the full width including both sidebars, and later draws rely on that reset.
     */
    public void drawClipped(Graphics g, int destX, int destY, Image img, int srcX, int srcY, int w, int h) {
        g.setClip(destX, destY, w, h);
        // An anchor of 0 is treated by MIDP as top-left.
        g.drawImage(img, destX - srcX, destY - srcY, 0);
        g.setClip(0, 0, 120 + offsetX * 2, 160);
    }

    /**
     * Bonus kinds 1 to 4 map to cells of imgCoin; kind 5 and others draw nothing here.
     */
    public void drawBonus(Graphics g, Bug bug) {
        switch (bug.getKind()) {
            case 1: // '\001'
                drawClipped(g, bug.x, bug.y, imgCoin, 0, 0, 9, 10);
                return;

            case 2: // '\002'
                drawClipped(g, bug.x, bug.y, imgCoin, 10, 0, 10, 9);
                return;

            case 3: // '\003'
                drawClipped(g, bug.x, bug.y, imgCoin, 20, 0, 9, 9);
                return;

            case 4: // '\004'
                drawClipped(g, bug.x, bug.y, imgCoin, 30, 0, 8, 9);
                break;
        }
    }

    /**
     * Selects a 17-pixel-high cell of imgIcons by type; type 5 or any unknown value draws nothing.
     */
    public void drawCannon(Graphics g, int x, int y, int type) {
        switch (type) {
            case 1: // '\001'
                drawClipped(g, x, y, imgIcons, 104, 0, 13, 17);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgIcons, 0, 0, 16, 17);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgIcons, 17, 0, 13, 17);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgIcons, 90, 0, 13, 17);
                return;

            case 6: // '\006'
                drawClipped(g, x, y, imgIcons, 31, 0, 13, 17);
                return;

            case 7: // '\007'
                drawClipped(g, x, y, imgIcons, 76, 0, 13, 17);
                return;

            case 8: // '\b'
                drawClipped(g, x, y, imgIcons, 59, 0, 13, 17);
                return;

            case 9: // '\t'
                drawClipped(g, x, y, imgIcons, 45, 0, 13, 17);
                return;

            case 5: // '\005'
            default:
                return;
        }
    }

    /**
     * Selects a 17-pixel-high cell of imgLetters; type 6 and unknown values draw nothing.
     */
    public void drawShuttle(Graphics g, int x, int y, int type) {
        switch (type) {
            case 6: // '\006'
            default:
                return;

            case 1: // '\001'
                drawClipped(g, x, y, imgLetters, 32, 0, 14, 17);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgLetters, 17, 0, 14, 17);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgLetters, 0, 0, 16, 17);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgLetters, 109, 0, 14, 17);
                return;

            case 5: // '\005'
                drawClipped(g, x, y, imgLetters, 94, 0, 14, 17);
                return;

            case 7: // '\007'
                drawClipped(g, x, y, imgLetters, 79, 0, 14, 17);
                return;

            case 8: // '\b'
                drawClipped(g, x, y, imgLetters, 62, 0, 14, 17);
                return;

            case 9: // '\t'
                drawClipped(g, x, y, imgLetters, 47, 0, 14, 17);
                break;
        }
    }

    /**
     * Three 13 by 13 cells of imgStars; other types draw nothing.
     */
    public void drawBomber(Graphics g, int x, int y, int type) {
        switch (type) {
            case 1: // '\001'
                drawClipped(g, x, y, imgStars, 26, 0, 13, 13);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgStars, 13, 0, 13, 13);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgStars, 0, 0, 13, 13);
                break;
        }
    }

    /**
     * Twelve frames in two rows of six, with types 1 to 6 at y 0 and types 7 to 12 at y 16.
     */
    public void drawSwirlEnemy(Graphics g, int x, int y, int type) {
        switch (type) {
            case 1: // '\001'
                drawClipped(g, x, y, imgSpark, 0, 0, 17, 16);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgSpark, 18, 0, 14, 16);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgSpark, 37, 0, 14, 16);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgSpark, 52, 0, 14, 16);
                return;

            case 5: // '\005'
                drawClipped(g, x, y, imgSpark, 67, 0, 14, 16);
                return;

            case 6: // '\006'
                drawClipped(g, x, y, imgSpark, 84, 0, 14, 16);
                return;

            case 7: // '\007'
                drawClipped(g, x, y, imgSpark, 0, 16, 17, 16);
                return;

            case 8: // '\b'
                drawClipped(g, x, y, imgSpark, 18, 16, 14, 16);
                return;

            case 9: // '\t'
                drawClipped(g, x, y, imgSpark, 37, 16, 14, 16);
                return;

            case 10: // '\n'
                drawClipped(g, x, y, imgSpark, 52, 16, 14, 16);
                return;

            case 11: // '\013'
                drawClipped(g, x, y, imgSpark, 67, 16, 14, 16);
                return;

            case 12: // '\f'
                drawClipped(g, x, y, imgSpark, 84, 16, 14, 16);
                return;
        }
    }

    /**
     * Each character selects a 9-pixel cell at (code - 'A') * 9 and is placed 10 pixels after the
     * previous one, so "AC" draws cells at 0 and 18. A character with code 20 ends the text early.
     */
    public void drawText(Graphics g, int x, int y, String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == 20) {
                return;
            }

            int offset = 9 * (text.charAt(i) - 65);
            drawClipped(g, x + i * 10, y, imgFont, offset, 0, 9, 6);
        }

    }

    /**
     * MIDP calls this when the canvas leaves the screen, and showNotify when it returns; both only
     * set the loop's skipRepaint flag.
     */
    public void hideNotify() {
        loop.skipRepaint = true;
    }

    public void showNotify() {
        loop.skipRepaint = false;
    }

    /**
     * Six frames, each 20 pixels wide at a 21-pixel pitch; other frame numbers draw nothing.
     */
    public void drawExplosion(Graphics g, int frame, int x, int y) {
        switch (frame) {
            case 0: // '\0'
                drawClipped(g, x, y, imgExplosion, 0, 0, 20, 21);
                return;

            case 1: // '\001'
                drawClipped(g, x, y, imgExplosion, 21, 0, 20, 21);
                return;

            case 2: // '\002'
                drawClipped(g, x, y, imgExplosion, 42, 0, 20, 21);
                return;

            case 3: // '\003'
                drawClipped(g, x, y, imgExplosion, 63, 0, 20, 21);
                return;

            case 4: // '\004'
                drawClipped(g, x, y, imgExplosion, 84, 0, 20, 21);
                return;

            case 5: // '\005'
                drawClipped(g, x, y, imgExplosion, 105, 0, 20, 21);
                break;
        }
    }

    /**
     * Whitens the top 120 by 120 of the playfield; resetting flashTimer here makes the flash last
     * for one paint.
     */
    public void drawFlash(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(offsetX, 0, 120, 120);
        flashTimer = 0;
    }

    /**
     * The bar is drawn inside the frame, starting one pixel in and 19 pixels high.
     */
    public void drawLoading(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 176, 144);
        g.drawImage(imgLogo, offsetX + 37, 30, 0);
        g.setColor(0);
        g.drawRect(offsetX + 10, 100, 100, 20);
        g.setColor(0, 0, 255);
        // The frame is 100 pixels wide. loadBar gains 5 per level header and 1 per initial
        // spawn, and progress carries the slot and tile shares.
        g.fillRect(offsetX + 10 + 1, 101, loadBar + progress, 19);
    }

    /**
     * The title is drawn near the bottom, at y 130.
     */
    public void drawMenu(Graphics g) {
        g.setColor(109, 109, 108);
        g.fillRect(0, 0, 176, 144);
        g.drawImage(imgBackdrop, offsetX, 30, 0);
        drawText(g, offsetX + 25, 130, title);
    }

    public void drawGameOverOverlay(Graphics graphics) {
        graphics.drawImage(imgGameOver, offsetX + 21, 40, 0);
    }

    public void drawDestroyedOverlay(Graphics graphics) {
        graphics.drawImage(imgDestroyed, offsetX + 20, 40, 0);
    }

    /**
     * Game logic runs inside paint, so the game advances only as often as the canvas is repainted.
     * Any exception in the playing branch is printed, and the next paint tries again.
     */
    protected void paint(Graphics g) {
        switch (state) {
            case 0: // '\0'
                drawLoading(g);
                return;

            case 1: // '\001'
                drawMenu(g);
                return;

            case 2: // '\002'
                try {
                    removeDeadEffects();
                    checkShotHits();
                    checkEnemyHits();
                    checkShotsVsPlayer();
                    checkBonusPickups();
                    // If this changes the state, the rest of the current frame is still drawn as a
                    // playing frame.
                    checkLevelEnd();
                    drawWorld(g);
                    if (flashTimer > 0) {
                        drawFlash(g);
                    }
                    if (overlayTimer > 0) {
                        drawGameOverOverlay(g);
                    }
                    if (endTimer > 0) {
                        drawDestroyedOverlay(g);
                    }
                    // While paused, the tile grid covers the playfield.
                    if (loop.paused) {
                        drawTiles(g);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;

            case 3: // '\003'
                drawScores(g);
                return;

            case 4: // '\004'
                nameEntry.paint(g);
                return;

            // Draws nothing on this paint and shows the score table on the next one.
            case 99: // 'c'
                state = 3;
                break;
        }
    }

    /**
     * Stores one record: type 1 takes 8 slots (code, a short, six bytes), types 2 to 6 take 5
     * (code, a short, three bytes), and types 7 to 10 take 2 (code, a short). Bytes are read
     * signed, so 200 is stored as -56. The guard only checks that one more slot is free, so the
     * header length must equal the sum of all record sizes. From dataIndex -1, a type 2 record
     * fills slots 0 to 4.
     */
    boolean readLevelEntry(DataInputStream inputStream) throws Exception {
        if (dataIndex + 1 >= levelData.length) {
            return false;
        }
        // The type byte is read only after the guard, so nothing more is consumed once the array
        // is full.
        byte typeByte = inputStream.readByte();
        switch (typeByte) {
            case 1: // '\001'
                dataIndex++;
                levelData[dataIndex] = 1;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 2: // '\002'
                dataIndex++;
                levelData[dataIndex] = 2;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 3: // '\003'
                dataIndex++;
                levelData[dataIndex] = 3;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 4: // '\004'
                dataIndex++;
                levelData[dataIndex] = 4;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 5: // '\005'
                dataIndex++;
                levelData[dataIndex] = 5;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 6: // '\006'
                dataIndex++;
                levelData[dataIndex] = 6;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                dataIndex++;
                levelData[dataIndex] = (short)inputStream.readByte();
                return true;

            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
                dataIndex++;
                levelData[dataIndex] = (short)typeByte;
                dataIndex++;
                levelData[dataIndex] = inputStream.readShort();
                return true;
        }
        // An unknown type ends the load.
        return false;
    }
}
