package fire;

import javax.microedition.lcdui.Graphics;

public class SideEnemy extends Creature {
    boolean dead;
    int frameOffset;
    int direction; // 1: left->right, -1: right->left

    /**
     * x depends only on dir. A value of 0 starts at the left edge moving right; any other value
     * starts at the right edge moving left.
     */
    public SideEnemy(GameCanvas game, int minFireDelay, int hp, int yPos, int dir) {
        super(game);
        y = yPos;
        fireDelay = minFireDelay;
        if (dir == 0) {
            x = 0 + GameCanvas.offsetX;
        }
        else {
            x = game.screenWidth + GameCanvas.offsetX;
        }
        this.hp = hp;
        width = 14; height = 14;
        direction = (dir == 0 ? 1 : -1);
    }

    public boolean takeDamage(int damage) {
        hp -= damage;
        if (hp <= 0) {
            dead = true;
        }
        return dead;
    }

    public int getType() {
        return 0;
    }

    public void update() {
        x += 1 * direction;
        frameOffset = game.directionTo(x, y);

        // Includes frame 0, so the enemy fires on its first active update.
        if (frameCount % 40 == 0) {
            fireAtPlayer();
        }
    }

    public boolean isDead() {
        return dead;
    }

    public void draw(Graphics g) {
        if (game.tick > fireDelay) {
            update();

            // Basic bounds check to remove enemies that wandered too far
            if (y < -50 || y > game.screenHeight + 50) dead = true;
            if (x < 0 + GameCanvas.offsetX - 50 || x > game.screenWidth + 10) dead = true;

            game.drawSideEnemy(g, x, y, frameOffset);
            frameCount++;
        }
    }
}
