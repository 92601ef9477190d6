/*
 * Runs game.beginLevel or game.resumeGame on its own thread, chosen by the load flag given at
 * construction.
 */
package fire;

public class LoadThread extends Thread{
	GameCanvas game;
	boolean load;
	
	public LoadThread(GameCanvas game, boolean load){
		this.game = game;
		this.load = load;
	}
	
	public void run(){
		if(this.load)
			game.beginLevel();
		else
			game.resumeGame();
	}
}
