/*
 * Formats and checks numeric strings: grouping characters by three, stripping non-digits, and
 * testing whether text parses as a long.
 */
package unnamed;

public class NumberFormatUtil {
	public static String addThousandSeparators(String str) {
		if(str==null){
			return null;
		}
		
		String replace = "";
		// Walks from the end, putting a comma before every third character from the right:
		// "1234567" gives "1,234,567".
		for(int i = str.length()-1; i >= 0; i--) {
			replace = str.charAt(i) + replace;
			if(i!=0 && (str.length()-i) % 3==0)
				replace = "," + replace;
		}
		return replace;
	}

	public static String toNumericString(String price){
		String negative="";

		if(price.contains("-"))
			negative="-";

		price=negative + price.replaceAll("[^0-9]", "");

		return price;
	}

	public static boolean isLongNumber(String str){
		boolean  isLong=false;

		try{
			Long.parseLong(str);
			isLong=true;
		}
		catch(Exception e){}

		return isLong;
	}
}
