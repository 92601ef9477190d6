/*
 * Enemy that sweeps between the top and bottom edges while drifting sideways: draw runs update,
 * which picks a new velocity only at an edge, then moves by dx and dy, so the velocity holds
 * between edges. It fires at the player every 30 frames while on screen and picks its sprite frame
 * by vertical direction.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class SwirlEnemy extends Creature {
    int speed, radius, dx, dy, frame;
    boolean dead, fromLeft; // fromLeft is set when startSide is 0

    public SwirlEnemy(GameCanvas game, int minFireDelay, int swirlRadius, int startSide, int hp) {
        super(game);
        this.hp = hp;
        fireDelay = minFireDelay;
        fromLeft = (startSide == 0);

        if (fromLeft) {
            x = -40 + GameCanvas.offsetX;
        }
        else {
            x = 160 + GameCanvas.offsetX;
        }
        // Tick parity picks the starting edge: even starts at y = 160, odd at y = -40, so the
        // first update steers at once.
        if (game.tick % 2 == 0) {
            y = 160;
        }
        else {
            y = -40;
        }
        width = 14;
        height = 16;
        // speed is the sideways shift of each steering target, not a per-frame speed.
        speed = swirlRadius;
    }

    public boolean takeDamage(int damage) {
        hp -= damage;
        if (hp <= 0) {
            dead = true;
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }

    public void update() {
        if (fromLeft) {
            turnBackRight();
        }
        else {
            turnBackLeft();
        }
        if (frameCount % 30 == 0 && frameCount != 0) {
            if (x > 0 && x < game.screenWidth) {
                fireAtPlayer();
            }
        }
        if (dy < 0) {
            frame = frameCount % 6 + 1;
        }
        else {
            frame = frameCount % 6 + 7;
        }
    }

    public void turnBackRight() {
        // Only at or past an edge does it steer toward the opposite edge, speed px further along;
        // e.g. with offsetX 0, from x = -40, y = -40 and speed 30 it aims at (-10, 160) and gets
        // dx 2, dy 12.
        if (y <= -40 || y >= 160) {
            if (y <= -40) {
                steerToward(x + speed, 160);
            }
            else {
                steerToward(x + speed, -40);
            }
        }
    }

    public void turnBackLeft() {
        if (y <= -40 || y >= 160) {
            if (y <= -40) {
                steerToward(x - speed, 160);
            }
            else {
                steerToward(x - speed, -40);
            }
        }
    }

    public void steerToward(int targetX, int targetY) {
        int dx0 = -(x - (targetX + 10));
        int dy0 = -(y - (targetY + 10));

        int dx1 = dx0 / 17;
        int dy1 = dy0 / 17;

        if (Math.abs(dx1) == 1 && dy1 == 0) {
            dx1 *= 2;
        }
        if (Math.abs(dy1) == 1 && dx1 == 0) {
            dy1 *= 2;
        }

        dx = dx1;
        // A zero horizontal step becomes one pixel toward the target, or rightward when level with
        // it, so dx is never zero.
        if (dx == 0) {
            if (x - targetX > 0) {
                dx = -1;
            }
            else {
                dx = 1;
            }
        }
        dy = dy1;
    }

    public void draw(Graphics g) {
        if (game.tick > fireDelay) {
            update();

            // Checked before the move, so the enemy still moves and draws on the frame it is
            // marked dead.
            if (fromLeft && x > 140 + GameCanvas.offsetX) {
                dead = true;
            }
            if (!fromLeft && x < -20 + GameCanvas.offsetX) {
                dead = true;
            }

            x += dx;
            y += dy;
            game.drawSwirlEnemy(g, x, y, frame);
            frameCount++;
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
