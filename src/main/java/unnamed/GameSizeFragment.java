/*
 * Supplies a static width for game content next to a banner fragment that adds nothing to its
 * parent's view creation.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GameSizeFragment extends BannerFragment {
    static public double widthScale = 1.2875;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Image width minus two small spacings, times widthScale, with each dimension truncated to int
     * first. For example, 200 px and 8 px spacing give (200 − 16) × 1.2875 = 236.9, returned as
     * 236.
     */
    static public int getContentWidth(Activity activity) {
        double frameWidth = (int) activity.getResources().getDimension(R.dimen.grid_game_image_width);
        frameWidth -= (int) activity.getResources().getDimension(R.dimen.grid_spacing_small) * 2;
        frameWidth *= widthScale;
        return (int)frameWidth;
    }
}
