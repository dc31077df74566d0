// Stand-in for the basketball physics module (net.analizer.physicmodule.basketball.PhysicView): a plain view with a static body, set up by its XML attributes.
package net.analizer.physicmodule.basketball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jbox2d.dynamics.BodyType;

public class PhysicView extends View {
    private final BasketBallConfig config;

    public PhysicView(Context context) {
        this(context, null);
    }

    public PhysicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = BasketBallConfig.read(context, attrs, new BasketBallConfig(BodyType.STATIC));
        config.id = getId();
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        if (config != null) {
            config.id = id;
        }
    }

    public BasketBallConfig getBasketBallConfig() {
        return config;
    }
}
