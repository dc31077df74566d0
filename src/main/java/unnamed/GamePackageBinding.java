/*
 * Exposes the prize list RecyclerView as a final field, set once by the protected constructor
 * after a concrete subclass has mapped the inflated layout.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_game_package: the prize list.
 */
public abstract class GamePackageBinding extends ViewDataBinding {

    public final android.support.v7.widget.RecyclerView rvPrizeList;

    protected GamePackageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.v7.widget.RecyclerView rvPrizeList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvPrizeList = rvPrizeList;
    }
}
