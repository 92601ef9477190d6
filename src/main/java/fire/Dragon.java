/*
 * A boss with 1000 hp that starts centred above the screen and bobs near the top once game.tick
 * passes fireDelay. Every 4 frames it fires one bullet whose dx sweeps back and forth, and every
 * 30 frames a five-bullet fan with dx from -2 to 2.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Dragon extends Creature{
	int direction;
	boolean dead,movingDown;
	public Dragon(GameCanvas game, int fireDelay){
		super(game);
		this.fireDelay = fireDelay;
		width = GameCanvas.imgDragon.getWidth();
		height = GameCanvas.imgDragon.getHeight();
		x = game.screenWidth/2-width/2+GameCanvas.offsetX;
		y = -40;
		hp = 1000;
	}
	public void update(){
		// Once the bottom edge passes y 50 the flag makes y decrease; once y goes below 0 it
		// increases again, so y oscillates between these bounds.
		if(y+height>50)
			movingDown = true;
		if(y < 0)
			movingDown = false;
		if(movingDown)
			y--;
		else
			y++;
		if(frameCount%4==0 && frameCount!=0){
			if(direction==1){
				int dx = -12+(frameCount/4%24)-1;
				game.shots.addElement(new Bullet(game,false,dx,6,this));
				if(dx>9)
					direction = 0;
			}else{
				// direction starts at 0, so the first volley (frameCount 4, n = 1) has dx 12. Each
				// volley lowers dx by one until n = 23 gives -10 and switches to the other branch.
				int dx = 12-(frameCount/4%24)+1;
				game.shots.addElement(new Bullet(game,false,dx,6,this));
				if(dx<-9)
					direction = 1;
			}
		}
		if(frameCount%30==0 && frameCount!=0){
			game.shots.addElement(new Bullet(game,false,2,6,this));
			game.shots.addElement(new Bullet(game,false,0,6,this));
			game.shots.addElement(new Bullet(game,false,1,6,this));
			game.shots.addElement(new Bullet(game,false,-1,6,this));
			game.shots.addElement(new Bullet(game,false,-2,6,this));
		}
	}
	public void draw(Graphics graphics){
		if(game.tick>fireDelay){
			update();
			graphics.drawImage(GameCanvas.imgDragon, x, y, 0);
			frameCount++;
		}
	}
	public int getType(){
		return 3;
	}
	public boolean takeDamage(int damage){
		hp -= damage;
		if(hp <= 0){
			dead = true;
		}
		return dead;
	}
	public boolean isDead(){
		return dead;
	}
}
