/*
 * Drives the game loop on its own thread. About every 100 ms it advances game.tick while state is
 * 2 and not paused, then repaints unless skipRepaint is set. While paused it repaints only on the
 * first paused loop.
 */
package fire;

public class RepaintThread extends Thread{
	GameCanvas game;
	volatile boolean paused = false,skipRepaint;
	int pausedTicks = 0;
	
	public RepaintThread(GameCanvas game){
		this.game = game;
	}
	
	public void pause(){
		paused = true;
		pausedTicks = 0;
	}
	public void unpause(){
		paused = false;
		pausedTicks = 0;
	}
	public void run() {
		// Each loop waits out the rest of a 100 ms period; a loop that runs longer starts the next
		// one immediately.
		int contRefreshTime = 100;
		try {
			for(;;)
			{
				long time1 = System.currentTimeMillis();
				if(game.state==2&&!paused)
					game.tick++;
				if(!paused){
					// Collects garbage whenever tick sits on a multiple of 300. This includes
					// every loop while ticks are stalled there.
					if(game.tick%300==0&&game.tick!=0)
						Runtime.getRuntime().gc();
					if(!skipRepaint)
					{
						game.repaint();
						game.serviceRepaints();
					}
				}else{
					if(pausedTicks==0){
						game.repaint();
						game.serviceRepaints();
					}
					pausedTicks++;
				}
				long time2 = System.currentTimeMillis();
				
				if(time2-time1<contRefreshTime){
					synchronized(this){
						// The wait is on this thread's own monitor. Any exception, including an
						// interrupt, is caught outside the loop and ends the thread.
						wait(contRefreshTime-(time2-time1));
					}
				}
				
			} 
		}
		catch (Exception ex) {
			ex.printStackTrace();
		} 
	} 
}
