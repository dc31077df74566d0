package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import th.co.lorlelin.app.models.shake.GamePrizeInfo;

/**
 * GamePrizeAdapter that reports the tapped prize itself, and whose list can be replaced.
 */
public class PrizeAdapter extends GamePrizeAdapter {

    public interface PrizeClickListener {
        void onPrizeClick(GamePrizeInfo prize);
    }

    private final RecyclerView recyclerView;
    private PrizeClickListener prizeClickListener = null;

    /**
     * The adapter must be set on recyclerView, which is where a tap finds it.
     */
    public PrizeAdapter(BaseUpdateActivity activity, ArrayList<GamePrizeInfo> prizes, final RecyclerView recyclerView) {
        super(activity, prizes, recyclerView, new ViewClickListener() {
            @Override
            public void onViewClick(int position, View view) {
                PrizeAdapter adapter = (PrizeAdapter) recyclerView.getAdapter();
                if (adapter.prizeClickListener != null) {
                    adapter.prizeClickListener.onPrizeClick(adapter.getPrize(position));
                }
            }
        });
        this.recyclerView = recyclerView;
    }

    public void setOnPrizeClickListener(PrizeClickListener listener) {
        this.prizeClickListener = listener;
    }

    public void setItems(ArrayList<GamePrizeInfo> prizes) {
        updatePrizes(prizes, recyclerView);
    }
}
