/*
 * Holds one shared, parsed photo review form definition. parseJson fills it from a JSON string:
 * the upload target, the product and point texts, the satisfaction options, the content field
 * limits, a note and the hidden form items. The getters expose these to screens. Callers reach it
 * through getInstance, and clear resets the lists and counters between reviews. The getters return
 * the internal lists themselves, so a caller's changes are seen by every later reader until the
 * next parse or clear.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoReviewData2 {
    /**
     * Created by getInstance on first use; nothing in this class sets it back to null.
     */
    private static PhotoReviewData2 instance = null;

    private String uploadUrl = "";
    private String pointText = "";
    private String point;
    private String productName = "";
    private String scoreText;
    private String satisfactionLabel = "";
    private String satisfactionName = "";
    private String contentName = "";
    private String contentHint = "";
    private int contentRows = 0;
    private int contentMin = 0;
    private int contentMax = 0;
    private String note = "";

    private ArrayList<SatisfactionOption> satisfactionOptions = new ArrayList<SatisfactionOption>();

    private ArrayList<Object> photoList = new ArrayList<Object>();
    private ArrayList<HiddenItem> hiddenItems = new ArrayList<HiddenItem>();

    private ArrayList<ReviewItem> photoItems = new ArrayList<ReviewItem>();

    private ReviewItem reviewItem = new ReviewItem();
    private ArrayList<ReviewItem> extraItemsA = new ArrayList<ReviewItem>();
    private ArrayList<ReviewItem> extraItemsB = new ArrayList<ReviewItem>();

    private int scoreValue = 0;

    private ArrayList<String> photoUrls = new ArrayList<String>();

    private int rowsValue =0;
    private int limitValue =0;


    private PhotoReviewData2() {
    }

    /**
     * Every call after the first returns the same object.
     */
    public static PhotoReviewData2 getInstance() {
        if (instance == null) {
            instance = new PhotoReviewData2();
        }
        return instance;
    }

    /**
     * Empties every list and zeroes the three counters and the reusable reviewItem. It leaves the
     * string and content-limit fields from the last parse in place for parseJson to overwrite. The
     * isEmpty checks only skip lists that are already empty.
     */
    public void clear(){
        if(!satisfactionOptions.isEmpty())
            satisfactionOptions.clear();
        if(!photoList.isEmpty())
            photoList.clear();
        if(!hiddenItems.isEmpty())
            hiddenItems.clear();
        if(!photoItems.isEmpty())
            photoItems.clear();
        if(!photoUrls.isEmpty())
            photoUrls.clear();
        if(!this.extraItemsA.isEmpty())
            extraItemsA.clear();
        if(!this.extraItemsB.isEmpty())
            extraItemsB.clear();
        reviewItem.setName("");
        reviewItem.setSelected(false);
        reviewItem.setLabel("");
        reviewItem.setImageUrl("");
        reviewItem.setText("");
        scoreValue = 0;
        limitValue = 0;
        rowsValue = 0;
    }

    public String getUploadUrl(){
        return uploadUrl;
    }

    public String getPointText() {
        return pointText;
    }

    public String getProductName() {
        return productName;
    }

    public String getScoreText() {
        return this.scoreText;
    }

    public ArrayList<SatisfactionOption> getSatisfactionOptions() {
        return satisfactionOptions;
    }

    public String getSatisfactionName() {
        return satisfactionName;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentHint() {
        return contentHint;
    }

    public int getContentRows() {
        return contentRows;
    }

    public int getContentMin() {
        return contentMin;
    }

    public int getContentMax() {
        return contentMax;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<HiddenItem> getHiddenItems() {
        return hiddenItems;
    }

    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    public int getRowsValue() {
        return rowsValue;
    }

    public int getLimitValue() {
        return limitValue;
    }

    /**
     * Returns true only when the JSON parses and has both a non-empty satisfaction object and a
     * non-empty hiddenItems array. The top-level strings are assigned before either check, so a
     * false result can still leave them changed. A syntax error throws JSONException, which is
     * logged and also yields false.
     */
    public boolean parseJson(Context context, String json) {
        DebugLog2.debug("Shop-PhotoReviewJson", "json: " + json);
        boolean success = false;
        try {
            JSONObject root = new JSONObject(json);


            // optString yields an empty string for a missing key, so these fields never become
            // null here.
            uploadUrl = root.optString("uploadUrl");
            pointText = root.optString("pointText");
            point = root.optString("point");
            productName = root.optString("prdNm");
            scoreText = root.optString("selScoreText");
            satisfactionOptions.clear();

            JSONObject satisfaction = root.optJSONObject("satisfaction");
            if (satisfaction == null || satisfaction.length()==0)
                return false;
            satisfactionLabel = satisfaction.optString("label");
            satisfactionName = satisfaction.optString("name");
            String satisfactionType = satisfaction.optString("type");
            JSONArray satisfaction_options =  satisfaction.optJSONArray("options");
            if (satisfaction_options != null) {
                // Each option's text and numeric value become one SatisfactionOption, in array
                // order; a missing value key gives 0.
                for (int i = 0; i < satisfaction_options.length(); i++) {
                    String option_text = satisfaction_options.optJSONObject(i).optString("text");
                    int option_num = satisfaction_options.optJSONObject(i).optInt("value");
                    SatisfactionOption option = new SatisfactionOption(option_text, option_num);
                    satisfactionOptions.add(option);
                }
            }


            photoList.clear();

            JSONObject content = root.optJSONObject("content");
            // A missing content object is replaced by an empty one, so the optInt calls below give
            // 0 for rows, min and max and the names become empty strings.
            if (content == null)
                content = new JSONObject();
            contentName = content.optString("name");
            contentHint = content.optString("hint");
            contentRows = content.optInt("rows");
            contentMin = content.optInt("min");
            contentMax = content.optInt("max");

            JSONArray notes = root.optJSONArray("notes");
            // Only the first entry is kept; when notes is absent or empty, note keeps its previous
            // value.
            if (notes != null && notes.length() > 0) {
                note = notes.optString(0);
            }

            JSONArray hiddens = root.optJSONArray("hiddenItems");
            if (hiddens == null || hiddens.length()==0)
                return false;

            if(!hiddenItems.isEmpty())
                hiddenItems.clear();
            if (hiddens != null) {
                // Each hidden entry keeps its name, type and value as strings, in JSON order,
                // after the old list has been emptied.
                for (int i = 0; i < hiddens.length(); i++) {
                    String item_name = hiddens.optJSONObject(i).optString("name");
                    String item_type = hiddens.optJSONObject(i).optString("type");
                    String item_value = hiddens.optJSONObject(i).optString("value");
                    HiddenItem hiddenItem = new HiddenItem(item_name, item_type, item_value);
                    hiddenItems.add(hiddenItem);
                }
            }
            success = true;
        } catch (JSONException e) {
            DebugLog.error("Shop-PhotoReviewJson", "Fail to parse photoreview json.", e);
        }
        return success;
    }

}
