/*
 * Decodes the current template's background image on a worker thread, hands the bitmap to the
 * view, then asks the view's handler to redraw. TemplateManager's fromAssets flag decides whether
 * the image is read from the app assets or from the file system.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.obrara.imageframework.collage.CollageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadThread extends Thread {
	final CollageView view;
	
	public BitmapLoadThread(CollageView view) {
		super();
		
		this.view = view;
	}

	@Override
	public final void run() {
		InputStream bitmapInput = null;
		
		try {
			if(TemplateManager.getInstance(view.getContext().getApplicationContext()).isFromAssets()) {
				// getTemplateDir always ends in a separator, so appending backgroundImage gives a
				// path such as "template/bg.png".
				bitmapInput = view.getContext().getApplicationContext().getResources().getAssets().open(TemplateManager.getInstance(view.getContext().getApplicationContext()).getTemplateDir() + CollageView.getTemplate(view).backgroundImage);
			} else {
				bitmapInput = new FileInputStream(TemplateManager.getInstance(view.getContext().getApplicationContext()).getTemplateDir() + CollageView.getTemplate(view).backgroundImage);
			}
			CollageView.setBitmap(view, BitmapFactory.decodeStream(bitmapInput));
		
		} catch(IOException e) {
		} finally {
			if(bitmapInput != null) {
				try {
					bitmapInput.close();
				} catch(IOException e) { }
			}
		}
		
		// This message is sent even when opening or decoding failed, so the view still redraws.
		CollageView.getHandler(view).sendEmptyMessage(0);
	}
}
