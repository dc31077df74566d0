/*
 * Handles three message codes for one StickerView: 0 redraws the view, 1 selects the BitmapSticker
 * carried in obj, and 2 calls handleUpdate. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obrara.imageframework.sticker.StickerView;

public final class StickerHandler extends Handler {

    final StickerView view;

    public StickerHandler(StickerView paramStickerView) {
        this.view = paramStickerView;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        default:
            break;
        case 0:
            // Removing the other queued 0 messages merges a burst of redraw requests into a single
            // invalidate.
            StickerView.getHandler(this.view).removeMessages(0);
            this.view.invalidate();
            break;
        case 1:
            StickerView.setSelectedSticker(this.view, (BitmapSticker) paramMessage.obj);
            break;
        case 2:
            this.view.handleUpdate();
        }
    }
}
