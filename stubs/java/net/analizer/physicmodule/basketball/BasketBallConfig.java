// Stand-in for the basketball physics module (net.analizer.physicmodule): the physics settings and game state of one body.
package net.analizer.physicmodule.basketball;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class BasketBallConfig {
    public final BodyDef bodyDef = new BodyDef();
    public final FixtureDef fixtureDef = new FixtureDef();
    /** Radius in pixels: above 0 the body is a circle, else a box of the view's size. */
    public float radius;
    public int id;
    /** What the body is to the game, e.g. 0 a ball, 1 the floor, 3 the hoop, 4 the board, 7 a shadow; -1 none. */
    public int type = -1;
    public int z;
    public int minZ;
    public int layer;
    public boolean layered;
    public boolean scoreZone;
    /** The body's y in meters, set when the engine makes the body from a view. */
    public float positionY;
    public float zForce;
    public boolean thrown;
    public boolean landed;
    public boolean falling;
    public boolean scored;
    public boolean boardTouched;

    public BasketBallConfig(BodyType bodyType) {
        bodyDef.type = bodyType;
        fixtureDef.density = 1f;
    }

    public static int nextId() {
        return View.generateViewId();
    }

    /**
     * Reads the settings a physics view is given in XML, by attribute name in the app's namespace:
     * layout_bodyType (static 0, kinematic 1, dynamic 2), layout_friction, layout_restitution,
     * layout_density, layout_circleRadius (dimension), layout_type, layout_z, layout_minZ, layout_layer,
     * layout_layered, layout_scoreZone.
     */
    static BasketBallConfig read(Context context, AttributeSet attrs, BasketBallConfig config) {
        if (attrs == null) {
            return config;
        }
        Resources res = context.getResources();
        String[] names = {"layout_bodyType", "layout_friction", "layout_restitution", "layout_density",
                "layout_circleRadius", "layout_type", "layout_z", "layout_minZ", "layout_layer", "layout_layered",
                "layout_scoreZone"};
        for (int i = 0; i < names.length; i++) {
            int attr = res.getIdentifier(names[i], "attr", context.getPackageName());
            if (attr == 0) {
                continue;
            }
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
            if (a.hasValue(0)) {
                switch (i) {
                    case 0: config.bodyDef.type = BodyType.values()[a.getInt(0, 0)]; break;
                    case 1: config.fixtureDef.friction = a.getFloat(0, 0f); break;
                    case 2: config.fixtureDef.restitution = a.getFloat(0, 0f); break;
                    case 3: config.fixtureDef.density = a.getFloat(0, 0f); break;
                    case 4: config.radius = a.getDimension(0, 0f); break;
                    case 5: config.type = a.getInt(0, -1); break;
                    case 6: config.z = a.getInt(0, 0); break;
                    case 7: config.minZ = a.getInt(0, 0); break;
                    case 8: config.layer = a.getInt(0, 0); break;
                    case 9: config.layered = a.getBoolean(0, false); break;
                    default: config.scoreZone = a.getBoolean(0, false); break;
                }
            }
            a.recycle();
        }
        return config;
    }
}
