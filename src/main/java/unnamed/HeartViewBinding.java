/*
 * Gives typed access to the heart row's LinearLayout, plus a factory that inflates layout_heart
 * through DataBindingUtil and returns its binding as this base type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.co.lorlelin.app.R;

/**
 * Views of layout_heart: the row of three hearts of CustomHeartView.
 */
public abstract class HeartViewBinding extends ViewDataBinding {

    public final android.widget.LinearLayout heartLayout;

    protected HeartViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout heartLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.heartLayout = heartLayout;
    }

    /**
     * If attachToRoot is false, root only supplies layout parameters, and the caller must add the
     * returned binding's root view itself.
     */
    public static HeartViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_heart, root, attachToRoot);
    }
}
