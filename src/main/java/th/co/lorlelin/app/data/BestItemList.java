/*
 * Holds one product entry of a best-item list. Fields tagged with JsonField carry the key string
 * given in a, while ssbRealPriceAfterDiscount, gaProductList, gaProduct and bProductTypeIsS have
 * no tag. clone is public so other code can copy an entry.
 */
package th.co.lorlelin.app.data;

import android.text.SpannableStringBuilder;

import unnamed.CustomDimension;
import unnamed.JsonField;

public class BestItemList implements Cloneable {
	private static final String TAG = "BestItemList";
	
	@JsonField(a="isFreeShipping")
	public String isFreeShipping;

	@JsonField(a="freeInstallmentYn")
	public String freeInstallmentYn; // 무이자 할부
	@JsonField(a="isAppCdtFreeYn")
	public String conditionalFree; // 조건부 무료
	
	@JsonField(a="minorYN")
	public String minorYN;
	@JsonField(a="prdNo")
	public String productNumber;
	@JsonField(a="prdNm")
	public String productNameTitle;
	@JsonField(a="txt1")
	public String productText;
	@JsonField(a="img1")
	public String imageUrl;
	@JsonField(a="prc1")
	public String originalPriceBeforeDiscount; // 할인 전 가격
	@JsonField(a="prc2")
	public String realPriceAfterDiscount; // 할인 후 가격
	public SpannableStringBuilder ssbRealPriceAfterDiscount;
	public String gaProductList;
	public CustomDimension gaProduct;
	@JsonField(a="satisfyGrade")
	public String buySatisfy; // 구매만족도
	@JsonField(a="url1")
	public String productDetailClickUrl;
	/**
	 * The discount rate is an int, while both prices are kept as strings.
	 */
	@JsonField(a="dis")
	public int discountRate;
	@JsonField(a="dealYn")
	public String DEALYN;
	public boolean bProductTypeIsS;

	/**
	 * Object.clone gives a shallow copy, so the copy shares the same SpannableStringBuilder and
	 * CustomDimension objects with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
