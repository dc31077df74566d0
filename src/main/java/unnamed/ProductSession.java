/*
 * Shows a countdown to a deal's endDateTime in a list cell and keeps it ticking once a second. A
 * single static Handler and Runnable are shared across all cells. The first create starts the
 * loop, and later creates only draw their own countdown once. The runnable is replaced on every
 * create, so the loop ends up redrawing the cell created last. pause, restart and stop control the
 * loop, and stop clears both fields so the next create starts a new one.
 */
package unnamed;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class ProductSession {

	private static Handler handler = null;

	private static Runnable refreshRunnable = null;

	public static View create(final Context context, final JSONObject page, final Object cellData,
			final CellActionListener listener) {
		final View convertView = LayoutInflater.from(context).inflate(
				R.layout.product_cell_shocking_deal, null);
		final CellHolder holder = new CellHolder(convertView, (JSONObject) cellData, 0, 0, 0, 0, 0);
		convertView.setTag(holder);
		try {
			
			final String endDateTime = ((JSONObject) cellData).optString("endDateTime");
			final String curTime = ((JSONObject) cellData).optString("curTime");

			// refreshes the countdown once a second
			refreshRunnable = new Runnable() {
				public void run() {
					try {
						ProductSession.updateCountdown(convertView, holder.data.optString("endDateTime"));
						// Re-posting through the static field means the loop switches to whichever
						// runnable the latest create installed.
						handler.postDelayed(refreshRunnable, 1000);
					} catch (Exception e) {
						DebugLog.errorWithException("ProductCellShockingDeal", e);
					}
				}
			};
			// Only the first create, or the first after stop, starts the loop; otherwise the new
			// cell is drawn once here.
			if (handler == null) {
				handler = new Handler();
				handler.postDelayed(refreshRunnable, 0);
			} else {
				ProductSession.updateCountdown(convertView, endDateTime);
			}

		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellShockingDeal", e);
		}

		return convertView;
	}

	public static void bind(Context context, JSONObject page, Object cellData, View convertView,
			int position, final CellActionListener listener) {
		CellHolder holder = (CellHolder) convertView.getTag();
		holder.position = position;
		holder.data = (JSONObject) cellData;
		// If this cell's runnable is the one ticking, the data stored here is what it reads on the
		// next tick.
		ProductSession.updateCountdown(convertView, holder.data.optString("endDateTime"));

		if (holder.data.has("totalSoldQty")) {
			convertView.findViewById(R.id.cell_divider).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.cell_sold_qty_line2).setVisibility(View.VISIBLE);
			((TextView) convertView.findViewById(R.id.cell_product_sold_qty)).setText(holder.data
					.optString("totalSoldQty"));
		} else {
			convertView.findViewById(R.id.cell_divider).setVisibility(View.GONE);
			convertView.findViewById(R.id.cell_sold_qty_line2).setVisibility(View.GONE);
		}

	}

	public static void updateCountdown(View view, String timePeriod) {
		try {
			// endDateTime is read as wall-clock time in the default zone, and the current Bangkok
			// wall-clock time is parsed the same way, so the difference is the time left on
			// Bangkok clocks.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

			Date formatDate = sdf.parse(timePeriod);
			long formatMilliSeconds = formatDate.getTime();

			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			simpleDate.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
			String now = simpleDate.format(new Date());

			Date curDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now);

			long curMilliSeconds = curDateTime.getTime();
			long time = formatMilliSeconds - curMilliSeconds;

			time = time / 1000;

			// Example: 90061 seconds left gives 1 day, 1 h, 1 min and 1 s. Since that exceeds a
			// day, only "1" is shown with the unit label, while 3661 seconds shows "01:01:01".
			int day = (int) (time / (24 * 3600));

			int hour = (int) time % (24 * 3600) / 3600;

			int minute = (int) time % (24 * 3600) % 3600 / 60;

			int second = (int) time % (24 * 3600) % 3600 % 60;

			TextView textTime = (TextView) view.findViewById(R.id.cell_countdown);
			TextView textUnit = (TextView) view.findViewById(R.id.cell_countdown_label);

			if (time > 0) {
				String newTime = "";
				boolean fixMode = false;
				// more than one day left: show the day count only
				if (time > 1 * 24 * 3600) {
					newTime = ValueUtil.toStringOrEmpty(day);
					fixMode = true;
				} else {
					newTime = String.format("%02d:%02d:%02d", hour, minute, second);
				}
				// The text and label change only when the displayed string differs, so an
				// unchanged value causes no setText on a tick.
				if (!textTime.getText().equals(newTime)) {
					textTime.setText(newTime);
					if (fixMode) {
						textUnit.setVisibility(View.VISIBLE);
					} else {
						textUnit.setVisibility(View.GONE);
					}
				}
			} else {
				if (!textTime.getText().equals("00:00:00")) {
					textTime.setText("00:00:00");
					textUnit.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			DebugLog.errorWithException("ProductCellShockingDeal", e);
		}
	}

	public static void restart() {
		if (ProductSession.handler != null && refreshRunnable != null) {
			// removeCallbacksAndMessages(null) clears every pending post on this handler before
			// the loop restarts immediately.
			ProductSession.handler.removeCallbacksAndMessages(null);
			ProductSession.handler.postDelayed(refreshRunnable, 0);
		}
	}

	public static void pause() {
		if (ProductSession.handler != null) {
			ProductSession.handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * After stop, the next create builds a new handler and restarts the loop.
	 */
	public static void stop() {
		if (ProductSession.handler != null) {
			ProductSession.handler.removeCallbacks(refreshRunnable);
			ProductSession.handler = null;
			refreshRunnable = null;
		}
	}

}
