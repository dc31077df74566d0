// Stand-in for the basketball physics module (net.analizer.physicmodule): a view's body hit a static body; hitCount is how many hits that view had before.
package net.analizer.physicmodule.basketball;

import android.view.View;

import org.jbox2d.dynamics.Body;

public interface PhysicsHitListener {
    void onHit(View view, Body body, int hitCount);
}
