/*
 * Represents a titled group of push items that is converted to and from JSON, with each item
 * handing its own fields to PushItemData. setData reads the group strings and rebuilds the item
 * list only when the record holds an items array. toJSONObject writes the list only when it holds
 * at least one item.
 */
package skt.tmall.mobile.push.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushGroupData {
	private String groupId;
	private String title;
	private String header;
	private String footer;
	private List<PushItemData> items;
	
	public PushGroupData() {
	}

	public PushGroupData(JSONObject record) {
		this();
		setData(record);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public List<PushItemData> getItems() {
		return items;
	}

	public void setItems(List<PushItemData> items) {
		this.items = items;
	}

	/**
	 * Null fields are omitted, and an empty items list writes no items key, so the output carries
	 * no trace of an empty list.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject data = new JSONObject();
		if(groupId != null) data.put("groupId", groupId);
		if(title != null) data.put("title", title);
		if(header != null) data.put("header", header);
		if(footer != null) data.put("footer", footer);
		if(items != null) {
			final int size = items.size();
			if(size > 0) {
				JSONArray dataItems = new JSONArray();
				for(int idx=0; idx<size; ++idx) {
					dataItems.put(idx, items.get(idx).toJSONObject());
				}
				data.put("items", dataItems);
			}
		}
		
		return data;
	}
	
	public void setData(JSONObject record) {
		if(record == null) return;
		
		this.groupId = record.optString("groupId");
		this.title = record.optString("title");
		this.header = record.optString("header");
		this.footer = record.optString("footer");
		
		// Without an items array the list keeps its previous value; with one, it is replaced by a
		// new list of the same length as the array.
		JSONArray dataItems = record.optJSONArray("items");
		if(dataItems != null) {
			items = new ArrayList<PushItemData>();
			PushItemData item;
			for(int idx=0; idx<dataItems.length(); ++idx) {
				item = new PushItemData();
				// A non-object element makes optJSONObject return null, so setData returns early,
				// and an item with all fields null is still added.
				item.setData(dataItems.optJSONObject(idx));
				items.add(item);
			}
		}
	}
}
