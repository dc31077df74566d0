package unnamed;

import android.content.res.TypedArray;

import net.analizer.physicmodule.basketball.BasketBallConfig;

import org.jbox2d.dynamics.BodyType;

/**
 * Reads the Physics_Layout attributes of a physics view into its BasketBallConfig. An attribute
 * that is not set keeps the config's value.
 */
public abstract class AttrParser {

    protected static void parseBodyAttributes(TypedArray a, BasketBallConfig config) {
        // static_body 0, kinematic 1 and dynamic 2 are the order of BodyType.
        config.bodyDef.type = BodyType.values()[a.getInt(R.styleable.Physics_Layout_layout_bodyType,
                config.bodyDef.type.ordinal())];
        config.bodyDef.fixedRotation = a.getBoolean(R.styleable.Physics_Layout_layout_fixedRotation,
                config.bodyDef.fixedRotation);
    }

    protected static void parseFixtureAttributes(TypedArray a, BasketBallConfig config) {
        config.fixtureDef.friction = a.getFloat(R.styleable.Physics_Layout_layout_friction, config.fixtureDef.friction);
        config.fixtureDef.restitution = a.getFloat(R.styleable.Physics_Layout_layout_restitution,
                config.fixtureDef.restitution);
        config.fixtureDef.density = a.getFloat(R.styleable.Physics_Layout_layout_density, config.fixtureDef.density);
    }

    /**
     * A circle (layout_shape 1) gets layout_circleRadius as its radius; a rectangle keeps radius 0
     * and so becomes a box of the view's size.
     */
    protected static void parseConfigAttributes(TypedArray a, BasketBallConfig config) {
        if (a.getInt(R.styleable.Physics_Layout_layout_shape, 0) == 1) {
            config.radius = a.getDimension(R.styleable.Physics_Layout_layout_circleRadius, config.radius);
        }
    }
}
