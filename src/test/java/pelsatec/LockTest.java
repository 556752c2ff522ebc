/*
 * Starts the lock_gprs MIDlet on its own, with the proxy pointing at ServerStandIn's server, whose
 * lock context answers every ID with 403. It then checks that registration ends on Hata!, that no
 * rms_lockCode store is left behind, and that Kapat ends the MIDlet.
 */
package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import java.util.Arrays;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import server.ServerStandIn;

public class LockTest {

    @Test
    public void theLockServerRefusesSoRegistrationEndsOnTheErrorScreen() throws Exception {
        HttpServer server = ServerStandIn.start(0);
        CompletionTest.proxy(server.getAddress().getPort());
        MIDlet lock = start("pelsatec.lock_gprs");
        showing("ID Girin!");
        type("12345");
        command("TAMAM");
        showing("Hata!");
        server.stop(0);
        // no lock code is kept, so the completion screen sends NO_ID_AVAILABLE
        String[] stores = RecordStore.listRecordStores();
        assertFalse(stores != null && Arrays.asList(stores).contains("rms_lockCode"));
        command("Kapat");
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != lock);
    }
}
