/*
 * Checked exception for memory-object errors; the no-argument form has an empty message.
 */
package parser;

public class MemObjectException extends Exception{
	private static final long serialVersionUID = 1L;
	public MemObjectException(){
		this("");
	}
	public MemObjectException(String msg){
		super(msg);
	}
}
