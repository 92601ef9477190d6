/*
 * Base for anything drawn: a position, a size and the owning game canvas.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public abstract class Entity {
    int x, y, width, height;
    GameCanvas game;

    public Entity(GameCanvas game) {
        this.game = game;
    }

    public abstract void draw(Graphics g);
}
