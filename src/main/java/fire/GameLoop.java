/*
 * Background thread that calls performAction with the last key code every sleepMillis, 50 ms by
 * default, until halt is called.
 */
package fire;

public class GameLoop extends Thread {
    private final GameCanvas game;
    private volatile boolean halted = false;
    private long sleepMillis = 50;
    private int pendingCode = 0;

    public GameLoop(GameCanvas game) {
        this.game = game;
    }

    public void halt() {
        halted = true;
    }

    public int getPendingCode() {
        return pendingCode;
    }

    public void setSleepMillis(long millis) {
        sleepMillis = millis;
    }

    public void setPendingCode(int code) {
        pendingCode = code;
    }

    /**
     * Clears only when the released code is the pending one, so releasing an older key leaves a
     * newer press in effect.
     */
    public void clearPendingCode(int code) {
        if (code == pendingCode) {
            pendingCode = 0;
        }
    }

    public void run() {
        while (!halted) {
            game.performAction(pendingCode);
            try {
                Thread.sleep(sleepMillis);
            }
            catch (InterruptedException ignored) {
            }
        }
    }
}
