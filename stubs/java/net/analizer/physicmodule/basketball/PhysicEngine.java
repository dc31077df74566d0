// Stand-in for the basketball physics module (net.analizer.physicmodule): a jbox2d world behind a layout, with a body for each physics view.
package net.analizer.physicmodule.basketball;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps the world every 16 ms while the layout is attached and play is not held, and moves each
 * dynamic view to its body. As the game calls them, stop() and pause() let play go on (a round is
 * played after them), start() and resume() hold it (under a pause overlay, on a screen left), and
 * disable() ends the throws but not the world, so that balls in the air come down when time runs
 * out. Scale: 100 dp make a meter and gravity is 9.8 m/s². A circle body has its view's drawn
 * radius, config.radius times the view's scale (which the game shrinks to 0.55 as a ball flies
 * off: 0.22 m), so a ball meets a line within its 0.5 m reach and rests on it where it is drawn.
 * Mass: a view's body weighs its density per square sixteenth of a meter (256 × density × area in
 * m²), taken when it is made, so the game's 40 dp ball of density 110 weighs 14 t and its throw
 * impulse of 114000 N·s sends it up at 8 m/s, to near the top in 0.8 s, from where it falls at
 * under 8 m/s (0.13 m a step). A view's body is kept in its tag under the app's id
 * "physics_layout_body_tag"; the floor is the body whose config id is the app's id
 * "physics_layout_body_bottom".
 */
