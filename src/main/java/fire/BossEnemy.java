package fire;

import javax.microedition.lcdui.Graphics;

/**
 * A boss that bounces in a band near the top and fires fixed volleys. It stays inert until
 * game.tick passes fireDelay.
 */
public class BossEnemy extends Creature {
    int phaseTimer;
    int shotCounter;
    int fireInterval;
    boolean dead;

    boolean movingUp;
    boolean movingLeft;

    public BossEnemy(GameCanvas game, int minFireDelay) {
        super(game);
        fireDelay = minFireDelay;
        width = GameCanvas.imgBoss4.getWidth();
        height = GameCanvas.imgBoss4.getHeight();

        // Spawn top center horizontally
        x = (game.screenWidth / 2 - width / 2) + GameCanvas.offsetX;
        // Starts above the screen and moves down until its bottom edge passes y = 50. It then
        // bounces between that point and y = 0.
        y = -40;

        hp = 1000;
    }

    public void update() {
        // Patterned Up-Down bounds check
        if (y + height > 50) movingUp = true;
        if (y < 0)            movingUp = false;

        if (movingUp) y--;
        else          y++;

        // Patterned Left-Right bounds check
        if (x > game.screenWidth - width + GameCanvas.offsetX) movingLeft = true;
        if (x < 0 + GameCanvas.offsetX)                        movingLeft = false;

        if (movingLeft) x--;
        else            x++;

        // Three shots from the middle every 30 frames
        if (frameCount % 30 == 0 && frameCount != 0) {
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 13, y + height/2, true));
            game.shots.addElement(new Bullet(game, 0, 6, this, x, y + height/2, true));
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 13, y + height/2, true));
        }

        // Four shots beside the boss every 20 frames
        if(frameCount % 20 == 0 && frameCount != 0) {
            // Left side
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 30, y, false));
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 25, y, false));
            // Right side
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 20, y, false));
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 25, y, false));
        }
    }

    public void draw(Graphics g) {
        if (game.tick > fireDelay) {
            update();
            g.drawImage(GameCanvas.imgBoss4, x, y, Graphics.TOP | Graphics.LEFT);
            frameCount++;
        }
    }

    public int getType() {
        return 4;
    }

    public boolean takeDamage(int damage) {
        // hp can drop below zero. Once dead is set, it never clears.
        hp -= damage;
        if (hp <= 0) {
            dead = true;
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }
}
