package th.co.lorlelin.app.models.login;

import unnamed.JsonField;

/**
 * Reply of the login call: a code (2xx on success), its message and the member's entry.
 */
public class LoginData {

    @JsonField(name = "code")
    public Integer code;

    @JsonField(name = "message")
    public String message;

    @JsonField(name = "entries")
    public LoginEntry entries;
}
