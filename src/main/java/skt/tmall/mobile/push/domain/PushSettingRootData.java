/*
 * Keeps one device's push settings in fields filled through setters, and turns them into a
 * JSONObject with toJSONObject. Each group is nested through its own toJSONObject.
 */
package skt.tmall.mobile.push.domain;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push settings of this device as the push server keeps them: the device, its push key and
 * the groups of push items. Read from the server's JSON, and sent back as the "groups" parameter.
 */
public class PushSettingRootData {
	private String errCode;
	private String appId;
	private String deviceId;
	private String appVersion;
	private boolean autoLogin;
	private String osName;
	private String osVersion;
	private String pushKey;
	private List<PushGroupData> groups;

	public PushSettingRootData() {
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPushKey() {
		return pushKey;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public List<PushGroupData> getGroups() {
		return groups;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject data = new JSONObject();
		// A null string is left out entirely, so the JSON never holds a null value for these keys.
		if(errCode != null) data.put("errCode", errCode);
		if(appId != null) data.put("appId", appId);
		if(deviceId != null) data.put("deviceId", deviceId);
		if(appVersion != null) data.put("appVersion", appVersion);
		if(osName != null) data.put("osName", osName);
		if(osVersion != null) data.put("osVersion", osVersion);
		if(pushKey != null) data.put("pushKey", pushKey);
		// isAutoLogin is always written; if it was never set it goes out as false.
		data.put("isAutoLogin", autoLogin);
		// A null or empty list writes no "groups" key at all; the array keeps list order, and a
		// JSONException from any group reaches the caller.
		if(groups != null && groups.size() > 0) {
			JSONArray dataGroups = new JSONArray();
			for(int idx=0; idx<groups.size(); ++idx) {
				dataGroups.put(idx, groups.get(idx).toJSONObject());
			}
			data.put("groups", dataGroups);
		}
		return data;
	}
}
