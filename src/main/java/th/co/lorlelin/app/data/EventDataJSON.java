/*
 * Models an event-banner response as public fields: a status code and message, the requested page
 * number and app width, and a list of promotions. Each promotion carries two banner image/link key
 * pairs, a title, extra text and an analytics Promotion.
 */
package th.co.lorlelin.app.data;

import java.util.List;

import com.google.android.gms.analytics.ecommerce.Promotion;
import unnamed.JsonField;

public class EventDataJSON {
	
	public ResponseJSON response ;
	
	public StatusJSON status;
	
	public RequestJSON request;
	
	public static class StatusJSON{
		public long code;
		
		public String message;
	}
	
	public static class ResponseJSON {
		public List<PromotionListJSON> promotionList;
		
		public static class PromotionListJSON {
			
			@JsonField(value = "sBnnrImage")
			public String bannerImage;
			
			@JsonField(value = "sBnnrLink")
			public String bannerLink;
			
			@JsonField(value = "bnnrImage")
			public String bannerImageUrl;
			
			@JsonField(value = "bnnrLink")
			public String bannerClickUrl;
			
			/**
			 * Typed as the Google Analytics ecommerce Promotion class rather than a JSON string.
			 */
			public Promotion promotion;
			
			public String extraText;

			public String title;
			
		}
	}
	
	public static class RequestJSON {
		public long pageNum;

		public long appWidth;
	}
	
}
