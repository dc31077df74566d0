/*
 * Lists the integer view types that tag each row of the product detail list, plus the view type
 * count that the adapter reports to the ListView. The values are sparse identifiers rather than
 * consecutive ones, and each must be unique because PCellCreator uses them as switch labels.
 */
package unnamed;

public class ProductCellViewTypes {

    public static int getCellViewTypeCount() {
        // ListView requires every view type to lie between 0 and this count minus one, so 100
        // covers the largest constant here, 79; any new type must stay below 100.
        return 100;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // CONTENT
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static final int VIEW_TYPE_TOP_GALLERY = 0; //galleryView
    public static final int VIEW_TYPE_TAB = 1;
    public static final int VIEW_TYPE_EXTRA_INFO = 8;
    public static final int VIEW_TYPE_BENEFIT = 29;
    public static final int VIEW_TYPE_COUPON = 7; //쿠폰
    public static final int VIEW_TYPE_DETAIL = 13;
    public static final int VIEW_TYPE_SHOCKING_DEAL = 14; //Hot Deal
    public static final int VIEW_TYPE_QNA = 5; //문의

    public static final int VIEW_TYPE_REVIEW_QNA_DIVIDER = 35; //상품평 및 문의 divider

    public static final int VIEW_TYPE_PRD_DESC_IMG_BNR = 62; //이미지 배너
    public static final int VIEW_TYPE_PRD_DESC_INFO = 76;
    public static final int VIEW_TYPE_PARTNER_LAUNCHER = 25;
    public static final int VIEW_TYPE_REFUND_NOTICE = 59; //환불 공지
    public static final int VIEW_TYPE_TOUR_INTRO = 75;
    public static final int VIEW_TYPE_PRD_SATISFY = 27;
    public static final int VIEW_TYPE_PREORDER = 77;
    public static final int VIEW_TYPE_UNDELIVERY = 78;
    public static final int VIEW_TYPE_WISH_LIST = 79;


    public static final int VIEW_TYPE_PRD_DELIVERY = 30; //이 상품은 조건에 따라 이렇게 발송됩니다
    public static final int VIEW_TYPE_NO_DATA = 4;

    public static final int VIEW_TYPE_LOGIN_HERE = 6; //로그인하기
    public static final int VIEW_TYPE_WEB_VIEW = 11;

}
