/*
 * Holds one collage template's settings, filled from a string-keyed map and then checked for
 * completeness. loadFromMap casts each entry straight to its field's type and builds one
 * CollageFrame per map in the "Frames" list; isValid then requires each required field to have
 * left its -1 or null default and asks every frame to validate itself.
 */
package com.obrara.imageframework.collage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CollageFrame;

public final class CollageTemplate implements Serializable {
	private static final long serialVersionUID = 1012L;

	/**
	 * A value of -1 marks a field that has not been loaded, and isValid rejects it.
	 */
	public int templateId = -1;
	public String title = null;    
	public String thumbnailImage = null;
	public String backgroundImage = null;
	public int width = -1;
	public int height = -1;
	public float aspectRatio = -1;
	public ArrayList<CollageFrame> frames = null;
	public int templateType = -1;
	public HashMap<String, Object> extras = null;
	public float zoomFactor = 1.0f;
	public float margin = 5.0f;

	@SuppressWarnings("unchecked")
	public final void loadFromMap(HashMap<String, Object> params) {
		// A missing integer key makes this unboxing throw NullPointerException.
		this.templateId = (Integer) params.get("Id");
		this.title = (String) params.get("Title");
		this.thumbnailImage = (String) params.get("ThumbnailImage");
		this.backgroundImage = (String) params.get("BackgroundImage");
		this.width = (Integer) params.get("Width");
		this.height = (Integer) params.get("Height");
		// Types 1 to 3 pick a fixed ratio; any other value leaves aspectRatio at -1 so the size
		// fallback below can set it.
		int aspectType = (Integer) params.get("AspectRatioType");
		switch (aspectType) {
			case 1:
				this.aspectRatio = 1.0f;
				break;
			case 2:
				this.aspectRatio = 4.0f / 3.0f;
				break;
			case 3:
				this.aspectRatio = 0.75f;
				break;
		}
		this.templateType = (Integer) params.get("TemplateType");
		this.frames = new ArrayList<CollageFrame>();
		ArrayList<HashMap<String, Object>> frameParams = (ArrayList<HashMap<String, Object>>) params.get("Frames");
		for (HashMap<String, Object> frameParam : frameParams) {
			this.frames.add(new CollageFrame(frameParam));
		}

		// Without a known ratio type, derive the ratio from the template size
		if (this.aspectRatio == -1.0f && this.width != -1 && this.height != -1) {
			// For example, width 600 and height 800 give 800/600 ≈ 1.333.
			this.aspectRatio = (float) this.height / (float) this.width;
		}
	}

	public final boolean isValid() {
		// The background image and extras are not required, and only template types 1 and 2 are
		// accepted.
		if (this.templateId != -1 && !TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.thumbnailImage) && this.width != -1 && this.height != -1 && this.aspectRatio != -1 && this.frames != null && (this.templateType == 1 || this.templateType == 2)) {
			for (CollageFrame frame : this.frames) {
				if (!frame.isValid()) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
