/*
 * Base fragment that inflates a data-binding layout chosen by the subclass and calls initViews
 * once the activity is created. It also offers a shared progress dialog and simple message
 * dialogs. Subclasses supply getLayoutId and initViews, and binding is ready before initViews
 * runs. A Handler lives from onViewCreated until onDestroyView and onDestroy drop its pending
 * callbacks, and the progress dialog is hidden on every onStop.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import th.co.lorlelin.app.Mobile11stApplication;

public abstract class BaseBindingFragment<T extends ViewDataBinding> extends Fragment {
    private AlertDialog progressDialog;

    protected Handler handler;
    public T binding;
    /**
     * Set to true in onDestroy and not reset by this class, so callers can check it before
     * touching the fragment after destruction.
     */
    public boolean destroyed = false;

    private InputMethodManager inputMethodManager;

    protected abstract int getLayoutId();
    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        inputMethodManager = (InputMethodManager) inflater.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A tap on the root background hides the soft keyboard; taps consumed by child views do
        // not reach this listener.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(),0);
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created for each view. onDestroyView drops any callbacks still pending on it.
        handler = new Handler();
    }

    @Override
    public void onDestroyView() {
        if(handler != null) {
            // A null token removes every pending callback and message, so posted work does not run
            // against a view that is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so subclasses can use binding here.
        initViews(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }

    @Override
    public void onDestroy() {
        destroyed = true;

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected int getColorRes(int id) {
        return ContextCompat.getColor(Mobile11stApplication.getInstance(), id);
    }

    protected void showProgress(final boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog is created once and reused, so cancelable only takes effect on the call
            // that creates it.
            if(progressDialog == null) {
                progressDialog = DialogHelper.showLoadingDialog(activity, cancelable);
            }

            if(progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next showProgress builds a fresh dialog; a dialog that exists but is
            // not showing is kept.
            progressDialog = null;
        }
    }

    protected AlertDialog createMessageDialog(String msg) {
        return DialogHelper.showActionDialog(getContext(), msg, getString(R.string.common_empty), getString(R.string.action_confirm), null, null, true, null);
    }

    protected AlertDialog createTitledDialog(String title) {
        return DialogHelper.showActionDialog(getActivity(), getString(R.string.common_warning), title, getString(R.string.action_confirm), null, null, true, null);
    }
}
