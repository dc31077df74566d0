package skt.tmall.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells its listener when the back key is pressed while the soft keyboard is up,
 * before the IME consumes it.
 */
public class CustomEditText extends EditText {

    public interface OnBackKeyPreImeListener {
        void onBackKeyPreIme(CustomEditText editText);
    }

    private OnBackKeyPreImeListener listener = null;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnBackKeyPreImeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackKeyPreIme(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
