/*
 * Replacement for the operator's score-sender package tcellskorsender, which no registry serves:
 * the callbacks this package makes to the game.
 */
package tcellskorsender;

public interface GameListener {

    void showMenu();

    void showWinScreenWithRecord();
}
