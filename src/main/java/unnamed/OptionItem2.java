/*
 * Holds one option group parsed from JSON: scalar fields read by fillFromJson, plus a list of
 * OptionChoice entries built from the "option" array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionItem2
{
	private int index;
	private String label;
	private String value;
	private String dispType;
	private String selectedText;
	private String selectedValue;
	/**
	 * Starts empty and is only appended to by fillFromJson, so a missing "option" array leaves it
	 * empty.
	 */
	private List<OptionChoice> options = new ArrayList<OptionChoice>();

	public OptionItem2()
	{
	}

	public OptionItem2(JSONObject json)
	{
		this();
		fillFromJson(json);
	}

	/**
	 * @return the index
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @return the dispType
	 */
	public String getDispType()
	{
		return dispType;
	}

	/**
	 * @return the selectedText
	 */
	public String getSelectedText()
	{
		return selectedText;
	}

	/**
	 * @return the options
	 */
	public List<OptionChoice> getOptions()
	{
		return options;
	}

	/**
	 * Missing keys give 0 for idx and the empty string for the text fields. A null argument leaves
	 * everything unchanged, which is how non-object array entries become default items.
	 */
	public void fillFromJson(JSONObject json)
	{
		if (json == null)
		{
			return;
		}

		this.index = json.optInt("idx");

		this.label = json.optString("label");

		this.value = json.optString("value");

		this.dispType = json.optString("dispType");

		this.selectedText = json.optString("selectedText");

		this.selectedValue = json.optString("selectedValue");

		JSONArray optionArray = json.optJSONArray("option");

		if (optionArray != null)
		{
			for (int i = 0; i < optionArray.length(); i++)
			{
				// A non-object entry yields null here, and an OptionChoice is still constructed
				// from it and added.
				JSONObject jsonObject = optionArray.optJSONObject(i);
				OptionChoice options = new OptionChoice(jsonObject);

				this.options.add(options);
			}
		}
	}
}
