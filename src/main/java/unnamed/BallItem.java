/*
 * Lets the controller drive a ball view: it reads and changes the ball's layer, its recorded z
 * force and its thrown, landed and falling flags, and it reaches the ball's physics body and
 * config.
 */
package unnamed;

import net.analizer.physicmodule.basketball.BasketBallConfig;

import org.jbox2d.dynamics.Body;

public interface BallItem {
	public void setPhysicZ(int z);

	public int getPhysicZ();

	public float getZForce();

	public void setZForce(float f);

	public boolean isThrown();

	public void setThrown(boolean t);

	public boolean isLanded();

	public void setObjectLanded(boolean finished);

	public Body getBody();

	public BasketBallConfig getBasketBallConfig();
	
	void setFalling(boolean falling);
}
