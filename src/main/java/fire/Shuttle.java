/*
 * An enemy that crosses the screen 6 pixels per frame, turning at each edge, while y follows a
 * 12-step wave. It drops 70 pixels on every second pass. It fires whenever shotTimer runs out,
 * every 20 frames, and picks a banking frame from step and direction.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Shuttle extends Creature{
	boolean dead;
	int passes, step, shotTimer, frame, direction;
	public Shuttle(GameCanvas game, int fireDelay, int direction, int sy, int hp){
		super(game);
		this.direction = direction;
		y = sy;
		width = 14;
		height = 14;
		if(direction==0)
			x = -width+GameCanvas.offsetX;
		else
			x = game.screenWidth+GameCanvas.offsetX;
		this.hp = hp;
		frameCount = 0;
		this.fireDelay = fireDelay;
		shotTimer = 20;
		frame = 3;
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
	public void update(){
		if(shotTimer<=0){
			fireAtPlayer();
			shotTimer = 20;
		}
		if(direction == 0){
			x += 6;
			// y changes by -6 + step%12 each frame, and step rises every second frame; for
			// example, step 0 moves y by -6 and step 11 by +5.
			y+=-6+(step%12);
			// Turning resets x and step and counts a pass; y jumps by 70 on even pass counts.
			if(x > game.screenWidth+width){
				direction = 1;
				x = game.screenWidth;
				step = 0;
				passes++;
				if(passes%2==0&&passes!=0)
					y += 70;
			}
		}else{
			x += -6;
			y+=-6+(step%12);
			if(x < -width){
				direction = 0;
				x = -width;
				step = 0;
				passes++;
				if(passes%2==0&&passes!=0)
					y += 70;
			}
		}
	}
	public void chooseFrame(){
		// Steps map to frames 1 to 5, mirrored by direction, with frame 3 at steps 5 and 6. From
		// step 12 until the next turn, no range matches, so the last frame is kept.
		if(step>=0&&step<2){
			frame = ((direction==0)?1:5);
		}
		if(step>=2&&step<5){
			frame = ((direction==0)?2:4);
		}
		if(step>=5&&step<7){
			frame = 3;
		}
		if(step>=7&&step<10){
			frame = ((direction==0)?4:2);
		}
		if(step>=10&&step<12){
			frame = ((direction==0)?5:1);
		}
	}
	public void draw(Graphics graphics){

		if(game.tick>fireDelay){
			update();
			if(y < -50 || y > game.screenHeight + 50 || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 50)
				dead = true;
			chooseFrame();
			game.drawShuttle(graphics, x, y, frame);
			frameCount++;
			// shotTimer counts down after update; update fires and reloads it to 20 once it
			// reaches 0 or below.
			shotTimer--;
			if(frameCount%2==0){
				step++;
			}
		}
	
	}
	public int getType(){
		return 0;
	}
}
