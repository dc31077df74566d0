/*
 * Carries four optional description texts that can be read from a JSON record and written back to
 * one. A null field is left out of the output, while a field read through setData is never null,
 * because a missing key becomes an empty string.
 */
package skt.tmall.mobile.push.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDescriptionData {
	private String originDesc;
	private String expandedDesc;
	private String logoffDesc;
	private String autoLoginDesc;
	
	public PushDescriptionData() {
	}
	
	/**
	 * A null record leaves all four fields null, since setData returns before touching them.
	 */
	public PushDescriptionData(JSONObject record) {
		this();
		setData(record);
	}
	
	public String getOriginDesc() {
		return originDesc;
	}

	public void setOriginDesc(String originDesc) {
		this.originDesc = originDesc;
	}

	public String getExpandedDesc() {
		return expandedDesc;
	}

	public void setExpandedDesc(String expandedDesc) {
		this.expandedDesc = expandedDesc;
	}

	public String getLogoffDesc() {
		return logoffDesc;
	}

	public void setLogoffDesc(String logoffDesc) {
		this.logoffDesc = logoffDesc;
	}

	public String getAutoLoginDesc() {
		return autoLoginDesc;
	}

	public void setAutoLoginDesc(String autoLoginDesc) {
		this.autoLoginDesc = autoLoginDesc;
	}

	public PushDescriptionData(String originDesc) {
		this.originDesc = originDesc;
	}
	
	public PushDescriptionData(String originDesc, String expandedDesc, String logoffDesc,
			String autoLoginDesc) {
		this.originDesc = originDesc;
		this.expandedDesc = expandedDesc;
		this.logoffDesc = logoffDesc;
		this.autoLoginDesc = autoLoginDesc;
	}

	@Override
	public String toString() {
		// Returns the JSON text built by toJSONObject, or the default Object text if building it
		// throws JSONException.
		try {
			JSONObject data = toJSONObject();
			return data.toString();
		} catch (JSONException e) {
		}
		return super.toString();
	}
	
	/**
	 * With only originDesc set to "A", the result is {"originDesc":"A"}.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject data = new JSONObject();
		if(originDesc != null) data.put("originDesc", originDesc);
		if(expandedDesc != null) data.put("expandedDesc", expandedDesc);
		if(logoffDesc != null) data.put("logoffDesc", logoffDesc);
		if(autoLoginDesc != null) data.put("autoLoginDesc", autoLoginDesc);
		
		return data;
	}
	
	/**
	 * optString turns a missing key into an empty string, so after this call all four keys appear
	 * in the toJSONObject output.
	 */
	public void setData(JSONObject recode) {
		if(recode == null) return;
		
		this.originDesc = recode.optString("originDesc");
		this.expandedDesc = recode.optString("expandedDesc");
		this.logoffDesc = recode.optString("logoffDesc");
		this.autoLoginDesc = recode.optString("autoLoginDesc");
	}
}
