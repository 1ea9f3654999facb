/*
 * Carries a name string and a value string together, read back through its two getters.
 */
package global.assistivetouch.utils.preferences;

/**
 * Simple pair holder.
 */
class NameValuePair {
	String name;
	String value;
	
	public NameValuePair (String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getValue () {
		return value;
	}
	
	public String getName () {
		return name;
	}
}
