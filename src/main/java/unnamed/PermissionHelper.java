/*
 * Requests Android runtime permissions for a caller passed as Object, which must be an Activity or
 * a support Fragment. requestPermissions finds the host activity and collects the permissions not
 * yet granted, along with the subset for which the system wants a rationale. If that subset is
 * non-empty, a dialog lists those rationales, and when it returns result code 1 only that subset
 * is requested; otherwise every denied permission is requested at once. Requests go through the
 * activity or fragment itself with request code 124, so results arrive in that object's
 * onRequestPermissionsResult. Permission subclasses pair a manifest permission name with a label
 * and rationale text.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionHelper {
	
	/**
	 * Location permission support
	 */
	
	public static void requestFineLocation(Object activityOrFragment){
		String rationale;
		// The caller's type decides where the rationale string resource is read from; any other
		// type throws ClassCastException before anything is requested.
		if(Activity.class.isAssignableFrom(activityOrFragment.getClass())){
			rationale = ((Activity)activityOrFragment).getString(R.string.permission_rationale_fineloc);
		}else if(Fragment.class.isAssignableFrom(activityOrFragment.getClass())
				||Fragment.class.isAssignableFrom(activityOrFragment.getClass())){
			rationale = ((Fragment)activityOrFragment).getString(R.string.permission_rationale_fineloc);
		}else
			throw new ClassCastException(activityOrFragment.getClass().getName()+" cannot be casted to either Activity or Fragment.");
		
		requestPermissions(activityOrFragment, new LocationPermission(rationale));
	}
	
	/**
	 * Requests the given permissions that are not granted yet. If the system asks for a rationale
	 * for any of them, a dialog with those rationales is shown first.
	 * @param activityOrFragment must be either an Activity or a Fragment.
	 * @throws ClassCastException if activityOrFragment is neither an Activity nor a Fragment.
	 */
	public static void requestPermissions(Object activityOrFragment, Permission... permissions){
		List<Permission> deniedPermissions=new ArrayList<>();
		List<Permission> permsShouldShowRationale=new ArrayList<>();
		Activity activity;
		if(Activity.class.isAssignableFrom(activityOrFragment.getClass())) {
			activity = (Activity) activityOrFragment;
		} else if(Fragment.class.isAssignableFrom(activityOrFragment.getClass())) {
			activity = ((Fragment) activityOrFragment).getActivity();
		} else{
			throw new ClassCastException(activityOrFragment.getClass().getName()+" cannot be casted to either Activity or Fragment.");
		}
		collectDeniedPermissions(activity,deniedPermissions, permsShouldShowRationale, permissions);
		// If every permission is already granted, nothing is requested; if some need a rationale,
		// only those are sent on, and denied permissions without a rationale are not requested in
		// this call.
		if(deniedPermissions.size()>0){
			if(permsShouldShowRationale.size()>0) showRationale(activityOrFragment,permsShouldShowRationale);
			else requestPermissionList(activityOrFragment, deniedPermissions);
		}
	}
	
	private static void showRationale(final Object activityOrFragment, final List<Permission> permissions) {
		String msg="";
		// Example: one permission gives just its rationale; two give "1. A", a blank line, then
		// "2. B".
		if(permissions.size()==1){
			msg += permissions.get(0).rationale;
		}else for(int i=0; i<permissions.size(); i++){
			Permission perm = permissions.get(i);
			msg+=""+(i+1)+". "+perm.rationale;
			if(i<permissions.size()-1) msg+="\n\n";
		}
		Activity activity;
		if(Activity.class.isAssignableFrom(activityOrFragment.getClass()))
			activity = (Activity) activityOrFragment;
		else
			activity = ((Fragment)activityOrFragment).getActivity();
		// The dialog has an empty title and only an OK button; the request is made in the
		// callback, after the user responds.
		DialogHelper.showActionDialog(activity, "", msg, activity.getString(R.string.ok), null, null, false, new DialogHelper.DialogCallback() {
			@Override
			public void onResult(int resultCode, Bundle data) {
				// Any result code other than 1 drops the request, and nothing is asked for.
				if(resultCode == 1)
					if(Activity.class.isAssignableFrom(activityOrFragment.getClass())){
						requestPermissionList(activityOrFragment, permissions);
					}else{
						requestPermissionList(activityOrFragment, permissions);
					}
			}
		});
	}
	
	private static void requestPermissionList(Object activityOrFragment, List<Permission> permissions) {
		requestRuntimePermissions(activityOrFragment, permsToStrings(permissions));
	}
	
	private static void requestRuntimePermissions(Object activityOrFragment, String[] permsToStrings) {
		if(Activity.class.isAssignableFrom(activityOrFragment.getClass())){
			Activity activity=(Activity)activityOrFragment;
			int REQUEST_CODE = 124;
			// Activity.requestPermissions exists only from API 23, so older versions go through
			// ActivityCompat.
			if(Build.VERSION.SDK_INT<23){ //actually Build.VERSION.SDK_INT< Build.VERSION_CODES.M
				ActivityCompat.requestPermissions(activity, permsToStrings, REQUEST_CODE);
			}else{
				activity.requestPermissions(permsToStrings, REQUEST_CODE);
			}
		}else //it's safe to cast to Fragment class here
			((Fragment)activityOrFragment).requestPermissions(permsToStrings, 124);
	}
	
	private static String[] permsToStrings(List<Permission> permissions) {
		String[] perms=new String[permissions.size()];
		for(int i=0;i<permissions.size();i++){
			// toString returns the manifest permission name, which is the form the request APIs
			// expect.
			perms[i] = permissions.get(i).toString();
		}
		return perms;
	}
	
	/**
	 * Adds every permission that is not granted to deniedPermissions, and those of them
	 * for which a rationale should be shown to permsShouldShowRationale.
	 */
	private static void collectDeniedPermissions(Activity activity, List<Permission> deniedPermissions, List<Permission> permsShouldShowRationale, Permission... permissions) {
		for(Permission permission: permissions){
			// Null entries in the varargs are skipped, so they are neither requested nor given a
			// rationale.
			if(permission==null) continue; //just to be safe
			if(getPermissionStatus(activity,permission.permissionName)!= PackageManager.PERMISSION_GRANTED){
				deniedPermissions.add(permission);
				// The system returns true here after an earlier denial for which the user did not
				// choose to stop being asked.
				if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.permissionName))
					permsShouldShowRationale.add(permission);
			}
		}
	}
	
	/**
	 * @return the result of {@link ContextCompat#checkSelfPermission(Context, String)} for the given permission.
	 */
	public static int getPermissionStatus(Context context, String permission){
		return ContextCompat.checkSelfPermission(context, permission);
	}
	
	public static boolean hasFineLocation(Context context){
		return getPermissionStatus(context,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean hasStorage(Context context) {
		return getPermissionStatus(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean hasCamera(Context context) {
		return getPermissionStatus(context, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * PERMISSIONS. Make a subclass here for every permission you create.
	 */
	
	public static class Permission{
		String label;
		String permissionName;
		/**
		 * Rationale text that showRationale puts in the dialog, numbered when there are several.
		 */
		String rationale;

		public Permission(String label, String permission, String rationale){
			this.label = label;
			this.permissionName = permission;
			this.rationale=rationale;
		}
		
		@Override
		public String toString() {
			return permissionName;
		}
	}

	public static class StoragePermission extends Permission{
		public StoragePermission(String rationale){
			super("External Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale);
		}
	}

	public static class CameraPermission extends Permission{
		public CameraPermission(String rationale){
			super("Camera", Manifest.permission.CAMERA, rationale);
		}
	}

	public static class LocationPermission extends Permission{
		public LocationPermission(String rationale){
			super("Fine Location", Manifest.permission.ACCESS_FINE_LOCATION, rationale);
		}
	}
}
