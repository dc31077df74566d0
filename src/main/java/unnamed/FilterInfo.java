/*
 * Holds a filter's name and parameter layers; the five-argument constructor also stores vignette,
 * texture and frame names and sets extended.
 */
package unnamed;

import java.util.ArrayList;

public class FilterInfo {
	public String name;
	public ArrayList<FilterParameter> layers;
	
	//extended filter info
	public boolean extended;
	public String vignetteName = "";
	public String textureName = "";
	public String frameName = "";

	public FilterInfo(String name, ArrayList<FilterParameter> layers) {
		this.name = name;
		this.layers = layers;
		// This form leaves the three resource names as empty strings.
		this.extended = false;
	}
	
	public FilterInfo(String name, ArrayList<FilterParameter> layers, 
			String vignetteName, String textureName, String frameName) {
		this.name = name;
		this.layers = layers;
		this.vignetteName = vignetteName;
		this.textureName = textureName;
		this.frameName = frameName;
		extended = true;
	}
}
