package th.co.lorlelin.app.models.BasicResponse;

import unnamed.JsonField;

/**
 * The 'status' object of an API reply: a code and its message.
 */
public class Status {

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    public Status(long code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString(){
        return String.format("code: %s\nmessage: %s\n",
                code,
                message);
    }
}
