/*
 * Stand-in for the phone's own start-up: starts MicroEmulator's window (org.microemu.app.Main)
 * with paints held to 20 a second, as the game moves one step a paint and the emulator alone
 * would paint as fast as the machine can.
 */
package phone;

import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Main;
import org.microemu.device.ui.EventDispatcher;

public class PhoneWindow {

    public static void main(String[] args) throws ReflectiveOperationException {
        EventDispatcher.maxFps = 20;
        Main.main(args);
        // MicroEmulator 2.0.4's launcher opens the suite's file again for each start, and so
        // always starts the first MIDlet; once the suite is open, it starts the one chosen.
        Field suiteFile = Common.class.getDeclaredField("midletClassOrUrl");
        suiteFile.setAccessible(true);
        suiteFile.set(MIDletBridge.getMicroEmulator(), null);
    }
}
