/*
 * Requests a repaint of the battle canvas about every millisecond on whatever thread runs it,
 * until stop clears the running flag, which is checked once per pass.
 */
package pelsatec;

public class RepaintLoop implements Runnable {

    BattleScreen canvas;
    private boolean running = true;
  
    public RepaintLoop(BattleScreen canvas) {
        this.canvas = canvas;
    }

    public void run() {
        while(running) {
            try {
                Thread.sleep(1);
            } catch(InterruptedException ie)    { ie.printStackTrace(); }
             canvas.repaint();
        }
    }

    public void stop() {
        running=false;
    }
}
