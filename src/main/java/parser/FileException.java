/*
 * Checked exception for file errors; the no-argument form carries an empty message.
 */
package parser;

public class FileException  extends Exception {
	private static final long serialVersionUID = 1L;
	public FileException(){
		this("");
	}
	public FileException(String msg){
		super(msg);
	}
}
