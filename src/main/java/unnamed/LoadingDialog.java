/*
 * Shows a full-screen transparent loading dialog whose spinner steps down and back every 100 ms by
 * changing its top margin. show starts the spinner, which reposts itself while the dialog is
 * showing. playExitAnimation stops the spinner and runs a timed chain: a pulse, a move toward the
 * cart button of the top bar after 800 ms, then dismissal after another 1000 ms. Most steps catch
 * and ignore exceptions, so a missing view quietly ends the chain.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LoadingDialog extends Dialog {
	
	public LoadingDialog(Context context){
		super(context, R.style.Theme_Transparent);
		
		//Title Bar 없애기
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Background Transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.modal_loading);
		
		// Covers the screen width and the screen height minus the navigation offset.
		findViewById(R.id.loading_background).getLayoutParams().width = ScreenMetrics.getInstance().getWidth();
		findViewById(R.id.loading_background).getLayoutParams().height = ScreenMetrics.getInstance().getHeight() - ScreenMetrics.getInstance().getNavigationOffset();
		
		FrameLayout.LayoutParams windowLayout = (FrameLayout.LayoutParams) findViewById(R.id.loading_layout).getLayoutParams();
		// Centres loading_layout using its width and height from the layout, taken as pixel sizes.
		windowLayout.leftMargin = ScreenMetrics.getInstance().getWidth()/2 - windowLayout.width/2;
		windowLayout.topMargin = ScreenMetrics.getInstance().getHeight()/2 - windowLayout.height/2;
		
		//Dialog가 종료될 경우 캔슬 가능하도록 Cancelable 설정
		setCancelable(true);
		
		//Dialog 설정
		useSecondPhase = false;
	}
	
	@Override
	public void show() {
		super.show();
		
		startSpinner();
	}
	
	private boolean useSecondPhase;
	/**
	 * Counts spinner steps; only frame % 8 is used, so the motion repeats every 8 steps.
	 */
	int frame = 0;
	Runnable spinner = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Returning without reposting ends the loop once the dialog is hidden.
				if (!isShowing()) return;
				// The top margin is 1 dp, truncated to whole pixels, times 4 times frame % 8; e.g.
				// at 2 px per dp the steps are 0, 8, …, 56 px, then back to 0.
				View spinnerView = findViewById(R.id.modal_loading_body);
				((FrameLayout.LayoutParams)spinnerView.getLayoutParams()).topMargin = (int) (1 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics())) * 4 * (frame++%8);
				spinnerView.requestLayout();
				findViewById(R.id.loading_layout).postDelayed(spinner, 100);
			} catch (Exception ex) {}
		}
	};
	public void startSpinner() {
		try {
			View runnableView = findViewById(R.id.loading_layout);
			if (useSecondPhase) {
				runnableView.postDelayed(spinner, 100);
				runnableView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							playExitAnimation();
						} catch (Exception ex) {}
					}
				}, 1000);
			} else {
				// With useSecondPhase false, as the constructor sets it, the first step waits 300
				// ms.
				runnableView.postDelayed(spinner, 300);
			}
		} catch (Exception ex) {}
	}
	
	public void playExitAnimation() {
		try {
			((ImageView)findViewById(R.id.loading_water_icon)).setImageResource(R.drawable.loading_water);
			findViewById(R.id.modal_loading_body).setVisibility(View.GONE);
			final View pulseView = findViewById(R.id.loading_layout);
			// Stops the self-reposting spinner before the exit pulse starts.
			pulseView.removeCallbacks(spinner);
			FramePulseAnimation.pulse(pulseView);
			pulseView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						final int[] location = new int[2];
						final View cartIconRef = HBComponentManager.getInstance().getGnbTop().findViewById(R.id.gnb_top_button_cart);
						cartIconRef.getLocationInWindow(location);
						// Targets a point three fifths of the way across the cart button, raised
						// by the navigation offset.
						FrameExpandAnimation.moveTo(pulseView, location[0] + 3 * cartIconRef.getWidth()/5, location[1] - ScreenMetrics.getInstance().getNavigationOffset());
						pulseView.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									pulseView.postDelayed(new Runnable() {
										public void run() {
											try {
												FramePulseAnimation.pulse(pulseView);
												pulseView.postDelayed(new Runnable() {
													
													@Override
													public void run() {
														LoadingDialog.this.dismiss();
													}
												}, 300);
											} catch (Exception ex) {
												LoadingDialog.this.dismiss();
											}
										};
									}, 300);
									// Dismisses the dialog right after queuing the 300 ms step,
									// not after that step has run.
									LoadingDialog.this.dismiss();
								} catch (Exception ex) {}
							}
						}, 1000);
					} catch (Exception ex) {}
				}
			}, 800);
		} catch (Exception ex) {}
	}
}
