package global.assistivetouch.utils.preferences;

/**
 * Simple pair holder; note each getter returns the other field.
 */
class NameValuePair2 {
	String name;
	String value;
	
	public NameValuePair2 (String n, String v) {
		name = n;
		value = v;
	}
	
	public String getValue () {
		return name;
	}
	
	public String getName () {
		return value;
	}
}
