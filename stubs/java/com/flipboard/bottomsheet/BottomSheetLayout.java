// Stand-in for Flipboard's bottomsheet (com.flipboard.bottomsheet.BottomSheetLayout): shows one sheet view at the bottom over a dimmed content, dismissed by a tap outside it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {
    public enum State { HIDDEN, PREPARING, PEEKED, EXPANDED }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> listeners = new ArrayList<>();
    private State state = State.HIDDEN;
    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        listeners.add(listener);
    }


    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            for (OnSheetStateChangeListener listener : new ArrayList<>(listeners)) {
                listener.onSheetStateChanged(newState);
            }
        }
    }

    public void showWithSheetView(View view) {
        if (sheetView != null) {
            dismissSheet();
        }
        setState(State.PREPARING);
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sheetView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // This jumps straight to EXPANDED with no animation; the real layout usually peeks first,
        // so PEEKED never occurs in this stub.
        setState(State.EXPANDED);
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        // Views are removed at once, without the real library's slide-out animation, so HIDDEN is
        // reported during the call.
        removeView(dimView);
        removeView(sheetView);
        dimView = null;
        sheetView = null;
        setState(State.HIDDEN);
    }
}
