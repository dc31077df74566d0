/*
 * Runs a basketball toss game on a physics layout. It places balls with shadows at the bottom of
 * the container, turns flings into throw impulses, and uses a contact filter to decide which
 * fixtures may collide. On each physics step it raises a thrown ball's z layer as the ball's
 * vertical speed drops, shrinks the view to match, and removes balls that settle below addHoop's
 * type 3 body or leave the bounds. The type 3 body, the floor, the listeners and the first ball
 * are created only after the container's first layout, because they need its measured size. The
 * step listener, the contact filter and the throw path share thrownCount, balls and each ball's
 * config, and points flow through onScored into the ScoreCounter and the callback.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.analizer.physicmodule.basketball.BasketBallConfig;
import net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout;
import net.analizer.physicmodule.basketball.BodyListener;
import net.analizer.physicmodule.basketball.ContactListener;
import net.analizer.physicmodule.basketball.PhysicEngine;
import net.analizer.physicmodule.basketball.PhysicImageView;
import net.analizer.physicmodule.basketball.ViewListener;

import org.jbox2d.callbacks.ContactFilter;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * 篮球控制类
 *
 */
public class BasketBallController {
    /**
     * Multiplies the random horizontal spawn position; init sets it to 0.9 on physically wide
     * screens and to 1.0 otherwise.
     */
    private float ballScale = 1.0f;
    /**
     * Pixel distance from the container bottom to the floor body, read from a dimension in
     * addFloor; it stays zero until the first layout has run.
     */
    private int floorOffset;
    private Handler handler;
    /**
     * Balls the step listener inspects; a ball leaves this list in the same step that its body is
     * removed from the engine.
     */
    private ArrayList<BallItem> balls;
    private Random random;
    /**
     * Number of balls in play: throwBall increments it, the step listener decrements it once per
     * removed ball, and reaching zero there posts onBallsFinished.
     */
    private Integer thrownCount;
    private ViewGroup container;
    /**
     * Pixel y of the floor body, the engine height minus floorOffset.
     */
    private float floorTop;
    private PhysicEngine engine;
    private ScoreCounter score;
    /**
     * Pixel y of the type 3 body; the step listener compares settled balls against it.
     */
    private float hoopY;
    /**
     * True until the first ball is placed; that ball is centered instead of placed at random.
     */
    private boolean firstBall;
    private SoundPool soundPool;
    private AudioManager audioManager;
    private SparseIntArray soundIds;
    /**
     * Index of the last sound id played; playSound advances it modulo 4 before playing.
     */
    private int soundIndex;
    private GameCallback callback;
    /**
     * Drawable for new balls; null selects the default ball image.
     */
    private Integer ballImageRes;
    /**
     * Set by pause, resume and restart, and read through isRunning.
     */
    private boolean running;

    /**
     * Requires a BasketBallPhysicsRelativeLayout, or a subclass of it, and throws a
     * RuntimeException for any other container. The Handler binds to the calling thread's Looper,
     * so construct this controller on a thread that has one.
     */
    public BasketBallController(ViewGroup container, GameCallback callback) {
        if (!BasketBallPhysicsRelativeLayout.class.isAssignableFrom(container.getClass())) {
            throw new RuntimeException(container.getClass().getSimpleName()
                    + " must derive from the BasketBallPhysicsRelativeLayout");
        }
        this.container = container;
        this.engine = ((BasketBallPhysicsRelativeLayout) container).getPhysicEngine();
        this.handler = new Handler();
        this.score = new ScoreCounter(0);
        this.balls = new ArrayList<BallItem>();
        this.callback = callback;
        // The step listener is installed first; init then defers the bodies, the filter and the
        // first ball until the first layout pass.
        setupBodyListener();
        init();
    }

