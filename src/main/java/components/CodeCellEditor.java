package components;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import messaging.Messages;

import parser.ConfigDataCode;

/**
 * Table editor for code cells. The cell shows a button, and pressing it opens a modal dialog on a
 * clone of the cell's code, so Cancel leaves the table value untouched.
 */
public class CodeCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	private  static final String BUT_EDITING = Messages.getString("CodeCellEditor.butEditing"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	// This is the object in the cell
    private ConfigDataCode codeCopy;
    private ConfigDataCode codeOrig;
    // This is what's filling the table cell
    private JButton button;
    // Dialog shown while the code is being edited.
    private CodeEditingDialog dialog;
    
    private JTable parentTable;
    private int editRow, editCol;
    
    protected static final String EDIT_CODE = "cmdEdit"; //$NON-NLS-1$
    public static final String OK_CODE = "cmdOK"; //$NON-NLS-1$

    public CodeCellEditor() {
        super();
        button = new JButton();
        button.setActionCommand(EDIT_CODE);
        button.addActionListener(this);
        button.setBorderPainted(false);
        button.setText(BUT_EDITING);
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Just the button being pressed.
		if (e.getActionCommand() == EDIT_CODE) {
			// Walks up to the outermost container. The Frame cast below expects that container to
			// be a frame.
			Component topFrame;
			// Get the top level window container, cast to a frame.
			for (topFrame = button;topFrame.getParent() != null;topFrame = topFrame.getParent())
				;
			codeOrig = (ConfigDataCode) parentTable.getValueAt(editRow, editCol);
			// Clone the code, in case we throw it away later.
			try {
				// Editing works on the copy. The table's object is only replaced when OK is
				// accepted.
				codeCopy = codeOrig.clone();
			} catch (CloneNotSupportedException cloneErr) {
				JOptionPane.showMessageDialog(dialog, cloneErr.getMessage());
			}
			
			// This one calls with cloned object reference, so should
			// not edit real things till we get OK second time.
			dialog = CodeEditingDialog.newDialog((Frame) topFrame,codeCopy, this);
			// The dialog is modal, so this call blocks until the dialog is disposed. Editing is
			// then stopped, and the table reads getCellEditorValue.
			dialog.setVisible(true);
			fireEditingStopped();
		} else if(e.getActionCommand().equals("OK")) {
			// And editing panel wants us to grab text field changes.
			if (dialog.grabTextFieldChanges()) {
				// It says we may save changed to the real object 
				codeOrig = codeCopy;
				// The dialog closes only when every field parsed. Otherwise it stays open and
				// shows the error.
				dialog.dispose();
			} else {
				// Report why the changes were rejected.
				JOptionPane.showMessageDialog(dialog, dialog.getLastParseError() 
						);
			}
		} else {
			System.out.println("Strange Event"+e.getActionCommand().toString()); //$NON-NLS-1$
		}

	}
    
    @Override
    public Object getCellEditorValue() {
        // This is the original object, or the edited copy once OK was accepted.
        return codeOrig;
    }
    
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Remember which cell is being edited.
        parentTable=table;
        editRow = row;
        editCol = column;
        // The cell position is kept so that actionPerformed can fetch the value to edit.
        return button;
	}

}
