/*
 * Holds one shocking-deal banner product and the static helpers that build and fill its list item
 * view. A layout is inflated by createView_MDProductBanner or createViewHome_MDProductBanner, and
 * create_MDProductBanner then gathers its child views into a ViewCache stored as the view's tag
 * and installs the touch and click listeners. setDataToMDProductView later takes that cache and a
 * product, tags the view with the product and fills the image, delivery badge, rating icon, name,
 * discount, prices and sold state. The click listener reads the product back from that tag, so
 * binding has to happen before a click can navigate. The launchYoutubeActivity overloads open
 * YoutubeActivity with a product's video and price details.
 */
package th.co.lorlelin.app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.activity.YoutubeActivity;
import th.co.lorlelin.app.ga.GaWrapper;

import unnamed.CustomDimension;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.GaProduct;
import unnamed.HBComponentManager;
import unnamed.JsonField;
import unnamed.LocaleUtil;
import unnamed.TypefaceUtil;
import unnamed.UrlUtils;
import unnamed.ValueUtil;
import unnamed.ViewCache;

/**
 * clone() relies on Object.clone, so the copy is shallow and shares reference fields such as
 * gaProduct with the original.
 */
public class ShockingDealBannerList implements Cloneable {

    private static final String TAG = ShockingDealBannerList.class.getSimpleName();

