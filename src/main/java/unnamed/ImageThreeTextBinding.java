/*
 * Exposes one ImageView and three CustomFontTextView views as final fields set by the protected
 * constructor, plus two inflate factories. The three-argument inflate supplies DataBindingUtil's
 * default component and delegates to the four-argument one, which inflates
 * item_game_special_package and casts the binding DataBindingUtil returns.
 */
package unnamed;

import android.view.View;

/**
 * Binding for the item_game_special_package layout: one image and three CustomFontTextView fields.
 */
public abstract class ImageThreeTextBinding extends ViewDataBinding {

    /**
     * The four view parameters are positional: subclasses must pass image, title, subtitle and
     * wishButton in exactly this order. All three text views share one type, so a swap still
     * compiles.
     */
    protected ImageThreeTextBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView image
        , th.co.lorlelin.app.view.CustomFontTextView title
        , th.co.lorlelin.app.view.CustomFontTextView subtitle
        , th.co.lorlelin.app.view.CustomFontTextView wishButton
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.wishButton = wishButton;
    }
    public final android.widget.ImageView image;
    public final th.co.lorlelin.app.view.CustomFontTextView title;
    public final th.co.lorlelin.app.view.CustomFontTextView subtitle;
    public final th.co.lorlelin.app.view.CustomFontTextView wishButton;
    public static ImageThreeTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ImageThreeTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast below holds only while this resource is the item_game_special_package layout.
        final int resource = R.layout.item_game_special_package;
        return (ImageThreeTextBinding)DataBindingUtil.inflate(inflater,resource, root, attachToRoot, bindingComponent);
    }

}
