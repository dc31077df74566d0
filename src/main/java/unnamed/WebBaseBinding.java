/*
 * Exposes the layout's WebView as a final field, set once by the protected constructor after the
 * base class is initialized.
 */
package unnamed;

import android.view.View;

public abstract class WebBaseBinding extends ViewDataBinding {

    public final android.webkit.WebView webView;

    protected WebBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

}
