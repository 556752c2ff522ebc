/*
 * Checks the main menu and its pause-time entries: pausing and resuming, ending a game, cheat
 * codes, the sound setting, help, about and closing. Pausing with key -7, the right soft key, adds
 * Devam et, Cheat and Oyunu bitir to the menu.
 */
package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

public class MenuTest extends PelsatecCase {

    @Test
    public void theRightSoftKeyPausesAndDevamEtResumesWherePlayStopped() throws Exception {
        toMenu();
        newGame();
        pause();
        showingEntries("Yeni oyun, Devam et, Cheat, Oyunu bitir, "
                + "En iyiler, Ayarlar, Yardim, Hakkinda, Kapat");
        int frame = game.frameCount;
        select("Devam et");
        waitFor("play", () -> current() == game && game.state == 1);
        // Once play resumes, savedState is -1. While paused from play it is 1, as the check after
        // the rejected cheat shows.
        assertEquals(-1, game.savedState);
        assertTrue(game.frameCount >= frame);
    }

    @Test
    public void oyunuBitirEndsThePausedGameAndNoScoreLeadsBackToTheMenuWithAFreshGame() throws Exception {
        toMenu();
        newGame();
        gameOver();
        showingEntries("Yeni oyun, En iyiler, Ayarlar, Yardim, Hakkinda, Kapat");
        assertEquals(3, game.lives);
    }

    @Test
    public void cheatCodesChangeThePausedGame() throws Exception {
        toMenu();
        newGame();
        cheat("");
        // An unknown code shows the CHEAT screen and leaves lives, bombs and the paused state as
        // they were.
        type("xyz");
        command("TAMAM");
        showing("CHEAT");
        assertEquals(3, game.lives);
        assertEquals(10, game.bombs);
        assertEquals(1, game.savedState);
        command("GERI");
        select("Devam et");

        // Each known code resumes play or loads a level. ExtraCan takes lives from 3 to 4,
        // bolbomba takes bombs from 10 to 20, bitirelim goes from level 1 to 2, and finished jumps
        // to 15.
        cheat("ExtraCan");
        waitFor("play", () -> game.state == 1);
        assertEquals(4, game.lives);
        cheat("bolbomba");
        waitFor("play", () -> game.state == 1);
        assertEquals(20, game.bombs);

        cheat("bitirelim");
        waitFor("the next level's load screen", () -> game.state == 5);
        assertEquals(2, game.level);
        keyAfterPaints(5);
        cheat("finished");
        waitFor("the last level's load screen", () -> game.state == 5);
        assertEquals(15, game.level);
        keyAfterPaints(5);
        cheat("yazar");
        showing("Yazar!");
        assertTrue(current() instanceof Alert);
    }

    /** Sets the sound in Ayarlar, starts a new game and gives the state of its music. */
    private int musicAfter(String setting) throws Exception {
        select("Ayarlar");
        select(setting);
        showing("Pelsatec");
        select("Yeni oyun");
        waitFor("the level-load screen", () -> game.state == 3 && game.frameCount > 25);
        return ((Sound) field(game, "music")).getState();
    }

    @Test
    public void soundSettingTurnsTheMusicOffAndOn() throws Exception {
        toMenu();
        assertEquals(Sound.SOUND_STOPPED, musicAfter("Ses kapali"));
        // Key 5 leaves the load screen for play, so pause can return to the main menu for the
        // second setting.
        key(Canvas.KEY_NUM5);
        pause();
        assertNotEquals(Sound.SOUND_STOPPED, musicAfter("Ses acik"));
    }

    @Test
    public void helpAndAboutGoBackToTheMainMenu() throws Exception {
        toMenu();
        select("Yardim");
        showing("YARDIM");
        assertTrue(text().contains("9 ile ates modu acilir"));
        command("GERI");
        showing("Pelsatec");
        select("Hakkinda");
        showing("Hakkinda");
        assertTrue(text().contains("Tesekkurler."));
        command("GERI");
        showing("Pelsatec");
    }

    @Test
    public void kapatEndsTheMidlet() throws Exception {
        toMenu();
        select("Kapat");
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != app);
    }
}
