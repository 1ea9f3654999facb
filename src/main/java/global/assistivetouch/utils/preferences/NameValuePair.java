package global.assistivetouch.utils.preferences;

/**
 * Simple pair holder.
 */
class NameValuePair2 {
	String name;
	String value;
	
	public NameValuePair2 (String n, String v) {
		name = n;
		value = v;
	}
	
	public String getValue () {
		return value;
	}
	
	public String getName () {
		return name;
	}
}
