/*
 * Process-wide registry of collage templates, parsed from JSON with a top-level "TemplateList"
 * array and read from assets or a file path. Each parse replaces the whole list and keeps only
 * templates that pass isValid; lookups and TemplateInfo summaries read that list. The template
 * directory and the fromAssets flag tell other code, such as BitmapLoadThread, where template
 * images live.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obrara.imageframework.collage.CollageTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class TemplateManager {
	private ArrayList<CollageTemplate> templates;
	private boolean loaded;
	private static TemplateManager instance;
	private Context context;
	private String templateDir;
	private boolean fromAssets;
	
	private TemplateManager(Context context) {
		templates = new ArrayList<CollageTemplate>();
		loaded = false;
		templateDir = "template";
		fromAssets = true;
		this.context = context;
	}
	
	public static TemplateManager getInstance(Context context) {
		if(instance == null) instance = new TemplateManager(context);
		// The first context passed is kept; later calls only supply one if the stored context is
		// still null.
		if(instance.context == null) instance.context = context; 
		return instance;
	}
	
	private void parseTemplates(InputStream is) throws IOException {
		try {
			templates = new ArrayList<CollageTemplate>();
			// loaded is set before reading, so it stays true even if parsing then throws, leaving
			// an empty list.
			loaded = true;
			
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> root;
			root = mapper.readValue(is, HashMap.class);
			ArrayList<HashMap<String, Object>> templateList = (ArrayList<HashMap<String, Object>>)root.get("TemplateList");
			for(HashMap<String, Object> m : templateList) {
				CollageTemplate temp = new CollageTemplate();
				temp.loadFromMap(m);
				// Invalid entries are skipped silently. Entries with duplicate ids are all kept,
				// but findTemplate returns the first.
				if(temp.isValid()) templates.add(temp);
			}
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) { }
			}
		}
	}
	
	public final CollageTemplate findTemplate(int id) {
		for(CollageTemplate template : templates) {
			if(template.templateId == id) return template;
		}
		return null;
	}
	
	public void loadFromFile(String path) throws IOException {
		FileInputStream input = new FileInputStream(path);
		parseTemplates(input);
	}
	
	public void setTemplateDir(String dir, boolean fromAssets) {		
		// A null or empty dir keeps the current directory, which keeps templateDir non-empty for
		// getTemplateDir's charAt.
		if(!TextUtils.isEmpty(dir)) templateDir = dir;
		this.fromAssets = fromAssets;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public ArrayList<TemplateInfo> getTemplates() {
		ArrayList<TemplateInfo> ret = new ArrayList<TemplateInfo>();
		for(CollageTemplate template : templates) ret.add(new TemplateInfo(template));
		
		return ret;
	}

	public void loadFromAssets(String fileName) throws IOException {
		InputStream input = context.getResources().getAssets().open(fileName);
		parseTemplates(input);
	}
	
	public String getTemplateDir() {
		// The separator is appended once and stored, so "template" becomes "template/" on Android.
		if(templateDir.charAt(templateDir.length() - 1) != File.separatorChar) 
		{
			templateDir += File.separatorChar;
		}
		return templateDir;
	}
	
	public boolean isFromAssets() {
		return fromAssets;
	}
}
