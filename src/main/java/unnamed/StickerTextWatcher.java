/*
 * Limits an Editable to the view's maximum text length and logs every change. afterTextChanged
 * deletes everything past the limit and then notifies the view's limit listener if one is set; the
 * other two callbacks only log.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obrara.imageframework.sticker.StickerView;

public final class StickerTextWatcher implements TextWatcher    {
    final StickerView view;

    public StickerTextWatcher(StickerView paramStickerView)   {
        this.view = paramStickerView;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)    {
        // With a limit of 20 and 23 characters, characters 20 to 22 are deleted. The delete fires
        // the watcher again, and that pass finds the length within the limit.
        if (paramEditable.length() > StickerView.getMaxTextLength(this.view)) {
            paramEditable.delete(StickerView.getMaxTextLength(this.view), paramEditable.length());
            if (StickerView.getTextLimitListener(this.view) != null)
                StickerView.getTextLimitListener(this.view).onTextLimitExceeded();
        }
        DebugLog2.debug(StickerView.getLogTag(), "afterTextChanged: " + paramEditable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)    {
        // The "count" label prints paramInt2, which is TextWatcher's count argument, and "after"
        // prints paramInt3.
        DebugLog2.debug(StickerView.getLogTag(), "beforeTextChanged: " + paramCharSequence + ", start: " + paramInt1 + ", after: " + paramInt3 + ", count" + paramInt2);
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)    {
        DebugLog2.debug(StickerView.getLogTag(), "onTextChanged: " + paramCharSequence + ", start: " + paramInt1 + ", before: " + paramInt2 + ", count" + paramInt3);
    }
}
