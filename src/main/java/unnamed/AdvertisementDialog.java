/*
 * Shows an advertisement page full screen in a dialog fragment built around a WebView. newInstance
 * stores the Advertisement in the fragment arguments, and onCreateView reads it back and, when
 * present, lets setupWebView configure the WebView, install its clients and load the ad's linkUrl.
 * Page alerts and confirms become native dialogs. Link taps are routed to an external video
 * player, a deep link handler or a hybrid scheme handler, and load errors close the dialog. The
 * close button and the error path write the ad's id to AppPreferences under
 * STRING_ADVERTISEMENT_ID, the state this dialog shares with the rest of the app.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.support.v7.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

import th.co.lorlelin.app.models.frontAdvertisement.Advertisement;

public class AdvertisementDialog extends DialogFragment {
    /**
     * Set in onCreateView and read by every listener that setupWebView installs, so those
     * listeners depend on onCreateView having run first.
     */
    private WebViewBinding binding;

    /**
     * Passes the ad through the argument Bundle instead of a field, so it survives the fragment
     * being recreated; onCreateView reads it back under the same ADVERTISEMENT key.
     */
    public static AdvertisementDialog newInstance(Advertisement advertisement) {
        AdvertisementDialog dialog = new AdvertisementDialog();

        Bundle args = new Bundle();
        args.putParcelable("ADVERTISEMENT", advertisement);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window features must be requested before content is added, and the fragment adds its
        // view only after this method returns, so this is where the title bar can still be
        // removed.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        /** Setting the size and background of the dialog */
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the window cover the screen, and the
            // transparent drawable removes the default dialog background behind the inflated
            // layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_ads_front, container, false);
        
        // Without the ADVERTISEMENT argument, setupWebView never runs, so the WebView stays empty
        // and the close button gets no listener.
        if (getArguments() != null && getArguments().containsKey("ADVERTISEMENT")) {
            Advertisement advertisement = getArguments().getParcelable("ADVERTISEMENT");
            setupWebView(advertisement);
        }

        return binding.getRoot();
    }

    /**
     * Every listener created here captures advertisement, and its id is the value saved when the
     * dialog closes or a load fails.
     */
    private void setupWebView(final Advertisement advertisement) {
        WebSettings settings = binding.webView.getSettings();
        // JavaScript, DOM storage and database storage are enabled so that scripted ad pages can
        // run, while form data and passwords are not saved.
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.PopupDialog)
                        .setIcon(R.drawable.popup_error_icon)
                        .setTitle(R.string.default_alert_title)
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .create();

                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Returning true tells the WebView the alert is handled here, so the page's script
                // waits until OK confirms or cancelling the dialog cancels the JsResult.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Works like onJsAlert with an added Cancel button, so in page script confirm()
                // yields true for OK and false for Cancel or a cancelled dialog.
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.PopupDialog)
                        .setIcon(R.drawable.popup_error_icon)
                        .setTitle(R.string.default_alert_title)
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .create();

                if (!dialog.isShowing()) {
                    dialog.show();
                }
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                DebugLog.logVerbose("AdsFrontDialog", "onCloseWindow()");
                BrowserPopupManager.getInstance().close(null, 0);
                super.onCloseWindow(window);
            }
        });

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error records the ad's id under the same key the close button writes when
                // its box is checked, then closes the dialog. dismissAllowingStateLoss lets this
                // run even after the activity has saved its state.
                super.onReceivedError(view, errorCode, description, failingUrl);
                DebugLog.error("AdsFrontDialog", "[PopupBrowser] onReceivedError errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
                AppPreferences.setString("STRING_ADVERTISEMENT_ID", advertisement.id);
                dismissAllowingStateLoss();
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resending means a page reloaded after a POST submits its form again without
                // asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling before the message is built means the certificate error ends the load
                // whatever the user taps in the notice that follows.
                handler.cancel();
                String message;

                // switch get primary error
                switch (error.getPrimaryError()) {
                    case SslError.SSL_EXPIRED:
                        message = getActivity().getString(R.string.webview_error_ssl_expired);
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = getActivity().getString(R.string.webview_error_ssl_untrusted);
                        break;
                    default:
                        message = getActivity().getString(R.string.webview_error_ssl_invalid);
                        break;
                }

                // The continue text is appended to whichever message was chosen, so the notice
                // shows a single combined string.
                message += getActivity().getString(R.string.webview_error_ssl_continue_msg);

                // If failed SSL certification, inform the user that loading was stopped
                AlertDialogWrapper alertDialog = new AlertDialogWrapper(getActivity(), getActivity().getString(R.string.default_alert_title), message);
                alertDialog.setButton(R.string.default_proceed_button, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // on click, close the dialog; loading stays cancelled.
                    }
                });
                alertDialog.show(getActivity());
            }

            // Every URL the page navigates to is handled here. URLs starting with http, https
            // included, either open as a video while the dialog stays open, or go to the deep link
            // handler and close the dialog. URLs starting with app go to the hybrid scheme handler
            // and close the dialog. For any other prefix the method returns true, so the WebView
            // does not load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context context = view.getContext();
                if (url.startsWith("http")) {
                    // if play video then handle it
                    if (isVideoUrl(url)) {
                        playVideo(context, url);
                    }
                    // otherwise run deep link
                    else {
                        HBComponentManager.getInstance().handleDeepLink(url);
                        dismissAllowingStateLoss();
                    }
                } else if (url.startsWith("app")) {
                    // check if click scheme
                    HybridSchemeManager.getInstance().openHybridScheme(view, url, getActivity());
                    dismissAllowingStateLoss();
                } else if (url.startsWith("javascript")) {
                    // The base implementation returns false, so the WebView handles the javascript
                    // URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }
        });

        binding.webView.loadUrl(advertisement.linkUrl);

        // set close button
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.checkBox.isChecked()) {
                    AppPreferences.setString("STRING_ADVERTISEMENT_ID", advertisement.id);
                    dismiss();
                }
                else {
                    dismiss();
                }
            }
        });

        DebugLog2.error("AdsFrontDialog", "init: " + advertisement.linkUrl);
        binding.webView.loadUrl(advertisement.linkUrl);

        // set close button
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked box stores the ad's id, and an unchecked box writes null to the same
                // key, so the two branches differ only in the stored value.
                if (binding.checkBox.isChecked()) {
                    AppPreferences.setString("STRING_ADVERTISEMENT_ID", advertisement.id);
                    dismissAllowingStateLoss();
                }
                else {
                    AppPreferences.setString("STRING_ADVERTISEMENT_ID", null);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Matches the text after the last dot exactly, case included, against six extensions.
     */
    public boolean isVideoUrl(String url) {
        // initialize set
        Set<String> extensionSet = new HashSet<String>();

        // set extension set
        extensionSet.add("mp4");
        extensionSet.add("m3u8");
        extensionSet.add("3gp");
        extensionSet.add("ts");
        extensionSet.add("webm");
        extensionSet.add("mkv");

        // get extension from url
        String extension = url.substring(url.lastIndexOf(".") + 1);

        // check if extension is in the extension set then return true
        if (extensionSet.contains(extension)) {
            return true;
        }

        return false;
    }

    public void playVideo(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(uri), "video/*");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.error("AdsFrontDialog", "Fail to play video. uri: " + uri, e);
        }
    }
}
