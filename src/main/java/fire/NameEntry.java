/*
 * A picker for a three-character high-score name. The arrow keys move a cursor over 27 slots laid
 * out 9 per row, and FIRE appends the chosen letter or a space. The third character inserts the
 * name and score into game.scores and sets game.state to 3. reset clears the name, count and
 * cursor before reuse.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class NameEntry{
	GameCanvas game;
	int letterIndex,charCount;
	StringBuffer name;
	public NameEntry(GameCanvas game){
		this.game = game;
		name = new StringBuffer();
	}
	
	public void paint(Graphics graphics){
		graphics.setColor(109,109,108);
		graphics.fillRect(0,0,176,144);
		graphics.drawImage(GameCanvas.imgBackdrop,GameCanvas.offsetX,7,0);
		graphics.drawImage(GameCanvas.imgKeymap,GameCanvas.offsetX+6,64,0);
		drawCursor(graphics);
		drawLetters(graphics);
	}
	public void drawLetters(Graphics graphics){
		for(int i = 0; i < name.length(); i++){
			// Drawing stops at a '\24' character; each letter is a 9-pixel-wide cell of imgFont,
			// offset by its distance from 'A'.
			if(name.charAt(i)=='\24')
				return;
			game.drawClipped(graphics,GameCanvas.offsetX+54+i*10, 66,GameCanvas.imgFont,9*(name.charAt(i)-'A'),0,9,6);
		}
	}
	public void handleKey(int keyCode){
		switch(game.mapKey(keyCode)){
			case GameCanvas.UP:
				// Rows hold 9 slots, so UP and DOWN move by 9. DOWN is allowed only from index 17
				// or lower, which keeps the cursor at or below 26.
				if(letterIndex>=9)
					letterIndex = letterIndex-9;
				break;
			case GameCanvas.DOWN:
				if(letterIndex<=17)
					letterIndex = letterIndex+9;
				break;
			case GameCanvas.LEFT:
				if(letterIndex>0)
					letterIndex--;
				break;
			case GameCanvas.RIGHT:
				if(letterIndex<26)
					letterIndex++;
				break;
			case GameCanvas.FIRE:
				//Index 26 is the space slot
				if(letterIndex!=26){
					name.append((char)('A'+letterIndex));
				}else
					name.append(" ");
				charCount++;
				// On the third character the score is cast to int and inserted. An exception is
				// only printed, and state still becomes 3.
				if(charCount>=3){
					try{
						game.scores.insertScore(name.toString(), (int)game.score);
					}catch(Exception e){
						e.printStackTrace();
					}
					game.state = 3;
				}
		}
	}
	public void reset(){
		charCount = 0;
		name = new StringBuffer();
		letterIndex = 0;
	}
	public void drawCursor(Graphics graphics){
		// Column is letterIndex%9 and row is letterIndex/9, with 12 pixels between slots; for
		// example, index 26 sits at column 8, row 2.
		game.drawClipped(graphics,GameCanvas.offsetX+9+((letterIndex%9)*12), 87+((letterIndex/9)*12),GameCanvas.imgSpark,38,0,7,4);
	}
}