    public String bannerDescription;
    @JsonField(a = "bannerImage")
    public String bannerImageUrl;
    public String bannerName;
    public String bannerThumb;
    @JsonField(a = "satisfyGrade")
    public String buySatisfy;
    @JsonField(a = "isAppCdtFreeYn")
    public String conditionalFree;
    /**
     * Decides the discount badge in setDataToMDProductView: values below 5 show the discount icon,
     * and 5 or more show the formatted percentage.
     */
    public int discountRate;
    @JsonField(a = "productUrl")
    public String productClickURL;
    @JsonField(a = "dealPrice")
    public String priceAfterDiscount;
    @JsonField(a = "originalPrice")
    public String priceOriginalBeforeDiscount;
    public String productDisplayName;
    public String freeInstallmentYn;
    public String isFreeShipping;
    public boolean isAlmostSoldOut;
    /**
     * When true, the item shows the sold-out overlay and its click handler returns without
     * navigating.
     */
    public boolean isSoldOut;
    @JsonField(a = "isMinorAllowed")
    public String minorYN;
    public int productNumber;
    public String productName;
    public String productImg;
    public int remainingQty;
    public int totalScore;
    public int totalQuantity;
    public String totalQty;
    /**
     * Display text that may contain thousands separators; commas are stripped before parsing, and
     * the count is shown only when it is above 4.
     */
    public String totalSold;
    public String thumbnailUrl;
    public String startDate;
    public String endDate;
    public String requestedDate;
    public String gaProductList;
    public CustomDimension gaProduct;
    public int score;
    @JsonField(a = "bannerUrl")
    public String displayBannerUrl;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Expects a cache built by create_MDProductBanner for the same view. freeInstallmentYn,
     * isFreeShipping and conditionalFree are called directly and must be non-null; buySatisfy is
     * compared with the empty string and must be non-null too.
     */
    public static void setDataToMDProductView(Fragment fragment, View view, ViewCache cache, ShockingDealBannerList prd) {

        //attach MD Products data to view
        view.setTag(R.id.view_MD_Product, prd);

        setMDProductImage(fragment, cache, prd);

        // Compared with "th" below to choose the Thai versions of the delivery and sold-out
        // drawables.
        final String local = LocaleUtil.getLanguageId();
        // Set delivery

        ImageView productDelivery = (ImageView) cache.getView(R.id.iv_productDelivery);
        TextView tvInstallment = (TextView) cache.getView(R.id.tv_freeInstallment);
        productDelivery.setVisibility(View.VISIBLE);

        if (prd.freeInstallmentYn.equalsIgnoreCase("Y")) {
            tvInstallment.setVisibility(View.VISIBLE);
        }

        // Free shipping takes priority over conditional delivery; when neither flag is "Y", the
        // delivery icon is hidden.
        if (prd.isFreeShipping.equals("Y")) {
            if (local.equals("th")) {
                productDelivery.setImageResource(R.drawable.s_freeship_th);
            } else {
                productDelivery.setImageResource(R.drawable.s_freeship);
            }

        } else if (prd.conditionalFree.equals("Y")) {
            if (local.equals("th")) {
                productDelivery.setImageResource(R.drawable.s_deliverycondition_th);
            } else {
                productDelivery.setImageResource(R.drawable.s_deliverycondition);
            }
        } else {
            productDelivery.setVisibility(View.GONE);
        }

        View adultIcon = cache.getView(R.id.v_adult_product);
        adultIcon.setVisibility(View.GONE);

        //set Satisfy icon
        if (prd.buySatisfy.equals(""))
            prd.buySatisfy = "0";

        // Grades below 4 hide the icon, exactly 4 shows s_satisfy, and anything higher shows
        // s_verysatisfy; for example "3" hides it and "5" shows the very-satisfied icon.
        if (Integer.parseInt(prd.buySatisfy) < 4) {
            cache.getView(R.id.iv_satisfy).setVisibility(View.INVISIBLE);
        } else {
            int img = 0;

            if (Integer.parseInt(prd.buySatisfy) == 4) {
                img = R.drawable.s_satisfy;
            } else {
                img = R.drawable.s_verysatisfy;
            }

            ImageView satisfy = (ImageView) cache.getView(R.id.iv_satisfy);
            satisfy.setVisibility(View.VISIBLE);
            satisfy.setImageResource(img);
        }

        TextView tvPrdName = (TextView) cache.getView(R.id.tv_prdName);

        if (tvPrdName != null) {
            // The name view gets the row's page name so that its long-press handler can report it
            // to analytics.
            tvPrdName.setTag(R.id.gaEventName, view.getTag(R.id.gaEventName));
            setItemName(tvPrdName, prd.productName, view);
        }

        // A rate of 0 and a rate of 1 to 4 lead to the same result: the struck-through original
        // price and the percentage are hidden and the plain discount icon is shown.
        if (prd.discountRate == 0) {
            cache.getView(R.id.ord_tv_discountRate).setVisibility(View.INVISIBLE);
            cache.getView(R.id.tv_discountRate).setVisibility(View.GONE);
            cache.getView(R.id.iv_discount_icon).setVisibility(View.VISIBLE);
        } else if (prd.discountRate < 5) {
            cache.getView(R.id.ord_tv_discountRate).setVisibility(View.INVISIBLE);
            cache.getView(R.id.tv_discountRate).setVisibility(View.GONE);
            cache.getView(R.id.iv_discount_icon).setVisibility(View.VISIBLE);
        } else {
            TextView tVDiscountRate = (TextView) cache.getView(R.id.tv_discountRate);
            tVDiscountRate.setVisibility(View.VISIBLE);
            String discount = String.valueOf(prd.discountRate);

            String text = view.getContext().getString(R.string.format_order_discount_rate, discount);
            SpannableStringBuilder splittedText = new SpannableStringBuilder(text);

            // Both spans cover the first discount.length() characters, for example 2 for a rate of
            // 35. They enlarge and bold the number only when the formatted string begins with it.
            splittedText.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen.font_size_order_discount)), 0, discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            splittedText.setSpan(new StyleSpan(Typeface.BOLD), 0, discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tVDiscountRate.setText(splittedText);
            TypefaceUtil.setRobotoLight(tVDiscountRate);

            tVDiscountRate.setPadding(0, 0, 0, 0);
            cache.getView(R.id.ord_tv_discountRate).setVisibility(View.VISIBLE);
            cache.getView(R.id.iv_discount_icon).setVisibility(View.GONE);
        }

        View mProductClickableView = cache.getView(R.id.iv_product);
        if(mProductClickableView != null) {
            // The image gets the same page-name tag as the row.
            mProductClickableView.setTag(R.id.gaEventName, view.getTag(R.id.gaEventName));
        }

