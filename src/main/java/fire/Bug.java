/*
 * A bonus pickup that wobbles down the screen along a fixed table of steps and marks itself gone
 * once it leaves the playfield by more than 50 pixels.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Bug extends Entity{
	static int kindOne = 1, kindTwo = 2, kindThree = 3, kindFive = 5, kindFour = 4;
	int kind, age, moveIndex;
	boolean gone;
	int[][] moveTable ={
			{1,-1},{1,-1},{1,0}
			,{1,-1},{1,-1},{1,1}
			,{1,0},{1,1},{1,1}
			,{1,1},{-1,1},{-1,0}			
			,{-1,1},{-1,1},{-1,1}
			,{-1,-1},{0,0},{-1,-1}
			,{0,0},{-1,-1} };
	public Bug(GameCanvas game,int kind,int sx, int sy){
		super(game);
		x = sx;
		y = sy;
		this.kind = kind;
		width = 10;
		height = 10;
	}
	public boolean isGone(){
		return gone;
	}
	public int getKind(){
		return kind;
	}
	public void draw(Graphics graphics){
		// Every 20th frame restarts the path without moving; ages 1 to 19 apply moveTable entries
		// 0 to 18, each with one extra pixel down, so the pickup always drifts downward.
		if(age%20==0){
			moveIndex = 0;
		}else{
			x += moveTable[moveIndex][0];
			y += moveTable[moveIndex][1]+1;
			moveIndex++;
		}
		if(y < -50 || y > game.screenHeight + 50 || x < GameCanvas.offsetX - 50 || x > game.screenWidth + 50)
			gone = true;
		game.drawBonus(graphics, this);
		age++;
	}
}
