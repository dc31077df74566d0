/*
 * Holds one selected option line read from JSON (idx, cnt, title and price), plus a selected flag
 * that the JSON never sets.
 */
package unnamed;

import org.json.JSONObject;

public class SelectedOption implements OptionItem
{
	private int index;
	private int count;
	private String title;
	private String price;
	/**
	 * Public and true by default. fillFromJson leaves it unchanged, so only other code can clear
	 * it.
	 */
	public boolean selected = true;

	public SelectedOption(JSONObject json)
	{
		fillFromJson(json);
	}

	@Override
	public int getQuantity()
	{
		return index;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * @return the price
	 */
	public String getPrice()
	{
		return price;
	}

	public void fillFromJson(JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return;
		}
		
		this.index = jsonObject.optInt("idx");
		this.count = jsonObject.optInt("cnt");
		this.title = jsonObject.optString("title");
		this.price = jsonObject.optString("price");
		
	}
}
