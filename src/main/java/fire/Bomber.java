/*
 * An enemy that does nothing until game.tick passes fireDelay. It then steps its animation phase
 * from 0 up to 3 every 5 frames and, once at phase 3, sinks one pixel per frame while firing every
 * 30 frames.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Bomber extends Creature{
	boolean dead;
	int phase;
	public Bomber(GameCanvas game, int fireDelay,int sx, int sy, int hp){
		super(game);
		this.fireDelay = fireDelay;
		// Start coordinates are stored negated, and update flips them back on frame 0, so the
		// first drawn position is (sx, sy).
		x = -sx;
		y = -sy;
		width = 13;
		height = 13;
		this.hp = hp;
	}
	public boolean takeDamage(int damage){
		hp -= damage;
		if(hp <= 0){
			dead = true;
		}
		return dead;
	}
	public int getType(){
		return 0;
	}
	public void update(){
		if(frameCount==0){
			x = -x;
			y = -y;
		}
		if(frameCount%5==0&&phase < 3)
			phase++;
		if(frameCount%30==0 && frameCount!=0)
			fireAtPlayer();
		if(phase==3)
			y++;
	}
	public boolean isDead(){
		return dead;
	}
	public void draw(Graphics graphics){
		if(game.tick>fireDelay){
			update();
			if(y < -50 || y > game.screenHeight || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 10)
				dead = true;
			game.drawBomber(graphics, x, y, phase);
			frameCount++;
		}
	}
}
