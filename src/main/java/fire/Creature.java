/*
 * Base for enemies: hit points, activation tick, frame counter and bounds accessors, plus an aimed
 * shot toward the player.
 */
package fire;

public abstract class Creature extends Entity {
    int hp;
    int fireDelay;
    int frameCount;
    int bonusPoints;

    public Creature(GameCanvas game) {
        super(game);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHp() {
        return hp;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public abstract boolean isDead();
    public abstract boolean takeDamage(int damage);
    public abstract void update();
    public abstract int getType();

    /**
     * Aims 10 px into the player and divides each distance by 17, truncating; e.g. dx0 = 20, dy0 =
     * 5 gives 1 and 0, and the lone 1 doubles to 2.
     */
    public void fireAtPlayer() {
        int dx0 = -(x - (game.player.x + 10));
        int dy0 = -(y - (game.player.y + 10));
        int dx1 = dx0 / 17;
        int dy1 = dy0 / 17;

        if (Math.abs(dx1) == 1 && dy1 == 0) {
            dx1 *= 2;
        }
        if (Math.abs(dy1) == 1 && dx1 == 0) {
            dy1 *= 2;
        }
        game.shots.addElement(new Bullet(game, false, dx1, dy1, this));
    }
}
