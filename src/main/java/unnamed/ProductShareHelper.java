/*
 * Shows a bottom sheet of share targets for a product. shareProduct records the share through a
 * tracker call, builds a ShareSheet around the given intent, hides apps whose package starts with
 * com.facebook, com.android or com.twitter, and sorts the rest by label. Choosing a target
 * dismisses the sheet and starts that target's version of the intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.Comparator;

public abstract class ProductShareHelper {

  /**
   * Built once when the class is first loaded, from the domain that DomainStore returns then; the
   * trailing "?" lets callers add query parameters.
   */
  public static final String productDetailUrl = DomainStore.getInstance().getDomain(AppConfig.domain) + "/product/getProductDetail.do?";

  public static void shareProduct(final Context context, final Intent shareIntent,
                                  final BottomSheetLayout sheetLayout, String productUrl,
                                  String productName) {
    AdbrixTracker.shareOtherChannel(context, productUrl, productName);

    final ShareSheet shareSheet =
        new ShareSheet(context, shareIntent, "Share with...", new ShareSheet.TargetSelectedListener() {
          @Override
          public void onTargetSelected(ShareSheet.TargetInfo target) {
            sheetLayout.dismissSheet();
            Intent targeted = target.toIntent(shareIntent);
            context.startActivity(targeted);
          }
        });

    shareSheet.setFilter(new ShareSheet.TargetFilter() {
      @Override
      public boolean accept(ShareSheet.TargetInfo target) {
        // The prefix match also hides every package under com.android, not only one app.
        return !target.app.getPackageName().startsWith("com.facebook")
            && !target.app.getPackageName().startsWith("com.android")
            && !target.app.getPackageName().startsWith("com.twitter");
      }
    });
    shareSheet.setSortMethod(new Comparator<ShareSheet.TargetInfo>() {
      @Override
      public int compare(ShareSheet.TargetInfo lhs, ShareSheet.TargetInfo rhs) {
        return lhs.label.compareTo(rhs.label);
      }
    });

    sheetLayout.showWithSheetView(shareSheet);
  }
}
