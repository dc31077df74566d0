package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Below API 19 an Animator cannot pause, so pausing, resuming and pause listeners do nothing.
 */
class LegacyAnimatorImpl implements AnimatorImpl {

    @Override
    public void addPauseListener(Animator animator, AnimatorListenerAdapter listener) {
    }

    @Override
    public void pause(Animator animator) {
    }

    @Override
    public void resume(Animator animator) {
    }
}
