/*
 * Grammar entry tying a tag string to its token class and whether it is mandatory.
 */
package parser;

public class KeyValueType {
	public String keyStr;
	public Class objType;
	public boolean isMandatory;
	public KeyValueType(String keyStr, Class objType, boolean isMandatory){
		this.keyStr = keyStr;
		this.objType = objType;
		this.isMandatory = isMandatory;
	}
}
