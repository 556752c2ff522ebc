/*
 * Drives MicroEmulator's headless phone from the test thread. It starts MIDlets, sends keys and
 * commands as the display would, reads the current screen's title, entries, commands and text, and
 * reaches private fields by reflection. Screens change on the emulator's own threads, so each
 * action that needs a screen first polls for it through waitFor. serially runs code on the event
 * thread when fields must change between paints.
 */
package pelsatec;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Plays the phone for the tests: MicroEmulator's headless mode with in-memory record stores. */
class Phone {

    /** Starts the MIDlet the first time, and a fresh instance of it each time after. */
    static MIDlet start(String midletClass) {
        // A null emulator means nothing has started in this JVM yet, so Headless.main boots one
        // with the manifest as the suite's properties. Later calls ask the running emulator for a
        // new MIDlet instead.
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--appclassloader", "system",
                    "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", midletClass});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        return MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static String title() {
        return current() == null ? null : current().getTitle();
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
    }

    /** Chooses an entry of the current list, as the select key does, once the list shows. */
    static void select(String entry) throws Exception {
        // The wait lets a list still being built pass; the command then goes through the display
        // so the MIDlet's own listener handles it.
        waitFor("a list with " + entry, () -> indexOf(entry) >= 0);
        List list = (List) current();
        list.setSelectedIndex(indexOf(entry), true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    private static int indexOf(String entry) {
        Displayable screen = current();
        if (screen instanceof List) {
            for (int i = 0; i < ((List) screen).size(); i++) {
                if (((List) screen).getString(i).equals(entry)) {
                    return i;
                }
            }
        }
        // -1 means no such entry, and also that the current screen is not a List.
        return -1;
    }

    static void showingEntries(String entries) throws Exception {
        waitFor("the list " + entries, () -> current() instanceof List && entries.equals(entries()));
    }

    private static String entries() {
        List list = (List) current();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Entries are joined with a comma and a space, the form showingEntries compares
            // against.
            text.append(i == 0 ? "" : ", ").append(list.getString(i));
        }
        return text.toString();
    }

    /** Gives the command with that label, as its soft key does, once a screen shows it. */
    static void command(String label) throws Exception {
        waitFor("the command " + label, () -> commandOf(label) != null);
        // commandOf runs again after the wait, and the first command with that label on the
        // current screen wins.
        display().commandAction(commandOf(label), current());
    }

    private static Command commandOf(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }

    /** Types text into the text box, or the first text field of the form, that shows. */
    static void type(String text) throws Exception {
        waitFor("a text field", () -> current() instanceof TextBox || textField() != null);
        if (current() instanceof TextBox) {
            ((TextBox) current()).setString(text);
        } else {
            textField().setString(text);
        }
    }

    private static TextField textField() {
        if (current() instanceof Form) {
            Form form = (Form) current();
            for (int i = 0; i < form.size(); i++) {
                if (form.get(i) instanceof TextField) {
                    return (TextField) form.get(i);
                }
            }
        }
        return null;
    }

    static void showing(String title) throws Exception {
        waitFor("the screen " + title, () -> title.equals(title()));
    }

    /** The text of the current form. */
    static String text() {
        // Only StringItems count, which is what Form.append(String) adds. They are joined with no
        // separator, and other items such as text fields are skipped.
        Form form = (Form) current();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, 20000, condition);
    }

    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the deadline, so one that turns true at the last poll
        // still passes. An exception it throws ends the wait at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(2);
        }
    }

    /** Runs code between two paints, on the phone's event thread. */
    static void serially(Runnable code) throws Exception {
        // A one-element array, since the lambda can only change an element of an effectively final
        // variable.
        final boolean[] done = new boolean[1];
        display().getDisplay().callSerially(() -> {
            code.run();
            done[0] = true;
        });
        // Returning only once the code has run makes even an empty serially wait for events queued
        // before it.
        waitFor("the event thread", () -> done[0]);
    }

    /** A field of the game that the code keeps private. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on the owner's own class, not inherited
            // ones. A missing name fails the test as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int number(Object owner, String name) {
        // Meant for int fields: the boxed Integer is unboxed, and any other type throws
        // ClassCastException.
        return ((Integer) field(owner, name)).intValue();
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // The value must fit the field's type, such as a boxed Integer for an int or a Boolean
            // for a boolean.
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
