/*
 * Supplies a fixed API key string through a single static accessor.
 */
package unnamed;

public class ApiKeys {

  public static String getApiKey() {
    return "YOUR_API_KEY";
  }

}
