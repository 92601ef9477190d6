/*
 * The player ship. Move methods shift it within the playfield and bank the sprite. draw runs every
 * frame to fire volleys, count down invulnerability and the shield, and handle death. On death the
 * ship respawns while lives remain; otherwise, after more than 100 overlay frames, it switches the
 * game to name entry or scores. fireMode is set by pauseFiring and stopFiring, and draw consults
 * it to gate normal firing.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Player extends Entity{
	public int speed,shotCounter,idleTicks,sideShots, bombs, lives,invulnerableTicks;
	int fireMode = 0,shieldTicks = 0, bankFrame,dy,dx;
	boolean dying, invulnerable, shielded, idle;
	public Player(GameCanvas game){
		super(game);
		this.speed = 6;
		this.width = 15;
		this.height = 15;
		this.lives = 3;
		this.shieldTicks = 300;
		// reset runs last and decrements lives, so a new player has 2 lives left and 3 bombs.
		reset();
	}
	public void useBomb(){
		// Needs a ship that is not dying and at least one bomb; game.fireWeapon performs the bomb
		// itself.
		if(!dying&&bombs-1 >= 0){
			bombs--;
			game.fireWeapon();
			idle = false;
		}
	}
	public void moveLeft(int speedDevider){
		// The bound is tested with the full speed, but the move uses speed/speedDevider; for
		// example, speed 6 with divisor 2 moves 3 pixels.
		if(x-speed >= 0+GameCanvas.offsetX){
			x -= (speed/speedDevider);
			// Moving left pushes bankFrame up to 5 and moving right pushes it down to 1.
			// clampPosition steps it back toward 3 every frame.
			if(bankFrame < 5)
				bankFrame++;
			idle = false;
		}
	}
	public void moveRight(int speedDevider){
		if(x+speed <= game.screenWidth-width+GameCanvas.offsetX){
			x += (speed/speedDevider);
			if(bankFrame > 1)
				bankFrame--;
			idle = false;
		}
	}
	public void moveUp(){
		if(y - speed >= 0){
			y -= speed;
			idle = false;
		}
	}
	public void moveDown(){
		if(y + speed <= game.screenHeight - this.height){
			y += speed;
			idle = false;
		}
	}
	public void reset(){
		this.invulnerable = true;
		this.lives--;
		this.shotCounter=0;
		this.idleTicks = 0;
		this.x = 48+GameCanvas.offsetX;
		this.bombs = 3;
		// Respawn puts the ship on the bottom edge; while invulnerable and idle, draw then lifts
		// it.
		this.y = game.screenHeight-this.height;
		this.invulnerableTicks = 50;
		this.shielded = false;
		this.bankFrame=3;
		this.dying=false;
		this.idle = true;
	}
	public void addSideShot(){
		if(sideShots<2)
			sideShots++;
	}
	public boolean isInvulnerable(){
		return invulnerable;
	}
	public void draw(Graphics graphics){
		if(invulnerable){
			// An idle, invulnerable ship rises by speed each frame until y drops below 90, giving
			// the respawn fly-in.
			if(y>=90&&idle)
				y-=speed;
			invulnerableTicks--;
			if(invulnerableTicks<=0)
				invulnerable = false;
			// The shield overlay is drawn on two frames out of every four, so it flashes during
			// invulnerability.
			if(invulnerableTicks%4<2)
				game.drawPlayer(graphics, x, y, bankFrame);
			else{
				graphics.drawImage(GameCanvas.imgPlayerInit, x-3, y-2, 0);
				game.drawPlayer(graphics, x, y, bankFrame);
			}
			// While invulnerable, shots are spawned regardless of fireMode, and the dying check is
			// skipped.
			shotCounter++;
			spawnShots();
			clampPosition();
			return;
		}
		if(!dying){
			// A nonzero fireMode stops shot counting. Mode 2 returns to 0 with a cleared counter
			// on the next frame, while mode 1 stays set.
			if(fireMode!=0){
				idleTicks++;
				resetFireState();
			}else{
				shotCounter++;
				spawnShots();
			}		
			if(shielded){
				graphics.drawImage(GameCanvas.imgPlayerInit,x-3,y-2,0);
				// The first shield lasts 300 frames and later ones last 100.
				shieldTicks--;
				if(shieldTicks<=0){
					shielded = false;
					shieldTicks = 100;
				}
			}
			game.drawPlayer(graphics, x, y, bankFrame);
		}else{
			onDeath();
		}
		clampPosition();
	}
	public void onDeath(){
		if(lives>0){
			// Side-shot upgrades are lost on each death, and reset refills bombs to 3.
			this.sideShots=0;
			reset();
		}else{
			game.overlayTimer++;
			//Go to highscores or scoreinfo
			if(game.overlayTimer>100){
				game.overlayTimer = 0;
				game.removeCommand(game.cmdPause);
				try{
					// A score at or above the value returned by game.scores.getInt(4, 0) leads to
					// name entry (state 4); otherwise the game goes straight to state 3.
					if(game.score>=game.scores.getInt(4, 0)){
						game.nameEntry.reset();
						game.state = 4;
					}else
						game.state = 3;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	public void pauseFiring(){
		fireMode=1;
	}
	public void stopFiring(){
		fireMode=2;
	}
	public void resetFireState(){
		if(fireMode==2){
			shotCounter = 0;
			idleTicks=0;
			fireMode=0;
		}
	}
	public void spawnShots(){
		// One volley every 4 counted frames. With side shots, two of them replace the centre one.
		if(shotCounter>=4){
			if(sideShots>0){
				game.shots.addElement(new Bullet(game,true,99,20,null));
				game.shots.addElement(new Bullet(game,true,-99,20,null));
			}else
				game.shots.addElement(new Bullet(game,true,0,20,null));
			shotCounter =0;
		}
	}
	public void clampPosition(){
		if(bankFrame>3)
			bankFrame--;
		if(bankFrame<3)
			bankFrame++;
		// dx and dy add extra drift, applied on each axis only if the result keeps the ship fully
		// inside the playfield.
		if(y+dy <= game.screenHeight - this.height && y+dy >= 0)
			y+=dy;
		if(x+dx <= game.screenWidth - this.width+GameCanvas.offsetX && x+dx >= 0+GameCanvas.offsetX)
			x+=dx;
	}
}
