/*
 * Stand-in for the phone's frame rate: starts MicroEmulator's window (org.microemu.app.Main) with
 * paints held to 20 a second. The game moves one step a paint, and the emulator alone would
 * paint as fast as the machine can.
 */
package phone;

import org.microemu.app.Main;
import org.microemu.device.ui.EventDispatcher;

public class PhoneWindow {

    public static void main(String[] args) {
        EventDispatcher.maxFps = 20;
        Main.main(args);
    }
}
