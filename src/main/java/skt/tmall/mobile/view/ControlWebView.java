/*
 * Forwards each scroll change of the web view to at most one listener, after the WebView's own
 * handling has run; setting the listener to null stops the reports.
 */
package skt.tmall.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each change of its scroll position to a listener.
 */
public class ControlWebView extends WebView {

    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets in pixels; oldl and oldt are
         * the previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener scrollChangedListener = null;

    public ControlWebView(Context context) {
        super(context);
    }

    public ControlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
