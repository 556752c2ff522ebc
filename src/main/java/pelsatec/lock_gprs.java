/*
 * Asks for an ID in a text box and, on TAMAM, shows a waiting form and hands the MIDlet and the
 * typed ID to connect. proccessMsg stores a reply in the rms_lockCode record store and then shows
 * it, and a store failure falls through to the same form errorScreen shows. Every screen after the
 * text box is built by showForm. Only the result and error forms carry Kapat, the one command that
 * ends the MIDlet.
 */
package pelsatec;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Registers the lock: sends the ID the player enters through connect, and keeps the server's
 * reply as record 1 of rms_lockCode, which CompletionScreen sends.
 */
public class lock_gprs extends MIDlet implements CommandListener {

    Display display = Display.getDisplay(this);
    private TextBox idBox = new TextBox("ID Girin!", "", 20, TextField.ANY);
    private Command okCommand = new Command("TAMAM", Command.OK, 1);
    private Command exitCommand = new Command("Kapat", Command.EXIT, 1);

    protected void startApp() {
        idBox.addCommand(okCommand);
        idBox.setCommandListener(this);
        display.setCurrent(idBox);
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {}

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // No command is passed, so the waiting form offers no way out; it stays until
            // proccessMsg or errorScreen replaces it.
            showForm("Bekleyiniz", "Lutfen kayidiniz gonderilirken bekleyiniz...", null);
            new connect(this, idBox.getString());
        }
        else if (c == exitCommand) {
            notifyDestroyed();
        }
    }

    // stores the server's reply as record 1 of rms_lockCode and shows it
    public void proccessMsg(String msg) {
        try {
            RecordStore rs = RecordStore.openRecordStore("rms_lockCode", true);
            byte[] b_lockCode = msg.getBytes();
            // A new store has no records, and its first addRecord gets ID 1, so every later reply
            // overwrites that same record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b_lockCode, 0, b_lockCode.length);
            } else {
                rs.setRecord(1, b_lockCode, 0, b_lockCode.length);
            }
            rs.closeRecordStore();
            showForm("Kayit", msg, exitCommand);
        }
        catch (RecordStoreException rse) {
            errorScreen();
        }
    }

    public void errorScreen() {
        showForm("Hata!", "Kayit yapilamadi. Lutfen daha sonra tekrar deneyeniz.", exitCommand);
    }

    private void showForm(String title, String text, Command command) {
        Form form = new Form(title);
        form.append(text);
        if (command != null) {
            form.addCommand(command);
            // The listener is set only along with a command, so commandAction receives Kapat from
            // the result and error forms.
            form.setCommandListener(this);
        }
        display.setCurrent(form);
    }
}
