/*
 * MIDlet entry point that owns the game canvas, the menu and the display, and switches between
 * screens when they ask. startApp starts the game canvas and shows it. The other methods are
 * called by the menu, completion and result screens to show the menu, the score submission screen
 * or the results.
 */
package pelsatec;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import tcellskorsender.GameListener;
import tcellskorsender.LevelRules;
import tcellskorsender.MessageScreen;
import tcellskorsender.ResultScreen;

public class Pelsatec extends MIDlet implements GameListener {

    
    /**
     * Created during construction with this MIDlet as owner. The menu and completion screens reach
     * the canvas through this field.
     */
    BattleScreen gameCanvas = new BattleScreen(this);
    MenuScreen menu = new MenuScreen(this);
    public ResultScreen resultScreen;
    public LevelRules levelRules;
    
    /**
     * Display.getDisplay is called during field initialization, before startApp runs.
     */
    Display display = Display.getDisplay(this);
            
    // midlet methods
    protected void startApp() throws MIDletStateChangeException {
        gameCanvas.startGame();
        display.setCurrent(gameCanvas);
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean arg) throws MIDletStateChangeException {
    }

    /**
     * Runs destroyApp, which does nothing here, and then notifyDestroyed to end the MIDlet.
     */
    public void quit() {
        try {
            destroyApp(true);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    // shows the main menu
    public void showMenu() {
        System.gc();
        // Drops the result screen reference. The menu is rebuilt only if its field has been
        // cleared.
        resultScreen=null;
        if(menu==null) { menu = new MenuScreen(this); }
        menu.showScreen(display, menu.MAIN_MENU_MODE);
    }
    
    // shows the screen for submitting a score
    public void submitScore(String score) {
        MessageScreen messageScreen = new MessageScreen(score, this);
        Display.getDisplay(this).setCurrent(messageScreen.screen);
    }

    public void showWinScreen() {
                ResultScreen winScreen = new ResultScreen(
                        Display.getDisplay(this), 
                        this);
                winScreen.show();
            }



        public void showWinScreenWithRecord() {
        ResultScreen winScreen = new ResultScreen(
                        Display.getDisplay(this),
                        this);
                // Unlike showWinScreen, this stores the entry with addRecord before the screen is
                // shown.
                winScreen.addRecord();
                winScreen.show();
            }


}
