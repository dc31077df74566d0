/*
 * Defines the request, status and response shapes for the shocking-deal product data. The response
 * nests DisplayCorner, whose fields supply launchYoutubeActivity with a product's video, link,
 * name, prices and image.
 */
package th.co.lorlelin.app.data;

import unnamed.CustomDimension;
import unnamed.JsonField;

public class ShockingDealProductsJSON {
    public Request request;
    public Response response;
    public Status status;

    public static class Request {
        public int appWidth;
        public int pageNum;

    }

    public static class Status {
        public int code;
        public String error;
        public String message;
    }

    public static class Response {
        /**
         * Its upper-case fields are read by launchYoutubeActivity under these exact names, so
         * renaming them means changing that caller as well.
         */
        public static class DisplayCorner {
            public int DIS;
            public String IMG;
            public String PRC1;
            public String PRC2;
            public String PRDNM;
            public String PRDNO;
            public String PRDSUBHEAD;
            public String PRDTYPE;
            public String URL;
            public int buySatisfy;
            public String endDate;
            public String startDate;
            public CustomDimension gaProduct;
            public String gaProductList;   
            /**
             * youtubeId is the video id that launchYoutubeActivity sends to YoutubeActivity.
             */
            @JsonField(a = "youtube")
            public String youtubeId;
            public boolean isAlmostSoldOut;
            public int isEppAvailable;
            public boolean isSoldOut;
            public String isFreeShipping;
            public int remainingQty;
            public String totalQty;
            public String totalSold;
            public String minorYN;
            public boolean isBuyNow;
        }
    }

}
