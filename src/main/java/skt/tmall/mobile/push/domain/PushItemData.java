/*
 * Describes one push item: an id, a title, a description, a DataType that decides the Java type of
 * value, a login flag and optional sub-items. setData parses a JSON record and uses the parsed
 * type to choose how to read value. toJSONObject writes the fields back, leaving out nulls and an
 * empty sub-item list but always writing needLogin.
 */
package skt.tmall.mobile.push.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushItemData {
	private String itemId;
	private String title;
	private PushDescriptionData desc;
	private DataType dataType;
	private String name;
	private Object value;
	private boolean needLogin;
	private List<PushSubItemData> subItems;
	
	public PushItemData() {
	}
	
	public PushItemData(JSONObject record) {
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

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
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
	 * Returns the primitive flag boxed; it is false until set or parsed.
	 */
	public Boolean getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(Boolean needLogin) {
		this.needLogin = needLogin;
	}

	public List<PushSubItemData> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<PushSubItemData> subItems) {
		this.subItems = subItems;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject data = new JSONObject();
		if(itemId != null) data.put("itemId", itemId);
		if(title != null) data.put("title", title);
		if(desc != null) data.put("desc", desc.toJSONObject());
		if(dataType != null) data.put("dataType", dataType.toString());
		if(name != null) data.put("name", name);
		if(value != null) data.put("value", value);
		// Written every time, unlike the other fields, because the primitive cannot be null.
		data.put("needLogin", needLogin);
		if(subItems != null) {
			final int size = subItems.size();
			if(size > 0) {
				JSONArray dataItems = new JSONArray();
				for(int idx=0; idx<size; ++idx) {
					dataItems.put(idx, subItems.get(idx).toJSONObject());
				}
				data.put("subItems", dataItems);
			}
		}
		
		return data;
	}
	
	public void setData(JSONObject record) {
		if(record == null) return;
		
		this.itemId = record.optString("itemId");
		this.title = record.optString("title");
		JSONObject descRecord = record.optJSONObject("desc");
		// desc is always replaced by a new object, even without a desc key; in that case all its
		// fields are null and it serialises as an empty object.
		this.desc = new PushDescriptionData(descRecord);
		
		// optString yields an empty string, not null, for a missing key, and valueOf rejects it. A
		// missing or unknown dataType, such as "switch", therefore falls into the catch and
		// becomes bool.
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
		
		// The parsed type picks the value's Java type: bool gives a Boolean that is false when
		// absent, timeRange gives a JSONArray or null, and every other case gives a String. For
		// example, a record with dataType timeRange and value [9,18] stores the JSONArray [9,18].
		if(DataType.bool.equals(this.dataType)) {
			this.value = record.optBoolean("value");
		} else if(DataType.timeRange.equals(this.dataType)) {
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
		
		this.needLogin = record.optBoolean("needLogin");
		
		// Sub-item entries that are not JSON objects are skipped, so the list can be shorter than
		// the array.
		JSONArray dataItems = record.optJSONArray("subItems");
		if(dataItems != null) {
			subItems = new ArrayList<PushSubItemData>();
			JSONObject item;
			for(int idx=0; idx<dataItems.length(); ++idx) {
				item = dataItems.optJSONObject(idx); 
				if(item != null) subItems.add(new PushSubItemData(item));
			}
		}
	}
}
