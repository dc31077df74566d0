/*
 * Base binding holding three text views of one layout in public final fields, set once in the
 * constructor after ViewDataBinding receives the component, root and local field count.
 */
package unnamed;

import android.view.View;

public  abstract class AbstractTextTripleBinding extends ViewDataBinding {

    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.TextView thirdText;

    protected AbstractTextTripleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView firstText, android.widget.TextView secondText, android.widget.TextView thirdText) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
