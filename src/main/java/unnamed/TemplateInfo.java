/*
 * Summary of a CollageTemplate for listing. Id, title, thumbnail path, aspect ratio and frame
 * count are copied at construction, so later changes to the template's frames are not reflected.
 * attributes refers to the template's own extras map rather than a copy.
 */
package unnamed;

import java.util.HashMap;

import com.obrara.imageframework.collage.CollageTemplate;

public class TemplateInfo {
	private int id = -1;
	private String title = null;
	private String path = null;
	private float scale = -1.0f;
	private int frameCount = -1;
	public HashMap<String, Object> attributes = null;
	
	TemplateInfo(CollageTemplate template)
	{
		this.id = template.templateId;
		this.title = template.title;
		this.path = template.thumbnailImage;
		this.scale = template.aspectRatio;
		this.frameCount = template.frames.size();
		this.attributes = template.extras;
	}
	
	public int getId() {
		return id;
	}
	
	public String getPath() {
		return path; 
	}

	public int getFrameCount() {
		return frameCount;
	}
}
