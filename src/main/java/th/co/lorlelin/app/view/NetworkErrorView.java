/*
 * Inflates the error layout into itself and sets its message. The whole view then acts as one tap
 * target that calls reload on the listener given through setInterface.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import th.co.lorlelin.app.R;
import unnamed.RetryListener;

/**
 * Full-screen network error message; a tap on it asks the retry listener to start again.
 */
public class NetworkErrorView extends FrameLayout {
    private RetryListener retryListener = null;

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the inflated layout to this view is what lets findViewById find page_text on
        // the next line.
        LayoutInflater.from(context).inflate(R.layout.view_network_error, this, true);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.network_error_tap_to_retry);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setInterface, or after it has been passed null, do nothing.
                if (retryListener != null) {
                    retryListener.reload();
                }
            }
        });
    }

    public void setInterface(RetryListener listener) {
        this.retryListener = listener;
    }
}
