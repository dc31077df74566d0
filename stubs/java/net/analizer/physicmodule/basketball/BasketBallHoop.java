// Stand-in for the basketball physics module (net.analizer.physicmodule.basketball.BasketBallHoop): a part of the hoop, a PhysicView set up by its XML attributes.
package net.analizer.physicmodule.basketball;

import android.content.Context;
import android.util.AttributeSet;

public class BasketBallHoop extends PhysicView {
    public BasketBallHoop(Context context) {
        super(context);
    }

    public BasketBallHoop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
