/*
 * Reads, once per process, what the downloaded photo review resources contain: the sticker file
 * names and how many templates and distinct template images there are. getInstance builds the
 * single instance lazily, and its constructor parses both JSON files with Jackson's ObjectMapper.
 * The getters return the stored results, so files downloaded after the instance is built are not
 * seen. A failed read is logged and keeps whatever was parsed before it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * What the downloaded resource sets hold, read once from sticker_info.json ({"StickerFiles":
 * [names]}) in the sticker directory and templates.json in the template directory. Without those
 * files every count is 0.
 */
public class PhotoReviewResourceInfo {
	private static PhotoReviewResourceInfo instance;

	private String[] stickerFileNames = new String[0];
	private int templateCount = 0;
	private int templateImageCount = 0;

	public static PhotoReviewResourceInfo getInstance() {
		if (instance == null) instance = new PhotoReviewResourceInfo();
		return instance;
	}

	@SuppressWarnings("unchecked")
	private PhotoReviewResourceInfo() {
		ObjectMapper mapper = new ObjectMapper();
		try {
			File stickerInfo = new File(PhotoReviewPaths.getStickerDir() + "sticker_info.json");
			if (stickerInfo.exists()) {
				// Untyped Jackson reading turns a JSON array into an ArrayList, which is what this
				// cast relies on.
				ArrayList<String> files = (ArrayList<String>) mapper.readValue(stickerInfo, HashMap.class).get("StickerFiles");
				stickerFileNames = files.toArray(new String[files.size()]);
			}
			File templates = new File(PhotoReviewPaths.getTemplateDir() + "templates.json");
			if (templates.exists()) {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) mapper.readValue(templates, HashMap.class).get("TemplateList");
				// Each template needs its thumbnail, the thumbnail's "_on" image and its background.
				HashSet<String> images = new HashSet<String>();
				for (Map<String, Object> template : list) {
					String thumbnail = (String) template.get("ThumbnailImage");
					images.add(thumbnail);
					// Cuts the last four characters, the extension, and adds "_on.png", so
					// "tpl1.png" gives "tpl1_on.png".
					images.add(thumbnail.substring(0, thumbnail.length() - 4) + "_on.png");
					if (template.get("BackgroundImage") != null) images.add((String) template.get("BackgroundImage"));
				}
				templateCount = list.size();
				// Names that several templates share count once: templates "a.png" and "b.png"
				// that share "bg.png" give a, a_on, bg, b and b_on, so 5.
				templateImageCount = images.size();
			}
		} catch (IOException e) {
			DebugLog.error("PhotoReviewResourceInfo", "Fail to read the downloaded resource info.", e);
		}
	}

	public int getStickerCount() {
		return stickerFileNames.length;
	}

	public String[] getStickerFileNames() {
		// Returns the stored array itself, so a change a caller makes to it shows up in later
		// calls.
		return stickerFileNames;
	}

	public int getTemplateCount() {
		return templateCount;
	}

	public int getTemplateImageCount() {
		return templateImageCount;
	}
}
