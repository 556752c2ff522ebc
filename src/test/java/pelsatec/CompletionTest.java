/*
 * Drives the completion screen, reached by clearing level 15 or straight through the menu's screen
 * 4, and checks what each of its commands does. The send tests point the JVM's HTTP proxy at one
 * of two local servers. One is ServerStandIn's HttpServer, which answers a playerid differently
 * the second time. The other is a socket that accepts a connection and never replies.
 */
package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

import server.ServerStandIn;

public class CompletionTest extends PelsatecCase {

    /** The JVM reaches the servers in the code through a proxy on this port. */
    static void proxy(int port) {
        // These are JVM-wide properties, so they stay set for later tests in the same JVM until
        // another call replaces them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void completionScreen() throws Exception {
        toMenu();
        app.menu.showScreen(app.display, 4);
        showing("Tebrikler");
    }

    /** Gonder, then the answer's title. */
    private void send(String answer) throws Exception {
        command("Gonder");
        showing(answer);
    }

    @Test
    public void clearingLevelFifteenShowsTheFinalScreenThenTheCompletionScreen() throws Exception {
        toMenu();
        newGame();
        cheat("finished");
        keyAfterPaints(5);
        waitFor("play on level 15", () -> game.state == 1);
        endLevel(15);
        key(Canvas.KEY_NUM3);
        waitFor("Mukemmel!", () -> game.state == 101);
        keyAfterPaints(101);
        showing("Tebrikler");
    }

    @Test
    public void gonderShowsTheContestServersAnswer() throws Exception {
        HttpServer server = ServerStandIn.start(0);
        proxy(server.getAddress().getPort());
        completionScreen();
        // This is the first send of this playerid, so the server answers OK. The second send
        // repeats it, gets EXISTS and shows Kayit var!. Once the server stops, the third send ends
        // on Hata!.
        send("Tebrikler!");
        assertTrue(text().startsWith("Iste bu!"));
        command("Geri");
        send("Kayit var!");
        server.stop(0);
        command("Geri");
        send("Hata!");
    }

    @Test
    public void gonderTimesOutAfterTwoMinutesWhenTheServerDoesNotAnswer() throws Exception {
        // The socket accepts connections but never answers, so only the client's own timeout can
        // end the wait.
        try (ServerSocket silent = new ServerSocket(0)) {
            proxy(silent.getLocalPort());
            completionScreen();
            long sent = System.currentTimeMillis();
            command("Gonder");
            showing("Bekleyiniz");
            waitFor("the countdown", () -> text().contains("saniye kaldi."));
            waitFor("the timeout", 150000, () -> "Zaman Asimi!".equals(title()));
            // More than 115 seconds since Gonder shows the timeout waited close to its full two
            // minutes rather than giving up early.
            assertTrue(System.currentTimeMillis() - sent > 115000);
        }
    }

    @Test
    public void anaMenuOffersTheHighScoreFormOnlyForAQualifyingScore() throws Exception {
        completionScreen();
        command("Ana Menu");
        showing("Pelsatec");
        // With 70 in place of a new game's 0, Ana Menu leads to the high-score form instead of the
        // main menu.
        game.score = 70;
        app.menu.showScreen(app.display, 4);
        command("Ana Menu");
        showing("Skor Gonder");
    }

    @Test
    public void kapatEndsTheMidlet() throws Exception {
        completionScreen();
        command("Kapat");
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
