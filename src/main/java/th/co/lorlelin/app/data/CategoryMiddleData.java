/*
 * Holds the reply for one category's middle level: status, the numbers and names of the parent big
 * and meta categories, and middleCategoryList, whose items each carry URLs for their
 * small-category list and product list.
 */
package th.co.lorlelin.app.data;

import java.util.List;

public class CategoryMiddleData {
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
		public int middleCategoryListCount;
		public List<Item> middleCategoryList;

		public class Item {
			public int ctgrNo;
			public String ctgrNm;
			public String ctgrKindCd;
			public String ctgrSmallUrl;
			public String ctgrPrdListUrl;
			public String dispCtgrCd;
		}
	}
}
