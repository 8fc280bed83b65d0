/*
 * Splits text at its first '=' into a trimmed Key and Value.
 */
package parser;

public class KeyValuePair {

	public String Key = null;
	public String Value = null;
			
	public KeyValuePair(String str){
		int equalpos = str.indexOf('=');
		// If there is no '=' or the text starts with '=', both Key and Value stay null. For
		// example, " A = 5 " yields "A" and "5".
		if (equalpos > 0){
			Key  = str.substring(0,equalpos).trim();
			Value = str.substring(equalpos+1).trim();
		}
	}
	
	
}
