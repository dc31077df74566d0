package unnamed;

/**
 * The controller casts every BallItem to View, so implementations must be Views.
 */
public interface BallItem {
	public void setPhysicZ(int z);

	public int getPhysicZ();

	public float getZForce();

	public void setZForce(float f);

	public boolean isThrown();

	public void setThrown(boolean t);

	public boolean isLanded();

	public void setObjectLanded(boolean finished);

	public PhysicsBody getBody();

	public BasketBallConfig getBasketBallConfig();
	
	void setFalling(boolean falling);
}
