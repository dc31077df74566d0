/*
 * Creates a login banner row whose tap sends action 6 to the cell listener. An arrow image stays
 * visible only while no member is logged in. The root view and the banner button share one
 * CellHolder, so the position written in bindView is the one the tap handler passes on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectFrameLayout;
import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class LoginBannerCell {

	public LoginBannerCell() {
	}
	
	@SuppressWarnings("unused")
    public static View createView(Context context, JSONObject json, Object data, CellActionListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.product_detail_product_cell_login_banner, null);
		// data must be a JSONObject or null. Any other type makes this cast throw before the view
		// is returned.
		CellHolder holder = new CellHolder(view, (JSONObject) data, 0, 0, 0, 0,0);
		view.setTag(holder);
		
		TouchEffectFrameLayout btnBanner = (TouchEffectFrameLayout) view.findViewById(R.id.btnLoginBanner);
		btnBanner.setTag(holder);
		btnBanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Any failure in the listener is logged and does not propagate.
					listener.onCellAction((CellHolder) v.getTag(), 6, 0);
				} catch (Exception e) {
					Log.e("LoginBannerCell", "Banner tap handling failed", e);
				}
			}
		});

		// The arrow reflects login state at creation. bindView updates it on rebind.
		if(DimenUtil.isMemberLoggedIn()) {
			view.findViewById(R.id.venus_login_banner_arrow_img).setVisibility(View.GONE);
		}
		else {
			view.findViewById(R.id.venus_login_banner_arrow_img).setVisibility(View.VISIBLE);
		}
		
    	return view;
    }
    
	@SuppressWarnings("unused")
    public static void bindView(Context context, JSONObject json, Object data, View view, int position, CellActionListener listener) {
    	// A view not built by createView has no holder. The position update is then skipped, but
    	// the arrow still refreshes.
    	CellHolder holder = (CellHolder) view.getTag();
    	if(holder != null) {
	    	holder.position = position;
			view.findViewById(R.id.btnLoginBanner).setTag(holder);
    	}
    	view.findViewById(R.id.venus_login_banner_arrow_img).setVisibility(DimenUtil.isMemberLoggedIn() ? View.GONE : View.VISIBLE);
    }
}
