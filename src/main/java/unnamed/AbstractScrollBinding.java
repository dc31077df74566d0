/*
 * Base binding for a layout with a scroll view, an image view and a text view; the constructor
 * passes the component, root and local field count to ViewDataBinding and keeps the three views in
 * public final fields.
 */
package unnamed;

import android.view.View;

public  abstract class AbstractScrollBinding extends ViewDataBinding {

    public final android.widget.ScrollView scrollView;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;

    protected AbstractScrollBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ScrollView scrollView, android.widget.ImageView imageView, android.widget.TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
