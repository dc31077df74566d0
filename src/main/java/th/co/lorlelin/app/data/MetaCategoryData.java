/*
 * Turns a JSON array of meta categories into plain objects whose name, number, order and two image
 * URLs are all strings. An instance can also hold a child list that is built on first add.
 */
package th.co.lorlelin.app.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.JsonMapper;
import unnamed.ValueUtil;

public class MetaCategoryData {
	public String mtImgPressUrl;
	public String order;
	public String mtCtgrNo;
	public String mtImgUrl;
	public String mtCtgrNM;
	
	/**
	 * Stays null until it is set or an item is added, so the getter can return null.
	 */
	private List<MetaCategoryData> metaCategory = null; 
	
	public MetaCategoryData() {
		
	}
	
	public static List<MetaCategoryData> getMetaCategoryDatas(JSONArray metaCategoryJsonArray) {
		
		List<MetaCategoryData> metaCategoryList = new ArrayList<MetaCategoryData>();
		JsonMapper mapper = new JsonMapper();

		ArrayList<Map> metaCategoryMap = new ArrayList<Map>();

		// Turns the array back into text so that JsonMapper yields raw Maps. Each Map then fills
		// one item, and the list keeps the array's order.
		metaCategoryMap = mapper.fromJson(metaCategoryJsonArray.toString(), metaCategoryMap.getClass());

		for( Map map : metaCategoryMap ){
			MetaCategoryData item = new MetaCategoryData();
			item.mtCtgrNM = ValueUtil.getString(map, "mtCtgrNM");
			item.mtImgPressUrl = ValueUtil.getString(map, "mtImgPressUrl");
			item.order = ValueUtil.getString(map, "order");
			item.mtCtgrNo = ValueUtil.getString(map, "mtCtgrNo");
			item.mtImgUrl = ValueUtil.getString(map, "mtImgUrl");
			metaCategoryList.add(item);
		}
		
		return metaCategoryList;
	}	
	
	public List<MetaCategoryData> getMetaCategory() {
		return metaCategory;
	}
	
	public void setMetaCategory(List<MetaCategoryData> mc) {
		this.metaCategory = mc;
	}
	
	/**
	 * Creates the list lazily, so the first add works even when nothing was set before.
	 */
	public void addMetaCategoryItem(MetaCategoryData mcItem) {
		if(this.metaCategory==null){
			this.metaCategory = new ArrayList<MetaCategoryData>();
		}
		this.metaCategory.add(mcItem);
	}
}
