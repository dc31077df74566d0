/*
 * Models a hot-selling response as public fields: a status code and message, the requested page
 * number and app width, and lists of best items and banners with a sold-out flag.
 */
package th.co.lorlelin.app.data;

import java.util.List;

import unnamed.JsonField;

public class HotSellingJSON {
	
	public ResponseJSON response ;
	
	public StatusJSON status;
	
	public RequestJSON request;
	
	public static class StatusJSON{
		public long code;
		
		public String message;
	}
	
	public static class ResponseJSON {
		
		public List<BestItemList> bestItemList;
		
		public List<BannerList> bannerList;
		
		/**
		 * Kept as a String rather than a boolean.
		 */
		public String isSoldOut;
		
		/**
		 * Holds both the bnnr and the sBnnr image/link pairs under their own JSON keys.
		 */
		public static class BannerList{
			
			@JsonField(value="bnnrLink")
			public String bnnrLink;
			
			@JsonField(value="bnnrImage")
			public String bnnrImage;
			
			@JsonField(value="sBnnrLink")
			public String sBnnrLink;

			@JsonField(value="sBnnrImage")
			public String sBnnrImage;
			
			public String title;
					
			public String extraText;		
			
		}
	}
	
	public static class RequestJSON {
		public long pageNum;

		public long appWidth;
	}
}
