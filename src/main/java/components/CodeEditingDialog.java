/*
 * Base for the modal code-editing dialogs: it fixes the title, resizing and a 100-pixel offset
 * from the parent, and keeps the last validation message. Subclasses implement
 * grabTextFieldChanges, which returns false and fills lastParseError when input is rejected.
 */
package components;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import messaging.Messages;

import parser.ConfigDataCode;
import parser.ConfigDataCodeIR;
import parser.ConfigDataCodeRS;

public abstract class CodeEditingDialog extends JDialog
{
	private static final String titleCodeEditor = Messages.getString("CodeEditingDialog.titleCodeEditor"); //$NON-NLS-1$
	
	public String lastParseError;
	
	public String getLastParseError() {
		return lastParseError;
	}
	
    public CodeEditingDialog(Frame parent)
    {
        super( parent, titleCodeEditor, true);
        setResizable(false);
        setLocation(parent.getX() + 100, parent.getY() + 100);
    }
    
    abstract public boolean grabTextFieldChanges();

	public static CodeEditingDialog newDialog(Frame parent, ConfigDataCode obj, ActionListener listener) {
		// Only an object whose exact class is ConfigDataCodeIR gets the IR dialog; every other
		// object is cast to ConfigDataCodeRS.
		if (obj.getClass() == ConfigDataCodeIR.class)
			return new CodeEditingDialogIR(parent, (ConfigDataCodeIR)obj, listener);
			else
		return new CodeEditingDialogRS(parent, (ConfigDataCodeRS)obj, listener);
	}
}
