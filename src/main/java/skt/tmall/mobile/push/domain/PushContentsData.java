/*
 * Holds the fields of one push message payload. It is filled either from a JSON record through
 * setData or from an Android Parcel, and writeToParcel writes it back out so the object can travel
 * between components. Every string field starts as an empty string and isSilent as false, so a
 * fresh instance returns no null from its getters until a setter or a parcel supplies one. The
 * parcel write and read methods must list the fields in exactly the same order, because a Parcel
 * carries values by position, not by name.
 */
package skt.tmall.mobile.push.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Push 수신시 전달되는 Contents 객체입니다.
 */
@SuppressWarnings("unused")
public class PushContentsData implements Parcelable {

	private String 	errCode = "";
	private String 	errMsg = "";
	/**
	 * Named formTime here, but setData fills it from the JSON key fromTime, and toString prints it
	 * under the name formTime.
	 */
	private String 	formTime = "";
	private String 	toTime = "";
	private String 	popupType = "";
	private String 	title = "";
	private String 	message = "";
	private String 	notiTitle = "";
	private String 	notiMessage = "";
	private String 	thumbnailUrl = "";
	private String 	bannerUrl = "";
	private String 	detailUrl = "";
	private String 	imgTypCd = "";
	private boolean	isSilent = false;
	private String 	pushPopupBtnLabel = "";
	private String 	bannerImgTyp = "";
	private String 	popupViewType = "";
	private String	popupDuration = "";
	private String 	pushMsgNo = "";

	public PushContentsData() {}

	/**
	 * Used by CREATOR; it fills every field from the parcel in the order that writeToParcel
	 * produced them.
	 */
	public PushContentsData(Parcel in) {
		readFromParcel(in);
	}

	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public String getFormTime() {
		return formTime;
	}
	public void setFormTime(String formTime) {
		this.formTime = formTime;
	}
	public String getToTime() {
		return toTime;
	}
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	public String getPopupType() {
		return popupType;
	}
	public void setPopupType(String popupType) {
		this.popupType = popupType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getNotiTitle() {
		return notiTitle;
	}
	public void setNotiTitle(String notiTitle) {
		this.notiTitle = notiTitle;
	}
	public String getNotiMessage() {
		return notiMessage;
	}
	public void setNotiMessage(String notiMessage) {
		this.notiMessage = notiMessage;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getImgTypCd() {
		return imgTypCd;
	}
	public void setImgTypCd(String imgTypCd) {
		this.imgTypCd = imgTypCd;
	}
	public boolean isSilent() {
		return isSilent;
	}
	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}
	public String getPushPopupBtnLabel() {
		return pushPopupBtnLabel;
	}
	public void setPushPopupBtnLabel(String pushPopupBtnLabel) {
		this.pushPopupBtnLabel = pushPopupBtnLabel;
	}
	public String getBannerImgTyp() {
		return bannerImgTyp;
	}
	public void setBannerImgTyp(String bannerImgTyp) {
		this.bannerImgTyp = bannerImgTyp;
	}
	public String getPopupViewType() {
		return popupViewType;
	}
	public void setPopupViewType(String popupViewType) {
		this.popupViewType = popupViewType;
	}
	public String getPopupDuration() {
		return popupDuration;
	}
	public void setPopupDuration(String popupDuration) {
		this.popupDuration = popupDuration;
	}
	public String getPushMsgNo() {
		return pushMsgNo;
	}
	public void setPushMsgNo(String pushMsgNo) {
		this.pushMsgNo = pushMsgNo;
	}

	/**
	 * Overwrites every field, so values from an earlier call are not kept: a key missing from the
	 * record becomes an empty string through optString and false through optBoolean. A null record
	 * returns at once and leaves all fields as they were. For example, a record holding only title
	 * "Sale" leaves title as "Sale" and every other string empty.
	 */
	public void setData(JSONObject record) {
		if (record == null) return;
		errCode = record.optString("errCode");
		errMsg = record.optString("errMsg");
		// The JSON key is fromTime while the field is formTime; renaming either side changes which
		// key is read.
		formTime = record.optString("fromTime");
		toTime = record.optString("toTime");
		popupType = record.optString("popupType");
		title = record.optString("title");
		message = record.optString("message");
		notiTitle = record.optString("notiTitle");
		notiMessage = record.optString("notiMessage");
		thumbnailUrl = record.optString("thumbnailUrl");
		bannerUrl = record.optString("bannerUrl");
		detailUrl = record.optString("detailUrl");
		imgTypCd = record.optString("imgTypCd");
		// Yields false when the key is missing or its value cannot be read as a boolean.
		isSilent = record.optBoolean("isSilent");
		pushPopupBtnLabel = record.optString("pushPopupBtnLabel");
		bannerImgTyp = record.optString("bannerImgTyp");
		popupViewType = record.optString("popupViewType");
		popupDuration = record.optString("popupDuration");
		pushMsgNo = record.optString("pushMsgNo");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errCode);
		dest.writeString(errMsg);
		dest.writeString(formTime);
		dest.writeString(toTime);
		dest.writeString(popupType);
		dest.writeString(title);
		dest.writeString(message);
		dest.writeString(notiTitle);
		dest.writeString(notiMessage);
		dest.writeString(thumbnailUrl);
		dest.writeString(bannerUrl);
		dest.writeString(detailUrl);
		dest.writeString(imgTypCd);
		// The boolean travels as an int, 1 for true and 0 for false, matching the read side.
		dest.writeInt(isSilent ? 1 : 0);
		dest.writeString(pushPopupBtnLabel);
		dest.writeString(bannerImgTyp);
		dest.writeString(popupViewType);
		dest.writeString(popupDuration);
		dest.writeString(pushMsgNo);
	}

