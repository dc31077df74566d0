/*
 * Holds a category reply made of status, response and a flat bigCategoryList. convertToExData
 * turns that flat list into two levels: level 1 items become ExGroup entries in list order. Each
 * level 2 item is then copied into every group whose ctgrNo equals the item's hgCtgrNo. Items at
 * any other level are left out of exGroup.
 */
package th.co.lorlelin.app.data;

import java.util.ArrayList;
import java.util.List;

public class CategoryBigData {
	public STATUS status;
	public RESPONSE response;
	public List<ExGroup> exGroup;
	/**
	 * Resets exGroup to an empty list first, so it is never null after a call, even when false is
	 * returned for a missing response or list. Example: A (level 1, ctgrNo 10), B (level 2,
	 * hgCtgrNo 10) and C (level 2, hgCtgrNo 99) give one group A with child B; C has no parent and
	 * is dropped.
	 */
	public boolean convertToExData() {
		exGroup = new ArrayList<ExGroup>();
		if (this.response == null || this.response.bigCategoryList == null) {
			return false;
		}
		// Groups are built in a separate pass first, so a child listed before its parent still
		// finds its group.
		for (Item item : this.response.bigCategoryList) {
			if (item.ctgrLv ==1) {
				ExGroup g = new ExGroup();
				g.ctgrLv = item.ctgrLv;
				g.hgCtgrNo =item.hgCtgrNo;
				g.ctgrGrpCd =item.ctgrGrpCd;
				g.dispRnk = item.dispRnk;
				g.imgIconUrl= item.imgIconUrl;
				g.ctgrNo = item.ctgrNo;
				g.ctgrKindCd = item.ctgrKindCd;
				g.ctgrNm = item.ctgrNm;
				g.ctgrCd = item.ctgrCd;
				g.ctgrRefCd = item.ctgrRefCd;
				g.ctgrRefNo = item.ctgrRefNo;
				g.ctgrAPIUrl = item.ctgrAPIUrl;
				g.listChild = new ArrayList<CategoryBigData.Item>();
				exGroup.add(g);
			}
		}
		for (Item item : this.response.bigCategoryList) {
			if (item.ctgrLv ==2) {
				Item i = new Item();
				i.ctgrLv = item.ctgrLv;
				i.hgCtgrNo =item.hgCtgrNo;
				i.ctgrGrpCd =item.ctgrGrpCd;
				i.dispRnk = item.dispRnk;
				i.imgIconUrl= item.imgIconUrl;
				i.ctgrNo = item.ctgrNo;
				i.ctgrKindCd = item.ctgrKindCd;
				i.ctgrNm = item.ctgrNm;
				i.ctgrCd = item.ctgrCd;
				i.ctgrRefCd = item.ctgrRefCd;
				i.ctgrRefNo = item.ctgrRefNo;
				i.ctgrAPIUrl = item.ctgrAPIUrl;
				// Every matching group receives the copy, so two level 1 items with the same
				// ctgrNo would both get the child.
				for ( ExGroup g : exGroup) {
					if (g.ctgrNo == i.hgCtgrNo) {
						g.listChild.add(i);
					}						
				}
			}
		}
		return true;
	}
	/**
	 * Has the same fields as Item plus listChild, which convertToExData always sets to a new list.
	 */
	public class ExGroup {
		public int ctgrLv;  	 

		public int hgCtgrNo;
		public String ctgrGrpCd;
		public int dispRnk;
		public String imgIconUrl;
		public int ctgrNo;
		public String ctgrKindCd;
		public String ctgrNm;
		public String ctgrCd;
		public String ctgrRefCd;
		public int ctgrRefNo;
		public String ctgrAPIUrl;			
		public List<Item> listChild;			
	}
	public class STATUS {
		public int code;		
		public String message;		
	}

	public class RESPONSE {
		/**
		 * convertToExData reads only bigCategoryList and never this count.
		 */
		public int bigCategoryListCount;

		public List<Item> bigCategoryList;

	}
	public class Item {
		public int ctgrLv;   	 

		public int hgCtgrNo;
		public String ctgrGrpCd;
		public int dispRnk;
		public String imgIconUrl;
		public int ctgrNo;
		public String ctgrKindCd;
		public String ctgrNm;
		public String ctgrCd;
		public String ctgrRefCd;
		public int ctgrRefNo;
		public String ctgrAPIUrl;			

	}
}
