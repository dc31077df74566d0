/*
 * Sets up a shared photo review layout with a header image and a content container, then sends
 * every subclass setContentView call into that container. onCreate calls initViews right after
 * super, so a subclass that calls setContentView after super.onCreate gets its views placed inside
 * the container rather than replacing the frame. The lifecycle overrides only add trace logging
 * around the superclass calls.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class PhotoReviewBaseActivity extends BaseActivity {
    private ViewGroup contentRoot;
    private ImageView headerImage;
    public ViewGroup contentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.errorWithTrace("Shop-PhotoReviewBaseActivity", "onCreate " + this);
        initViews();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onNewIntent " + this);
    }

    @Override
    public void onResume(){
        super.onResume();
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onResume " + this);
    }

    @Override
    public void onStart(){
        super.onStart();
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onStart " + this);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onStart " + this);
    }

    @Override
    public void onPause(){
        super.onPause();
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onPause " + this);
    }

    @Override
    public void onStop(){
        super.onStop();
        DebugLog.debugWithTrace("Shop-PhotoReviewBaseActivity", "onStop " + this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        DebugLog.errorWithTrace("Shop-PhotoReviewBaseActivity", "onDestroy " + this);
    }


    private void initViews() {
        // Calls the superclass version directly, because the overrides below would otherwise try
        // to inflate the base layout into a container that is not set yet.
        super.setContentView(R.layout.photoreview_base);
        contentContainer = (ViewGroup) findViewById(R.id.photoreview_content_container);
        contentRoot = contentContainer;
        headerImage = (ImageView) findViewById(R.id.photoreview_header_image);
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing the container as root attaches the inflated views to it instead of returning a
        // detached tree.
        getLayoutInflater().inflate(layoutResID, contentRoot);
    }
    @Override
    public void setContentView(View view) {
        contentRoot.addView(view);
    }

}
