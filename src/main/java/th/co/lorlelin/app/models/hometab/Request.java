/*
 * Declares no fields, so the request part of the home tab payload carries no data.
 */
package th.co.lorlelin.app.models.hometab;

public class Request {

}
