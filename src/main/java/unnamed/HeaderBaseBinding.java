/*
 * Exposes the two text views of a header layout as final public fields, set once by the protected
 * constructor after the base ViewDataBinding is initialized.
 */
package unnamed;

import android.view.View;

public abstract class HeaderBaseBinding extends ViewDataBinding {

    public final th.co.lorlelin.app.view.CustomFontTextView titleText;
    public final android.widget.TextView subtitleText;

    protected HeaderBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , th.co.lorlelin.app.view.CustomFontTextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
