package fire;

import javax.microedition.lcdui.Graphics;

/**
 * Boss enemy with a more complex firing pattern.
 */
public class ShooterBoss extends Creature {
  int movingBack;
  boolean dead;
  boolean entering;
  int reserved;

  /**
   * Sets up the boss at the top of the play area.
   *
 * @param game the game controller instance
 * @param firstDelay frame tick after which the boss appears
   */
  public ShooterBoss(GameCanvas game, int firstDelay) {
    super(game);
    fireDelay = firstDelay;
    width = GameCanvas.imgBoss.getWidth();
    height = GameCanvas.imgBoss.getHeight();
    // Centred on the visible screen; the offsetX shift is applied only here, not in the movement
    // bounds in update.
    x = (game.screenWidth / 2) - (width / 2) + game.offsetX;
    y = -40;
    hp = 1000;
    entering = true;
  }

  /**
   * Updates movement and shooting for the boss.
   */
  public void update() {
    // Slides down 3 px per update from y = -40, reaching y = 5 after 15 updates. Returning early
    // means no sideways movement and no shots during the entry.
    if (entering) {
      if (y < 5) {
        y += 3;
        return;
      } else {
        entering = false;
      }
    }

    if (movingBack == 0) {
      x += 2;
      if (x > game.screenWidth - width / 2) {
        movingBack = 1;
        x = game.screenWidth - width / 2;
      }
    } else {
      x -= 2;
      if (x < -width / 2) {
        movingBack = 0;
        x = -width / 2;
      }
    }

    // Overrides the vertical position with a V-shaped path. With screenWidth 240, x = 120 gives y
    // = 0 and x = 0 gives y = 120.
    y = Math.abs(game.screenWidth / 2 - x);

    if (frameCount % 20 == 0 && frameCount != 0) {
      game.shots.addElement(new Bullet(game, false, 0,  6, this));
      game.shots.addElement(new Bullet(game, false, 6,  6, this));
      game.shots.addElement(new Bullet(game, false, -6, 6, this));
      game.shots.addElement(new Bullet(game, false, 6,  0, this));
      game.shots.addElement(new Bullet(game, false, -6, 0, this));
      game.shots.addElement(new Bullet(game, false, 6,  -6, this));
      game.shots.addElement(new Bullet(game, false, -6, -6, this));
      game.shots.addElement(new Bullet(game, false, 0,  -6, this));
    }

    // On multiples of 40 this burst also adds to the 20-frame ring, giving 12 fireballs that
    // frame.
    if (frameCount % 40 == 0 && frameCount != 0) {
      game.shots.addElement(new Bullet(game, false, -6, -3, this));
      game.shots.addElement(new Bullet(game, false, -6, 3, this));
      game.shots.addElement(new Bullet(game, false, 6, -3, this));
      game.shots.addElement(new Bullet(game, false, 6, 3, this));
    }
  }

  /**
   * Draws the boss sprite.
   */
  public void draw(Graphics page) {
    // The boss only moves, shoots and counts frames once fireDelay has passed, so firing is timed
    // from its appearance.
    if (game.tick > fireDelay) {
      update();
      page.drawImage(GameCanvas.imgBoss, x, y, 0);
      frameCount++;
    }
  }

  /**
   * @return creature kind for boss logic.
   */
  public int getType() {
    return 2;
  }

  /**
   * Applies damage and marks the boss as dead when out of health.
   *
 * @param damage hit points removed
 * @return true if the boss died
   */
  public boolean takeDamage(int damage) {
    hp -= damage;
    // Dead stays true once set, so every later hit also returns true.
    if (hp <= 0) {
      dead = true;
    }
    return dead;
  }

  /**
   * @return true if the boss is dead.
   */
  public boolean isDead() {
    return dead;
  }
}