        String price = ValueUtil.toStringOrEmpty(prd.priceAfterDiscount).trim();

        // Prices of two characters or more are shown in bold; an empty or one-character price is
        // set as plain text.
        if (!TextUtils.isEmpty(price) && price.length() > 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) cache.getView(R.id.ord_tv_priceWithCurrency)).setText(builder);
        } else {
            ((TextView) cache.getView(R.id.ord_tv_priceWithCurrency)).setText(price);
        }
        ((TextView) cache.getView(R.id.ord_tv_discountRate)).setText(ValueUtil.toStringOrEmpty(prd.priceOriginalBeforeDiscount));

        View soldOutIcon = cache.getView(R.id.iv_prd_product);
        // A sold-out product shows the overlay and hides the almost-sold-out label. Otherwise the
        // overlay is hidden and the label follows isAlmostSoldOut.
        if (prd.isSoldOut) {

            if (local.equals("th")) {
                soldOutIcon.setBackgroundResource(R.drawable.shocking_sold_out_th_bkg);
            } else {
                soldOutIcon.setBackgroundResource(R.drawable.shocking_sold_out_bkg);
            }

            soldOutIcon.setVisibility(View.VISIBLE);
            cache.getView(R.id.tv_almostSoldOut).setVisibility(View.GONE);
        } else {
            soldOutIcon.setVisibility(View.GONE);
            cache.getView(R.id.tv_almostSoldOut).setVisibility(prd.isAlmostSoldOut ? View.VISIBLE : View.GONE);
        }

        // For example, "1,234" becomes 1234 and the sold count is shown in place of the video
        // icon. A null value becomes "0", so the video icon is shown instead.
        String totalSold = ValueUtil.toStringOrDefault(prd.totalSold, "0").replace(",", "");
        if(prd.totalSold != null && Integer.parseInt(totalSold) > 4){
            ((TextView) cache.getView(R.id.tv_noOfBuyer)).setText(prd.totalSold);
            cache.getView(R.id.tv_sold).setVisibility(View.VISIBLE);
            cache.getView(R.id.tv_noOfBuyer).setVisibility(View.VISIBLE);
            cache.getView(R.id.iv_product_video).setVisibility(View.GONE);
        } else {
            cache.getView(R.id.iv_product_video).setVisibility(View.VISIBLE);
            cache.getView(R.id.tv_sold).setVisibility(View.GONE);
            cache.getView(R.id.tv_noOfBuyer).setVisibility(View.GONE);
        }

    }

    /**
     * Tags the image with the product as well, then loads bannerImageUrl through Picasso.
     */
    private static void setMDProductImage(Fragment fragment, ViewCache cache, ShockingDealBannerList prd) {

        ImageView img_product = (ImageView) cache.getView(R.id.iv_product);
        img_product.setTag(R.id.view_MD_Product, prd);

        // Without an http URL the method clears the ImageView and returns.
        if (null == prd.bannerImageUrl || !ValueUtil.toStringOrEmpty(prd.bannerImageUrl).startsWith("http")) {
            // Cancelling any pending Picasso load stops an image requested earlier for this reused
            // view from arriving after the view has been cleared.
            Picasso.with(img_product.getContext()).cancelRequest(img_product);
            img_product.setImageDrawable(null);
            return;
        }

        Context context = img_product.getContext();
        Picasso.with(context).load(ValueUtil.toStringOrEmpty(prd.bannerImageUrl))
                .placeholder(R.drawable.loading_sold)
                .into(img_product);
    }

    /**
     * Sets the name text and adds two listeners. A long press reports an analytics event and shows
     * the full name in a long toast. A tap is forwarded to the row's own performClick, so tapping
     * the name acts like tapping the item.
     */
    public static void setItemName(TextView tvPrdName, String productName, View view) {
        tvPrdName.setText(ValueUtil.toStringOrEmpty(productName));
        tvPrdName.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {

                // Falls back to "unknown" when the view has no String page-name tag.
                String pageName = "unknown";
                Object pageNameObj = view.getTag(R.id.gaEventName);
                if (pageNameObj != null && pageNameObj instanceof String) {
                    pageName = (String) pageNameObj;
                }

                TextView tvPrdName = (TextView) view;

                GaWrapper.getInstance().sendEventWithScreen(pageName, "UX", "ToastProductDetail", (String) null);
                Toast.makeText(tvPrdName.getContext(), tvPrdName.getText(), Toast.LENGTH_LONG).show();
                return true;
            }
        });

        tvPrdName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.performClick();
            }
        });
    }

    /**
     * Uses the home-screen layout; apart from that it matches createView_MDProductBanner, and both
     * share the setup in create_MDProductBanner.
     */
    public static View createViewHome_MDProductBanner(ViewGroup parent) {
        if (parent == null) {
            DebugLog2.debug(TAG, "createView_MDProductBanner - parent is null");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_shocking_deal_featured_item, parent, false);
        create_MDProductBanner(view);
        return view;
    }

    public static View createView_MDProductBanner(ViewGroup parent) {
        if (parent == null) {
            DebugLog2.debug(TAG, "createView_MDProductBanner - parent is null");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shocking_deal_featured_item, parent, false);
        create_MDProductBanner(view);
        return view;
    }

    /**
     * Every view that setDataToMDProductView looks up by id must be put into this cache here, and
     * the cache is then stored as the view's untagged tag. The product itself goes under the
     * separate R.id.view_MD_Product key.
     */
    public static void create_MDProductBanner(View view) {
        ViewCache cache = new ViewCache();

        cache.putView(TypefaceUtil.setRobotoMedium((TextView) view.findViewById(R.id.tv_almostSoldOut)));

        final View iv_prd_product = view.findViewById(R.id.iv_prd_product);

        cache.putView(iv_prd_product);
        cache.putView(TypefaceUtil.setRobotoRegular((TextView) view.findViewById(R.id.tv_prdName)));
        cache.putView(TypefaceUtil.setRobotoRegular((TextView) view.findViewById(R.id.ord_tv_priceWithCurrency)));
        cache.putView(view.findViewById(R.id.iv_productDelivery));
        cache.putView(view.findViewById(R.id.tv_freeInstallment));
        cache.putView(view.findViewById(R.id.tv_discountRate));
        cache.putView(view.findViewById(R.id.iv_discount_icon));

        cache.putView(TypefaceUtil.setRobotoRegular((TextView) view.findViewById(R.id.tv_noOfBuyer)));
        cache.putView(TypefaceUtil.setRobotoRegular((TextView) view.findViewById(R.id.tv_sold)));

        cache.putView(view.findViewById(R.id.iv_product_video));
        cache.putView(view.findViewById(R.id.iv_satisfy));

        final ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
        cache.putView(iv_product);
        final View mValueView = view.findViewById(R.id.v_value);
        // mirror the image's touch state on the selector view
        iv_product.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mValueView.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        mValueView.setPressed(false);
                        break;
                }
                // Returning false lets the touch event go on to the image's normal handling, so
                // only the pressed state is mirrored.
                return false;
            }
        });

        TextView tvDiscountRate = ((TextView) view.findViewById(R.id.ord_tv_discountRate));
        // OR-ing the flag adds the strike-through and keeps the paint flags already set.
        tvDiscountRate.setPaintFlags(tvDiscountRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TypefaceUtil.setRobotoRegular(tvDiscountRate);
        cache.putView(tvDiscountRate);

        view.setTag(cache);

        View adultSquare = view.findViewById(R.id.v_adult_product);
        adultSquare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag(R.id.view_MD_Product) != null && v.getTag(R.id.view_MD_Product) instanceof ShockingDealBannerList) {
                    ShockingDealBannerList prd = (ShockingDealBannerList) v.getTag(R.id.view_MD_Product);

                }
            }
        });
        cache.putView(adultSquare);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Object val = view.getTag(R.id.view_MD_Product);
                    if (val instanceof ShockingDealBannerList) {
                        ShockingDealBannerList prd = (ShockingDealBannerList) val;

                        String message = String.format("onMDProductClicked : link=%s", prd.productClickURL);
                        DebugLog2.debug(TAG, message);

                        // Sold-out products ignore taps entirely, with no analytics event and no
                        // navigation.
                        if (prd.isSoldOut) {
                            return;
                        }

                        String prdUrl = ValueUtil.toStringOrEmpty(prd.productClickURL);

                        if (prdUrl.equals("")) {
                            return;
                        }

                        // The analytics click is sent only when the row carries a String page
                        // name; the deep link is opened either way.
                        Object tag = view.getTag(R.id.gaEventName);

                        if (tag != null && tag instanceof String) {

                            String pageName = (String) tag;
                            GaProduct.fromShockingDeal(prd, null);
                            // The event label is the host and path of the product URL.
                            GaWrapper.getInstance().sendECommerceClick(pageName, "DealBanner", UrlUtils.getHostAndPath(prdUrl), null, prd.gaProduct, prd.gaProductList);

                        }

                        // Navigation goes through the app's deep-link handler using the raw
                        // product URL.
                        HBComponentManager.getInstance().handleDeepLink(prdUrl);
                    }
                } catch (Exception e) {
                    DebugLog.error(TAG, "onMDProductClicked: Exception " + e.getMessage());
                    DebugLog.logError(TAG, "onMDProductClicked: Exception " + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns without doing anything when there is no context. Otherwise the video id, link,
     * title, prices and image URL are passed as extras. From an Activity, a snapshot of its root
     * view is first stored in YoutubeActivity.backgroundBitmap and the activity is started for a
     * result. From any other context it is started directly and no snapshot is taken.
     */
    public static void launchYoutubeActivity(Context context, String videoId, String deeplinkUrl, String productName, String price, String originalPrice, String imgUrl, ImageView dealImageView, TextView priceWithCurrency, TextView priceWithoutCurrency, TextView discountRate) {
        if (context == null){
            return;
        }

        Intent mIntent = new Intent(context, YoutubeActivity.class);
        mIntent.putExtra("EXTRA_VIDEO_ID", videoId);
        mIntent.putExtra("EXTRA_LINK", deeplinkUrl);
        mIntent.putExtra("EXTRA_TITLE", productName);
        mIntent.putExtra("EXTRA_PRICE", price);
        mIntent.putExtra("EXTRA_ORI_PRICE", originalPrice);
        mIntent.putExtra("EXTRA_IMAGE", imgUrl);

        if (context instanceof Activity) {
            Activity parent = (Activity) context;
            View rootView = parent.findViewById(android.R.id.content).getRootView();
            // The drawing cache is enabled only long enough to copy it; because createBitmap makes
            // a separate bitmap, the cache can be turned off straight after.
            rootView.setDrawingCacheEnabled(true);
            YoutubeActivity.backgroundBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            ActivityCompat.startActivityForResult(parent, mIntent, 122, null);
        } else {
            context.startActivity(mIntent);
        }
    }

    /**
     * Maps a DisplayCorner onto the main overload: youtubeId as video id, URL as link, PRDNM as
     * title, PRC2 as price, PRC1 as original price and IMG as image.
     */
    public static void launchYoutubeActivity(Context context, ShockingDealProductsJSON.Response.DisplayCorner corner, ImageView dealImageView, TextView priceWithCurrency, TextView priceWithoutCurrency, TextView discountRate) {
        if (context == null || corner == null) {
            return;
        }
        launchYoutubeActivity(context, corner.youtubeId, corner.URL, corner.PRDNM, corner.PRC2, corner.PRC1, corner.IMG, dealImageView, priceWithCurrency, priceWithoutCurrency, discountRate);
    }

    public static void launchYoutubeActivity(Context context, ShockingDealBannerList corner, ImageView dealImageView, TextView priceWithCurrency, TextView priceWithoutCurrency, TextView discountRate) {
        if (context == null || corner == null) {
            return;
        }
    }
}
