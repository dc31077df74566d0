/*
 * Callback contract through which the expandable category adapter reports child clicks, with a
 * link, positions and a label.
 */
package unnamed;

import android.view.View;

public abstract interface BigCategoryClickListener
{
  public abstract void onChildClick(View paramView, String paramString1, int paramInt1, int paramInt2, String paramString2);
  
  public abstract void onUrlClick(View paramView, String paramString1, String paramString2, String paramString3);
}
