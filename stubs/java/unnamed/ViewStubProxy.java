// Stand-in for android.databinding.ViewStubProxy (data-binding runtime): a ViewStub in a binding,
// whose layout gets its own binding once the stub is inflated.
package unnamed;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub viewStub;
    private ViewDataBinding binding;
    private ViewDataBinding containingBinding;

    private final ViewStub.OnInflateListener proxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            binding = DataBindingUtil.bind(containingBinding.bindingComponent, inflated, stub.getLayoutResource());
            viewStub = null;
            containingBinding.invalidateAll();
            containingBinding.executeBindings();
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(proxyListener);
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    /** The binding of the inflated layout, or null before inflation or for a layout without one. */
    public ViewDataBinding getBinding() {
        return binding;
    }

    /** The stub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
