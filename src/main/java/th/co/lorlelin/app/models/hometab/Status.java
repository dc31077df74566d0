/*
 * Holds the payload's numeric code and message text; toString prints both on separate lines, and a
 * missing code shows as null.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class Status {

	@JsonField(value = "code")
	public Integer code;
	@JsonField(value = "message")
	public String message;

	@Override
	public String toString() {
		return String.format(
						"code: %s\n" +
						"message: %s\n"
				, code, message
		);
	}
}
