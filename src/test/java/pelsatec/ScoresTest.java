/*
 * Checks the high-score path. A qualifying score at game over opens a form, a name sent through it
 * lands in the best scores, and the list keeps ten lines, best first, as "N. NAME SCORE". Scores
 * can also be sent straight through app.submitScore, with no game played.
 */
package pelsatec;

import static org.junit.Assert.*;
import static pelsatec.Phone.*;

import org.junit.Test;

import tcellskorsender.LevelRules;

public class ScoresTest extends PelsatecCase {

    /** Ends a game with that score, up to the key on the game-over screen. */
    private void gameOverWithScore(int score) throws Exception {
        toMenu();
        newGame();
        // The score is set on the event thread, between paints, before Oyunu bitir ends the game.
        serially(() -> game.score = score);
        gameOver();
    }

    /** Sends a name with a score through the game's high-score form, as GONDER! does. */
    private void submit(String name, int score) throws Exception {
        app.submitScore(score + "");
        showing("Skor Gonder");
        type(name);
        command("GONDER");
        showing("En iyiler");
    }

    @Test
    public void aHighScoreIsSentWithANameAndShownInTheBestScores() throws Exception {
        gameOverWithScore(9000);
        showing("TEBRiKLER!");
        assertTrue(text().startsWith("9000"));
        command("GONDER!");
        submit("ALI", 9000);
        assertTrue(text().startsWith("1. ALI 9000"));
        command("GERI");
        select("En iyiler");
        showing("En iyiler");
        assertTrue(text().startsWith("1. ALI 9000"));
        command("GERI");
        showing("Pelsatec");
    }

    @Test
    public void menuOnTheHighScoreFormAndOnTheNameFormLeadsToTheMainMenu() throws Exception {
        gameOverWithScore(8000);
        showing("TEBRiKLER!");
        command("MENU");
        showing("Pelsatec");
        app.submitScore("30");
        showing("Skor Gonder");
        command("MENU");
        showing("Pelsatec");
    }

    @Test
    public void theTableKeepsTheTenBestScoresBestFirstAndOnlyABetterScoreOpensTheForm() throws Exception {
        // Of these twelve sends, the ten kept run from 700 down to 50, so 20 and 10 drop out and
        // the last line's score is 50.
        int[] scores = {50, 700, 20, 400, 90, 10, 600, 300, 80, 200, 500, 60};
        for (int i = 0; i < scores.length; i++) {
            submit("P" + scores[i], scores[i]);
        }
        String[] lines = text().split("\\n");
        assertEquals(10, lines.length);
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < lines.length; i++) {
            // The score is the text after the line's last space.
            int score = Integer.parseInt(lines[i].substring(lines[i].lastIndexOf(' ') + 1));
            assertTrue(lines[i], lines[i].startsWith((i + 1) + ". ") && score <= previous);
            previous = score;
        }
        assertFalse(text().contains("P10 ") || text().contains("P20 "));
        // Index 9 is the tenth place, 50 here, and index 10 lies past the table and reads as 0.
        assertEquals(previous, LevelRules.getHighScore(9));
        assertEquals(0, LevelRules.getScore(10));

        command("GERI");
        select("Yeni oyun");
        keyAfterPaints(3);
        waitFor("play", () -> game.state == 1);
        // A score equal to the tenth is not better, so game over goes straight to the main menu
        // with no form.
        serially(() -> game.score = LevelRules.getHighScore(9));
        gameOver();
        showingEntries("Yeni oyun, En iyiler, Ayarlar, Yardim, Hakkinda, Kapat");
    }
}
