package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator calls for AnimatorCompat. Adding a listener, cancelling and starting work the same on
 * every API level; pausing differs, so each implementation gives its own.
 */
interface AnimatorImpl {

    default void addListener(Animator animator, AnimatorListenerAdapter listener) {
        animator.addListener(listener);
    }

    default void cancelAnimation(Animator animator) {
        animator.cancel();
    }

    default void startAnimation(Animator animator) {
        animator.start();
    }

    void addPauseListener(Animator animator, AnimatorListenerAdapter listener);

    void pause(Animator animator);

    void resume(Animator animator);
}
