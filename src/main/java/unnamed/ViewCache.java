/*
 * Caches views by their id for later lookup. putView ignores null and replaces any view already
 * stored under the same id, so views that share an id, including views with no id, keep only the
 * last one put. getView returns null, with a debug log, for ids never stored.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;

public class ViewCache {
    private SparseArray<View> viewsById;
    private HashMap<String, String> stringValues = new HashMap<String, String>();

    public ViewCache() {
        DebugLog2.debug("HViewHolder", "ViewHolder() constructor");
        viewsById = new SparseArray<View>();
    }

    public void putView(View view) {
        if (view == null) {
            DebugLog2.error("HViewHolder", "set(View == null), ignore it !!!");
            return;
        }

        int id = view.getId();
        if (viewsById.get(id) != null) {
            DebugLog2.error("HViewHolder", "set(View), id: " + view.getId() + " is already exist, so delete it before add new.");
            viewsById.delete(id);
        }
        viewsById.put(id, view);
    }

    public View getView(int id) {
        View view = viewsById.get(id);
        if (view == null) {
            DebugLog2.debug("HViewHolder", "get(" + id + "), View res == NULL");
        }
        return view;
    }
}
