/*
 * Empty JSON model with only a no-argument constructor and no fields.
 */
package th.co.lorlelin.app.models.search.topkeyword;

public class Request {

    public Request() {
    }
}
