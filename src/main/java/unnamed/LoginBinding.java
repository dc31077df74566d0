/*
 * Binds a LinearLayout-rooted login layout. The public constructor has mapBindings fill a 12-slot
 * array from eleven mapped IDs. The private constructor casts slots 1 to 11 into the
 * LoginBaseBinding fields and keeps slot 0 as the root. Rebind state is one synchronized dirty
 * flag: invalidateAll sets it before requesting a rebind, hasPendingBindings tests it and
 * executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class LoginBinding extends LoginBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * IDs map to slots 1 to 11; slot 0 is the root, so mapBindings is asked for 12.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.logo, 1);
        VIEW_ID_MAP.put(R.id.email, 2);
        VIEW_ID_MAP.put(R.id.email_layout, 3);
        VIEW_ID_MAP.put(R.id.password_layout, 4);
        VIEW_ID_MAP.put(R.id.password, 5);
        VIEW_ID_MAP.put(R.id.login_button, 6);
        VIEW_ID_MAP.put(R.id.forgot_password, 7);
        VIEW_ID_MAP.put(R.id.social_layout, 8);
        VIEW_ID_MAP.put(R.id.fb, 9);
        VIEW_ID_MAP.put(R.id.signup_layout, 10);
        VIEW_ID_MAP.put(R.id.register_button, 11);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // The array is built in the this(...) argument because Java permits no statement before a
        // delegating constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_ID_MAP));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to a concrete widget type here, so the view found at a slot must be of
        // that type or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.support.design.widget.TextInputEditText) bindings[2],
                (android.support.design.widget.TextInputLayout) bindings[1],
                (android.widget.Button) bindings[7],
                (com.facebook.login.widget.LoginButton) bindings[10],
                (android.widget.LinearLayout) bindings[9],
                (android.widget.TextView) bindings[6],
                (android.widget.LinearLayout) bindings[11],
                (android.support.v7.widget.AppCompatCheckBox) bindings[5],
                (android.support.design.widget.TextInputEditText) bindings[4],
                (android.support.design.widget.TextInputLayout) bindings[3],
                (android.widget.Button) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the fields and root tag exist before the first rebind is requested.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
