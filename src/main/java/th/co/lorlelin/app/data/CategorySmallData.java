/*
 * Holds the reply for one middle category's small level: the same parent fields as the middle
 * reply plus the middle category's number, name and ctgrMiddelUrl, and smallCategoryList, whose
 * items carry a product list URL but no deeper category URL.
 */
package th.co.lorlelin.app.data;

import java.util.List;

public class CategorySmallData {
	public STATUS status;
	public RESPONSE response;
	public class STATUS {
		public int code;
		public String message;
	}

	public class RESPONSE {
		public int bigCategoryNo;
		public String bigCategoryNm;
		public int metaCategoryNo;
		public String metaCategoryNm;
		public String metaImgUrl;
		public String ctgrMetaUrl;
		public int middleCategoryNo;
		public String middleCategoryNm;
		public String ctgrMiddelUrl;
		public int smallCategoryListCount;
		public List<Item> smallCategoryList;

		public class Item {
			public int ctgrNo;
			public String ctgrNm;
			public String ctgrKindCd;
			public String ctgrPrdListUrl;
			public String dispCtgrCd;
		}
	}
}
