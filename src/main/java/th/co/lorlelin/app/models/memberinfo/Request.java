/*
 * Has no fields, so it carries no data and prints with Object's default toString.
 */
package th.co.lorlelin.app.models.memberinfo;

public class Request {
}
