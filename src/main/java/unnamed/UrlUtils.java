/*
 * String helpers for URL query strings. They read and filter parameters, parse them from a URI,
 * append parameters before any '#' fragment, add and strip the app's common parameters, shorten a
 * link to host and path, and percent-encode characters that java.net.URI rejects. Most of them
 * work by hand on the text between '?' and '#'. They split on '&' and '=' without decoding or
 * encoding values.
 */
package unnamed;

import android.content.Context;
import android.net.UrlQuerySanitizer;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlUtils {

    /**
     * Returns only the kept parameters, each with a leading "&", or "" when there is no '?'.
     * Example: "p?x=1&y=2&z#f" with filters {"x","z"} gives "&x=1&z=". A filter listed twice
     * appends its match twice.
     */
    public static String filterQueryParams(String url, String []filters) {
        int questionIdx = url.indexOf("?");
        DebugLog2.debug("URLUtil","questionIndex : " + questionIdx);
        int hashIdx = url.indexOf("#");
        String query = "";
        String result = "";

        if(questionIdx == -1) {
            return result;
        }

        if(hashIdx != -1) {
            query = url.substring(questionIdx + 1, hashIdx);
        } else {
            query = url.substring(questionIdx + 1);
        }

        String queryArr[] = query.split("&");
        for(int i = 0; i < queryArr.length; i++) {
            // Splitting on every '=' keeps only the text up to a second '=', so "t=a=b" yields
            // "a".
            String param[] = queryArr[i].split("=");
            for(int j = 0; j < filters.length; j++) {
                if(param[0].equals(filters[j])) {
                    result += "&" + param[0] + "=" + (param.length > 1 ? param[1] : "");
                }
            }
        }

        return result;
    }

    /**
     * Returns the first matching value, or "" when there is no '?', no such name, or no '='.
     * Example: "p?a=1&a=2" with "a" gives "1".
     */
    public static String getQueryValue(String url,String para){

        DebugLog2.debug("URLUtil","para : " + para + ", url : " + url);
        int questionIdx = url.indexOf("?");
        DebugLog2.debug("URLUtil","questionIndex : " + questionIdx);
        int hashIdx = url.indexOf("#");
        String query = "";

        if(questionIdx == -1) {
            return "";
        }

        if(hashIdx != -1) {
            query = url.substring(questionIdx + 1, hashIdx);
        } else {
            query = url.substring(questionIdx + 1);
        }

        String queryArr[] = query.split("&");
        for(int i = 0; i < queryArr.length; i++) {
            String param[] = queryArr[i].split("=");
            if(param[0].equals(para)) {
                return param.length > 1 ? param[1] : "";
            }
        }

        return "";

    }


    public static List<QueryParam> parseQueryParams(URI uri) throws UnsupportedEncodingException {

        List<QueryParam> queryParams = new ArrayList<QueryParam>();
        // URI.getQuery returns the decoded query, so an encoded "%26" inside a value has already
        // become '&' and splits there.
        String [] querys = uri.getQuery() != null ? uri.getQuery().split("&") : null;
        if (querys != null) {
            for (String query : querys) {
                String[] param = query.split("=");
                String paramKey = "";
                String paramValue = "";
                // An empty segment, such as the middle of "a=1&&b=2", becomes a parameter with an
                // empty key and value.
                if (param.length > 0)
                    paramKey = param[0];
                if (param.length > 1)
                    paramValue = param[1];

                queryParams.add(new QueryParam(paramKey, paramValue));
            }
        }

        return queryParams;
    }

    public static String appendQueryParams(String url, Map<String, String> query) {
        if (url == null) {
            return "";
        }
        int indexOfQueryMark = url.indexOf('?');
        int indexOfHash = url.indexOf('#');
        // '&' continues an existing query and '?' starts one. Names and values are inserted as
        // given, without encoding, and a null value becomes "null".
        char delimeter = (-1 != indexOfQueryMark ? '&' : '?');
        String querystring = "";

        if (null != query) {
            String[] names = query.keySet().toArray(new String[query.size()]);

            for (int i = 0; i < names.length; ++i) {
                String name = names[i];
                String value = query.get(name);

                if (0 == i) {
                    querystring += delimeter + name + "=" + value;
                } else {
                    querystring += ("&" + name + "=" + value);
                }
            }
        }

        if (-1 == indexOfHash) {      // '#' not exist
            return url + querystring;
        } else {
            // The parameters go before the fragment: "p?a=1#top" with {b:2} gives "p?a=1&b=2#top".
            // A null or empty map returns url unchanged.
            return url.substring(0, indexOfHash) + querystring + url.substring(indexOfHash);
        }
    }

    /**
     *
     * @param url
     *      request url
     * @return
     *      includes common query parameters to url
     */
    public static String addCommonParams(Context context, String url) {
        String versionCode = AppConfigManager.getInstance().getVersionCode(context) + "";

        // LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order
        // they are put below.
        Map<String, String> queryParams = new LinkedHashMap<String, String>();

        queryParams.put("appId", "01");
        queryParams.put("appType", "appmw");
        queryParams.put("appVCA", versionCode);
        queryParams.put("deviceId", DeviceIdUtil.getDeviceId(context));
        queryParams.put("tStoreYN", "N");
        queryParams.put("deviceType", ScreenUtil.isTablet(context) ? "androidTablet" : "android");
        queryParams.put("appWidth", ScreenUtil2.getOrientedWidth(context) + "");
        queryParams.put("apiVersion", "1.0");
        String lang = LocaleUtil.getLanguageId();

        // Any language other than "en" is sent as "th".
        if(lang.equals("en")){
            queryParams.put("lang", lang);

        }else{
          queryParams.put("lang", "th");
        }

        return appendQueryParams(url, queryParams);
    }

    public static String removeCommonParams(Context context ,String url) {

        int indexOfQueryMark = url.indexOf('?');
        int indexOfHash = url.indexOf('#');

        if (-1 == indexOfQueryMark) {
            return url;
        } else {
            int i = 0;
            String queryString = "";
            String []queryArr = null;

            if(-1 == indexOfHash) {
                queryString = url.substring(indexOfQueryMark + 1);
            } else {
                queryString = url.substring(indexOfQueryMark + 1 , indexOfHash);
            }

            String newQueryString = "";
            queryArr = queryString.split("&");
            for(String param : queryArr) {
                // Matching is by prefix, so a name like "appIdX" is removed as well. appWidth,
                // apiVersion and lang, which addCommonParams adds, are kept.
                if(param.startsWith("appId") ||
                        param.startsWith("appType") ||
                        param.startsWith("appVCA") ||
                        param.startsWith("deviceId") ||
                        param.startsWith("tStoreYN") ||
                        param.startsWith("deviceType")) {

                } else {
                    if(i++ > 0) {
                        newQueryString += "&";
                    }
                    newQueryString += param;
                }
            }

            String rtnUrl = "";
            if (-1 == indexOfHash) {      // '#' not exist
                // The '?' is always kept, so "p?appId=01" becomes "p?" and "p?appId=01&x=1#f"
                // becomes "p?x=1#f".
                rtnUrl = url.substring(0, indexOfQueryMark) + "?" +newQueryString;
            } else {
                rtnUrl =  url.substring(0, indexOfQueryMark) + "?" + newQueryString + url.substring(indexOfHash);
            }

            return rtnUrl;
        }
    }

    public static String getHostAndPath(String urlString){

        try {
            URL url = new URL(urlString);
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(urlString);

            // planDisplayNumber is the only query parameter kept in the result. A string that new
            // URL rejects, or any other failure, returns "".
            String planDisplayNumber = sanitizer.getValue("planDisplayNumber");

            if (planDisplayNumber != null) {
                return String.format("%s%s?planDisplayNumber=%s",url.getHost(),url.getPath(),planDisplayNumber);
            } else {
                return String.format("%s%s",url.getHost(),url.getPath());
            }

        } catch (MalformedURLException mue){

            return "";

        } catch (Exception e){

            return "";
        }
    }
    
    /**
     * Returns the string once java.net.URI accepts it. For a failure in path, query or fragment,
     * the character at the error index is percent-encoded in the given charset, UTF-8 when null,
     * with a space written as %20 instead of '+'. Any other failure is rethrown.
     */
    public static String encodeInvalidChars(String uriString, String uriEncoding) throws URISyntaxException, UnsupportedEncodingException {
        if(uriEncoding == null)
        {
                    uriEncoding = "UTF-8";
        }

        // Allows 18 repairs, as recovery runs from 17 down to 0; the parse at -1 either returns or
        // rethrows.
        for(int recovery = 17; recovery >= -1; recovery--) {
                try {
                            new URI(uriString);
                            return uriString;
                } 
                // The given string violates RFC 2396, as indicated by the 
                // resulting index. 
        catch (URISyntaxException e) {

                            if(recovery >= 0)
            {
                String reason = e.getReason();

                if(reason == null)
                {
                    throw e;
                }
                else
                {
                    if(reason.contains("in path") || reason.contains("in query") || reason.contains("in fragment"))
                    {
                          String uriStr = e.getInput();
                          String s = String.valueOf(uriStr.charAt(e.getIndex()));
                          String se = URLEncoder.encode(s, uriEncoding).replace("+", "%20");
                          uriString = uriStr.replace(s, se);
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
            else
            {
                            throw e;
            }
        }
    }
        return uriString;
    }
}
