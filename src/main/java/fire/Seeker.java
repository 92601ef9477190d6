/*
 * An enemy that falls 3 pixels every 2 frames once game.tick passes fireDelay. Every 30 frames,
 * while y lies between -20 and the screen bottom minus its height, it fires a three-bullet spread
 * at the player. When damage kills it, it drops a Bug of its kind at its position.
 */
package fire;

import javax.microedition.lcdui.Graphics;

//frameCount is for tracking ticks of how long a creature has been on screen
public class Seeker extends Creature{
	boolean dead;
	int kind;
	public Seeker(GameCanvas game, int fireDelay, int sx, int sy, int kind,int hp){
		super(game);
		x = sx+GameCanvas.offsetX;
		y = sy;
		width = GameCanvas.imgCoin.getWidth();
		height = GameCanvas.imgCoin.getHeight();
		this.kind = kind;
		this.fireDelay = fireDelay;
		this.hp = hp;
	}
	public boolean takeDamage(int damage){
		hp -= damage;
		if(hp <= 0){
			dead = true;
			game.bonuses.addElement(new Bug(game, kind, x, y));
		}
		return dead;
	}
	public boolean isDead(){
		return dead;
	}
	public void update(){
		y++;
		// Only the extra y++ depends on even frames; the fire check below runs every frame despite
		// its indent.
		if(frameCount%2==0)
			y++;
			if(frameCount%30==0 && frameCount!=0&&y > -20 && y < game.screenHeight-height)
				fireAtPlayer();
	}
	public void draw(Graphics graphics){
		if(game.tick>fireDelay){
			update();
			if(y < -50 || y > game.screenHeight + 50 || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 50)
				dead = true;
			graphics.drawImage(GameCanvas.imgCoin,x,y,0);
			frameCount++;
		}
	}
	public void fireAtPlayer(){
		// Aims at a point 10 pixels into the player and divides by 17, truncating; for example, an
		// offset of (40, 10) gives (2, 0).
		int dx = -(x-(game.player.x+10));
		int dy = -(y-(game.player.y+10));
		int dx2 = dx/17;
		int dy2 = dy/17;
		// A lone component of magnitude 1 is doubled, so (1, 0) becomes (2, 0). If both are 0, the
		// middle bullet has no velocity and Bullet drops it on its first draw.
		if(Math.abs(dx2)==1 && dy2==0)
			dx2 = dx2*2;
		if(Math.abs(dy2)==1 && dx2==0)
			dy2 = dy2*2;
		game.shots.addElement(new Bullet(game,false,dx2,dy2,this));
		game.shots.addElement(new Bullet(game,false,dx2+1,dy2,this));
		game.shots.addElement(new Bullet(game,false,dx2-1,dy2,this));
	}
	public int getType(){
		return 0;
	}
}
