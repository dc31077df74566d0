/*
 * Binding for a layout with a single exposed view, the text button that the constructor receives
 * and keeps in a final field.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_game_instruction: the start button.
 */
public abstract class ShakeWarningBinding extends ViewDataBinding {

    public final android.widget.TextView btnLetsShake;

    protected ShakeWarningBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnLetsShake
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLetsShake = btnLetsShake;
    }
}
