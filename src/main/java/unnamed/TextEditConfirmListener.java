/*
 * Confirm handler of the text dialog. It dismisses the dialog and rewrites the EditText text so
 * that each visual line ends in a newline. When editCondition reports editing and a TextSticker is
 * selected, it updates that sticker, or deletes it if the text is empty. Otherwise, for non-empty
 * text, it builds a new TextSticker centred in the view. The new sticker gets the view's icon
 * bitmaps and anchors, is added to the view's list and is selected through handler message 1. An
 * edited sticker triggers a redraw through message 0.
 */
package unnamed;

import android.app.Dialog;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obrara.imageframework.sticker.StickerView;

public final class TextEditConfirmListener implements View.OnClickListener {
    private final EditText editText;
    private final EditCondition editCondition;
    private final Dialog dialog;
    final StickerView view;

    public TextEditConfirmListener(StickerView paramStickerView, Dialog paramDialog, EditText paramEditText, EditCondition paramEditCondition)    {
        this.view = paramStickerView;
        this.dialog = paramDialog;
        this.editText = paramEditText;
        this.editCondition = paramEditCondition;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
        // Works on a copy, so the inserted breaks never reach the field itself.
        StringBuffer localStringBuffer = new StringBuffer(this.editText.getText().toString());

        try {
            if (localStringBuffer.length() != 0) {
                // turn the soft line wraps of the edit field into explicit line breaks
                Layout localLayout = this.editText.getLayout();
                int insertedCount = 0;
                for (int currentLine = 0; currentLine < localLayout.getLineCount(); currentLine++) {
                    int j = localLayout.getLineEnd(currentLine) - 1 + insertedCount;
                    if (localStringBuffer.charAt(j) != '\n') {
                        j++;
                        localStringBuffer.insert(j, '\n');
                        insertedCount++;
                    }
                }
                // Removes the single newline the loop appends after the last line.
                if (localStringBuffer.charAt(localStringBuffer.length() - 1) == '\n') {
                    localStringBuffer.deleteCharAt(localStringBuffer.length() - 1);
                }
            }
        } catch(Throwable localException1) {}
        String str = localStringBuffer.toString();
        if (this.editCondition.isEditing() && StickerView.getSelectedSticker(this.view) != null && StickerView.getSelectedSticker(this.view) instanceof TextSticker) {
            // Empty text while editing deletes the selected sticker instead of applying the text.
            if (!TextUtils.isEmpty(str)) {
                ((TextSticker)StickerView.getSelectedSticker(this.view)).setText(str);
                StickerView.getHandler(this.view).sendEmptyMessage(0);
                return;
            }
            this.view.deleteSelectedSticker();
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            // updateBounds must follow setText so that the size is known before the sticker is
            // centred.
            TextSticker localTextSticker = new TextSticker(this.view.getContext(), StickerView.getFrontBitmap(this.view), StickerView.getFrontBitmapFlipped(this.view), StickerView.getFrontAnchor(this.view), StickerView.getBackBitmap(this.view), StickerView.getBackBitmapFlipped(this.view), StickerView.getBackAnchor(this.view), StickerView.getTextBitmap(this.view), StickerView.getTextBitmapFlipped(this.view), StickerView.getTextAnchor(this.view));
            localTextSticker.setText(str);
            localTextSticker.setColor(StickerView.getTextColor(this.view));
            localTextSticker.updateBounds();
            // Centres by size: in a view 1080 wide, a sticker 400 wide goes to x 340; the view
            // offsets are then added.
            localTextSticker.moveTo((this.view.getWidth() - localTextSticker.getWidth()) / 2.0F, (this.view.getHeight() - localTextSticker.getHeight()) / 2.0F);
            localTextSticker.moveBy(this.view.offsetX, this.view.offsetY);
            StickerView.getStickers(this.view).add(localTextSticker);
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = localTextSticker;
            // Selection is made through message 1, so StickerHandler applies it when the handler
            // processes the message.
            StickerView.getHandler(this.view).sendMessage(localMessage);
        }
    }
}
