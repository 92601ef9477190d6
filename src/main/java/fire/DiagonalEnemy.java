package fire;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy that moves diagonally and fires symmetrical patterns.
 */
public class DiagonalEnemy extends Creature {
  boolean movingUp;
  boolean movingLeft;
  boolean flashing;
  int flashTimer;
  boolean dead;
  int reserved;

  /**
   * Creates a diagonal enemy at the top edge.
   *
 * @param game the game controller instance
 * @param firstDelay frame tick after which the enemy appears
   */
  public DiagonalEnemy(GameCanvas game, int firstDelay) {
    super(game);
    fireDelay = firstDelay;
    width = GameCanvas.imgDiagonalEnemy.getWidth();
    height = GameCanvas.imgDiagonalEnemy.getHeight();
    x = (game.screenWidth / 2) - (width / 2) + game.offsetX;
    y = -40;
    hp = 2000;
  }

  /**
   * @return creature kind for enemy logic.
   */
  public int getType() {
    return 1;
  }

  /**
   * Applies damage and marks the enemy as dead when out of health.
   *
 * @param damage hit points removed
 * @return true if the enemy died
   */
  public boolean takeDamage(int damage) {
    hp -= damage;
    if (hp <= 0) {
      dead = true;
    }
    return dead;
  }

  /**
   * @return true if the enemy is dead.
   */
  public boolean isDead() {
    return dead;
  }

  /**
   * Updates movement and attack timing for the enemy.
   */
  public void update() {
    // Starting at y = -40, the enemy descends, then bounces between y < 0 and its bottom edge
    // passing 50, at 1 px per frame.
    if (y + height > 50) {
      movingUp = true;
    }

    if (y < 0) {
      movingUp = false;
    }

    if (movingUp) {
      y--;
    } else {
      y++;
    }

    // Bounces within the visible screen, whose left edge is offsetX.
    if (x > game.screenWidth - width + game.offsetX) {
      movingLeft = true;
    }

    if (x < game.offsetX) {
      movingLeft = false;
    }

    if (movingLeft) {
      x--;
    } else {
      x++;
    }

    // On multiples of 120 the flash starts on the same frame as a 30-frame volley.
    if (frameCount % 120 == 0 && frameCount != 0) {
      flashing = true;
    }

    if (flashing) {
      flashTimer++;
      // Flashing stays true while flashTimer runs 1 to 20, so the overlay is drawn for 20 frames.
      if (flashTimer > 20) {
        flashing = false;
        flashTimer = 0;
      }
    }

    // Seven fireballs, all with downward speed 6, fan out with sideways speeds from -6 to 6 in
    // steps of 2.
    if (frameCount % 30 == 0 && frameCount != 0) {
      game.shots.addElement(new Bullet(game, false, 0, 6, this));
      game.shots.addElement(new Bullet(game, false, 2, 6, this));
      game.shots.addElement(new Bullet(game, false, 4, 6, this));
      game.shots.addElement(new Bullet(game, false, 6, 6, this));
      game.shots.addElement(new Bullet(game, false, -2, 6, this));
      game.shots.addElement(new Bullet(game, false, -4, 6, this));
      game.shots.addElement(new Bullet(game, false, -6, 6, this));
    }
  }

  /**
   * Draws the enemy and optional flash overlays.
   */
  public void draw(Graphics page) {
    // Nothing moves, fires or counts until fireDelay has passed.
    if (game.tick > fireDelay) {
      update();
      page.drawImage(GameCanvas.imgDiagonalEnemy, x, y, 0);
      if (flashing) {
        page.drawImage(GameCanvas.imgFlash, x + 22, y + 24, 0);
        page.drawImage(GameCanvas.imgFlash, x + 49, y + 24, 0);
      }

      frameCount++;
    }
  }
}
