/*
 * Builds a rotating banner cell from JSON cell data whose "autoBannerArea" array holds entries
 * with a "lineBanner" object. createAutoBannerCell inflates the layout and wires the click and
 * window-attach listeners. bindAutoBannerCell stores the cell data as the root view's tag and,
 * with two or more entries, starts a task on the image view that shows one banner and reposts
 * itself every refresh interval. A static map keyed by the root view's hashCode holds each view's
 * posted task and next index; the bind step, the task and the detach listener all share it. Each
 * shown banner's data reaches the click handler as a CellHolder tag on the banner area.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBannerCell {

    /**
     * Per-view rotation state: the task currently posted for the view and the array index it will
     * show on its next run.
     */
    static class BannerRotation {
        public Runnable rotationTask;
        public int index;

        private BannerRotation() {
        }
    }

    /**
     * Keyed by root view hashCode, and shared by all views. An entry exists only while a
     * multi-banner view is bound and attached, and the attach listener rebinds when it finds no
     * entry.
     */
    private static Map<Integer, BannerRotation> activeBanners = new HashMap<Integer, BannerRotation>();
    /**
     * Delay between banners, passed to postDelayed in milliseconds.
     */
    private static int refreshIntervalMs = 5000;

    public static View createAutoBannerCell(final Context context, JSONObject data,
            final CellCreator.CellActionListener listener) {
        View header = LayoutInflater.from(context).inflate(R.layout.cell_auto_banner, null, false);

        header.findViewById(R.id.auto_banner_area).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The rotation task or the single-banner branch puts this holder on the area, so
                // it stays null until a bind has run and taps before then do nothing.
                CellCreator.CellHolder holder = (CellCreator.CellHolder) v.getTag();
                if (holder == null) {
                    return;
                }
                
                final String linkUrl = holder.data.optString("dispObjLnkUrl");
                if (linkUrl != null) {
                    HBComponentManager.getInstance().openExternalUrl(linkUrl);
                }
            }
        });

        // Leaving the window drops the view's rotation entry, which ends its task and lets the view
        // go; coming back without a rebind binds the data it carries again.
        header.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                // The tag is a JSONObject only after bindAutoBannerCell has run, and a missing
                // entry means the detach listener removed it; both must hold before binding again,
                // with position -1.
                if (v.getTag() instanceof JSONObject && !activeBanners.containsKey(v.hashCode())) {
                    bindAutoBannerCell(v.getContext(), (JSONObject) v.getTag(), v, -1);
                }
            }

            public void onViewDetachedFromWindow(View v) {
                BannerRotation rotation = activeBanners.remove(v.hashCode());
                if (rotation != null) {
                    v.findViewById(R.id.auto_banner_image).removeCallbacks(rotation.rotationTask);
                }
            }
        });

        if (data.optJSONArray("autoBannerArea") == null) {
            return header;
        }
        
        return header;
    }

    public static void bindAutoBannerCell(Context context, JSONObject data,
            View view, int position) {
        final JSONArray banners = data.optJSONArray("autoBannerArea");
        
        if (banners == null) {
            return;
        }
        
        final ImageView image = (ImageView) view.findViewById(R.id.auto_banner_image);
        final View bannerParentArea = view.findViewById(R.id.auto_banner_area);

        // The rotation task reads the data back from this tag on every run, so data from a later
        // bind is what the next run shows.
        view.setTag(data);
        
        if (banners.length() > 1) {

            final View v = view;
            final ImageView final_image = image;
            
            // Shows the current banner, then schedules itself for the next one.
            Runnable imageChangerRunnable = new Runnable() {
                public void run() {
                    try {
                        JSONObject data = (JSONObject) v.getTag();
                        
                        if (data == null) {
                            return;
                        }
                        
                        JSONArray banners = data.optJSONArray("autoBannerArea");
                        
                        if (banners == null) {
                            return;
                        }
                        
                        // A missing entry means the view was detached, so the task stops here
                        // without reposting.
                        BannerRotation tag = activeBanners.get(v.hashCode());
                        if (tag == null) {
                            return;
                        }
                        final int currentIndex = tag.index;
                        // The index was wrapped against this same array on the previous run or
                        // reset to 0 by a bind, so it stays within the array.
                        JSONObject o = banners.optJSONObject(currentIndex);
                        data = o.optJSONObject("lineBanner");
                        
                        bannerParentArea.setTag(new CellCreator.CellHolder(v, data, -1, -1, -1, -1, -1));
                        
                        final String banner = data.optString("lnkBnnrImgUrl");
                        final String imageUrl = ApiHelper.toAbsoluteUrl(banner);

                        Picasso.with(final_image.getContext()).load(imageUrl).into(final_image);
                        String bgColor = data.optString("extraText");
                        if (bgColor != null) {
                            try {
                                // Only a value containing "#" is parsed; any other value, or one
                                // Color.parseColor rejects, leaves the area white (0xFFFFFFFF).
                                if (bgColor.contains("#")) {
                                    View view = v.findViewById(R.id.auto_banner_area);
                                    view.setBackgroundColor(Color.parseColor(bgColor));
                                } else {
                                    v.findViewById(R.id.auto_banner_area).setBackgroundColor(0xFFFFFFFF);
                                }
                            } catch (Exception e) {
                                v.findViewById(R.id.auto_banner_area).setBackgroundColor(0xFFFFFFFF);
                            }
                        } else {
                            v.findViewById(R.id.auto_banner_area).setBackgroundColor(0xFFFFFFFF);
                        }

                        // Reposts the entry's current task, which is the one a rebind stored and
                        // the one the detach listener removes.
                        final_image.postDelayed(tag.rotationTask, refreshIntervalMs);
                        // With three banners the runs show 0, 1, 2, then index 3 is reset to 0 and
                        // the cycle repeats.
                        tag.index++;
                        if (tag.index >= banners.length()) {
                            tag.index = 0;
                        }
                    } catch (Exception e) {
                        DebugLog.errorWithException("CellAutoBanner", e);
                    }
                }
            };

            // Rebinding a view that already rotates cancels its old task, restarts from the first
            // banner and runs the new task at once.
            if (activeBanners.containsKey(view.hashCode())) {
                BannerRotation tag = activeBanners.get(view.hashCode());
                final_image.removeCallbacks(tag.rotationTask);
                tag.index = 0;
                tag.rotationTask = null;
                tag.rotationTask = imageChangerRunnable;
                final_image.postDelayed(imageChangerRunnable, 0);
            } else {
                BannerRotation tag = new BannerRotation();
                tag.index = 0;
                tag.rotationTask = imageChangerRunnable;
                // A zero delay still queues the task for a later pass of the main looper, so the
                // map entry added on the next line exists by the time the task looks it up.
                final_image.postDelayed(imageChangerRunnable, 0);
                activeBanners.put(view.hashCode(), tag);
            }

        } else if (banners.length() == 1) {
            // A single banner gets no rotation entry: its holder, background and image are set
            // once here.
            final JSONObject o1 = banners.optJSONObject(0);
            final JSONObject bannerData = o1.optJSONObject("lineBanner");
            
            bannerParentArea.setTag(new CellCreator.CellHolder(view, bannerData, -1, -1, -1, -1, -1));

            if (bannerData != null) {
                String bgColor = bannerData.optString("extraText");
                
                if (bgColor != null && bgColor.length() > 0) {
                    // A non-empty color is parsed without further check, so a value that
                    // Color.parseColor rejects throws out of this method.
                    view.findViewById(R.id.auto_banner_area).setBackgroundColor(Color.parseColor(bgColor));
                } else {
                    view.findViewById(R.id.auto_banner_area).setBackgroundColor(0xFFFFFFFF);
                }
            
                final String banner = bannerData.optString("lnkBnnrImgUrl");
                final String imageUrl = ApiHelper.toAbsoluteUrl(banner);
                Picasso.with(image.getContext()).load(imageUrl).into(image);
            }
        }
    }
}
