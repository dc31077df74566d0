/*
 * Image view that serves as a ball. Its config, created without attributes, is set to type 0,
 * unlayered, not thrown, not landed, dynamic, with restitution 0.6 and layer 1. Every BallItem
 * getter and setter reads or writes that one config object, the same object createBalls passes to
 * the engine. So the controller and the contact filter see the same fields.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import net.analizer.physicmodule.basketball.BasketBallConfig;
import net.analizer.physicmodule.basketball.PhysicImageView;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class BasketBallView extends PhysicImageView implements BallItem {

    private BasketBallConfig config;

    public BasketBallView(Context context) {
        super(context);
        initConfig(context, null);
    }

    private void initConfig(Context context, AttributeSet attrs) {
        // Null attributes make the factory skip parsing and return a plain dynamic config.
        config = BasketBallConfigFactory.createConfig(context, attrs);

        config.type = 0;
        config.layered = false;
        config.thrown = false;
        config.landed = false;
        config.bodyDef.type = BodyType.DYNAMIC;

        config.fixtureDef.restitution = 0.60f;
        config.layer = 1;
    }

    /**
     * Keeps config.id equal to the view id.
     */
    @Override
    public void setId(int id) {
        config.id = id;
        super.setId(id);
    }

    public int getPhysicObjectId() {
        return getId();
    }

    @Override
    public void setPhysicZ(int z) {
        config.z = z;
    }

    @Override
    public int getPhysicZ() {
        return config.z;
    }

    @Override
    public float getZForce() {
        return config.zForce;
    }

    @Override
    public void setZForce(float zForce) {
        config.zForce = zForce;
    }

    public float getRadius() {
        return config.radius;
    }

    public void setRadius(float radius) {
        config.radius = radius;
    }

    @Override
    public boolean isThrown() {
        return config.thrown;
    }

    @Override
    public void setThrown(boolean t) {
        config.thrown = t;
    }

    @Override
    public boolean isLanded() {
        return config.landed;
    }

    @Override
    public void setObjectLanded(boolean landed) {
        config.landed = landed;
    }

    /**
     * Returns the Body stored under the physics_layout_body_tag key, or null when none has been
     * stored.
     */
    @Override
    public Body getBody() {
        return (Body) this.getTag(R.id.physics_layout_body_tag);
    }

    public BodyDef getBodyDef() {
        return config.bodyDef;
    }

    public FixtureDef getFixtureDef() {
        return config.fixtureDef;
    }

    @Override
    public BasketBallConfig getBasketBallConfig() {
        return config;
    }

    @Override
    public void setFalling(boolean falling) {
        config.falling = falling;
    }

}
