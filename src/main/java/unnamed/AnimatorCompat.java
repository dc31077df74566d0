/*
 * Forwards Animator add-listener, start and cancel calls to one implementation picked at class
 * load by API level: AnimatorCompatImpl from 19 up, LegacyAnimatorImpl below.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;

class AnimatorCompat {
    static {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new AnimatorCompatImpl();
        } else {
        	impl = new LegacyAnimatorImpl();
        }
    }
    
    /**
     * No initializer here, so the assignment made by the static block above is kept.
     */
    private static AnimatorImpl impl;
    
    static void addListener(Animator animator, AnimatorListenerAdapter listener) {
    	impl.addListener(animator, listener);
    }
    
    static void cancelAnimation(Animator animator) {
    	impl.cancelAnimation(animator);
    }
    
    static void startAnimation(Animator animator) {
    	impl.startAnimation(animator);
    }
}
