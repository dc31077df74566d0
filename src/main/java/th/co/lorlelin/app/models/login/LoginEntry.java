/*
 * Carries a member's login details as seven strings and passes them between Android components as
 * a Parcelable; toJson also turns an entry into an org.json JSONObject.
 */
package th.co.lorlelin.app.models.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiHelper;
import unnamed.DebugLog2;
import unnamed.JsonField;

public class LoginEntry implements Parcelable {
    private static final String TAG = "LoginEntry";

    @JsonField("name")
    public String name;

    @JsonField("memID")
    public String email;

    @JsonField("memNo")
    public String memNo;

    @JsonField("isAuthYn")
    public String isAuthYn;

    @JsonField("isAutoLoginYn")
    public String isAutoLoginYn;

    @JsonField("isMinorYn")
    public String isMinorYn;

    @JsonField("buyerGrade")
    public String buyerGrade;

    /**
     * Must read the seven strings in the order writeToParcel writes them; a change to one side
     * alone shifts later values into the wrong fields.
     */
    protected LoginEntry(Parcel in) {
        name = in.readString();
        email = in.readString();
        memNo = in.readString();
        isAuthYn = in.readString();
        isAutoLoginYn = in.readString();
        isMinorYn = in.readString();
        buyerGrade = in.readString();
    }

    public static final Creator<LoginEntry> CREATOR = new Creator<LoginEntry>() {
        @Override
        public LoginEntry createFromParcel(Parcel in) {
            return new LoginEntry(in);
        }

        @Override
        public LoginEntry[] newArray(int size) {
            return new LoginEntry[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(memNo);
        dest.writeString(isAuthYn);
        dest.writeString(isAutoLoginYn);
        dest.writeString(isMinorYn);
        dest.writeString(buyerGrade);
    }

    /**
     * Serializes with the Gson from the shared ApiHelper's Retrofit, then parses that text into a
     * JSONObject; on JSONException it logs under TAG, prints the trace and returns null, so
     * callers must check the result.
     */
    public static JSONObject toJson(LoginEntry entry) {
        Gson jsonConverter = ApiHelper.getInstance().getRetrofit().getGson();
        try {
            String json = jsonConverter.toJson(entry);
            return new JSONObject(json);
        } catch (JSONException e) {
            DebugLog2.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
