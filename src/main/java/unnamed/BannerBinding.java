/*
 * Holds the row's two views as final fields that the protected constructor sets once, so only a
 * subclass can create it and the views never change afterwards.
 */
package unnamed;

import android.view.View;

/**
 * Views of the shocking deal banner row (item_shockingdeal_banner).
 */
public abstract class BannerBinding extends ViewDataBinding {

    public final android.widget.LinearLayout bannerBackground;
    public final android.widget.ImageView bannerImage;

    protected BannerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bannerBackground
        , android.widget.ImageView bannerImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerBackground = bannerBackground;
        this.bannerImage = bannerImage;
    }
}
