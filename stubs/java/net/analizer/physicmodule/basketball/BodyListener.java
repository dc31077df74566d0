// Stand-in for the basketball physics module (net.analizer.physicmodule): told after each step of the world.
package net.analizer.physicmodule.basketball;

import org.jbox2d.dynamics.World;

public interface BodyListener {
    void onStep(PhysicEngine engine, World world);
}
