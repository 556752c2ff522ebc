/*
 * Replacement for the operator's score-sender package tcellskorsender, which no registry serves:
 * the form that takes the player's name for a high score and hands the record on.
 */
package tcellskorsender;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class MessageScreen implements CommandListener {

    public Form screen = new Form("Skor Gonder");
    private String score;
    private GameListener listener;
    private TextField nameField = new TextField("Isminiz", "", 10, TextField.ANY);
    private Command sendCommand = new Command("GONDER", Command.SCREEN, 1);
    private Command backCommand = new Command("MENU", Command.BACK, 1);

    public MessageScreen(String score, GameListener listener) {
        this.score = score;
        this.listener = listener;
        screen.append(new StringItem("Skor: ", score));
        screen.append(nameField);
        screen.addCommand(sendCommand);
        screen.addCommand(backCommand);
        screen.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == sendCommand) {
            ResultScreen.newName = nameField.getString();
            ResultScreen.newScore = Integer.parseInt(score);
            listener.showWinScreenWithRecord();
        } else if (c == backCommand) {
            listener.showMenu();
        }
    }
}
