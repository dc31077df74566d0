package th.co.lorlelin.app.data;

import java.util.ArrayList;
import java.util.List;

public class CategoryData {
	public String ctgrNo; // 카테고리 번호
	public String ctgrCd; 		// 카테고리 코드
	public String ctgrNm; 		// 카테고리 명
	public String ctgrGrpCd; 	// 카테고리 그룹 코드
	public String refCtgrNo; 	// 참조 카테고리 번호
	public String refCtgrCd; 	// 참조 카테고리 코드
	public String dispRnk; 		// 전시 순위
	public String hgCtgrNo;		// 상위 카테고리 번호
	public String ctgrLv; 		// 카테고리 레벨
	public String ctgrKindCd; 	// 카테고리 종류 코드
	public String imgUrl;
	public String dispObjLnkUrl;
	
	/**
	 * This stays null until a child is added or set, so getChildCategory can return null.
	 */
	private List<CategoryData> childCategory = null;
	public List<CategoryData> getChildCategory() {
		return childCategory;
	}
	public void setChildCategory(List<CategoryData> childCategory) {
		this.childCategory = childCategory;
	}
	/**
	 * Creates the list on first use. Duplicates are not checked.
	 */
	public void addChildCategoryItem(CategoryData item) {
		if (childCategory == null) {
			childCategory = new ArrayList<CategoryData>();
		}
		childCategory.add(item);
	}
	
}
