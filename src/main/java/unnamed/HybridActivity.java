package unnamed;

import android.app.Activity;

/**
 * Activity that hosts hybrid pages. HybridBrowser only tests its host against this type.
 */
public class HybridActivity extends Activity {
}
