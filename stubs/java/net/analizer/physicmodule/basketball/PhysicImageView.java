// Stand-in for the basketball physics module (net.analizer.physicmodule.basketball.PhysicImageView): an image view with a body, static unless its XML attributes say otherwise.
package net.analizer.physicmodule.basketball;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.jbox2d.dynamics.BodyType;

public class PhysicImageView extends ImageView {
    private final BasketBallConfig config;

    public PhysicImageView(Context context) {
        this(context, null);
    }

    public PhysicImageView(Context context, AttributeSet attrs) {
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
