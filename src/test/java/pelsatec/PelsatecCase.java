package pelsatec;

import static pelsatec.Phone.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Before;

/** A fresh game MIDlet for each test, and the ways a player moves through it. */
abstract class PelsatecCase {

    Pelsatec app;
    BattleScreen game;

    @Before
    public void startTheGame() {
        app = (Pelsatec) start("pelsatec.Pelsatec");
        game = app.gameCanvas;
    }

    /** A key once the current screen has had its 25 paints. */
    void keyAfterPaints(int state) throws Exception {
        waitFor("25 paints in state " + state, () -> game.state == state && game.frameCount > 25);
        key(Canvas.KEY_NUM5);
    }

    void toMenu() throws Exception {
        keyAfterPaints(2);
        waitFor("the main menu", () -> current() instanceof List && "Pelsatec".equals(title()));
    }

    /** From the main menu to play on level 1. */
    void newGame() throws Exception {
        select("Yeni oyun");
        keyAfterPaints(3);
        waitFor("play", () -> game.state == 1);
    }

    void pause() throws Exception {
        waitFor("play", () -> current() == game && game.state == 1);
        key(-7);
        waitFor("the main menu", () -> current() instanceof List && "Pelsatec".equals(title()));
    }

    void cheat(String code) throws Exception {
        pause();
        select("Cheat");
        type(code);
        command("TAMAM");
    }

    /** Ends the game in play through Oyunu bitir, up to the key on the game-over screen. */
    void gameOver() throws Exception {
        pause();
        select("Oyunu bitir");
        keyAfterPaints(7);
    }

    /** Every enemy spawned, the landing sequence about to start, and kills made. */
    void endLevel(int kills) throws Exception {
        serially(() -> {
            set(game, "enemiesLeft", 0);
            set(game, "enemyCount", 0);
            set(game, "kills", kills);
            set(game, "spawnTimer", 215);
        });
    }
}
