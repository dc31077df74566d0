/*
 * Click handler that only dismisses its dialog; it keeps the sticker view but never uses it, so
 * the click leaves the view and its stickers unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.obrara.imageframework.sticker.StickerView;

public final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final StickerView view;

    public DialogDismissListener(StickerView paramStickerView, Dialog paramDialog) {
        this.view = paramStickerView;
        this.dialog = paramDialog;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss(); // no refresh
    }
}
