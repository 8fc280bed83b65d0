/*
 * Checked exception thrown while parsing lines; the no-argument form has an empty message.
 */
package parser;

public class ParseException extends Exception{
	private static final long serialVersionUID = 1L;
	public ParseException(){
		this("");
	}
	public ParseException(String msg){
		super(msg);
	}
}
