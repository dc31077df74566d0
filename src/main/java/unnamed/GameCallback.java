package unnamed;

/**
 * What BasketBallController tells the game screen: a ball is ready to throw, a ball was thrown,
 * every thrown ball is done, and the score changed.
 */
public interface GameCallback {
    void onBallReady();

    void onBallThrown();

    void onBallsFinished();

    void updateScore();
}
