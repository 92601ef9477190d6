package fire;

import javax.microedition.lcdui.Graphics;

//frameCount is for tracking ticks of how long a creature has been on screen
public class Cannon extends Creature{
	boolean dead,falling;
	int stopY, state, shootTicks,shootDuration, lastRow, frame,rowSize;
	public Cannon(GameCanvas game, int fireDelay, int sx, int sy, int stopY,int shootDuration,int rowSize,int health){
		super(game);
		x = sx+GameCanvas.offsetX;
		y = -sy;
		width = 15;
		height = 16;
		state = 0;
		// A stopY of 0 selects the falling mode instead of the stop-and-shoot states.
		falling = stopY==0;
		this.fireDelay = fireDelay;
		this.stopY = stopY;
		frame = 2;
		this.shootDuration = shootDuration;
		this.rowSize = rowSize;
		this.hp = health;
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
		//Cannon can enter a state where is just flying down
		if(falling){
			// Fires once, on the step that carries y from negative to past 0.
			if(y < 0 && y + 3 > 0)
				fireAtPlayer();
			y += 3;
			// Splits the screen height into rowSize bands and fires on entering each new band. For
			// example, a band height of 40 fires at y 40, 80 and 120. rowSize must be non-zero.
			int nextRow = y/((game.screenHeight+GameCanvas.imgFighterA.getHeight()/2)/rowSize);
			if(nextRow>lastRow){
				lastRow = nextRow;
				fireAtPlayer();
			}
		}else{
			switch (state) {
				case 0:{
					//Moving to gunpoint
					if(y < stopY)
						y += 3;
					else{
						fireAtPlayer();
						state++;
					}
					break;
				}
				case 1:{
					//Attack player
					shootTicks++;
					// Aims the sprite frame at the player while shooting.
					frame = game.directionTo(x,y);
					//After x seconds run away after you fire last shot
					if(shootTicks > shootDuration){
						fireAtPlayer();
						state++;
					}
					break;
				}
				case 2:{
					//Gun busted
					//Falls down
					frame = 2;
					y += 2;
				}
			}
		}
	}
	public void draw(Graphics graphics){
		if(game.tick>fireDelay){
			update();
			if(y < -50 || y > game.screenHeight + 50 || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 50)
				dead = true;
			game.drawCannon(graphics, x, y, frame);
			frameCount++;
		}
	}
	public int getType(){
		return 0;
	}
}