    /**
     * Installs the per-step hook that scales balls by their z layer and removes finished ones.
     */
    private void setupBodyListener() {
        this.engine.setBodyListener(new BodyListener() {
            @Override
            public void onStep(final PhysicEngine physicEngine, World world) {
                // Removals are collected here and applied after the loop, because removing from
                // balls while iterating over it would throw ConcurrentModificationException.
                final ArrayList<BallItem> removedObjects = new ArrayList<BallItem>();

                for (final BallItem object : balls) {
                    final View ball = (View) object;
                    final Body ballBody = physicEngine.findBody(ball);

                    // 如果该对象未创建刚体，则忽略
                    if (ballBody == null) {
                        continue;
                    }

                    // 当前速度
                    Vec2 velocity = ballBody.getLinearVelocity();
                    // The rest and resize checks use speed magnitudes, while the falling test uses
                    // the signed y; positive y is downward here, since throws use a negative y for
                    // upward.
                    float velX = Math.abs(velocity.x);
                    float velY = Math.abs(velocity.y);

                    // The threshold of 2 ignores slight downward drift; the contact filter reads
                    // this flag for its type 3, type 4 and score-zone decisions.
                    if (velocity.y > 2) {
                        // 向下运动时标记为下落
                        object.setFalling(true);
                    }

                    // 落地后在篮圈线以下静止，或飞出边界的球被移除
                    final Vec2 position = ballBody.getPosition();
                    // By operator precedence this is one settled test OR three bounds tests. A
                    // ball is removed when it has landed, both speed components are under 1, and
                    // its center is at or below a point half a ball height above hoopY. It is also
                    // removed when it is left of x 0, right of the engine width, or below
                    // floorTop.
                    if (object.isLanded() && velY < 1.0f && velX < 1.0f
                            && position.y >= engine.toMeters(hoopY - ball.getHeight() / 2)
                            || position.x < 0f
                            || position.x > engine.toMeters((float) engine.getWidth())
                            || position.y > engine.toMeters(engine.getHeight() - getFloorOffset())) {
                        // Each removed ball lowers the count, and the finished callback is posted
                        // through the handler instead of being called inside the physics step.
                        thrownCount--;
                        removedObjects.add(object);
                        object.setZForce(0f);
                        if (thrownCount == 0) {
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onBallsFinished();
                                    }
                                });
                            }
                        }
                        continue;
                    }

                    // 变大变小
                    if (velY >= 2.0f) {
                        // 记录初始的速度
                        if (object.getZForce() == 0) {
                            // Resizing runs only while vertical speed is at least 2, so a ball at
                            // rest keeps its last scale; the first such step stores that speed as
                            // the ball's reference zForce.
                            object.setZForce(velY);
                        }

                        // zForce is positive once the ball moves slower vertically than its stored
                        // speed, and each such step raises the layer by one. For example, a stored
                        // 20 and a current 15 give 5, so pZ goes up; on the storing step itself
                        // the difference is 0.
                        final float zForce = object.getZForce() - velY;
                        int pZ = object.getPhysicZ();

                        if (zForce > 0) {
                            pZ++;
                        }

                        // The layer is capped at 46 and is never lowered here, so it only climbs
                        // during a throw.
                        if (pZ > 46) {
                            pZ = 46;
                        }

                        object.setPhysicZ(pZ);
                        // z轴缩放控制
                        float zScale = (float) (100 / Math.pow((1.0199999809265137f), pZ)) / 100.0f;
                        // The scale is 1 / 1.02^pZ: pZ 0 gives 1.0, pZ 10 about 0.82 and pZ 30
                        // about 0.55. From pZ 31 up to the cap of 46 the value is below 0.55 and
                        // is clamped to 0.55.
                        if (zScale > 1.0f) {
                            zScale = 1f;
                        }

                        if (zScale < 0.55f) {
                            zScale = 0.55f;
                        }

                        ball.setScaleX(zScale);
                        ball.setScaleY(zScale);
                    }
                }

