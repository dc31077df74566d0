/*
 * Callback giving the clicked View and its BigCategory.
 */
package unnamed;

import android.view.View;

import th.co.lorlelin.app.models.leftmenu.BigCategory;

public interface CategoryClickListener {
    void onCategoryClick(View view, BigCategory bigCategory);
}
