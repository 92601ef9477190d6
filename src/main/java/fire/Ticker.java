package fire;

/**
 * Counts calls up to a limit and holds a start position offset by (-7, -6).
 */
public class Ticker {
	int startX, startY, passed = 0,calls =0, limit;
	public Ticker(int x, int y, int limit){
		startX = x-7;
		startY = y-6;
		this.limit = limit;
	}
	//Increments the tick counter, returns true if it is OK to keep calling
	public boolean tick(){
		// With limit L, the first L-1 calls return true. For example, limit 5 gives 4 trues. A
		// limit of 1 or less never does.
		calls++;
		if(calls<limit){
			passed++;	
			return true;
		}else
			return false;	
	}
}