	private void readFromParcel(Parcel in) {
		errCode = in.readString();
		errMsg = in.readString();
		formTime = in.readString();
		toTime = in.readString();
		popupType = in.readString();
		title = in.readString();
		message = in.readString();
		notiTitle = in.readString();
		notiMessage = in.readString();
		thumbnailUrl = in.readString();
		bannerUrl = in.readString();
		detailUrl = in.readString();
		imgTypCd = in.readString();
		// Only exactly 1 maps to true; any other int, including 0, gives false.
		isSilent = (in.readInt() == 1) ? true : false;
		pushPopupBtnLabel = in.readString();
		bannerImgTyp = in.readString();
		popupViewType = in.readString();
		popupDuration = in.readString();
		pushMsgNo = in.readString();
	}

	/**
	 * Parcelable requires this static CREATOR field. createFromParcel delegates to the Parcel
	 * constructor, and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<PushContentsData> CREATOR = new Parcelable.Creator<PushContentsData>() {
		public PushContentsData[] newArray(int size) {
			return new PushContentsData[size];
		}

		public PushContentsData createFromParcel(Parcel in) {
			return new PushContentsData(in);
		}
	};

	@Override
	public String toString() {
		// The nineteen %s placeholders match the nineteen arguments in field order; isSilent
		// prints as true or false and a null field prints as null.
		return String.format(
				"PushContentsData {\n"
						+ "errCode='%s'"
						+ "\n, errMsg='%s'"
						+ "\n, formTime='%s'"
						+ "\n, toTime='%s'"
						+ "\n, popupType='%s'"
						+ "\n, title='%s'"
						+ "\n, message='%s'"
						+ "\n, notiTitle='%s'"
						+ "\n, notiMessage='%s'"
						+ "\n, thumbnailUrl='%s'"
						+ "\n, bannerUrl='%s'"
						+ "\n, detailUrl='%s'"
						+ "\n, imgTypCd='%s'"
						+ "\n, isSilent='%s'"
						+ "\n, pushPopupBtnLabel='%s'"
						+ "\n, bannerImgTyp='%s'"
						+ "\n, popupViewType='%s'"
						+ "\n, popupDuration='%s'"
						+ "\n, pushMsgNo='%s'"
						+ "\n}",
				errCode, errMsg, formTime, toTime, popupType, title, message, notiTitle, notiMessage, thumbnailUrl
				, bannerUrl, detailUrl, imgTypCd, isSilent, pushPopupBtnLabel, bannerImgTyp, popupViewType
				, popupDuration, pushMsgNo);
	}
}
