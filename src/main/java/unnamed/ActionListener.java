package unnamed;

/**
 * Lets GameResultFragment send the player back into the game or out of it.
 */
public interface ActionListener {
    void continueGame();
    void quitGame();
}
