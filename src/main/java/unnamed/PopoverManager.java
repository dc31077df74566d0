/*
 * Keeps at most one popover on screen as a singleton. show first calls dismiss, then builds a
 * PopoverView from the JSON, anchors it to the sender, shows it and calls the show listener.
 * dismiss removes the container from its parent, deselects the sender, clears the held references
 * and calls the dismiss listener. getPopoverData maps an event id to one of the PopoverData
 * builders.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.json.JSONObject;

public class PopoverManager {
	private static PopoverManager instance;
	private static String tag = "SPopoverManager";

	public static PopoverManager getInstance() {
		if (instance == null) {
			instance = new PopoverManager();
		}
		return instance;
	}

	private PopoverView popover = null;
	private Activity activity = null;
	private View sender = null;

	private ShowListener showListener = null;
	private DismissListener dismissListener = null;
	
	private PopoverManager(){
	}

	/**
	 * True only when a popover exists and its view is shown, meaning attached and visible along
	 * with every ancestor.
	 */
	public boolean isShowing(){
		if(popover != null){
			View v = popover.getView();
			if(v != null && v.isShown()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Null arguments are only logged; the call goes on with them.
	 */
	public void show(Activity activity, View sender, JSONObject jsonObject) {
		if(activity == null){
			DebugLog2.debug(tag, "Activity is null.");
		}
		
		if(sender == null){
			DebugLog2.debug(tag, "sender is null.");
		}
		
		if(jsonObject == null){
			DebugLog2.debug(tag, "JSONObject is null.");
		}
		
		// Dismissing first removes any old popover and fires its dismiss listener before the new
		// show listener.
		dismiss();
		
		this.activity = activity;
		this.sender = sender;
		popover = new PopoverView(activity, jsonObject);
		popover.setAnchor(sender);
		popover.show(activity);
		if(showListener != null){
			showListener.onShow();
		}
	}

	/**
	 * Does nothing when no popover is held, so the dismiss listener is then not called.
	 */
	public void dismiss() {
		if (popover != null) {
			
			// Detach the container from its parent if it is still attached.
			ViewGroup container = popover.getContainerView();
			if(container != null){
				ViewParent viewParent = container.getParent();
				if(viewParent != null){
					((ViewGroup)(viewParent)).removeView(container);
				}
			}
			
			if(sender != null){
				sender.setSelected(false);
			}
			
			popover = null;
			sender = null;
			activity = null;
			
			if(dismissListener != null){
				dismissListener.onDismiss();
			}
		}
	}
	
	/**
	 * Unknown or null event ids return null; builder exceptions pass to the caller.
	 */
	public JSONObject getPopoverData(Activity activity, String evtId) throws Exception{
		JSONObject jsonObject = null;
		if("popoverSub".equals(evtId)){
			jsonObject = PopoverData.getSubPopoverJson(activity);
		} else if("popoverMain".equals(evtId)){
			jsonObject = PopoverData.getMainPopoverJson(activity);
		} else if("popoverCapture".equals(evtId)){
			jsonObject = PopoverData.getCapturePopoverJson(activity);
		} else {
			jsonObject = null;
		}
		return jsonObject;
	}
	
	public static interface ShowListener{
		public void onShow();
	}
	
	public static interface DismissListener{
		public void onDismiss();
	}
}
