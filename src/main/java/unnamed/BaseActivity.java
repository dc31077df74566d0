package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * AppCompat base of the app's screens. Activity results and attached fragments are handed to the
 * overridable handlers below.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        onAttachedFragment(fragment);
    }

    public void onAttachedFragment(Object fragment) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onResult(Object result) {
    }

    public void handleEvent(Object event) {
    }
}
