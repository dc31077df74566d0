package skt.tmall.mobile.push.domain;

/**
 * Constant names are matched exactly by valueOf against the JSON "dataType" string and written
 * back by name, so renaming one breaks parsing.
 */
public enum DataType {
	// Boolean type: true or false
	bool,
	
	list,
	
	url,
	
	// Value is a JSON array
	timeRange,
	
	time
}
