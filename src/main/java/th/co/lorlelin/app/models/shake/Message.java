/*
 * Holds the text for a set of on-screen messages, grouped by JSON key prefix such as
 * msg_before_period_ or msg_game_fail_, each group having a _title, a _des and one or two _btn_
 * entries. All thirty-three fields are Strings; writeToParcel writes them in declaration order and
 * the protected constructor behind CREATOR reads them back in the same order. Field names do not
 * always echo their keys, so the @JsonField value, not the field name, tells which server text a
 * field holds.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class Message implements Parcelable {
    /**
     * The before-period group has two button entries, btn_1 and btn_2, so it spans four fields
     * instead of the usual three.
     */
    @JsonField(value = "msg_before_period_title")
    public String messageBeforePeriodTitle;

    @JsonField(value = "msg_before_period_des")
    public String messageBeforePeriodDes;

    @JsonField(value = "msg_before_period_btn_1")
    public String messageBeforePeriodBtn1;

    @JsonField(value = "msg_before_period_btn_2")
    public String messageBeforePeriodBtn2;

    /**
     * The key prefix msg_coupon_listout_of_stock_ runs listout together, while the field names
     * split it as CouponListOutOfStock.
     */
    @JsonField(value = "msg_coupon_listout_of_stock_title")
    public String messageCouponListOutOfStockTitle;

    @JsonField(value = "msg_coupon_listout_of_stock_des")
    public String messageCouponListOutOfStockDes;

    @JsonField(value = "msg_coupon_listout_of_stock_btn_1")
    public String messageCouponListOutOfStockBtn1;

    /**
     * Game-fail group: title, des and a single button, all under msg_game_fail_.
     */
    @JsonField(value = "msg_game_fail_title")
    public String messageGameFailTitle;

    @JsonField(value = "msg_game_fail_des")
    public String messageGameFailDes;

    @JsonField(value = "msg_game_fail_btn_1")
    public String messageGameFailBtn1;

    /**
     * The keys carry a game_ segment (msg_game_no_shake_) that the field names leave out, so match
     * server text by key rather than by field name.
     */
    @JsonField(value = "msg_game_no_shake_title")
    public String messageNoShakeTitle;

    @JsonField(value = "msg_game_no_shake_des")
    public String messageNoShakeDes;

    @JsonField(value = "msg_game_no_shake_btn_1")
    public String messageNoShakeBtn1;

    /**
     * Separate from the coupon-list out-of-stock group above; the two share wording but map to
     * different keys and fields.
     */
    @JsonField(value = "msg_game_out_of_stock_title")
    public String messageGameOutOfStockTitle;

    @JsonField(value = "msg_game_out_of_stock_des")
    public String messageGameOutOfStockDes;

    @JsonField(value = "msg_game_out_of_stock_btn_1")
    public String messageGameOutOfStockBtn1;

    /**
     * Not-support group, with two button entries like the before-period and test-fail groups.
     */
    @JsonField(value = "msg_not_support_title")
    public String messageNotSupportTitle;

    @JsonField(value = "msg_not_support_des")
    public String messageNotSupportDes;

    @JsonField(value = "msg_not_support_btn_1")
    public String messageNotSupportBtn1;

    @JsonField(value = "msg_not_support_btn_2")
    public String messageNotSupportBtn2;

    /**
     * The keys say reach_download_limit while the fields say ReachLimit; the annotation value sets
     * the mapping.
     */
    @JsonField(value = "msg_reach_download_limit_title")
    public String messageReachLimitTitle;

    @JsonField(value = "msg_reach_download_limit_des")
    public String messageReachLimitDes;

    @JsonField(value = "msg_reach_download_limit_btn_1")
    public String messageReachLimitBtn1;

    /**
     * Test-fail group: four fields including two buttons.
     */
    @JsonField(value = "msg_test_fail_title")
    public String messageTestFailTitle;

    @JsonField(value = "msg_test_fail_des")
    public String messageTestFailDes;

    @JsonField(value = "msg_test_fail_btn_1")
    public String messageTestFailBtn1;

    @JsonField(value = "msg_test_fail_btn_2")
    public String messageTestFailBtn2;

    /**
     * Fields spelled TestSucess map to keys spelled msg_test_success_; code that refers to these
     * fields must use the field spelling as it stands.
     */
    @JsonField(value = "msg_test_success_title")
    public String messageTestSucessTitle;

    @JsonField(value = "msg_test_success_des")
    public String messageTestSucessDes;

    @JsonField(value = "msg_test_success_btn_1")
    public String messageTestSucessBtn1;

    /**
     * The keys say wrong_user_grade while the fields say UserGrade; this is the last group and
     * supplies the last three values in the parcel.
     */
    @JsonField(value = "msg_wrong_user_grade_title")
    public String messageUserGradeTitle;

    @JsonField(value = "msg_wrong_user_grade_des")
    public String messageUserGradeDes;

    @JsonField(value = "msg_wrong_user_grade_btn_1")
    public String messageUserGradeBtn1;


    /**
     * Each readString takes the next value in the order writeToParcel wrote it; with 33 plain
     * strings, a missing or extra line here raises no error but shifts text, e.g. skipping
     * messageBeforePeriodBtn2 would put the coupon-list title into it and leave every later field
     * one slot off.
     */
    protected Message(Parcel in) {
        // Slots 1 to 4: the before-period group.
        messageBeforePeriodTitle = in.readString();
        messageBeforePeriodDes = in.readString();
        messageBeforePeriodBtn1 = in.readString();
        messageBeforePeriodBtn2 = in.readString();
        // Slots 5 to 7: the coupon-list out-of-stock group.
        messageCouponListOutOfStockTitle = in.readString();
        messageCouponListOutOfStockDes = in.readString();
        messageCouponListOutOfStockBtn1 = in.readString();
        messageGameFailTitle = in.readString();
        messageGameFailDes = in.readString();
        messageGameFailBtn1 = in.readString();
        messageNoShakeTitle = in.readString();
        messageNoShakeDes = in.readString();
        messageNoShakeBtn1 = in.readString();
        messageGameOutOfStockTitle = in.readString();
        messageGameOutOfStockDes = in.readString();
        messageGameOutOfStockBtn1 = in.readString();
        // Slots 17 to 20: the not-support group, including its second button.
        messageNotSupportTitle = in.readString();
        messageNotSupportDes = in.readString();
        messageNotSupportBtn1 = in.readString();
        messageNotSupportBtn2 = in.readString();
        messageReachLimitTitle = in.readString();
        messageReachLimitDes = in.readString();
        messageReachLimitBtn1 = in.readString();
        messageTestFailTitle = in.readString();
        messageTestFailDes = in.readString();
        messageTestFailBtn1 = in.readString();
        messageTestFailBtn2 = in.readString();
        messageTestSucessTitle = in.readString();
        messageTestSucessDes = in.readString();
        messageTestSucessBtn1 = in.readString();
        // Slots 31 to 33, the last values read.
        messageUserGradeTitle = in.readString();
        messageUserGradeDes = in.readString();
        messageUserGradeBtn1 = in.readString();
    }

    /**
     * Android looks up this CREATOR to rebuild a Message, including when MessageResponse reads one
     * as a nested Parcelable.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must list the fields in exactly the constructor's read order; a new field needs a line at
     * the same position in both places, plus a toString entry if it should show up in logs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageBeforePeriodTitle);
        dest.writeString(messageBeforePeriodDes);
        dest.writeString(messageBeforePeriodBtn1);
        dest.writeString(messageBeforePeriodBtn2);
        dest.writeString(messageCouponListOutOfStockTitle);
        dest.writeString(messageCouponListOutOfStockDes);
        dest.writeString(messageCouponListOutOfStockBtn1);
        dest.writeString(messageGameFailTitle);
        dest.writeString(messageGameFailDes);
        dest.writeString(messageGameFailBtn1);
        dest.writeString(messageNoShakeTitle);
        dest.writeString(messageNoShakeDes);
        dest.writeString(messageNoShakeBtn1);
        dest.writeString(messageGameOutOfStockTitle);
        dest.writeString(messageGameOutOfStockDes);
        dest.writeString(messageGameOutOfStockBtn1);
        dest.writeString(messageNotSupportTitle);
        dest.writeString(messageNotSupportDes);
        dest.writeString(messageNotSupportBtn1);
        dest.writeString(messageNotSupportBtn2);
        dest.writeString(messageReachLimitTitle);
        dest.writeString(messageReachLimitDes);
        dest.writeString(messageReachLimitBtn1);
        dest.writeString(messageTestFailTitle);
        dest.writeString(messageTestFailDes);
        dest.writeString(messageTestFailBtn1);
        dest.writeString(messageTestFailBtn2);
        dest.writeString(messageTestSucessTitle);
        dest.writeString(messageTestSucessDes);
        dest.writeString(messageTestSucessBtn1);
        dest.writeString(messageUserGradeTitle);
        dest.writeString(messageUserGradeDes);
        dest.writeString(messageUserGradeBtn1);
    }

    /**
     * Lists all 33 fields; null fields print as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "Message{" +
                "messageBeforePeriodTitle='" + messageBeforePeriodTitle + '\'' +
                ", messageBeforePeriodDes='" + messageBeforePeriodDes + '\'' +
                ", messageBeforePeriodBtn1='" + messageBeforePeriodBtn1 + '\'' +
                ", messageBeforePeriodBtn2='" + messageBeforePeriodBtn2 + '\'' +
                ", messageCouponListOutOfStockTitle='" + messageCouponListOutOfStockTitle + '\'' +
                ", messageCouponListOutOfStockDes='" + messageCouponListOutOfStockDes + '\'' +
                ", messageCouponListOutOfStockBtn1='" + messageCouponListOutOfStockBtn1 + '\'' +
                ", messageGameFailTitle='" + messageGameFailTitle + '\'' +
                ", messageGameFailDes='" + messageGameFailDes + '\'' +
                ", messageGameFailBtn1='" + messageGameFailBtn1 + '\'' +
                ", messageNoShakeTitle='" + messageNoShakeTitle + '\'' +
                ", messageNoShakeDes='" + messageNoShakeDes + '\'' +
                ", messageNoShakeBtn1='" + messageNoShakeBtn1 + '\'' +
                ", messageGameOutOfStockTitle='" + messageGameOutOfStockTitle + '\'' +
                ", messageGameOutOfStockDes='" + messageGameOutOfStockDes + '\'' +
                ", messageGameOutOfStockBtn1='" + messageGameOutOfStockBtn1 + '\'' +
                ", messageNotSupportTitle='" + messageNotSupportTitle + '\'' +
                ", messageNotSupportDes='" + messageNotSupportDes + '\'' +
                ", messageNotSupportBtn1='" + messageNotSupportBtn1 + '\'' +
                ", messageNotSupportBtn2='" + messageNotSupportBtn2 + '\'' +
                ", messageReachLimitTitle='" + messageReachLimitTitle + '\'' +
                ", messageReachLimitDes='" + messageReachLimitDes + '\'' +
                ", messageReachLimitBtn1='" + messageReachLimitBtn1 + '\'' +
                ", messageTestFailTitle='" + messageTestFailTitle + '\'' +
                ", messageTestFailDes='" + messageTestFailDes + '\'' +
                ", messageTestFailBtn1='" + messageTestFailBtn1 + '\'' +
                ", messageTestFailBtn2='" + messageTestFailBtn2 + '\'' +
                ", messageTestSucessTitle='" + messageTestSucessTitle + '\'' +
                ", messageTestSucessDes='" + messageTestSucessDes + '\'' +
                ", messageTestSucessBtn1='" + messageTestSucessBtn1 + '\'' +
                ", messageUserGradeTitle='" + messageUserGradeTitle + '\'' +
                ", messageUserGradeDes='" + messageUserGradeDes + '\'' +
                ", messageUserGradeBtn1='" + messageUserGradeBtn1 + '\'' +
                '}';
    }
}
