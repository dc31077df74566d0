/*
 * Row of three heart icons used as a life counter. setup clamps the count to at most 3, inflates
 * the binding and shows full hearts in the first count slots and broken hearts in the rest.
 * removeHeart lowers the count and plays a scale-out animation on the heart at the new index
 * without swapping its image. setup must run before removeHeart, which reads the binding.
 */
package th.co.lorlelin.app.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import th.co.lorlelin.app.R;

import unnamed.HeartViewBinding;

public class CustomHeartView extends LinearLayout {


  public Integer heartCount = 0;

  private Context context;
  private HeartViewBinding binding;

  public CustomHeartView(Context context) {
    super(context);
  }

  public CustomHeartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setup(Context context, Integer heartCount) {
    this.context = context;

    // Only the upper bound is clamped; a negative count is stored as given and shows all hearts
    // broken.
    if (heartCount > 3) {
      this.heartCount = 3;
    } else {
      this.heartCount = heartCount;
    }

    inflateLayout();

  }

  private void inflateLayout() {
    binding = HeartViewBinding.inflate(LayoutInflater.from(context), this, true);
    refreshHearts();
  }

  private void refreshHearts() {

    updateHearts(this.heartCount);

  }

  private void updateHearts(Integer heartCount) {

    LinearLayout layout = binding.heartLayout;

    // Expects heartLayout to hold at least three ImageView children.
    for (int i = 0; i < 3; i++) {

      ImageView currentChild = (ImageView) layout.getChildAt(i);

      // Example: count 2 makes slots 0 and 1 full and slot 2 broken.
      if (heartCount - 1 >= i) {
        currentChild.setImageResource(R.drawable.ic_full_heart_point);
      } else {
        currentChild.setImageResource(R.drawable.ic_broken_heart_point);
      }
    }

  }

  public void removeHeart() {

    if (heartCount > 0) {
      // Pre-decrement: with 3 hearts it animates child 2, the rightmost full one, and leaves the
      // count at 2; at 0 nothing happens.
      ImageView animatedHeart = (ImageView) binding.heartLayout.getChildAt(--heartCount);

      animateHeart(animatedHeart);
    }

  }

  private void animateHeart(ImageView heartIcon) {

    Animator scaleOutAnimation = AnimatorInflater.loadAnimator(context, R.animator.scale_out);
    scaleOutAnimation.setTarget(heartIcon);
    scaleOutAnimation.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    scaleOutAnimation.start();
  }

}
