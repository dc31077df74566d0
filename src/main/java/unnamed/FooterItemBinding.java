/*
 * Binding for layout_view_footer, which exposes the root FooterView and inflates the layout
 * through DataBindingUtil.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.co.lorlelin.app.R;

/**
 * Binding of layout_view_footer, whose root is the FooterView.
 */
public abstract class FooterItemBinding extends ViewDataBinding {

    public final th.co.lorlelin.app.view.FooterView footerView;

    protected FooterItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , th.co.lorlelin.app.view.FooterView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerView = footerView;
    }

    public static FooterItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new footer is added to root at once or only given
        // root's layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.layout_view_footer, root, attachToRoot);
    }
}
