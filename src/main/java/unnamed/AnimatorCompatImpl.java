/*
 * Implements AnimatorImpl by passing pause-listener registration, pause and resume straight to the
 * platform Animator methods of the same names, with no version check.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorCompatImpl implements  AnimatorImpl {


    @Override
    public void addPauseListener(Animator animator,
                                 AnimatorListenerAdapter listener){
        animator.addPauseListener(listener);
    }

    @Override
    public void pause(Animator animator){
        animator.pause();
    }

    @Override
    public void resume(Animator animator){
        animator.resume();
    }
}
