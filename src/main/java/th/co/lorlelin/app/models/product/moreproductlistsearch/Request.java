/*
 * Carries sixteen search parameters bound to JSON keys of the same name and printed one per line
 * by toString. appWidth is the only numeric field; every other field is a string.
 */
package th.co.lorlelin.app.models.product.moreproductlistsearch;

import unnamed.JsonField;

public class Request {
	/**
	 * appWidth is a boxed Long here but a String in the category Request. Code that moves a value
	 * between them must convert, e.g. Long.parseLong("720").
	 */
	@JsonField(name = "appWidth")
	public Long appWidth;
	
	@JsonField(name = "brandCode")
	public String brandCode;
	
	@JsonField(name = "dlvType")
	public String dlvType;
	
	/**
	 * kwd, firstInputKwd and previousKwd are three separate keys. This class neither derives one
	 * from another nor checks them.
	 */
	@JsonField(name = "firstInputKwd")
	public String firstInputKwd;
	
	@JsonField(name = "kwd")
	public String kwd;
	
	@JsonField(name = "lCtgrNo")
	public String lCtgrNo;
	
	@JsonField(name = "mCtgrNo")
	public String mCtgrNo;
	
	@JsonField(name = "maxPrice")
	public String maxPrice;
	
	@JsonField(name = "minPrice")
	public String minPrice;
	
	@JsonField(name = "pageNum")
	public String pageNum;
	
	/**
	 * pageNum and pageSize are strings. Any arithmetic on them, such as multiplying "3" by "20" to
	 * get 60, needs both parsed first.
	 */
	@JsonField(name = "pageSize")
	public String pageSize;
	
	@JsonField(name = "previousKwd")
	public String previousKwd;
	
	@JsonField(name = "province")
	public String province;
	
	@JsonField(name = "researchFlag")
	public String researchFlag;
	
	@JsonField(name = "sCtgrNo")
	public String sCtgrNo;
	
	@JsonField(name = "sortCd")
	public String sortCd;
	
	@Override
	public String toString() {
		return String.format(
				"appWidth: %s\n"
				+ "brandCode: %s\n"
				+ "dlvType: %s\n"
				+ "firstInputKwd: %s\n"
				+ "kwd: %s\n"
				+ "lCtgrNo: %s\n"
				+ "mCtgrNo: %s\n"
				+ "maxPrice: %s\n"
				+ "minPrice: %s\n"
				+ "pageNum: %s\n"
				+ "pageSize: %s\n"
				+ "previousKwd: %s\n"
				+ "province: %s\n"
				+ "researchFlag: %s\n"
				+ "sCtgrNo: %s\n"
				+ "sortCd: %s\n",
				appWidth, brandCode, dlvType, firstInputKwd, kwd, lCtgrNo, mCtgrNo, maxPrice, minPrice, pageNum, pageSize, previousKwd, province, researchFlag, sCtgrNo, sortCd);
	}
}
