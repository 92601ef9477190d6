/*
 * A projectile that moves by (dx, dy) on each draw and marks itself gone when it leaves the screen
 * margin or has no velocity. It can also split once into two extra bullets. Player shots start at
 * the player and travel up; enemy shots start at the centre of the firing entity or at a given
 * point.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Bullet extends Entity{
	int dx, dy, ticks;
	boolean playerShot, splits, gone;
	public Bullet(GameCanvas game, boolean playerShot, int dx, int dy, Entity creature){
		super(game);
		this.playerShot = playerShot;
		//Player shots start at the player; a non-zero dx selects the left or right side shot
		if(this.playerShot){
			if(dx!=0){
				if(dx>0)
					x = game.player.x+game.player.width/2-GameCanvas.imgBullet.getWidth()/2+6;
				else
					x = game.player.x+game.player.width/2-GameCanvas.imgBullet.getWidth()/2-12;

				y = game.player.y;
				// Side shots travel straight up, because dx only chose the starting offset; Player
				// passes 99 and -99 for that.
				this.dx = 0;
				// dy arrives as a speed and is negated in both branches so player shots move up
				// the screen.
				this.dy = -dy;
			}else{
				x = game.player.x+game.player.width/2-GameCanvas.imgBullet.getWidth()/2;
				y = game.player.y;
				this.dx = dx;
				this.dy = -dy;
			}
			width = GameCanvas.imgShot.getWidth();
			height = GameCanvas.imgShot.getHeight();
		}else{
			x = creature.x + creature.width/2;
			y = creature.y + creature.height/2;
			this.dx = dx;
			this.dy = dy;
		}
	}
	/**
	 * Cluster form: it starts at (sx, sy) plus half the creature's size rather than at the
	 * creature's own position.
	 */
	public Bullet(GameCanvas game, int dx, int dy, Entity creature, int sx, int sy, boolean cluster){
		super(game);
		playerShot = false;
		x = sx + creature.width/2;
		y = sy + creature.height/2;
		this.dx = dx;
		this.dy = dy;
		splits = cluster;
	}
	public boolean isGone(){
		return gone;
	}
	public int spriteWidth(){
		return GameCanvas.imgBullet.getWidth();
	}
	public int spriteHeight(){
		return GameCanvas.imgBullet.getHeight();
	}
	public void draw(Graphics graphics){
		x += dx;
		y += dy;
		if(splits){
			// On the fourth draw a splitting bullet adds two enemy bullets from its own position,
			// with dx shifted by -3 and +3, and the parent keeps flying. ticks keeps counting past
			// 4, so the split happens once.
			if(++ticks==4){
				game.shots.addElement(new Bullet(game,false,dx-3,dy,this));
				game.shots.addElement(new Bullet(game,false,dx+3,dy,this));
			}
		}
		if(y < -50 || y > game.screenHeight + 50 || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 50)
			gone = true;
		// A bullet with both speeds zero would never reach the margin test, so it is marked gone
		// at once.
		if(dx==0&&dy==0)
			gone = true;
		if(playerShot)
			graphics.drawImage(GameCanvas.imgShot, x, y, 0);
		else
			graphics.drawImage(GameCanvas.imgBullet, x, y, 0);
	}
}
