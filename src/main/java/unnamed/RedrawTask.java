/*
 * Timer task that advances the view's layer on each tick and posts the layer to the view's handler
 * for a partial redraw. When there is no layer, or update returns false, it cancels and clears the
 * view's timer, which ends the ticks.
 */
package unnamed;

import android.os.Message;

import com.obrara.imageframework.collage.CollageView;

import java.util.TimerTask;

public final class RedrawTask extends TimerTask {
	final CollageView view;
	
	public RedrawTask(CollageView view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run() {
		if (CollageView.getLayer(view) == null || !CollageView.getLayer(view).update(false)) 
		{
			if(CollageView.getTimer(view) != null) {
				CollageView.getTimer(view).cancel();
				CollageView.clearTimer(view);
			}
		}
		else 
		{
			Message message = new Message();
			message.what = 0;
			message.obj = CollageView.getLayer(view);
			CollageView.getHandler(view).sendMessage(message);
		}
	}
}
