/*
 * Replacement for the operator's score-sender package tcellskorsender, which no registry serves:
 * adds the handed-on record to the best-scores table and shows the table.
 */
package tcellskorsender;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ResultScreen implements CommandListener {

    // the record MessageScreen hands on
    static String newName;
    static int newScore;

    private Display display;
    private GameListener listener;
    private Command backCommand = new Command("GERI", Command.BACK, 1);

    public ResultScreen(Display display, GameListener listener) {
        this.display = display;
        this.listener = listener;
    }

    public void addRecord() {
        LevelRules.add(newName, newScore);
    }

    public void show() {
        String[] names = new String[LevelRules.SIZE];
        int[] scores = new int[LevelRules.SIZE];
        int count = LevelRules.read(names, scores);
        Form form = new Form("En iyiler");
        for (int i = 0; i < count; i++) {
            form.append((i + 1) + ". " + names[i] + " " + scores[i] + "\n");
        }
        form.addCommand(backCommand);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        listener.showMenu();
    }
}
