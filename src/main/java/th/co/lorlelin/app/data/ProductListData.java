/*
 * Models a product list or search response as public fields. The request echoes keywords, category
 * numbers at several levels, sort, price range, brand, shipping, province, page size and number,
 * and app width. The response holds the view type, image patterns, product count, category paths,
 * sort options, category results, products and smart filters.
 */
package th.co.lorlelin.app.data;

import java.util.List;

public class ProductListData {
	public REQUEST request;
	public RESPONSE response;
	public STATUS status;
	/**
	 * REQUEST, STATUS and RESPONSE are inner, non-static classes, so each instance needs an
	 * enclosing ProductListData. The types nested in RESPONSE likewise need a RESPONSE.
	 */
	public class REQUEST {
		public String firstInputKwd;
		public String previousKwd;
		public String dispBigCtgrNo;
		public String dispMiddleCtgrNo;
		public String dispSmallCtgrNo;
		public String mCtgrNo;
		public String lCtgrNo;
		public String sCtgrNo;
		
		public String kwd;
		public String sortCd;
		public String smtAttr;
		public String minPrice;
		public String maxPrice;
		public String brandCode;
		public String shippingCd;
		public String pageSize;
		public String researchFlag;
		public String province;
		/**
		 * Width and page number are ints here, while pageSize and the price bounds are strings.
		 */
		public int appWidth;
		public int pageNum;
	}
	
	public class STATUS {
		public int code;
		public String message;
	}
	
	public class RESPONSE {
		public String viewType;
		public String basePattern;
		public String thumbPattern;
		public int productListCount;
		/**
		 * The search path type, with an All link and big, middle and small levels.
		 */
		public CTGR_PATH_SRCH categoryPath;
		public String addProductUrl;
		public List<SORT_LIST> selSortList;
		public List<CTGR_SRCH_LIST> categorySrchList;
		public List<PRODUCT> productList;
		public SMART_FILTER smartFilters;
		/**
		 * The display path type, with a URL and a name for the big, middle, small and meta levels.
		 */
		public CTGR_PATH displayCategoryPath;
		
		public class CTGR_PATH {
			public String curCtgrBigUrl;
			public String curCtgrBigNm;
			public String curCtgrMiddleUrl;
			public String curCtgrMiddleNm;
			public String curCtgrSmallUrl;
			public String curCtgrSmallNm;
			public String curCtgrMetaUrl;
			public String curCtgrMetaNm;
		}
		
		public class CTGR_PATH_SRCH {
			public String All;
			public String AllUrl;
			public String bigCtgrUrl;
			public String bigCtgrNm;
			public String middleCtgrUrl;
			public String middleCtgrNm;
			public String smallCtgrNm;
		}
		
		public class SORT_LIST {
			public String selSortCd;
			public String selSortNm;
		}
		
		public class CTGR_SRCH_LIST {
			public String categoryName;
			public String categorySearchUrl;
			public int categoryNo;		
			public int prdCount;
		}
		
		public class PRODUCT {
			public String dealYn;
			public String buySatisfy;
			public String prdEvlTotQty;
			public String baseImgUrl;
			public String dlvMthdCd;
			public String selStatCd;
			public String freeInstallmentYn;
			public int prdNo;
			public String prdNm;
			/**
			 * Sale and final prices are strings, while dcRate and prdNo are ints.
			 */
			public String selPrc;
			public String finalDscPrc;
			public int dcRate;
			public String nckNm;
			public String minorSelCnYn;
			public String freeShippingYn;
			public String appCdtFreeYn;
			public String selMthdCd;
			public String prdDtUrl;
		
			
			public String mallPntYn;
			public String mallPnt;
		}

		
		/**
		 * Lists the filter choices for shipping types, brands, locations and attributes; each
		 * attribute carries its own value list.
		 */
		public class SMART_FILTER {
			public List<SHIP> shipTypeList;
			public List<BRAND> brandList;
			public List<LOCATION> locationList;
			public List<ATTRIBUTES> attrList;
		}
		
		public class BRAND {
			public String brandCode;
			public String brandName;
		}
		
		public class SHIP {
			public String shippingCd;
			public String shippingNm;
		}
		
		public class LOCATION {
			public String province;
			public String provinceNm;
			/**
			 * Each province carries its own selected and disabled flags.
			 */
			public boolean selected;
			public boolean isDisabled;
		}
		
		public class ATTRIBUTES {
			public String attrName;
			public List<ATTR_VALUE> list;			
		}
		
		public class ATTR_VALUE {
			public String valueCd;
			public String valueNm;
		}
	}
	
}
