/*
 * Plays single levels of the game canvas from the main menu and checks its rules by reading and
 * writing its private fields with Phone's reflection helpers. The canvas moves on its own, one
 * step a paint, so each outcome is awaited on game.state, a score or a counter rather than read at
 * once. Setups that change several fields run through serially, between two paints, so that no
 * frame sees them half done. An empty serially also works as a barrier: it returns only after the
 * event thread has handled the keys sent before it.
 */
package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class GameTest extends PelsatecCase {

    @Test
    public void startShowsTheIntroWithMusicThenTheMainMenu() throws Exception {
        assertEquals(2, game.state);
        Sound music = (Sound) field(game, "music");
        waitFor("the music", () -> music.getState() != Sound.SOUND_STOPPED);
        toMenu();
        assertEquals(Sound.SOUND_STOPPED, music.getState());
        showingEntries("Yeni oyun, En iyiler, Ayarlar, Yardim, Hakkinda, Kapat");
    }

    @Test
    public void newGameLoadsLevelOneThenPlays() throws Exception {
        toMenu();
        select("Yeni oyun");
        waitFor("the level-load screen", () -> current() == game && game.state == 3);
        assertEquals(1, game.level);
        keyAfterPaints(3);
        waitFor("play", () -> game.state == 1);
        assertEquals(3, game.lives);
        assertEquals(10, game.bombs);
        assertEquals(0, game.score);
    }

    /**
     * Holds a key until the named plane coordinate has moved at least 6 in the given direction, 1
     * for growing and -1 for shrinking, then releases it. For example, from planeX 40 with
     * KEY_NUM4 and -1, the wait ends at 34 or less.
     */
    private void assertMoves(int keyCode, String axis, int direction) throws Exception {
        int from = number(game, axis);
        display().keyPressed(keyCode);
        waitFor(axis + " to move", () -> (number(game, axis) - from) * direction >= 6);
        display().keyReleased(keyCode);
    }

    @Test
    public void keysMoveThePlaneAndToggleTheHudAndTheLandingGear() throws Exception {
        toMenu();
        newGame();
        assertMoves(Canvas.KEY_NUM6, "planeX", 1);
        assertMoves(Canvas.KEY_NUM4, "planeX", -1);
        // -4, -3, -1 and -2 are the codes FullCanvas gives the right, left, up and down arrows.
        assertMoves(-4, "planeX", 1);
        assertMoves(-3, "planeX", -1);
        assertMoves(Canvas.KEY_NUM2, "planeY", -1);
        assertMoves(Canvas.KEY_NUM8, "planeY", 1);
        assertMoves(-1, "planeY", -1);
        assertMoves(-2, "planeY", 1);
        key(Canvas.KEY_NUM7);
        key(Canvas.KEY_NUM3);
        serially(() -> { });
        // Each of 7 and 3 flips its own flag, so the first pair of presses hides the HUD and
        // lowers the gear, and the second pair undoes both.
        assertEquals(Boolean.FALSE, field(game, "hudVisible"));
        assertEquals(Boolean.TRUE, field(game, "landingGear"));
        key(Canvas.KEY_NUM7);
        key(Canvas.KEY_NUM3);
        serially(() -> { });
        assertEquals(Boolean.TRUE, field(game, "hudVisible"));
        assertEquals(Boolean.FALSE, field(game, "landingGear"));
    }

    @Test
    public void fiveFiresOnlyWhenNineHasArmedTheCannonAndAHitScoresThree() throws Exception {
        toMenu();
        newGame();
        key(Canvas.KEY_NUM5);
        serially(() -> { });
        assertEquals(Boolean.FALSE, field(game, "firing"));
        key(Canvas.KEY_NUM9);
        serially(() -> {
            // an enemy climbing into the cannon's line, and no spawn due to stop the fire
            set(game, "enemyCount", 1);
            ((int[]) field(game, "enemyX"))[0] = number(game, "planeX") - 6;
            ((int[]) field(game, "enemyY"))[0] = number(game, "planeY") - 21;
            ((int[]) field(game, "enemyAge"))[0] = 0;
            ((int[]) field(game, "enemyType"))[0] = 0;
            ((int[]) field(game, "enemyKind"))[0] = 0;
            ((int[]) field(game, "enemyHitsLeft"))[0] = 0;
            set(game, "spawnTimer", 100);
        });
        // The key is pressed again at every poll, since one shot may miss. The wait ends when the
        // kill adds 3 to the starting score of 0.
        waitFor("the hit", () -> {
            key(Canvas.KEY_NUM5);
            return game.score == 3;
        });
        assertEquals(1, number(game, "kills"));
    }

    @Test
    public void zeroDropsOneBombAtATimeAndAGroundUnitHitScoresFour() throws Exception {
        toMenu();
        newGame();
        serially(() -> {
            set(game, "groundUnitActive", Boolean.TRUE);
            set(game, "groundUnitX", field(game, "planeX"));
            set(game, "groundUnitDepth", 20);
            set(game, "groundUnitTimer", 0);
        });
        // Two presses in a row drop only one bomb while the first is still falling, so the count
        // goes from 10 to 9.
        key(Canvas.KEY_NUM0);
        key(Canvas.KEY_NUM0);
        serially(() -> { });
        assertEquals(9, game.bombs);
        waitFor("the ground unit's explosion", () -> game.score == 4);
        key(Canvas.KEY_NUM0);
        serially(() -> { });
        assertEquals(8, game.bombs);
    }

    @Test
    public void bonusesGiveBombsALifeOrFullHealth() throws Exception {
        toMenu();
        newGame();
        // These are the expected counts after each bonus type in turn. Type 0 takes bombs from 10
        // to 15, type 1 takes lives from 3 to 4, and type 2 leaves both; its full health is
        // checked after the loop.
        int[] bombs = {15, 15, 15};
        int[] lives = {3, 4, 4};
        for (int type = 0; type < 3; type++) {
            int bonusType = type;
            // Health drops to 1 before each bonus so only a refill can raise it. The bonus sits on
            // the plane so it is taken at once.
            serially(() -> {
                set(game, "health", 1);
                set(game, "bonusActive", Boolean.TRUE);
                set(game, "bonusType", bonusType);
                set(game, "bonusTimer", 0);
                set(game, "bonusX", field(game, "planeX"));
                set(game, "bonusY", field(game, "planeY"));
            });
            waitFor("the bonus", () -> field(game, "bonusActive") == Boolean.FALSE);
            assertEquals(bombs[type], game.bombs);
            assertEquals(lives[type], game.lives);
        }
        assertEquals(3, number(game, "health"));
    }

    @Test
    public void aMissileHitOnTheLastHealthCrashesThePlaneAndCostsALife() throws Exception {
        toMenu();
        newGame();
        serially(() -> {
            set(game, "health", 1);
            set(game, "planeHitActive", Boolean.TRUE);
            set(game, "hitFrame", 6);
        });
        waitFor("the crash", () -> game.gameOver);
        waitFor("Patladik!", () -> game.state == 8);
        // The crash costs one of the 3 lives; after the message, key 5 resumes play with health
        // back at 3.
        assertEquals(2, game.lives);
        waitFor("the message to end", () -> game.state == 33);
        key(Canvas.KEY_NUM5);
        waitFor("play", () -> game.state == 1);
        assertEquals(3, number(game, "health"));
        assertFalse(game.gameOver);
    }

    @Test
    public void aLandingWithTheGearAndEnoughKillsLeadsToTheNextLevel() throws Exception {
        toMenu();
        newGame();
        endLevel(1);
        // Key 3 lowers the gear, which with one kill lets the landing lead to level 2.
        key(Canvas.KEY_NUM3);
        waitFor("Bolum bitti!", () -> game.state == 6);
        waitFor("the next level's load screen", () -> game.state == 5);
        assertEquals(2, game.level);
        keyAfterPaints(5);
        waitFor("play", () -> game.state == 1);
        assertEquals(2, game.level);
    }

    @Test
    public void tooFewKillsEndTheGame() throws Exception {
        toMenu();
        newGame();
        endLevel(0);
        // With the gear down but no kills, the game ends in state 7 instead.
        key(Canvas.KEY_NUM3);
        waitFor("game over", () -> game.state == 7);
    }

    @Test
    public void aLandingWithoutTheGearCrashes() throws Exception {
        toMenu();
        newGame();
        endLevel(1);
        // The gear is never lowered here, so the landing ends in a crash and the level stays at 1.
        waitFor("the crash", () -> game.gameOver);
        assertEquals(1, game.level);
    }
}
