/*
 * Builds a config for a dynamic body. When attributes are given, it fills the config from the
 * Physics_Layout styleable in three inherited steps (body, then fixture, then config) and then
 * recycles the TypedArray. With null attributes the config keeps its defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import net.analizer.physicmodule.basketball.BasketBallConfig;

import org.jbox2d.dynamics.BodyType;

public class BasketBallConfigFactory extends AttrParser {
    public static BasketBallConfig createConfig(Context context, AttributeSet attrs) {
        final BasketBallConfig config = new BasketBallConfig(BodyType.DYNAMIC);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Physics_Layout);
            parseBodyAttributes(a, config);
            parseFixtureAttributes(a, config);
            parseConfigAttributes(a, config);
            a.recycle();
        }

        return config;
    }
}
