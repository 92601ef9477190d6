/*
 * Application entry point: starting the app launches a background loader that shows a progress
 * screen and loads every image into static fields of GameCanvas. It then builds the game canvas
 * with its player, score table and name entry, starts the canvas's game loop and switches the
 * display to it. Fire.instance is set by the constructor and read by the loader and by exit, so it
 * exists before any loader step runs.
 */
package fire;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Fire extends MIDlet {
    static Fire instance;

    LoadingScreen loadingScreen;
    GameCanvas gameCanvas;

    public Fire() {
        instance = this;
    }

    public void startApp() {
        // startApp is called again on every resume from pause, so this guard keeps the loader from
        // starting a second time.
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen(this);
            Thread t = new Thread(loadingScreen);
            t.start();
        }
    }

    public void pauseApp() {
        // Acts only while state is 2 and play is not yet paused. Otherwise a pause, also one
        // while the loader has not yet made the canvas, leaves the commands and the loop untouched.
        if (gameCanvas != null && gameCanvas.state == 2 && !gameCanvas.loop.paused) {
            // Swap the pause command for the resume command, then pause
            gameCanvas.removeCommand(gameCanvas.cmdPause);
            gameCanvas.addCommand(gameCanvas.cmdResume);
            // As the Pause command does: play stays frozen until Resume.
            gameCanvas.loop.pause();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Static, so callers need no reference to the app; instance is cleared last, so any use of
     * Fire.instance after exit finds null.
     */
    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    /**
     * Progress screen whose run is meant for its own thread: it sleeps between loading steps while
     * repaint requests draw the growing bar.
     */
    static class LoadingScreen extends Canvas implements Runnable {
        private final Fire midlet;

        protected void paint(Graphics g) {
            g.setColor(0xFFFFFF);
            // Fills a fixed 176 by 144 area white; the logo and the bar are shifted by
            // GameCanvas.offsetX, and the logo appears only once it has loaded.
            g.fillRect(0, 0, 176, 144);
            if (GameCanvas.imgLogo != null) {
                g.drawImage(GameCanvas.imgLogo, GameCanvas.offsetX + 37, 30, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(0x000000);
            // drawRect covers width plus one pixel, so the border spans offsetX+10 to offsetX+110
            // and leaves 99 pixels inside.
            g.drawRect(GameCanvas.offsetX + 10, 100, 100, 20);
            g.setColor(0x0000FF);
            // loadBar is the fill width in pixels; the increments in run sum to 99, exactly the
            // inner width, so a finished load fills the frame without covering its border.
            g.fillRect(GameCanvas.offsetX + 10 + 1, 101, GameCanvas.loadBar, 19);
        }
        public void run() {
            try {
                // Shows this screen first, then sleeps 50 ms per step so the display thread can
                // paint between loads.
                Display.getDisplay(Fire.instance).setCurrent(this);
                Thread.sleep(50L);
                GameCanvas.imgLogo = loadImage("/logo.png");
                GameCanvas.loadBar = 0;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgExplosion = loadImage("/exploses.png");
                GameCanvas.imgBoss4 = loadImage("/boss4.png");
                // loadBar is static, so this reaches the class field even though midlet.gameCanvas
                // is still null here; Java evaluates and discards the reference for a static field
                // access, so no exception is thrown.
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+5;
                Thread.sleep(50L);
                repaint();
                GameCanvas.imgLetters = loadImage("/bFigther.png");
                GameCanvas.imgHudPanel = loadImage("/border1.png");
                GameCanvas.imgHudDivider = loadImage("/border2.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+5;
                Thread.sleep(50L);
                repaint();
                GameCanvas.imgIcons = loadImage("/cFigther.png");
                GameCanvas.imgGameOver = loadImage("/gameover.png");
                GameCanvas.imgBulletIcons = loadImage("/eFigther.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+5;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgCoin = loadImage("/dFigther.png");
                GameCanvas.imgDestroyed = loadImage("/destroyed.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgPlayer = loadImage("/player.png");
                GameCanvas.imgPlayerInit = loadImage("/playerinit.png");
                GameCanvas.imgKeymap = loadImage("/keymap.png");
                GameCanvas.imgFlash = loadImage("/r.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgBullet = loadImage("/bullet.png");
                GameCanvas.imgShot = loadImage("/pbullet.png");
                GameCanvas.imgDiagonalEnemy = loadImage("/boss.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgFighterA = loadImage("/aFigther.png");
                GameCanvas.imgTile = loadImage("/tr.png");
                GameCanvas.imgDigitsSmall = loadImage("/num.png");
                GameCanvas.imgFont = loadImage("/zimu.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgScroll = loadImage("/bk.png");
                GameCanvas.imgBackdrop = loadImage("/cover.png");
                GameCanvas.imgBoss = loadImage("/boss2.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgSpark = loadImage("/iconss.png");
                GameCanvas.imgLand = loadImage("/land.png");
                GameCanvas.imgDragon = loadImage("/boss3.png");
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+9;
                repaint();
                Thread.sleep(50L);
                GameCanvas.imgStars = loadImage("/fFigther.png");
                midlet.gameCanvas = new GameCanvas();
                midlet.gameCanvas.player = new Player(midlet.gameCanvas);
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                repaint();
                Thread.sleep(50L);
                midlet.gameCanvas.scores = new ScoreTable("FIRE", 1, 5);
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+5;
                repaint();
                Thread.sleep(50L);
                // The canvas is its own command listener, set before the Play, Top 5 and Exit
                // commands are added.
                midlet.gameCanvas.setCommandListener(midlet.gameCanvas);
                midlet.gameCanvas.nameEntry = new NameEntry(midlet.gameCanvas);
                midlet.gameCanvas.loadBar=midlet.gameCanvas.loadBar+10;
                midlet.gameCanvas.addCommand(midlet.gameCanvas.cmdPlay);
                midlet.gameCanvas.addCommand(midlet.gameCanvas.cmdTop5);
                midlet.gameCanvas.addCommand(midlet.gameCanvas.cmdExit);
                midlet.gameCanvas.setFire(Fire.instance);
                // The game loop starts while the loading screen is still shown; the display
                // switches to the canvas one 50 ms step later, and only then does state become 1.
                midlet.gameCanvas.loop.start();
                repaint();
                Thread.sleep(50L);
                Display.getDisplay(Fire.instance).setCurrent(midlet.gameCanvas);
                midlet.gameCanvas.state = 1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        private Image loadImage(String name) throws Exception {
            // Names start with a slash, so Image.createImage reads them from the root of the
            // application's resources; a missing one throws and aborts run.
            return Image.createImage(name);
        }

        LoadingScreen(final Fire midlet) {
            this.midlet = midlet;
        }
    }

}
