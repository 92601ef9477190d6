/*
 * Loading screen that runs on its own thread: it shows itself, loads each image into the static
 * fields of GameCanvas in groups, grows the static loadBar after each group and repaints. It then
 * builds a GameCanvas with player, score table, name entry and commands, starts its loop and makes
 * it current. Every step waits 50 ms so painting can keep up.
 */
package fire;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class LoadingCanvas extends Canvas implements Runnable {

    /**
     * Set only near the end of run; null until the canvas is built.
     */
    GameCanvas game;

    protected void paint(Graphics g) {
        // White background
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 176, 144);

        // Logo
        if (GameCanvas.imgLogo != null) {
            g.drawImage(GameCanvas.imgLogo, GameCanvas.offsetX + 37, 30, Graphics.TOP | Graphics.LEFT);
        }

        // Progress bar border
        g.setColor(0x000000);
        // The outline is 101 px wide, as drawRect covers width plus one, leaving 99 px inside.
        g.drawRect(GameCanvas.offsetX + 10, 100, 100, 20);

        // Progress bar fill (blue)
        g.setColor(0x0000FF);
        // The step increments in run sum to 99, so the bar ends exactly filling the inside of the
        // outline.
        g.fillRect(GameCanvas.offsetX + 10 + 1, 101, GameCanvas.loadBar, 19);
    }

    public void run() {
        try {
            Display.getDisplay(Fire.instance).setCurrent(this);
            Thread.sleep(50L);

            GameCanvas.imgLogo = loadImage("/logo.png");
            // Zero once the logo is in, so the bar starts empty under it.
            GameCanvas.loadBar = 0;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgExplosion = loadImage("/exploses.png");
            GameCanvas.imgBoss4   = loadImage("/boss4.png");
            GameCanvas.loadBar += 5;
            Thread.sleep(50L);
            repaint();

            GameCanvas.imgLetters = loadImage("/bFigther.png");
            GameCanvas.imgHudPanel = loadImage("/border1.png");
            GameCanvas.imgHudDivider = loadImage("/border2.png");
            GameCanvas.loadBar += 5;
            Thread.sleep(50L);
            repaint();

            GameCanvas.imgIcons  = loadImage("/cFigther.png");
            GameCanvas.imgGameOver = loadImage("/gameover.png");
            GameCanvas.imgBulletIcons = loadImage("/eFigther.png");
            GameCanvas.loadBar += 5;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgCoin = loadImage("/dFigther.png");
            GameCanvas.imgDestroyed = loadImage("/destroyed.png");
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgPlayer = loadImage("/player.png");
            GameCanvas.imgPlayerInit = loadImage("/playerinit.png");
            GameCanvas.imgKeymap = loadImage("/keymap.png");
            GameCanvas.imgFlash  = loadImage("/r.png");
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgBullet = loadImage("/bullet.png");
            GameCanvas.imgShot   = loadImage("/pbullet.png");
            GameCanvas.imgDiagonalEnemy = loadImage("/boss.png");
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgFighterA = loadImage("/aFigther.png");
            GameCanvas.imgTile   = loadImage("/tr.png");
            GameCanvas.imgDigitsSmall = loadImage("/num.png");
            GameCanvas.imgFont   = loadImage("/zimu.png");
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgScroll  = loadImage("/bk.png");
            GameCanvas.imgBackdrop = loadImage("/cover.png");
            GameCanvas.imgBoss   = loadImage("/boss2.png");
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgSpark = loadImage("/iconss.png");
            GameCanvas.imgLand = loadImage("/land.png");
            GameCanvas.imgDragon = loadImage("/boss3.png");
            GameCanvas.loadBar += 9;
            repaint();
            Thread.sleep(50L);

            GameCanvas.imgStars = loadImage("/fFigther.png");

            // Initialize game objects
            game = new GameCanvas();
            game.player = new Player(game);
            GameCanvas.loadBar += 10;
            repaint();
            Thread.sleep(50L);

            // Opens or creates the FIRE record store with five rows of one column; it can throw,
            // which ends run.
            game.scores = new ScoreTable("FIRE", 1, 5);
            GameCanvas.loadBar += 5;
            repaint();
            Thread.sleep(50L);

            // The canvas handles its own commands, attached before the three commands are added.
            game.setCommandListener(game);
            game.nameEntry = new NameEntry(game);
            GameCanvas.loadBar += 10;

            game.addCommand(game.cmdPlay);
            game.addCommand(game.cmdTop5);
            game.addCommand(game.cmdExit);

            game.setFire(Fire.instance);
            // The loop starts while this screen still shows; the switch to the canvas comes one
            // step later.
            game.loop.start();
            repaint();
            Thread.sleep(50L);

            Display.getDisplay(Fire.instance).setCurrent(game);
            // state goes to 1 only once the canvas is current.
            game.state = 1;
        }
        catch (Exception e) {
            // On any failure the trace is printed, the remaining steps are skipped and this screen
            // stays up.
            e.printStackTrace();
        }
    }

    private Image loadImage(String name) throws Exception {
        return Image.createImage(name);
    }
}