public class PhysicEngine {
    private static final float STEP = 1f / 60f;
    private final ViewGroup host;
    private final World world = new World(new Vec2(0f, 9.8f));
    private final float pixelsPerMeter;
    private final int bodyTagId;
    private final int floorId;
    private final Map<View, Body> bodies = new HashMap<>();
    private final Map<View, Integer> hitCounts = new HashMap<>();
    private final List<Runnable> afterStep = new ArrayList<>();
    private BodyListener bodyListener;
    private ViewListener viewListener;
    private ContactListener contactListener;
    private PhysicsHitListener hitListener;
    private boolean held;
    private boolean enabled = true;
    private boolean attached;
    private boolean looping;
    private View grabbed;
    private VelocityTracker velocityTracker;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (attached && !held) {
                host.postDelayed(this, 16);
                step();
            } else {
                looping = false;
            }
        }
    };

    public PhysicEngine(ViewGroup host) {
        this.host = host;
        pixelsPerMeter = 100f * host.getResources().getDisplayMetrics().density;
        String app = host.getContext().getPackageName();
        bodyTagId = host.getResources().getIdentifier("physics_layout_body_tag", "id", app);
        floorId = host.getResources().getIdentifier("physics_layout_body_bottom", "id", app);
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                onContact(contact, true);
            }

            @Override
            public void endContact(Contact contact) {
                onContact(contact, false);
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        });
    }

    public void setBodyListener(BodyListener listener) {
        bodyListener = listener;
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    public void setContactListener(ContactListener listener) {
        contactListener = listener;
    }

    public void setHitListener(PhysicsHitListener listener) {
        hitListener = listener;
    }

    public void setContactFilter(ContactFilter filter) {
        world.setContactFilter(filter);
    }

    public float toMeters(float pixels) {
        return pixels / pixelsPerMeter;
    }

    private float toPixels(float meters) {
        return meters * pixelsPerMeter;
    }

    public int getWidth() {
        return host.getWidth();
    }

    public int getHeight() {
        return host.getHeight();
    }

    /** The factor the game puts on its throw impulses. */
    public int getScale() {
        return 1;
    }

    public void start() {
        held = true;
    }

    public void stop() {
        held = false;
        schedule();
    }

    public void pause() {
        stop();
    }

    public void resume() {
        held = true;
    }

    /** A disabled engine takes no flings. */
    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    void setAttached(boolean attached) {
        this.attached = attached;
        schedule();
    }

    private void schedule() {
        if (!looping && attached && !held) {
            looping = true;
            host.postDelayed(loop, 16);
        }
    }

    public Body createBody(BodyDef bodyDef, FixtureDef fixtureDef) {
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        return body;
    }

    /** Makes the body of a view at its laid-out centre; shape null gives a circle of config.radius or a box of the view. */
    public Body addBody(View view, Shape shape, BasketBallConfig config) {
        Body body = bodies.get(view);
        if (body != null || view.getWidth() == 0) {
            return body;
        }
        if (shape == null) {
            if (config.radius > 0) {
                shape = new CircleShape();
                shape.m_radius = toMeters(config.radius);
            } else {
                PolygonShape box = new PolygonShape();
                box.setAsBox(toMeters(view.getWidth() / 2f), toMeters(view.getHeight() / 2f));
                shape = box;
            }
        }
        config.bodyDef.position.set(toMeters(view.getX() + view.getWidth() / 2f),
                toMeters(view.getY() + view.getHeight() / 2f));
        config.bodyDef.angle = (float) Math.toRadians(view.getRotation());
        if (config.positionY == 0) {
            config.positionY = config.bodyDef.position.y;
        }
        config.fixtureDef.shape = shape;
        config.fixtureDef.userData = config;
        body = createBody(config.bodyDef, config.fixtureDef);
        body.getFixtureList().setDensity(config.fixtureDef.density * 256f);
        body.resetMassData();
        body.setUserData(view);
        bodies.put(view, body);
        if (bodyTagId != 0) {
            view.setTag(bodyTagId, body);
        }
        return body;
    }

    public Body findBody(View view) {
        return bodies.get(view);
    }

    /** The ball (a view whose config type is 0) with this id, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findBall(int id) {
        for (Map.Entry<View, Body> entry : bodies.entrySet()) {
            BasketBallConfig config = (BasketBallConfig) entry.getValue().getFixtureList().getUserData();
            if (config.id == id && config.type == 0) {
                return (T) entry.getKey();
            }
        }
        return null;
    }

    /** Whether the id is the floor's. */
    public boolean isMaster(int id) {
        return id != 0 && id == floorId;
    }

    /** Drops the view's body and takes the view out of the layout. */
    public void removeBody(final View view) {
        dropBody(view);
        host.post(new Runnable() {
            @Override
            public void run() {
                host.removeView(view);
            }
        });
    }

    void dropBody(View view) {
        Body body = bodies.remove(view);
        hitCounts.remove(view);
        if (body != null) {
            world.destroyBody(body);
            if (bodyTagId != 0) {
                view.setTag(bodyTagId, null);
            }
        }
    }

    /** Gives each laid-out child that carries a config its body. */
    void onLayout() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            BasketBallConfig config = configOf(child);
            if (config != null && !bodies.containsKey(child)) {
                addBody(child, null, config);
            }
        }
        schedule();
    }

    private static BasketBallConfig configOf(View child) {
        if (child instanceof PhysicImageView) {
            return ((PhysicImageView) child).getBasketBallConfig();
        }
        if (child instanceof PhysicView) {
            return ((PhysicView) child).getBasketBallConfig();
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof BasketBallPhysicsRelativeLayout.LayoutParams
                ? ((BasketBallPhysicsRelativeLayout.LayoutParams) params).getConfig() : null;
    }

    private void step() {
        for (Map.Entry<View, Body> entry : bodies.entrySet()) {
            Fixture fixture = entry.getValue().getFixtureList();
            if (fixture.getShape() instanceof CircleShape && ((BasketBallConfig) fixture.getUserData()).radius > 0) {
                fixture.getShape().m_radius = toMeters(((BasketBallConfig) fixture.getUserData()).radius * entry.getKey().getScaleX());
            }
        }
        world.step(STEP, 8, 3);
        for (Map.Entry<View, Body> entry : bodies.entrySet()) {
            Body body = entry.getValue();
            if (body.getType() != BodyType.STATIC) {
                View view = entry.getKey();
                view.setX(toPixels(body.getPosition().x) - view.getWidth() / 2f);
                view.setY(toPixels(body.getPosition().y) - view.getHeight() / 2f);
                view.setRotation((float) Math.toDegrees(body.getAngle()));
            }
        }
        List<Runnable> pending = new ArrayList<>(afterStep);
        afterStep.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
        if (bodyListener != null) {
            bodyListener.onStep(this, world);
        }
    }

    private void onContact(Contact contact, final boolean begin) {
        final BasketBallConfig a = (BasketBallConfig) contact.getFixtureA().getUserData();
        final BasketBallConfig b = (BasketBallConfig) contact.getFixtureB().getUserData();
        final Body bodyA = contact.getFixtureA().getBody();
        final Body bodyB = contact.getFixtureB().getBody();
        afterStep.add(new Runnable() {
            @Override
            public void run() {
                if (contactListener != null && a != null && b != null) {
                    if (begin) {
                        contactListener.beginContact(a.id, b.id);
                    } else {
                        contactListener.endContact(a.id, b.id);
                    }
                }
                if (begin) {
                    hit(bodyA, bodyB, b);
                    hit(bodyB, bodyA, a);
                }
            }
        });
    }

    private void hit(Body body, Body other, BasketBallConfig otherConfig) {
        if (!(body.getUserData() instanceof View) || body.getType() != BodyType.DYNAMIC
                || other.getType() != BodyType.STATIC) {
            return;
        }
        View view = (View) body.getUserData();
        Integer count = hitCounts.get(view);
        hitCounts.put(view, count == null ? 1 : count + 1);
        if (hitListener != null) {
            hitListener.onHit(view, body, count == null ? 0 : count);
        }
        if (viewListener != null && otherConfig != null && isMaster(otherConfig.id)) {
            viewListener.onLanded(view);
        }
    }

    boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            grabbed = null;
            for (int i = host.getChildCount() - 1; i >= 0 && grabbed == null; i--) {
                View child = host.getChildAt(i);
                Body body = bodies.get(child);
                if (body != null && body.getType() == BodyType.DYNAMIC && event.getX() >= child.getX()
                        && event.getX() < child.getX() + child.getWidth() && event.getY() >= child.getY()
                        && event.getY() < child.getY() + child.getHeight()) {
                    grabbed = child;
                }
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
        }
        return grabbed != null;
    }

    boolean onTouchEvent(MotionEvent event) {
        if (grabbed == null || velocityTracker == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            velocityTracker.addMovement(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            velocityTracker.computeCurrentVelocity(1000);
            float vx = velocityTracker.getXVelocity();
            float vy = velocityTracker.getYVelocity();
            if (viewListener != null && enabled && !held && bodies.containsKey(grabbed)) {
                viewListener.onFling(grabbed, vx, vy);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            grabbed = null;
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return true;
    }
}
