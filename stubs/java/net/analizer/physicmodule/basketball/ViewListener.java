// Stand-in for the basketball physics module (net.analizer.physicmodule): a view was flung (pixels per second) or has landed on the floor.
package net.analizer.physicmodule.basketball;

import android.view.View;

public interface ViewListener {
    void onFling(View view, float velocityX, float velocityY);

    void onLanded(View view);
}
