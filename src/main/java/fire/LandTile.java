/*
 * Scrolling ground piece: it starts 50 px above the top and, once its start tick has passed, moves
 * down one pixel per draw.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class LandTile extends Entity {
    int startTick, drawOffset;
    boolean finished;

    public LandTile(GameCanvas game, int ticksUntilActive, int startX) {
        super(game);

        y = -50;
        x = startX;
        // Compared directly against game.tick, so it is an absolute tick.
        startTick = ticksUntilActive;
    }

    @Override
    public void draw(Graphics g) {
        if (game.tick > startTick) {
            // Checked before the increment, so finished is set on the 172nd draw, with the top at
            // y = 121.
            if (drawOffset > 170) {
                finished = true;
            }
            g.drawImage(GameCanvas.imgLand, x, y + drawOffset, Graphics.TOP | Graphics.LEFT);
            drawOffset++;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