                // Each collected ball's body leaves the engine, then the ball leaves the tracked
                // list so later steps skip it.
                for (BallItem removedObject : removedObjects) {
                    engine.removeBody((View) removedObject);
                }
                balls.removeAll(removedObjects);
                removedObjects.clear();
            }
        });
    }

    /**
     * Resets the counters and defers all size-dependent setup to the container's first global
     * layout, but loads the sounds and picks ballScale right away.
     */
    private void init() {
        thrownCount = 0;
        firstBall = true;
        random = new Random();
        running = true;

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = container.getViewTreeObserver();
                // The listener removes itself so the setup runs once; API 16 renamed the removal
                // method, and below that level the old name is used.
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }

                // addHoop sets hoopY and addFloor sets floorOffset; both must run before
                // createBalls at the end of this callback, which uses floorOffset for the ball and
                // shadow margins.
                addHoop();
                addFloor();

                // 接触过滤器
                engine.setContactFilter(new ContactFilter() {
                    // Decides per fixture pair whether the two collide; every fixture must carry a
                    // BasketBallConfig as user data. Along the way it sets flags on the configs:
                    // landed on contact with type 3, boardTouched on contact with type 4, and
                    // scored through onScored.
                    @Override
                    public boolean shouldCollide(Fixture a, Fixture b) {
                        final BasketBallConfig physicConfigA = (BasketBallConfig) a.getUserData();
                        final BasketBallConfig physicConfigB = (BasketBallConfig) b.getUserData();

                        // 阴影不参与碰撞
                        if (physicConfigA.type == 7 || physicConfigB.type == 7) {
                            return false;
                        }

                        // Type 0 is the ball type that BasketBallView sets.
                        final boolean checkAType = physicConfigA.type == 0;
                        final boolean checkBType = physicConfigB.type == 0;
                        final Body objPhysicsBodyA = a.getBody();
                        final Body objPhysicsBodyB = b.getBody();
                        final boolean checkIsBall = checkAType && checkBType;
                        // Despite their names, aVel and bVel hold body positions, not velocities.
                        final Vec2 aVel = objPhysicsBodyA.getPosition();
                        final Vec2 bVel = objPhysicsBodyB.getPosition();

                        // 两个已投出的球
                        if (checkIsBall) {
                            // 同层
                            if (physicConfigA.z == physicConfigB.z) {
                                // Two balls on the same layer are passed to the base test only
                                // when their centers are within 1 meter vertically, both are
                                // thrown, and either both have landed or one has touched type 4
                                // while slow on an axis. Every other ball pair ends with enabled
                                // false, because the final expression allows ball pairs only
                                // through type 1.
                                final float velTab = Math.abs(aVel.y - objPhysicsBodyB.getPosition().y);
                                if (velTab <= 1.0f && physicConfigA.thrown && physicConfigB.thrown) {
                                    final Vec2 aSize = objPhysicsBodyA.getLinearVelocity();
                                    final Vec2 bSize = objPhysicsBodyB.getLinearVelocity();
                                    if ((physicConfigB.landed && physicConfigA.landed) || (physicConfigA.boardTouched && (aSize.y < 1.0f || aSize.x < 1.0f)) ||
                                            (physicConfigB.boardTouched && (bSize.y < 1.0f || bSize.x < 1.0f))) {
                                        return super.shouldCollide(a, b);
                                    }
                                }
                            }
                        }

                        // 判断球圈
                        final boolean isHoopA = physicConfigA.type == 3;
                        final boolean isHoopB = physicConfigB.type == 3;
                        final boolean isBoardA = physicConfigA.type == 4;
                        final boolean isBoardB = physicConfigB.type == 4;
                        // onBall means A's position is within 0.5 meters of B's configured
                        // positionY and A is falling, and onBallB is the mirror case. For the type
                        // 3 body, positionY is hoopY in meters, so a ball can hit that body only
                        // while falling near that height.
                        final boolean onBall = Math.abs(aVel.y - physicConfigB.positionY) <= 0.5f && physicConfigA.falling;
                        final boolean onBallB = Math.abs(bVel.y - physicConfigA.positionY) <= 0.5f && physicConfigB.falling;
                        final boolean isEnableA = physicConfigA.thrown;
                        final boolean isEnableB = physicConfigB.thrown;

                        // 按层判断球与分层物体能否碰撞
                        boolean enabled = false;
                        // Only a ball against a layered body, or two layered bodies, can set
                        // enabled here. The ball's z must reach the body's minZ (10 for the type 3
                        // body), and type 3 and type 4 bodies also need the ball near their
                        // positionY while falling.
                        if (!checkIsBall) {
                            if (checkBType && physicConfigA.layered) {
                                if (isHoopA || isBoardA) {
                                    // 下落的球在该物体高度附近才可碰撞
                                    if (!onBallB) {
                                        return false;
                                    }

                                    if (physicConfigB.z >= physicConfigA.minZ) {
                                        enabled = true;
                                    }
                                } else {
                                    if (physicConfigB.z >= physicConfigA.minZ) {
                                        enabled = true;
                                    }
                                }
                            } else if (checkAType && physicConfigB.layered) {
                                if (!isHoopB && !isBoardB) {
                                    if (physicConfigA.z >= physicConfigB.minZ) {
                                        enabled = true;
                                    }
                                } else {
                                    if (!onBall) {
                                        return false;
                                    }

                                    if (physicConfigA.z >= physicConfigB.minZ) {
                                        enabled = true;
                                    }
                                }
                            } else {
                                // Two layered non-ball bodies each need their z to reach the
                                // other's minZ.
                                if (physicConfigA.layered && physicConfigB.layered) {
                                    if ((physicConfigB.z >= physicConfigA.minZ)
                                            && (physicConfigA.z >= physicConfigB.minZ)) {
                                        enabled = true;
                                    }
                                }
                            }
                        }

                        // 增加接触属性
                        enabled = (enabled && (isEnableA || isEnableB))
                                || (physicConfigA.z == physicConfigB.z && physicConfigA.z >= 0
                                && physicConfigB.z >= 0
                                && (isEnableA || isEnableB)
                                && !checkIsBall
                                && !physicConfigA.layered
                                && !physicConfigB.layered)
                                || physicConfigA.type == 1 || physicConfigB.type == 1;

                        // The layer result counts only when at least one side is thrown.
                        // Otherwise, two unlayered non-ball fixtures on the same non-negative z
                        // are enabled if one is thrown. A type 1 fixture, the floor from addFloor,
                        // is enabled against anything not rejected earlier.
                        if (enabled) {
                            // 下落的球进入得分区域
                            if ((checkAType && physicConfigB.scoreZone && physicConfigA.falling)
                                    || (checkBType && physicConfigA.scoreZone && physicConfigB.falling)) {
                                // Scoring requires that some fixture in the pair has touched type
                                // 4, that the ball has not scored yet, and that the ball's y is at
                                // or above the zone's y (smaller y is higher); the base test must
                                // also pass. The pair returns false either way, so the ball passes
                                // through the zone.
                                if ((physicConfigA.boardTouched || physicConfigB.boardTouched) && ((checkAType && !physicConfigA.scored && aVel.y <= bVel.y)
                                        || (checkBType && !physicConfigB.scored && bVel.y <= aVel.y))) {
                                    // 得分后让球减速
                                    if (super.shouldCollide(a, b)) {
                                        if (checkAType) {
                                            onScored(physicConfigA);
                                            final Vec2 size = objPhysicsBodyA.getLinearVelocity();
                                            // Scoring keeps 15 percent of the ball's velocity; for
                                            // example (2, 10) becomes (0.3, 1.5).
                                            final Vec2 force = new Vec2(size.x * 0.15f, size.y * 0.15f);
                                            objPhysicsBodyA.setLinearVelocity(force);
                                        } else {
                                            onScored(physicConfigB);
                                            final Vec2 size = objPhysicsBodyB.getLinearVelocity();
                                            final Vec2 force = new Vec2(size.x * 0.15f, size.y * 0.15f);
                                            objPhysicsBodyB.setLinearVelocity(force);
                                        }
                                    }
                                }
                                return false;
                            }

                            // 与类型4的物体只记录接触结果，不产生碰撞
                            if (isBoardA && checkBType) {
                                // Each check overwrites the flag with the base test's verdict, and
                                // the ball passes through type 4 either way.
                                physicConfigB.boardTouched = super.shouldCollide(a, b);
                                return false;
                            }
                            if (isBoardB && checkAType) {
                                physicConfigA.boardTouched = super.shouldCollide(a, b);
                                return false;
                            }

                            // Every other enabled pair falls back to the library's group and mask
                            // test. A real contact with type 3 marks the other fixture's config as
                            // landed, which lets the step listener remove that ball once it
                            // settles.
                            enabled = super.shouldCollide(a, b);
                            if (enabled) {
                                if (isHoopA) {
                                    physicConfigB.landed = true;
                                } else if (isHoopB) {
                                    physicConfigA.landed = true;
                                }
                            }
                        }

                        return enabled;
                    }
                });

                engine.setViewListener(new ViewListener() {
                    // Readies a ball that waits idle on layer 0: its spin and velocity are zeroed
                    // and onBallReady fires. Thrown or landed balls and views that are not
                    // BallItem are ignored.
                    @Override
                    public void onLanded(View view) {
                        if (BallItem.class.isAssignableFrom(view.getClass())) {
                            Body body = engine.findBody(view);
                            BallItem ball = (BallItem) view;
                            if (!ball.isThrown() && !ball.isLanded()
                                    && ball.getPhysicZ() == 0) {
                                body.setAngularVelocity(0.0f);
                                body.setLinearVelocity(new Vec2(0.0f, 0.0f));
                                if (callback != null) {
                                    callback.onBallReady();
                                }
                            }
                        }
                    }

                    // A fling counts only when either component's magnitude exceeds 700;
                    // computeThrowVelocity then maps it to an upward impulse.
                    @Override
                    public void onFling(View view, float vx, float vy) {
                        // 只响应快速滑动
                        if ((vx > 700 || vx < -700 || vy > 700 || vy < -700)
                                && BallItem.class.isAssignableFrom(view.getClass())) {
                            final Vec2 velocity = computeThrowVelocity(vx, vy);
                            throwBall((BallItem) view, velocity);
                            if (callback != null) {
                                callback.onBallThrown();
                            }
                        }
                    }
                });

                // 接触事件
                engine.setContactListener(new ContactListener() {
                    @Override
                    public void beginContact(int objA, int objB) {
                        // When either body is the engine's master, the other body is looked up as
                        // a ball. A thrown ball found this way loses its z force and is marked
                        // landed, and a null lookup is ignored.
                        final boolean isAMaster = engine.isMaster(objA);
                        final boolean isBMaster = engine.isMaster(objB);
                        BallItem p = null;

                        if (isAMaster) {
                            p = engine.findBall(objB);
                        } else if (isBMaster) {
                            p = engine.findBall(objA);
                        }

                        if (p != null && p.isThrown()) {
                            p.setZForce(0.0f);
                            p.setObjectLanded(true);
                        }
                    }

                    @Override
                    public void endContact(int objA, int objB) {

                    }
                });

                // The first ball is created here, after the floor exists, so its bottom margin
                // uses the real floorOffset.
                createBalls(1);
            }
        });

        // 音效
        Context context = container.getContext();
        // All four pool entries load the same sound resource, and playSound cycles through them.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.soundIndex = 0;
        // At most four streams play at once, on the music stream.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        this.soundIds = new SparseIntArray(4);
        this.soundIds.put(0, soundPool.load(context, R.raw.coin_option_2, 1));
        this.soundIds.put(1, soundPool.load(context, R.raw.coin_option_2, 1));
        this.soundIds.put(2, soundPool.load(context, R.raw.coin_option_2, 1));
        this.soundIds.put(3, soundPool.load(context, R.raw.coin_option_2, 1));

        // 按屏幕物理宽度调整球的位置比例
        DisplayMetrics displaMetrics = context.getResources().getDisplayMetrics();
        // widthPixels / xdpi is the physical width in inches; for example 1080 / 403 is about
        // 2.68, which takes the 0.9 branch and narrows the spawn range.
        if ((displaMetrics.widthPixels / displaMetrics.xdpi) >= 2.65f) {
            this.ballScale = 0.9f;
        } else {
            this.ballScale = 1.0f;
        }
    }

    /**
     * Calls stop, then pause, on the engine and marks the game not running.
     */
    public void pause() {
        engine.stop();
        engine.pause();
        running = false;
    }

    public void resume() {
        engine.start();
        engine.resume();
        running = true;
    }

    /**
     * Frees the sound pool. The screen calls this when it is destroyed.
     */
    public void release() {
        soundPool.release();
    }

    /**
     * Makes the same calls as resume; the score, thrownCount and the tracked balls are all kept.
     */
    public void restart() {
        engine.start();
        engine.resume();
        running = true;
    }

    public ScoreCounter getScore() {
        return score;
    }

    /**
     * Adds count balls, each with a shadow view, to the container and returns them; their bodies
     * are created only on the next layout pass, once the views have positions.
     */
    public List<BallItem> createBalls(int count) {
        List<BallItem> result = new ArrayList<BallItem>();

        final List<View> viewAdded = new ArrayList<View>();
        final List<BasketBallConfig> configAdded = new ArrayList<BasketBallConfig>();

        final Context context = container.getContext();
        final Resources res = container.getResources();
        final int ugSize = res.getDimensionPixelSize(R.dimen.circle_size);
        final float ugRadius = res.getDimensionPixelSize(R.dimen.ball_radius);
        final int shadowWidth = res.getDimensionPixelSize(R.dimen.ball_shadow_width);
        final int shadowHeight = res.getDimensionPixelSize(R.dimen.ball_shadow_height);
        // This margin centers the shadow horizontally under the ball.
        final int shadowMargin = (ugSize - shadowWidth) / 2;
        // w is the engine width minus 1.5 ball sizes. random.nextInt needs w - ugHalfSize > 0, so
        // the engine must be wider than two ball sizes or nextInt throws IllegalArgumentException.
        final int w = engine.getWidth() - (ugSize * 3 / 2);
        final int ugHalfSize = ugSize / 2;

        for (int i = 0; i < count; i++) {
            final BasketBallView ball = new BasketBallView(context);
            final BasketBallConfig ballConfig = ball.getBasketBallConfig();
            ballConfig.radius = ugRadius;
            ballConfig.fixtureDef.density = 110.0f;
            // BasketBallView.setId also copies this id into the config.
            ball.setId(BasketBallConfig.nextId());
            if (this.ballImageRes != null) {
                ball.setImageResource(this.ballImageRes);
            } else {
                ball.setImageResource(R.drawable.img_ball);
            }

            // 设置View位置
            final BasketBallPhysicsRelativeLayout.LayoutParams ballLayoutParams = new BasketBallPhysicsRelativeLayout.LayoutParams(ugSize, ugSize);
            ballLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ballLayoutParams.setConfig(ballConfig);

            // 添加阴影处理
            final BasketBallPhysicsRelativeLayout.LayoutParams shadowLayoutParams = new BasketBallPhysicsRelativeLayout.LayoutParams(shadowWidth, shadowHeight);
            shadowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The ball sits floorOffset / 2 above the bottom and its shadow 1.2 times that; for
            // example, floorOffset 100 gives margins of 50 and 60.
            final int marginHeight = (int) ((float) floorOffset * 0.5f);
            final int shadowHeightMargin = (int) ((float) marginHeight * 1.2f);
            if (firstBall) {
                // 第一个总是中心
                firstBall = false;
                ballLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ballLayoutParams.setMargins(0, 0, 0, marginHeight);
                shadowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                shadowLayoutParams.setMargins(0, 0, 0, shadowHeightMargin);
            } else {
                // 随机水平位置
                int x = (int) ((random.nextInt(w - ugHalfSize) + ugHalfSize) * ballScale);
                if (ballScale < 1.0f) {
                    // With the reduced scale, both views shift right by a quarter of a ball size.
                    final int offset = ugHalfSize / 2;
                    ballLayoutParams.setMargins(x + offset, 0, 0, marginHeight);
                    shadowLayoutParams.setMargins(x + shadowMargin + offset, 0, 0, shadowHeightMargin);
                } else {
                    ballLayoutParams.setMargins(x, 0, 0, marginHeight);
                    shadowLayoutParams.setMargins(x + shadowMargin, 0, 0, shadowHeightMargin);
                }
            }
            ball.setLayoutParams(ballLayoutParams);

            configAdded.add(ballConfig);
            viewAdded.add(ball);
            result.add(ball);
            // The ball joins the tracked list before it has a body; the step listener skips it
            // until findBody returns one.
            balls.add(ball);

            // 生成对应的影子
            final PhysicImageView shadow = new PhysicImageView(context);
            final BasketBallConfig shadowConfig = shadow.getBasketBallConfig();
            // Type 7 makes the contact filter reject the shadow in every pair.
            shadowConfig.type = 7;
            shadowConfig.z = 2;
            shadow.setLayoutParams(shadowLayoutParams);
            shadow.setImageResource(R.drawable.img_ball_shadow);
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            // The shadow is kept as the ball's plain tag, which throwBall reads to animate it
            // away.
            ball.setTag(shadow);
            // The shadow is added first, so the ball added after it draws above it.
            container.addView(shadow);

            container.addView(ball);
            // configAdded and viewAdded stay index-aligned, ball then shadow, for the body loop
            // below.
            configAdded.add(shadowConfig);
            viewAdded.add(shadow);
        }

        // 布局完成后再为新View创建刚体
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = container.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= 16) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                for (int i = 0; i < viewAdded.size(); i++) {
                    final View view = viewAdded.get(i);
                    final BasketBallConfig config = configAdded.get(i);
                    engine.addBody(view, null, config);
                }
            }
        });

        // Asks for a layout pass so the listener above fires.
        container.requestLayout();
        return result;
    }

    /**
     * 投球
     */
    public void throwBall(final BallItem ball, final Vec2 velocity) {
        // The impulse is applied only when the ball has a body and is on layer 0; the shadow
        // animation and the delayed reset below run in every case.
        final Body body = ball.getBody();
        final View view = (View) ball;
        if (body != null) {
            if (ball.getPhysicZ() == 0) {    // 只有底层才可以进行投球动作
                // 同步刚体位置到View
                placeBodyAtView(body, view);
                // The body is moved to the view's center first, so the impulse starts from where
                // the ball is drawn.
                body.applyLinearImpulse(velocity, body.getPosition());
                ball.setThrown(true);
                // Spin follows the horizontal direction, and a purely vertical throw gets no
                // torque.
                if (velocity.x > 0) {
                    body.applyTorque(30.0f);
                } else if (velocity.x < 0) {
                    body.applyTorque(-30.0f);
                }
                // Paired with the decrement in the step listener when the ball is removed.
                this.thrownCount++;
                body.setAwake(true);
            }
        }

        // 阴影快速缩小消失
        final View shadow = (View) view.getTag();
        if (shadow != null) {
            // withEndAction needs API 16; older levels do the same removal through an
            // AnimatorListener, on end or on cancel.
            if (Build.VERSION.SDK_INT >= 16) {
                shadow.animate().scaleX(0.1f).scaleY(0.1f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(shadow);
                    }
                }).start();
            } else {
                shadow.animate().scaleX(0.1f).scaleY(0.1f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        container.removeView(shadow);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        container.removeView(shadow);
                    }
                }).start();
            }
        }

        // 稍后重置一个可用的球
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // findAvailableBall returns an idle ball or creates one, and its layer, z force
                // and thrown flag are cleared about one frame after the throw.
                final BallItem ball = findAvailableBall();
                ball.setPhysicZ(0);
                ball.setZForce(0f);
                ball.setThrown(false);
            }
        }, 16L);
    }

    /**
     * Returns the first tracked ball that is not thrown, not landed, on layer 0 and with zero z
     * force. If none matches, it creates one through createBalls, whose body arrives only after
     * the next layout.
     */
    public BallItem findAvailableBall() {
        for (BallItem item : balls) {
            // 未投出、未落下且没有Z轴数据的球
            if (!item.isThrown() && !item.isLanded()
                    && item.getPhysicZ() == 0
                    && item.getZForce() == 0f) {
                return item;
            }
        }
        return createBalls(1).get(0);
    }

    public float getFloorOffset() {
        return floorOffset;
    }

    public void setBallImage(int resId) {
        this.ballImageRes = resId;
    }

    /**
     * Calls onBallsFinished synchronously when asked to and no thrown ball is still in play.
     */
    public void checkEnd(boolean checkEnd) {
        if (checkEnd && this.thrownCount == 0) {
            if (callback != null) {
                callback.onBallsFinished();
            }
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Moves the body to the view's center converted to meters and keeps its angle; getX and getY
     * already include the view's translation.
     */
    private void placeBodyAtView(Body body, View view) {
        final Vec2 position = new Vec2(engine.toMeters(view.getX() + (view.getWidth() / 2)),
                engine.toMeters(view.getY() + (view.getHeight() / 2)));
        body.setTransform(position, body.getAngle());
    }

    /**
     * Horizontal speed is the fling x times 4.5. Vertical speed is the magnitude of fling y times
     * the engine scale times 25, clamped to between 114000 and 116500 times the scale and then
     * turned upward. For a positive scale, any magnitude below 4560 gives the minimum and any from
     * 4660 up gives the maximum.
     */
    private Vec2 computeThrowVelocity(float velocityX, float velocityY) {
        float vx = velocityX * 4.5f;
        float vy = Math.abs(velocityY * engine.getScale());
        final float minVel = engine.getScale() * 114000;
        final float maxVel = engine.getScale() * 116500;
        vy = vy * 25.0f;
        if (vy < minVel) {
            vy = minVel;
        }

        if (vy > maxVel) {
            vy = maxVel;
        }

        return new Vec2(vx, vy * -1.0f);
    }

    /**
     * setAsBox takes half extents, so this static type 3 box spans twice the engine width in
     * meters and 0.2 meters in height, centered on x 0 at hoopY.
     */
    private void addHoop() {
        // 篮圈碰撞体
        BodyDef collisionBodyDef = new BodyDef();
        collisionBodyDef.type = BodyType.STATIC;

        // create a fixture definition to apply our shape to
        PolygonShape boxShape = new PolygonShape();
        boxShape.setAsBox(
                engine.toMeters((float) engine.getWidth()),
                0.1f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = boxShape;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.3f;
        fixtureDef.restitution = 0.52f;

        BasketBallConfig basketBallConfig = new BasketBallConfig(BodyType.STATIC);
        basketBallConfig.type = 3;
        // layered makes the filter apply layer rules to this body, and a ball must reach layer 10
        // to hit it.
        basketBallConfig.minZ = 10;
        basketBallConfig.layered = true;
        basketBallConfig.layer = 0;
        // hoopY sits 2.15 / 3 of the way down; for example, 1376 px for an engine 1920 px tall.
        hoopY = engine.getHeight() * 2.15f / 3.0f;
        basketBallConfig.positionY = engine.toMeters(hoopY);
        fixtureDef.userData = basketBallConfig;

        collisionBodyDef.position.set(0.0f, basketBallConfig.positionY);
        engine.createBody(collisionBodyDef, fixtureDef);
    }

    /**
     * Builds the static type 1 floor at floorTop; the int casts truncate both half extents to
     * whole meters.
     */
    private void addFloor() {
        BodyDef collisionBodyDef = new BodyDef();
        collisionBodyDef.type = BodyType.STATIC;

        PolygonShape boxShape = new PolygonShape();

        boxShape.setAsBox((int) engine.toMeters((float) (engine.getWidth())),
                (int) engine.toMeters(0.5f));

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = boxShape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = 0.3f;
        fixtureDef.restitution = 0.3f;

        BasketBallConfig basketBallConfig = new BasketBallConfig(BodyType.STATIC);
        basketBallConfig.type = 1;
        basketBallConfig.id = R.id.physics_layout_body_bottom;

        fixtureDef.userData = basketBallConfig;
        // floorOffset is read here during the first layout; the step listener and createBalls
        // depend on it.
        floorOffset = container.getResources().getDimensionPixelSize(
                R.dimen.floor_offset);
        floorTop = engine.getHeight() - floorOffset;
        collisionBodyDef.position.set(0.0f, engine.toMeters(floorTop));
        engine.createBody(collisionBodyDef, fixtureDef);
    }

    /**
     * Setting scored makes the filter's !scored check refuse a second point for the same ball. The
     * UI callback is posted to the container instead of running inside the filter.
     */
    private void onScored(BasketBallConfig config) {
        // 只进一次球
        config.scored = true;
        score.add(1);
        playSound();
        if (callback != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    callback.updateScore();
                }
            });
        }
    }

    private void playSound() {
        // 仅在响铃模式下播放
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // The volume passed is the music stream's volume index as a float. soundIndex advances
            // before play, so the first play uses entry 1.
            float vol = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundIndex = (soundIndex + 1) % 4;
            soundPool.play(soundIds.get(soundIndex), vol, vol, 1, 0, 1.0f);
        }
    }
}
