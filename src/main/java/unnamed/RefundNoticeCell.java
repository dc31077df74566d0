package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.ga.GaWrapper;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class RefundNoticeCell {
	
	 @SuppressWarnings("unused")
	public static View createView(final Context context, JSONObject json, Object data, CellActionListener listener) {
		 
		 View v = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_refund_notice, null);
		 final CellHolder holder = new CellHolder(v, (JSONObject) data, 0, 0, 0,0,0);
		 v.setTag(holder);

			// The text view gets a click handler only when viewDetailLink is present and
			// non-empty, and the link itself is carried in that view's tag.
			if(holder.data.has("viewDetailLink") && !"".equals(holder.data.optString("viewDetailLink"))) {
				v.findViewById(android.support.v4.R.id.text).setTag(holder.data.optString("viewDetailLink"));
				v.findViewById(android.support.v4.R.id.text).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(final View view) {
							HBComponentManager.HistoryEntry entry = HBComponentManager.getInstance().getCurrentHistory();
							if (entry != null && entry.fragment != null && ProductFragment.class.isAssignableFrom(entry.fragment.getClass())){
								ProductFragment fragment = (ProductFragment) entry.fragment;
						         if (fragment.getOptionDrawer() != null && fragment.getOptionDrawer().isOpened()) {
						             return;
						         }
							}
							try{
								// The payload is assembled by string concatenation. With tag u and
								// layer name n it reads
								// {"layerURL":"u","layerName":"n","layerType":"A","controls":""}.
								String url = "app://popupBrowser/open/"+
	  				                "{"+
										"\"layerURL\":\"" +(String) view.getTag()+"\","+
	                                    "\"layerName\":\""+context.getString(R.string.product_detail_refund_deposit_txt)+"\","+
	                                    "\"layerType\":\"A\","+
	                                    "\"controls\":\"\""+
  					                "}";

	                            HBComponentManager.getInstance().openExternalUrl(url);
	                            BrowserPopupManager.getInstance().hideProductOption();
	                             // On a normal close the option drawer is closed at once if it is
	                             // open. A login-required close does nothing.
	                             BrowserPopupManager.getInstance().setListener(new BrowserPopupManager.PopupListener() {
	                                @Override
	                                public void onNormalClose() {
	                                    try {
	                                        HBComponentManager.HistoryEntry entry = HBComponentManager.getInstance().getCurrentHistory();
	                                        if (entry.fragment instanceof ProductFragment && ((ProductFragment)entry.fragment).getOptionDrawer() != null && ((ProductFragment)entry.fragment).getOptionDrawer().isOpened()) {
	                                            ((ProductFragment)entry.fragment).getOptionDrawer().closeImmediately();
	                                        }
	                                    } catch (Exception e) {
										   DebugLog.errorWithException("ProductDetail", e);
	                                    }
	                                }
	                                @Override
	                                public void onLoginRequiredClose() {
	                                }
	                            });

								// prdNo stays empty unless the history entry read at tap time is a
								// ProductFragment. That is the same entry checked before the
								// browser opened, not a fresh lookup.
								String prdNo = "";
								if (entry != null && entry.fragment != null && ProductFragment.class.isAssignableFrom(entry.fragment.getClass())){
									ProductFragment fragment = (ProductFragment) entry.fragment;
									prdNo = fragment.getPrdNo();
								}

								GaWrapper.getInstance().sendEventWithScreen("ProductDetail","PDViewProductDetail", "View", prdNo);
							} catch(Exception e ) {
								DebugLog2.error("ProductDetail", e.getMessage());
								DebugLog.logException(e);
							}
						}
					});

			}

			  try {
		            // has is checked before getString, which throws for a missing key, and the
		            // catch logs any JSONException. The image view is made visible only when a
		            // banner URL exists; otherwise its layout default stays.
		            if(holder.data.has("eRefundConditionBanner") && !holder.data.getString("eRefundConditionBanner").equals("") ){
		                Picasso.with(context)
		                .load(holder.data.getString("eRefundConditionBanner"))
		                .into((ImageView)v.findViewById(R.id.refund_deposit_img));
		                (v.findViewById(R.id.refund_deposit_img)).setVisibility(View.VISIBLE);
		            }
		        }catch(JSONException e)  {
					DebugLog2.error("ProductDetail", "createListCell: " +  e.getMessage());
					DebugLog.logException(e);
		      }
	
		 return v;
	 }

	 @SuppressWarnings("unused")
	public static void bindView(final Context context, JSONObject json, Object data, View view, int position, CellActionListener listener) {
	}
}
