/*
 * Shows one banner image taken from the fragment arguments. When the banner has a link, a tap
 * sends an analytics promotion click and then hands the link to deep-link handling. onCreate reads
 * the BannerImage parcelable, and onCreateView inflates the layout before loading the image and
 * wiring the click, so both helpers rely on banner and binding already being set.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import th.co.lorlelin.app.ga.GaWrapper;

public class BannerFragment extends Fragment {

    /**
     * Static, so every BannerFragment shares one category and action value, and sends it with each
     * promotion click.
     */
    protected static String gaCategory;
    protected static String gaAction;

    /**
     * Stays null when the arguments lack ARG_BANNER_IMAGE; loadBannerImage and setupClickListener
     * read its fields without a null check, so the fragment must be created with that argument.
     */
    protected BannerImage banner;
    protected ImageBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null && args.containsKey("ARG_BANNER_IMAGE")) {
            banner = args.getParcelable("ARG_BANNER_IMAGE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attach false because a fragment returns its view and the FragmentManager
        // adds it to the container.
        binding = (ImageBaseBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_looping_image, container, false);

        loadBannerImage(getActivity());
        setupClickListener();

        return binding.getRoot();
    }

    protected void loadBannerImage(Context context) {
        // A null or empty image URL skips loading, so the image view keeps whatever the layout
        // gives it.
        if(banner.imageUrl != null && banner.imageUrl.length() > 0) {
            String bannerImageUrl = ApiHelper.toAbsoluteUrl(banner.imageUrl);
            if(bannerImageUrl != null) {
                // fit() sizes the decoded image to the image view's bounds; the same default
                // drawable shows while loading and after a failure.
                Picasso.with(context)
                        .load(bannerImageUrl)
                        .fit()
                        .error(R.drawable.placeholder_default)
                        .placeholder(R.drawable.placeholder_default)
                        .into(binding.imageView);
            }
        }
    }

    protected void setupClickListener() {
        // Without a link no listener is set, so a tap on the image does nothing here.
        if(banner.linkUrl != null && banner.linkUrl.length() > 0) {
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is the banner number as text, so bannerNo 3 becomes "3"; creative
                    // is the image URL and id is the link URL.
                    Promotion builder = new Promotion()
                            .setName("Main/Home/BillboardList")
                            .setCreative(banner.imageUrl)
                            .setId(banner.linkUrl)
                            .setPosition(String.valueOf(banner.bannerNo));
                    GaWrapper.getInstance().sendECPromotionClick(gaCategory, gaAction, UrlUtils.getHostAndPath(banner.linkUrl), builder);
                    HBComponentManager.getInstance().handleDeepLink(banner.linkUrl);
                }
            });
        }
    }

    public static class BannerImage implements Parcelable {
        public String imageUrl = null;
        public String linkUrl = null;
        public int bannerNo;

        public static final Creator<BannerImage> CREATOR = new Creator<BannerImage>() {
            @Override
            public BannerImage createFromParcel(Parcel in) {
                return new BannerImage(in);
            }

            @Override
            public BannerImage[] newArray(int size) {
                return new BannerImage[size];
            }
        };

        /**
         * Reads in the same order that writeToParcel writes: the int, then the image URL, then the
         * link URL.
         */
        protected BannerImage(Parcel in) {
            bannerNo = in.readInt();
            imageUrl = in.readString();
            linkUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bannerNo);
            dest.writeString(imageUrl);
            dest.writeString(linkUrl);
        }
    }
}
