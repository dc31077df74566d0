/*
 * Wraps a URL in JSON and shows it in a web view cell. buildUrlJson makes the object with a url
 * key that createWebViewCell expects as its data. Creation loads that URL with JavaScript enabled
 * and reports action 11 to the listener, with argument 0 after the load is requested and 1 when
 * the main frame finishes. It also sends every link navigation out of the web view.
 * updateWebViewCell only records the new position.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;

public class ProductCellWebView
{
	public static JSONObject buildUrlJson(String value_url){
		JSONObject url = new JSONObject();
		try{
			// putOpt skips a null value, which leaves the object empty. createWebViewCell then
			// loads the empty string that optString returns for a missing key.
			url.putOpt("url", value_url);
		}catch(JSONException e){
			DebugLog.errorWithException(ProductCellWebView.class.getSimpleName(),e);
		}
		return url;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static View createWebViewCell(final Context context, JSONObject json, Object data, final CellCreator.CellActionListener listener)
	{
		final View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_webview, null);
		
		cell.setTag(new CellCreator.CellHolder(cell, (JSONObject)data, 0, 0, 0, 0, 0));

		WebView webView = (WebView)cell.findViewById(R.id.outside_web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// On API levels above 14 the text zoom is held at 100%, so the system font scale does not
		// resize the page text.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			webSettings.setTextZoom(100);
		
		JSONObject json_url = (JSONObject)data;
		String strUrl = json_url.optString("url");
		webView.loadUrl(strUrl);
		// A fresh holder is built for the callback rather than reusing the one in the tag.
		listener.onCellAction(new CellCreator.CellHolder(cell, json_url, 0, 0, 0, 0, 0), 11, 0);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url){
		        if(url.startsWith("tel:")){
		        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		        	MainActivity.instance.startActivity(intent);
		        	return true;
		        }else if(url.startsWith("mailto:")){
		        	// Everything after the scheme, including any query part, is used as a single
		        	// recipient.
		        	String aEmailList = url.replace("mailto:", "");
		        	String[] TO = {aEmailList};
		        	Intent intent = new Intent(Intent.ACTION_SEND);
		        	intent.setType("text/plain");
		        	intent.putExtra(Intent.EXTRA_EMAIL, TO);
		        	MainActivity.instance.startActivity(intent); 
		        	return true;
		        }else{
		            HBComponentManager.getInstance().handleDeepLink(url);
		        	return true;
		        }
		    }
			
			/**
		     * Notify the host application that a page has finished loading.
		     * This method is called only for main frame.
		     * When onPageFinished() is called, the rendering picture may not be updated yet.
		     * @param view The WebView that is initiating the callback.
		     * @param url The url of the page.
		     */
			@Override
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		    	// Uses the data captured at creation, so the finish report refers to the URL this
		    	// cell was built with.
		    	listener.onCellAction(new CellCreator.CellHolder(cell, (JSONObject)data, 0, 0, 0, 0, 0), 11, 1);
		    }
		});
		
		return cell;
	}

	public static void updateWebViewCell(Context context, JSONObject json, Object data, View cell, int position, CellCreator.CellActionListener listener)
	{
		// Requires the holder set by createWebViewCell; nothing is reloaded on rebind.
		DebugLog2.debug("ProductCellWebView", "updateListCell^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^position: "+position);
		// Get cell holder required for UI refresh
		CellCreator.CellHolder cH = (CellCreator.CellHolder)cell.getTag();

		// Always update position
		cH.position = position;
	}
}
