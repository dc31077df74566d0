/*
 * Holds one sub-item of a push item, with the same id, title, description, type and value fields
 * as PushItemData but no login flag and no nested items. setData and toJSONObject convert it to
 * and from JSON. The parsed DataType decides whether value is read as a Boolean, a JSONArray or a
 * String.
 */
package skt.tmall.mobile.push.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSubItemData {
	private String itemId;
	private String title;
	private PushDescriptionData desc;
	private DataType dataType;
	private String name;
	private Object value;
	
	public PushSubItemData() {
	}
	
	public PushSubItemData(JSONObject record) {
		this();
		setData(record);
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PushDescriptionData getDesc() {
		return desc;
	}

	public void setDesc(PushDescriptionData desc) {
		this.desc = desc;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Null fields are left out, and value is put as whatever object setData or setValue stored.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject data = new JSONObject();
		if(itemId != null) data.put("itemId", itemId);
		if(title != null) data.put("title", title);
		if(desc != null) data.put("desc", desc.toJSONObject());
		if(dataType != null) data.put("dataType", dataType.toString());
		if(name != null) data.put("name", name);
		if(value != null) data.put("value", value);

		return data;
	}
	
	public void setData(JSONObject record) {
		if(record == null) return;
		
		this.itemId = record.optString("itemId");
		this.title = record.optString("title");
		JSONObject descRecord = record.optJSONObject("desc");
		// Built even when the record has no desc key, which gives a description with all fields
		// null.
		this.desc = new PushDescriptionData(descRecord);
		
		// A missing key yields an empty string, which valueOf rejects, so a missing or unknown
		// type ends up as bool and value is then read with optBoolean.
		String dataTypeStr = record.optString("dataType");
		if(dataTypeStr != null) {
			try {
				this.dataType = DataType.valueOf(dataTypeStr);
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
				this.dataType = DataType.bool;
			}
		}
		this.name = record.optString("name");
		
		if(DataType.bool.equals(this.dataType)) {
			this.value = record.optBoolean("value");
		} else if(DataType.timeRange.equals(this.dataType)) {
			// optJSONArray gives null when value is missing or not an array, and toJSONObject then
			// omits it.
			this.value = record.optJSONArray("value");
		} else if(DataType.list.equals(this.dataType)) {
			this.value = record.optString("value");
		} else if(DataType.url.equals(this.dataType)) {
			this.value = record.optString("value");
		} else if(DataType.time.equals(this.dataType)) {
			this.value = record.optString("value");
		} else {
			this.value = record.optString("value");
		}
	}
}
