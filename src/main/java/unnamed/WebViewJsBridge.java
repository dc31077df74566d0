/*
 * Exposed to page scripts in a WebView. The methods marked @JavascriptInterface can be called from
 * JavaScript. The option methods pass straight to the OptionManager singleton. The shake methods
 * start ShakeDetectionManager and report back by loading a "javascript:" URL that calls the named
 * function with true (shaken) or false, plus an optional extra argument. startShakeDetection also
 * shows a non-cancelable dialog that a shake dismisses, while initShakeDetection vibrates on shake
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import th.co.lorlelin.app.product.OptionManager;

public class WebViewJsBridge {
    private final String tag = WebViewJsBridge.class.getSimpleName();

    private Context context;
    private WebView webView;
    /**
     * Holds the most recent dialog from startShakeDetection and is replaced on each call, so the
     * shake listener dismisses whichever dialog is current.
     */
    private AlertDialog dialog;

    public WebViewJsBridge(final Context context, final WebView webView) {
        this.context = context;
        this.webView = webView;
    }
    
	/**
	 * The data string is forwarded unchanged, and parsing it is left to OptionManager.
	 */
	@JavascriptInterface
	public void setAppOptionData(String dataString) {
		OptionManager.getInstance().onOptionDataReceived(dataString);
	}
	
	@JavascriptInterface
	public void showOption() {
		OptionManager.getInstance().enableOption();
	}
	
	@JavascriptInterface
	public void hideOption() {
		OptionManager.getInstance().disableOption();
	}
	
    @JavascriptInterface
    public void loadJSON(String json) {
    }

    /**
     * Shown with LENGTH_LONG, and skipped silently when no context was given.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        DebugLog2.debug(tag, "showToast(" + toast + ")");
        if (context != null) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Delegates with a null param, so the callback gets only the boolean.
	 */
	@JavascriptInterface
	public void startShakeDetection(final String functionName) {
	    startShakeDetection(functionName, null);
	}

    /**
     * The Cancel button calls function(false[, param]) and stops detection. A shake calls
     * function(true[, param]), stops detection and dismisses the dialog. param is pasted in as raw
     * JavaScript text, so a string must already be quoted: functionName "cb" with param "'x'"
     * yields "javascript: try { cb(true,'x'); } catch (err) {};". The try/catch keeps a missing
     * function from raising a page error.
     */
    @JavascriptInterface
    public void startShakeDetection(final String functionName, final String param) {
        DebugLog2.debug(tag, "startShakeDetection(" + functionName + ")");
        if (context != null && webView != null) {
            // The WebView's context is cast to Activity at show time, so the WebView must have
            // been created with an Activity context.
            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(webView.getContext(), "Shake your device a few times");
            dialogWrapper.setCancelable(false);
            dialogWrapper.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    DebugLog2.debug(tag, "waiting for shake is cancelled");
                    // The script is queued on the WebView's message queue, so it runs after stop()
                    // below has already been called.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            String script = "";
                            if(param != null) {
                                script = "javascript: try { " + functionName + "(false, " + param + "); } catch (err) {};";
                            } else {
                                script = "javascript: try { " + functionName + "(false); } catch (err) {};";
                            }
                            DebugLog2.debug(tag, "going to call Javascript: " + script);
                            webView.loadUrl(script);
                        }
                    });
                    ShakeDetectionManager.getInstance().stop();
                }
            });
            dialog = dialogWrapper.show((Activity)webView.getContext());

            ShakeDetectionManager.init(context);
            ShakeDetectionManager.getInstance().start(new ShakeDetectionManager.OnShakeListener() {
                @Override
                public void onShake() {
                    DebugLog2.debug(tag, "onShakeCount()");
                    String script = "";
                    if(param != null) {
                        script = "javascript: try { " + functionName + "(true," + param + "); } catch (err) {};";
                    } else {
                        script = "javascript: try { " + functionName + "(true); } catch (err) {};";
                    }
                    DebugLog2.debug(tag, "going to call Javascript: " + script);
                    if (webView != null) {
                        webView.loadUrl(script);
                    }
                    ShakeDetectionManager.getInstance().stop();
                    
                    // Checking both conditions avoids dismissing a dialog that is null or already
                    // closed, for example after Cancel.
                    if (dialog != null) {
                    	if (dialog.isShowing()) {
                    		dialog.dismiss();
                    	}
                    }
                }
            });
        }
    }

	@JavascriptInterface
	public void initShakeDetection(final String functionName) {
	    initShakeDetection(functionName, null);
	}
	
	/**
	 * The false-result script is built up front as a fallback. It is loaded at once when context
	 * or webView is missing, or when starting detection throws, so the page gets an answer instead
	 * of waiting for a shake.
	 */
	@JavascriptInterface
	public void initShakeDetection(final String functionName, final String param) {
		DebugLog2.debug(tag, "startShakeDetection(" + functionName + ")");
		String script = "";
		
		if(param != null) {
			script = "javascript: try { " + functionName + "(false," + param + "); } catch (err) {};";
		} else {
			script = "javascript: try { " + functionName + "(false); } catch (err) {};";
		}

		try {
			
			if (context != null && webView != null) {
			
				ShakeDetectionManager.init(context);
				
				ShakeDetectionManager.getInstance().start(new ShakeDetectionManager.OnShakeListener() {
		            @Override
		            public void onShake() {
		                DebugLog2.debug(tag, "onShakeCount()");
		                String script = "";
		                if(param != null) {
		                    script = "javascript: try { " + functionName + "(true," + param + "); } catch (err) {};";
		                } else {
		                    script = "javascript: try { " + functionName + "(true); } catch (err) {};";
		                }
		                DebugLog2.debug(tag, "going to call Javascript: " + script);
		                
		                // The device vibrates before the page is called back. The null check
		                // covers a missing vibrator service.
		                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						// Vibrate for 1000 milliseconds
						if (v != null) {
							v.vibrate(1000);
						}
		                
		                if (webView != null) {
		                    webView.loadUrl(script);
		                }
		                ShakeDetectionManager.getInstance().stop();
		            }
		        });
			}else {
				DebugLog.logInfo(tag, "mContext == null || mWebView is null detected => cannot perform shake detection properly!!!");
				
				if (webView != null) {
					webView.loadUrl(script);
				}
				
			}
		} catch (Exception e) {
			if (webView != null) {
				webView.loadUrl(script);
			}
			// The JavaScript fallback has already been sent before the error is logged and
			// reported to Crashlytics.
			DebugLog.logError(tag, "Exception: stopShakeDetection !!!");
			Crashlytics.logException(e);
		}
	}

	
    /**
     * Any exception from stopping is logged and reported to Crashlytics instead of being thrown
     * back to the page.
     */
    @JavascriptInterface
    public void stopShakeDetection() {
        DebugLog2.debug(tag, "stopShakeDetection called");
        try {
            ShakeDetectionManager.getInstance().stop();
		}catch (Exception e) {
			DebugLog.logError(tag, "Exception: stopShakeDetection !!!");
			Crashlytics.logException(e);
		}
    }

    @JavascriptInterface
    public void dontIntercept() {

	
    }
}
