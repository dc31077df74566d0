/*
 * Holds the deals landing page reply as request, status and response parts. The response carries
 * billboard banners, deal banner products, menus, the deal list and sort options. validateData
 * checks a parsed reply before use and throws on the first missing part, or when the status code
 * is not 200. Menu defines equals and hashCode over all six of its fields, so menus compare by
 * value.
 */
package th.co.lorlelin.app.data;

import java.util.List;

import unnamed.JsonField;

public class DealsLandingPageJSON {
    public Request request;
    public Status status;
    public Response response;
    
    /**
     * Checks run in a fixed order and stop at the first failure: response, status, status code,
     * then billboardListJson, dealBannerPrdJson and dealListJson. menus and sorts are not checked
     * and may still be null after validation passes. A null argument fails at the first field
     * access with a NullPointerException. A code such as 404 with everything else present throws a
     * plain Exception, not a NullPointerException.
     */
    public static void validateData(DealsLandingPageJSON mDealsLandingPageJSON) throws Exception {
        if (mDealsLandingPageJSON.response == null) {
            throw new NullPointerException("mDealsLandingPageJSON.response is null");
        } else if (mDealsLandingPageJSON.status == null) {
            throw new NullPointerException("mDealsLandingPageJSON.status is null");
        } else if (mDealsLandingPageJSON.status.code != 200) {
            throw new Exception("mDealsLandingPageJSON.status.code not 200");
        } else if (mDealsLandingPageJSON.response.billboardListJson == null) {
            throw new NullPointerException("mDealsLandingPageJSON.billboardBanners is null");
        } else if (mDealsLandingPageJSON.response.dealBannerPrdJson == null) {
            throw new NullPointerException("mDealsLandingPageJSON.dealBannerPrdJson is null");
        } else if (mDealsLandingPageJSON.response.dealListJson == null) {
            throw new NullPointerException("mDealsLandingPageJSON.dealListJson is null");
        }
    }
    
    public static class Request {
        public int pageNum;
        public int appWidth;
    }
    
    public static class Response {
        public List<BannerDisplayCorner> billboardListJson;
        public List<ShockingDealBannerList> dealBannerPrdJson;
        public List<Menu> menus;
        public List<ShockingDealBannerList> dealListJson;
        public List<Sort> sorts;
        
        public static class Menu {
            public String title;
            public String bnnrImage;
            public String bnnrLink;
            public String extraText;
            public String sBnnrImage;
            public String sBnnrLink;
            
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // Compares getClass rather than using instanceof, so an object of a subclass never
                // equals a plain Menu.
                if (o == null || getClass() != o.getClass()) return false;
                
                Menu menu = (Menu) o;
                
                // Each field matches when both sides are null or when String.equals holds.
                if (bnnrImage != null ? !bnnrImage.equals(menu.bnnrImage) : menu.bnnrImage != null) return false;
                if (bnnrLink != null ? !bnnrLink.equals(menu.bnnrLink) : menu.bnnrLink != null) return false;
                if (extraText != null ? !extraText.equals(menu.extraText) : menu.extraText != null) return false;
                if (sBnnrImage != null ? !sBnnrImage.equals(menu.sBnnrImage) : menu.sBnnrImage != null) return false;
                if (sBnnrLink != null ? !sBnnrLink.equals(menu.sBnnrLink) : menu.sBnnrLink != null) return false;
                return title != null ? title.equals(menu.title) : menu.title == null;
                
            }
            
            @Override
            public int hashCode() {
                // Uses the same six fields as equals, so equal menus always hash alike, and a null
                // field counts as 0. Example: with only title "A" set, the first five steps stay
                // 0, and the result is "A".hashCode(), which is 65.
                int result = bnnrImage != null ? bnnrImage.hashCode() : 0;
                result = 31 * result + (bnnrLink != null ? bnnrLink.hashCode() : 0);
                result = 31 * result + (extraText != null ? extraText.hashCode() : 0);
                result = 31 * result + (sBnnrImage != null ? sBnnrImage.hashCode() : 0);
                result = 31 * result + (sBnnrLink != null ? sBnnrLink.hashCode() : 0);
                result = 31 * result + (title != null ? title.hashCode() : 0);
                return result;
            }
        }
        
        public static class Sort {
            public String sortName;
            public String sortDescription;
        }
        
        public static class ShockingDealsMDProduct {
            public String dealsTitle;
            public String dealsType;
            public List<ShockingDealBannerList> shockingDealBannerLists;
        }
        
        /**
         * productNumber and discountRate are ints while prices and counts are strings; only
         * bnnrImage and displayBannerUrl carry JsonField tags.
         */
        public static class BannerDisplayCorner {
            public String productName;
            public String productImg;
            public String productUrl;
            public int productNumber;
            public String bannerName;
            public String bannerDescription;
            public String satisfyGrade;
            public String originalPrice;
            public String dealPrice;
            public String isFreeShipping;
            public String isAppCdtFreeYn;
            public String bannerThumb;
            public String isMinorAllowed;
            public String isSoldOut;
            public String isAlmostSoldOut;
            public String thumbnailUrl;
            public int discountRate;
            public String totalSold;
            public String totalQty;
            public String startDate;
            public String endDate;
            public String productDisplayName;
            @JsonField(a="bannerImage")
            public String bnnrImage;
            @JsonField(a="bannerUrl")
            public String displayBannerUrl;
            
        }
    }
    
    /**
     * validateData reads only code; message and error are not checked.
     */
    public static class Status {
        public int code;
        public String message;
        public String error;
    }
}
