package th.co.lorlelin.app.data;

import java.io.Serializable;

public class ItemData implements Serializable {
    /**
     * Fixed serial version, so serialized items stay readable while fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String mItemType = "";     // 아이템 타입
    public String mItemID = "";      // 아이템 ID
    public boolean isDisplay = true;    // 가격 노출 여부
    public String mOldItemPrice = "";      // 이전 아이템 가격
    public String mItemPrice = "";      // 아이템 가격
    public String mItemName = "";     // 아이템 명
    public String mItemMemo = "";     // 아이템 메모
    public String mImgPath = "";   // 아이템 이미지 path
    /**
     * Fields from here down start empty rather than null.
     */
    public String mItemLink = "";

    public String listLabelStr = "";
    public String dcRate = "";
    public String minorYN = "";
    public String isSoldOut = "";
    /**
     * Separate from the isSoldOut string above; nothing here keeps the two in step, so set both.
     */
    public boolean bIsSoldOut = false;

    /**
     * These fields have no default and stay null until set.
     */
    public String DEALYN;

    public String isFreeShipping;
    public String remainingQty;
    public String totalQty;

    public String PRDTYPE;

    public String isEppAvailable;
}
