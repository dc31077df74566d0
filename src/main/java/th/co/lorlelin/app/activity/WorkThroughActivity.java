/*
 * Runs a four-page walkthrough in a ViewPager. WorkThroughPagerAdapter inflates each page with a
 * background image and a text image, and TranslationPageTransformer shifts each page's image while
 * it scrolls. PageChangeListener moves the indicator dot, scrolls a wide background image in step
 * with the pager and wipes from imageSecond to imageThird between the last two pages. currentPage
 * is shared by setupIndicators and the listener, and pageCount drives the page count, the number
 * of dots and the scroll arithmetic. Tapping imageSecond or imageThird shows the notification
 * prompt, then opens MainActivity and closes this screen.
 */
package th.co.lorlelin.app.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.util.NotificationPermissionFragment;

import unnamed.DataBindingUtil;
import unnamed.DimenUtil;
import unnamed.DebugLog2;
import unnamed.FirstRunPrompts;
import unnamed.ScreenMetrics;
import unnamed.ViewPagerBinding;

public class WorkThroughActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "WorkThroughActivity";


    /**
     * Index of the dot currently drawn as on; PageChangeListener reads it to switch that dot off.
     */
    private int currentPage = 0;
    /**
     * Matches the four cases in instantiateItem; a larger count would produce pages with no
     * drawable chosen.
     */
    private int pageCount = 4;


    ViewPagerBinding binding;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        DebugLog2.debug(TAG, "onCreate(Bundle)");
        super.onCreate(savedInstanceState);

        binding =
                (ViewPagerBinding) DataBindingUtil.setContentView(WorkThroughActivity.this, R.layout.activity_work_through);

        binding.viewPager.setAdapter(new WorkThroughPagerAdapter());
        binding.viewPager.setPageTransformer(false, new TranslationPageTransformer());
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());

        // ScreenMetrics.init must come before getInstance(); the pager fills the screen width and
        // the height below the top inset.
        ScreenMetrics.init(this);
        binding.viewPager.getLayoutParams().width = ScreenMetrics.getInstance().getWidth();
        binding.viewPager.getLayoutParams().height = ScreenMetrics.getInstance().getHeight() - ScreenMetrics.getInstance().getTopInset();

        binding.indicatorLayout.setVisibility(View.VISIBLE);
        setupIndicators();

        // Only these two images start the exit, so a tap elsewhere on the pages does nothing.
        binding.imageSecond.setOnClickListener(this);
        binding.imageThird.setOnClickListener(this);

    }

    private void setupIndicators() {
        if (binding.indicatorLayout != null) {
            binding.indicatorLayout.removeAllViews();

        }
        // One shared params object gives every dot a right margin of dimen_6 to space them apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_6), 0);
        // Add all indicator icons
        for (int cntr = 0; cntr < pageCount; cntr++) {
            ImageView imgView = new ImageView(this);
            imgView.setLayoutParams(params);

            // The first dot starts on, matching page 0, which the pager shows first.
            if (cntr == 0) {
                imgView.setBackgroundResource(R.drawable.ovl_bg_indicator_on);
            } else {
                imgView.setBackgroundResource(R.drawable.ovl_bg_indicator_off);
            }

            binding.indicatorLayout.addView(imgView);
        }


        // Reset to match the dot just switched on, so the first page change turns off the right
        // dot.
        currentPage = 0;
    }

    @Override
    public void onClick(View v) {
        DebugLog2.debug(TAG, "onClick()");
        moveToMain();
    }

    /**
     * Waits for the notification prompt's callback before leaving; the allow/deny value is not
     * used. The original intent is forwarded to MainActivity, and finishing keeps Back from
     * returning here.
     */
    void moveToMain() {

        // show notification permission request.
        FirstRunPrompts.askNotificationOnFirstOpen(this, new NotificationPermissionFragment.ResultListener() {
            @Override
            public void onResult(Boolean allowNotification) {
                DebugLog2.debug(TAG, "moveToIntro()");
                MainActivity.launch(WorkThroughActivity.this, getIntent());
                WorkThroughActivity.this.finish();

            }
        });

    }

    public class WorkThroughPagerAdapter extends PagerAdapter {

        /**
         * Converted to pixels once per adapter and used only for page 0's text image.
         */
        int padding = DimenUtil.dpToPx(16);

        @Override

        public Object instantiateItem(ViewGroup container, int position) {


            LayoutInflater inflater = LayoutInflater.from(WorkThroughActivity.this);
            View layout = inflater.inflate(R.layout.view_pager_item, container, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.item_image);

            ImageView imageCtText = (ImageView) layout.findViewById(R.id.item_ct_text);
            if (position == 0) {
                // Only first text needs padding
                imageCtText.setPadding(padding, 0, padding, padding);
            }

            int drawableImage = 0, drawableCtText = 0;
            switch (position) {
                case 0:
                    drawableImage = R.drawable.w_help_bg_01;
                    drawableCtText = R.drawable.w_help_txt_01;
                    break;
                case 1:
                    drawableImage = R.drawable.w_help_bg_02;
                    drawableCtText = R.drawable.w_help_txt_02;
                    break;
                case 2:
                    drawableImage = R.drawable.w_help_bg_03;
                    drawableCtText = R.drawable.w_help_txt_03;
                    break;
                case 3:
                    drawableImage = R.drawable.w_help_bg_04;
                    drawableCtText = R.drawable.w_help_txt_04;
                    break;
                default:
                    // no-op
            }
            imageView.setImageResource(drawableImage);
            imageCtText.setImageResource(drawableCtText);

            // The adapter adds the page itself and returns the same view, because isViewFromObject
            // matches pages by identity.
            container.addView(layout);


            return layout;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object
                object) {
            DebugLog2.debug(TAG, "destroyItem(ViewGroup container, int position: " + position + ", Object object)");
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {

            if (binding.indicatorLayout.getChildAt(position) != null) {
                binding.indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.ovl_bg_indicator_on);
            }
            if (binding.indicatorLayout.getChildAt(currentPage) != null) {
                binding.indicatorLayout.getChildAt(currentPage).setBackgroundResource(R.drawable.ovl_bg_indicator_off);
            }
            currentPage = position;
            // For example, selecting page 2 reports "WalkThruScreen2".
            GaWrapper.getInstance().setScreenName("WalkThruScreen" + String.valueOf(position));

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int width = binding.imageFirst.getWidth();

            // The cast applies to the numerator only, so the division is done in float. With
            // imageFirst 2000 px, scrollView 1000 px, pager 1000 px and four pages, the factor is
            // 1000/3000. At scrollX 3000, which is the last page, left is 1000, the right end of
            // the background.
            int left = (int) ((float) (width - binding.scrollView.getWidth()) / (binding.viewPager.getWidth() * (pageCount - 1)) * binding.viewPager.getScrollX());

            binding.scrollView.scrollTo(left, 0);

            // Between the third and fourth pages imageSecond is clipped from 0 to left and
            // imageThird from left to the full width. With a width of 1000 and an offset of 0.25,
            // the split is at 750, so imageThird grows in from the right. Clip bounds need API 18,
            // so older devices fade between the two images instead.
            if (position == pageCount - 2) {
                if (Build.VERSION.SDK_INT >= 18) {
                    int swidth = binding.imageSecond.getWidth();
                    int height = binding.imageSecond.getHeight();
                    left = (int) ((float) swidth * (1 - positionOffset));

                    binding.imageThird.setClipBounds(new Rect(left, 0, swidth,
                            height));
                    binding.imageSecond.setClipBounds(new Rect(0, 0, left,
                            height));
                } else {
                    binding.imageSecond.setAlpha(1f - positionOffset);
                    binding.imageThird.setAlpha(positionOffset);
                }


            } else {
                if (Build.VERSION.SDK_INT >= 18) {

                    int width2 = binding.imageSecond.getWidth();
                    int height = binding.imageSecond.getHeight();


                    // On every other page imageThird gets clip bounds covering its full width and
                    // height.
                    binding.imageThird.setClipBounds(new Rect(0, 0, width2,
                            height));
                }

            }

            if (position == pageCount - 1) {
                // On the last page imageSecond is hidden only once the pager has settled at offset
                // 0, and stays visible while a drag is in progress.
                if (positionOffset != 0) {
                    binding.imageSecond.setVisibility(View.VISIBLE);
                } else {
                    binding.imageSecond.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.imageSecond.setVisibility(View.VISIBLE);
            }

        }
    }

    static class TranslationPageTransformer implements ViewPager.PageTransformer {
        private TranslationPageTransformer() {
        }

        @Override
        public void transformPage(View pageContainer, float positionOffset) {
            int pageWidth = pageContainer.getWidth();
            if (positionOffset <= 1f) {
                pageContainer.findViewById(R.id.item_image).setTranslationX(positionOffset * pageWidth);
            }
        }
    }
}
