/*
 * Parses a cart option response from JSON text that may carry HTML entities. The string
 * constructor first turns the entities back into characters. parseJson then builds a JSONObject,
 * and fillFromJson copies the scalar fields with their defaults and appends each of six arrays
 * into a list of OptionItem2, SelectedOption or SelectedAddOption objects. The getters hand out
 * those lists directly, so callers see and can change the same instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartOptionResponse
{
	private int code;
	private String message;
	private int maxCount;
	private String prdName;
	private String optionName;
	private String addPrdName;
	private String optionCount;
	private String totalPrice;
	private String totalCount;
	private String dispCartYN;
	private Integer extraValue = null;
	
	/**
	 * The lists start empty and are only appended to, so a key missing from the JSON leaves its
	 * list empty rather than null.
	 */
	private List<OptionItem2> deliveryTypeOptions = new ArrayList<OptionItem2>();
	private List<OptionItem2> deliveryChargeOptions = new ArrayList<OptionItem2>();
	private List<OptionItem2> options = new ArrayList<OptionItem2>();
	private List<OptionItem2> addPrdOptions = new ArrayList<OptionItem2>();
	private List<SelectedOption> selectedOptions = new ArrayList<SelectedOption>();
	private List<SelectedAddOption> selectedAddPrdOptions = new ArrayList<SelectedAddOption>();
	
	
	public CartOptionResponse()
	{
	}
	
	public CartOptionResponse(String jsonString) throws JSONException
	{
		this();
		String jsonBody = null;
		
		jsonBody = jsonString.replaceAll("&gt;", ">");
		jsonBody = jsonBody.replaceAll("&lt;", "<");
		jsonBody = jsonBody.replaceAll("&frasl;", "/");
		// The replacement "\\\\\"" is a backslash followed by a quote, so &quot; becomes \" and
		// stays escaped inside a JSON string value. The &nbsp; on the next line is removed, not
		// turned into a space.
		jsonBody = jsonBody.replaceAll("&quot;", "\\\\\"");
		jsonBody = jsonBody.replaceAll("&nbsp;", "");
		// &amp; goes last, so "&amp;gt;" decodes to "&gt;" and not ">". This keeps decoding to a
		// single pass.
		jsonBody = jsonBody.replaceAll("&amp;", "&");
		parseJson(jsonBody);	
	}
	
	
	/**
	 * Runs the same entity replacements as the string constructor, in the same order, and returns
	 * the text without parsing it.
	 */
	public String unescapeHtml(String jsonString) 
	{
		String jsonBody = null;
		
		jsonBody = jsonString.replaceAll("&gt;", ">");
		jsonBody = jsonBody.replaceAll("&lt;", "<");
		jsonBody = jsonBody.replaceAll("&frasl;", "/");
    	jsonBody = jsonBody.replaceAll("&quot;", "\\\\\"");
        jsonBody = jsonBody.replaceAll("&nbsp;", "");
		jsonBody = jsonBody.replaceAll("&amp;", "&");
			
		return jsonBody;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	public String getPrdName()
	{
		return this.prdName;
	}
	
	public String getSubName()
	{
		return this.optionName;
	}
	
	public String getOptionCount()
	{
		return this.optionCount;
	}
	
	public String getTotalPrice()
	{
		return this.totalPrice;
	}
	
	public String getDispCartYN()
	{
		return this.dispCartYN;
	}
	
	public String getTotalCount()
	{
		return totalCount;
	}

	
	public List<OptionItem2> getDeliveryTypeOptions()
	{
		return deliveryTypeOptions;
	}

	public List<OptionItem2> getDeliveryChargeOptions()
	{
		return deliveryChargeOptions;
	}

	public List<OptionItem2> getOptions()
	{
		return options;
	}

	public List<OptionItem2> getAddPrdOptions()
	{
		return addPrdOptions;
	}

	public List<SelectedOption> getSelectedOptions()
	{
		return selectedOptions;
	}

	public List<SelectedAddOption> getSelectedAddPrdOptions()
	{
		return selectedAddPrdOptions;
	}

	public void parseJson(String jsonString) throws JSONException 
	{
		// The JSONObject constructor throws JSONException on malformed text, and that exception
		// also propagates out of the string constructor.
		JSONObject jsonObject = new JSONObject(jsonString);
		this.fillFromJson(jsonObject);
	}
	
	/**
	 * Items are appended to the existing lists, so calling this again on the same instance adds
	 * the new items after the old ones.
	 */
	public void fillFromJson(JSONObject jsonObject) 
	{
		// A null object leaves every field at its prior value.
		if(jsonObject == null)
		{
			return;
		}
		
		// optInt and optString fall back to 0 and the empty string when a key is absent. The
		// explicit defaults below replace those: a missing maxCnt gives 100 and a missing totalCnt
		// gives "0".
		this.code = jsonObject.optInt("code");
		this.message = jsonObject.optString("eMsg");	
		this.maxCount = jsonObject.optInt("maxCnt", 100);		
		this.prdName = jsonObject.optString("prdName");
		this.optionName = jsonObject.optString("optionName");
		this.addPrdName = jsonObject.optString("addPrdName");
		this.optionCount = jsonObject.optString("optionCnt", "0");
		this.totalPrice = jsonObject.optString("totalPrice", "0");
		this.totalCount = jsonObject.optString("totalCnt", "0");
		this.dispCartYN = jsonObject.optString("dispCartYN", "Y");  // 장바구니 노출 여부 : N 혹은 Y
		
		
		// Each array is optional. If an entry is not an object, optJSONObject returns null and the
		// item constructor receives null, which leaves that item with default fields.
		JSONArray deliveryTypeOptionsArray = jsonObject.optJSONArray("deliveryTypeOptions");
		if (deliveryTypeOptionsArray != null) 
		{
			for (int i = 0; i < deliveryTypeOptionsArray.length(); i++) 
			{
				JSONObject object = deliveryTypeOptionsArray.optJSONObject(i);
				OptionItem2 item = new OptionItem2(object);
				deliveryTypeOptions.add(item);
			}
		}	
		
		JSONArray deliveryChargeOptionsArray = jsonObject.optJSONArray("deliveryChargeOptions");
		if (deliveryChargeOptionsArray != null) 
		{
			for (int i = 0; i < deliveryChargeOptionsArray.length(); i++) 
			{
				JSONObject object = deliveryChargeOptionsArray.optJSONObject(i);
				OptionItem2 item = new OptionItem2(object);
				deliveryChargeOptions.add(item);
			}
		}
	
		JSONArray optionsArray = jsonObject.optJSONArray("options");
		if (optionsArray != null) 
		{
			for (int i = 0; i < optionsArray.length(); i++) 
			{
				JSONObject object = optionsArray.optJSONObject(i);
				OptionItem2 item = new OptionItem2(object);
				options.add(item);
			}
		}
		
		JSONArray addPrdOptionsArray = jsonObject.optJSONArray("addPrdOptions");
		if (addPrdOptionsArray != null) 
		{
			for (int i = 0; i < addPrdOptionsArray.length(); i++) 
			{
				JSONObject object = addPrdOptionsArray.optJSONObject(i);
				OptionItem2 item = new OptionItem2(object);
				addPrdOptions.add(item);
			}
		}
		
		JSONArray selectedOptionsArray = jsonObject.optJSONArray("selectedOptions");
		if (selectedOptionsArray != null) 
		{
			for (int i = 0; i < selectedOptionsArray.length(); i++) 
			{
				JSONObject object = selectedOptionsArray.optJSONObject(i);
				SelectedOption item = new SelectedOption(object);
				selectedOptions.add(item);
			}
		}
		
		
		JSONArray selectedAddPrdOptionsArray = jsonObject.optJSONArray("selectedAddPrdOptions");
		if (selectedAddPrdOptionsArray != null) 
		{
			for (int i = 0; i < selectedAddPrdOptionsArray.length(); i++) 
			{
				JSONObject object = selectedAddPrdOptionsArray.optJSONObject(i);
				SelectedAddOption item = new SelectedAddOption(object);
				selectedAddPrdOptions.add(item);
			}
		}		
	}

}
