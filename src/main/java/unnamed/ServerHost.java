package unnamed;

import android.content.Context;
import android.net.Uri;

import java.net.URLEncoder;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;

public class ServerHost
{

    static
    {
        UserAgentGenerator.appStore = "playstore";
    }

    public static float fontSize = 13.00F;
    public static String deviceModel = "SHW-M110";
    public static long startTime = 0L;
    public static String appKey = "YOUR_APP_KEY";
    /**
     * When true, both resolve methods rewrite the default host to the value of host.
     */
    public static boolean useTestHost = false;
    private static String host = "m.shop.example";

    public static String getHost()
    {
        return host;
    }

    public static void setHost(String host)
    {
        ServerHost.host = host;
    }

    public static String resolveUrlWithContext(String url, Context context){
        String resolved = UrlConfig.getInstance().getUrl(url);
        if (useTestHost) {
            resolved = replaceHost(resolved);
        }
        return UrlUtils.addCommonParams(context, resolved);
    }

    public static String resolveUrl(String url){
        String resolved = UrlConfig.getInstance().getUrl(url);
        if(useTestHost){
            resolved = replaceHost(resolved);
        }
        return resolved;
    }

    public static String replaceHost(String resolved){
        return resolved.replaceAll("://m.shop.example", "://" + getHost());
    }

    public static boolean isProductDetailUrl(String url){
        return url != null && (url.contains("getProductDetail.do") || url.contains("productdetail/"));
    }

    /**
     * Returns null when the preload flag is "N", when the URL is not an http(s) product-detail
     * URL, or when any exception is thrown. Otherwise it rebuilds a getProductDetail.do URL on the
     * current host. Common parameters are added only when the link has no appType.
     */
    public static String toProductAppLink(String url){
        try {
            if (PreloadData.getInstance().getProductNativeYn().equals("N")) {
                return null;
            }
            String targetUrl = null;
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")) && isProductDetailUrl(url)) {
                String http = "http://" + getHost() + "/api/product/getProductDetail.do?";
                Uri uri = Uri.parse(url);
                if (url.contains("getProductDetail.do")) {
                    http = http + uri.getEncodedQuery();
                    if (uri.getQueryParameter("appType") == null) {
                        http = UrlUtils.addCommonParams(MainActivity.instance, http);
                    }
                } else if (url.contains("productdetail/")) {
                    // Keeps the text after the last hyphen of the last path segment: "shoes-12345"
                    // becomes "12345". A segment with no hyphen is used whole.
                    String prdNo = uri.getLastPathSegment();
                    int idxHyphen = prdNo.lastIndexOf("-");
                    int len = prdNo.length();
                    if(idxHyphen >=0 && idxHyphen < len){
                        prdNo = prdNo.substring(idxHyphen, len);
                        prdNo = prdNo.replaceFirst("-","");
                    }
                    http = http + "prdNo=" + prdNo;
                    if (uri.getQueryParameter("appType") == null) {
                        http = UrlUtils.addCommonParams(MainActivity.instance, http);
                    }
                }
                String gopro = "goproduct";
                targetUrl = "app://" + gopro + "/" + URLEncoder.encode(http,"utf-8");
            }
            DebugLog.errorWithTrace("Defines","httpTrans : " + targetUrl);
            return targetUrl;
        } catch (Exception e) {
            DebugLog.errorWithException("Defines", e);
            return null;
        }
    }
}
