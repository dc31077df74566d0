/*
 * Lays out a white vertical sheet with a padded title over a list of the activities that answer
 * the intent. The filter and sort order are read only when the sheet is attached to a window, so
 * they must be set before then. Each attach queries the package manager again and rebuilds the
 * rows. A tap on a row hands its TargetInfo to the listener, which can build a targeted intent
 * with toIntent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sheet that ProductShareHelper shows in a BottomSheetLayout: a title over the list of apps
 * that take the share intent, filtered and sorted as set before the sheet is shown.
 */
public class ShareSheet extends LinearLayout {

    public interface TargetSelectedListener {
        void onTargetSelected(TargetInfo target);
    }

    /**
     * Returning false leaves the target out of the list, and with no filter every target stays.
     */
    public interface TargetFilter {
        boolean accept(TargetInfo target);
    }

    /** One app that takes the intent. */
    public static class TargetInfo {
        public final ComponentName app;
        public final String label;

        TargetInfo(ResolveInfo info, PackageManager pm) {
            app = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            label = String.valueOf(info.loadLabel(pm));
        }

        /** The intent sent to this app alone. */
        public Intent toIntent(Intent intent) {
            // Copies the intent before setting the component, so the sheet's own intent keeps no
            // component.
            return new Intent(intent).setComponent(app);
        }

        @Override
        public String toString() {
            // The list's ArrayAdapter shows each row through toString, so the label is the row's
            // text.
            return label;
        }
    }

    private final Intent intent;
    private final TargetSelectedListener listener;
    private final ListView list;
    private TargetFilter filter;
    /**
     * Null keeps the order in which the package manager returned the activities.
     */
    private Comparator<TargetInfo> sortMethod;

    public ShareSheet(Context context, Intent intent, String title, TargetSelectedListener listener) {
        super(context);
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(context);
        // 16 dp of padding on each side of the title.
        int padding = DimenUtil.dpToPx(16);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(title);
        addView(titleView);
        list = new ListView(context);
        addView(list);
    }

    public void setFilter(TargetFilter filter) {
        this.filter = filter;
    }

    public void setSortMethod(Comparator<TargetInfo> sortMethod) {
        this.sortMethod = sortMethod;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PackageManager pm = getContext().getPackageManager();
        final List<TargetInfo> targets = new ArrayList<TargetInfo>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            TargetInfo target = new TargetInfo(info, pm);
            if (filter == null || filter.accept(target)) {
                targets.add(target);
            }
        }
        if (sortMethod != null) {
            Collections.sort(targets, sortMethod);
        }
        list.setAdapter(new ArrayAdapter<TargetInfo>(getContext(), android.R.layout.simple_list_item_1, targets));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows and targets come from the same filtered, sorted list, so position 2 is
                // the third target after sorting.
                listener.onTargetSelected(targets.get(position));
            }
        });
    }
}
