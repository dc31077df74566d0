/*
 * Applies view updates posted from other threads. A message with what 0 redraws a layer's dirty
 * rectangle or the whole view, what 1 sets progress from arg1, and what 2 clears the view.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.obrara.imageframework.collage.CollageView;

public final class CollageHandler extends Handler {
	final CollageView view;
	
	public CollageHandler(CollageView view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what)
		{
		case 0:
			// RedrawTask puts the updated layer in obj, so only that layer's dirty area is
			// invalidated.
			if(msg.obj != null) 
			{
				Rect rect = ((CollageLayer)msg.obj).getDirtyRect();
				view.invalidate(rect);
				return;
			}
			// A full redraw supersedes any pending redraw requests.
			CollageView.getHandler(view).removeMessages(0);
			view.invalidate();
			
			break;
			
		case 1:
			CollageView.setProgress(view, msg.arg1);
			break;
		case 2:
			view.clear();
			break;
		}
	}
}
