package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import java.net.ServerSocket;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import server.ServerStandIn;

public class LockTest {

    private void register() throws Exception {
        MIDlet lock = start("pelsatec.lock_gprs");
        showing("ID Girin!");
        type("12345");
        command("TAMAM");
        showing("Hata!");
        String[] stores = RecordStore.listRecordStores();
        assertFalse(stores != null && Arrays.asList(stores).contains("rms_lockCode"));
        command("Kapat");
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != lock);
    }

    @Test
    public void theLockServerRefusesSoRegistrationEndsOnTheErrorScreen() throws Exception {
        HttpServer server = ServerStandIn.start(0);
        CompletionTest.proxy(server.getAddress().getPort());
        try {
            register();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerRegistrationEndsOnTheErrorScreen() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            // a port that was free and is closed again
            CompletionTest.proxy(closed.getLocalPort());
        }
        register();
    }
}
