/*
 * Binds the cart layout's single count text. A subclass builds it through the protected
 * constructor, or callers use inflate on layout_cart.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.co.lorlelin.app.R;

/**
 * Views of layout_cart, the cart count of CartView.
 */
public abstract class CartViewBinding extends ViewDataBinding {

    public final android.widget.TextView amountText;

    protected CartViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView amountText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false it is left for the
     * caller to add.
     */
    public static CartViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_cart, root, attachToRoot);
    }
}
