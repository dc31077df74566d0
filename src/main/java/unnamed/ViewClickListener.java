/*
 * Callback giving a list position and the View clicked there.
 */
package unnamed;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(int position, View view);
}
