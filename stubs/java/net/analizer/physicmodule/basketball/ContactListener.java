// Stand-in for the basketball physics module (net.analizer.physicmodule): two bodies, by their config ids, began or ended touching.
package net.analizer.physicmodule.basketball;

public interface ContactListener {
    void beginContact(int idA, int idB);

    void endContact(int idA, int idB);
}
