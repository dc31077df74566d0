/*
 * Builds the wish-list and share bar of a product page. The add-to-wish-list button is shown only
 * when prdInfo has a non-empty addWishListUrl, and pressing it reports action 79. The Facebook and
 * Twitter buttons read a share-entry JSON string placed in their tags from the data array. They
 * cut a URL out of that string by text search, decode it, and open a share dialog or a
 * shortened-link share sheet. The third button only reports action 81. The static progressDialog
 * connects shareShortUrl's loading start to its finish.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pddstudio.urlshortener.URLShortener;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectImageButton;
import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectTextView;

public class ProductCellWishList
{
	/**
	 * These are static and shared by all wish-list cells. Each createWishListCell call overwrites
	 * productNo, so each cell's share buttons use the value captured when that cell was built.
	 */
	private static ProgressDialog progressDialog;
	private static int productNo;

	public static View createWishListCell(final Context context, final JSONObject json, Object data, final CellCreator.CellActionListener listener)
	{
		final View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_wishlist, null);
		// The holder is built from json, the product JSON, not from data, which here is the array
		// of share entries.
		final CellCreator.CellHolder holder = new CellCreator.CellHolder(cell, json, 0, 0, 0, 0, 0);
		
		TouchEffectTextView touchEffectTextView = (TouchEffectTextView) cell.findViewById(R.id.product_left);
		// optString returns an empty string rather than null for a missing key, so only a
		// non-empty URL shows the button. Otherwise the button is made INVISIBLE and keeps its
		// space.
		if (holder.data.optJSONObject("prdInfo").optString("addWishListUrl") != null &&
				!holder.data.optJSONObject("prdInfo").optString("addWishListUrl").equals("")) {
			touchEffectTextView.setTag(holder);
			touchEffectTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						final CellCreator.CellHolder holder = (CellCreator.CellHolder) view.getTag();
						// Exceptions from the listener are swallowed.
						listener.onCellAction(holder, 79, 0);
					}catch(Exception e){}
				}
			});

		} else {
			touchEffectTextView.setVisibility(View.INVISIBLE);
		}
		try {
			// getInt throws when prdNo is missing or not numeric, and the catch falls back to 0.
			productNo= holder.data.optJSONObject("prdInfo").optJSONObject("prdBasic").getInt("prdNo");
		} catch (JSONException e) {
			e.printStackTrace();
			productNo = 0;
		}
		final int cellProductNo = productNo;

		final TouchEffectImageButton shareFB = (TouchEffectImageButton)cell.findViewById(R.id.product_share_facebook);
		shareFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the share entry's JSON text set in the loop below, or null if no
				// Facebook entry was found.
				final String shareUrlJ = (String) v.getTag();
				String strMsg=extractProductName(json.toString());
				AdbrixTracker.shareFacebook(context, String.valueOf(cellProductNo),strMsg);
				String strUrl=extractShareUrl(shareUrlJ,1);
				// An empty extracted URL ends the Facebook share before any dialog opens.
				if (strUrl.equals("")) {
					return;
				}
				try {
					// The extracted URL is percent-encoded text and is decoded as UTF-8 before
					// use.
					String url=URLDecoder.decode(strUrl,"UTF-8");
					ShareLinkContent shareLinkConent=new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
					// The cell's context must be an Activity for the cast to succeed.
					ShareDialog shareDialog = new ShareDialog(((Activity) cell.getContext()));
					shareDialog.show(shareLinkConent);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		final TouchEffectImageButton shareTW = (TouchEffectImageButton)cell.findViewById(R.id.product_share_twitter);
		shareTW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String shareUrlJ = (String) v.getTag();
				String strMsg=extractProductName(json.toString());
				AdbrixTracker.shareTwitter(context, String.valueOf(cellProductNo),strMsg);

				String strUrl=extractShareUrl(shareUrlJ,2);
				try {
					String url=URLDecoder.decode(strUrl,"UTF-8");
					shareShortUrl(url,strMsg,context);
				} catch (UnsupportedEncodingException e) {
					DebugLog2.error("ProductCellWishListSns", "onClick: " + e.getMessage());
				}

			}
		});

		final TouchEffectImageButton btSns = (TouchEffectImageButton)cell.findViewById(R.id.product_share_etc);
		btSns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCellAction(holder, 81, 0);
			}
		});
		// Later entries overwrite earlier ones of the same type. The third button ends up tagged
		// with the last entry of any type.
		JSONArray jsonArray = (JSONArray)data;
		if(jsonArray!=null&&jsonArray.length()>0)
		{
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				// optJSONObject gives null for an element that is not an object.
				if(jsonObject.optString("type").equals("Facebook"))
				{
					shareFB.setTag(jsonObject.toString());
				}
				else if(jsonObject.optString("type").equals("Twitter"))
				{
					shareTW.setTag(jsonObject.toString());
				}
				btSns.setTag(jsonObject.toString());

			}
		}
		return cell;
	}

	/**
	 * The dialog is shown when shortening starts and dismissed when it finishes. A null short URL
	 * ends without sharing. The context must be an Activity.
	 */
	public static void shareShortUrl(String urlValue, final String urlTitle, final Context context) {
		URLShortener.shortUrl(urlValue, new URLShortener.LoadingCallback() {
			@Override
			public void startedLoading() {
				progressDialog = ProgressDialog.show((Activity)context, "", "Please wait...");
			}

			@Override
			public void finishedLoading(String shortUrl) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (shortUrl != null) {
					try {
						new LinkShareIntent.ShareIntentBuilder((Activity) context)
								.url(new URL(shortUrl))
								.show();
					} catch (MalformedURLException e) {
						e.printStackTrace();
						DebugLog2.error("ProductCellWishListSns", "onClick: " + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Takes the text from 8 characters past the start of prdNm, which skips the key, its closing
	 * quote, the colon and the opening quote. The text ends at the first
	 * quote-comma-quote-prdPrice, for example ..."prdNm":"Blue cup","prdPrice"... gives Blue cup.
	 * If either marker is missing or they are out of order, substring throws and the result is "".
	 */
	private static String extractProductName(String js){
		String strResult="";
		String startStr="prdNm";
		String finishStr="\",\"prdPrice";
		try{
			int istart = js.indexOf(startStr);
			int ifinish = js.indexOf(finishStr);
			strResult = js.substring(istart+8,ifinish);
		}catch (Exception exx){
			DebugLog2.error("ProductCellWishListSns", "getProdcutNameJson " + exx.getMessage());
			strResult="";
		}
		return strResult;
	}

	/**
	 * The entry text holds the URL inside an escaped nested JSON string, so the end marker is the
	 * first backslash-quote-comma-backslash-quote-layerType. Type 1 starts just after the first
	 * "=", and any other type starts after the first "url=". For example, a=xyz followed by that
	 * marker gives xyz for type 1. A null or malformed input is caught and gives "".
	 */
	private static String extractShareUrl(String js, int type){
		String strResult="";
		if(type==1){ //for facebook
			try{
				int start = js.indexOf("=");
				int finish = js.indexOf("\\\",\\\"layerType");
				strResult = js.substring(start+1,finish);
			}catch (Exception exx){
				DebugLog2.error("ProductCellWishListSns", "getProdcutNameJson " + exx.getMessage());
				strResult="";
			}
		}else{ //for twitter
			try{
				int start = js.indexOf("url=");
				int finish = js.indexOf("\\\",\\\"layerType");
				strResult = js.substring(start+4,finish);
			}catch (Exception exx){
				DebugLog2.error("ProductCellWishListSns", "getProdcutNameJson " + exx.getMessage());
				strResult="";
			}
		}

		return strResult;
	}

	@SuppressLint("NewApi")
	public static void updateWishListCell(Context context, JSONObject json, Object data, View cell, int position, CellCreator.CellActionListener listener)
	{
		
	}
}
