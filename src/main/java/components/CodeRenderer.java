/*
 * Table cell renderer that shows a code object's text centred in an opaque label: IR and RS
 * objects show their code string, null shows nothing, and any other type shows a dash. Selected
 * cells get a blue background and others white. One label instance is reused for every cell.
 */
package components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import parser.ConfigDataCodeIR;
import parser.ConfigDataCodeRS;

public class CodeRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public CodeRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true); // so that the selection background is painted
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object codeObject,
						   boolean isSelected, boolean hasFocus,
						   int row, int column) {
    	if (codeObject == null) {
    		setText("");
    	} else if(codeObject.getClass() == ConfigDataCodeIR.class) {
			setText(((ConfigDataCodeIR)codeObject).getIRString());
        } else if(codeObject.getClass() == ConfigDataCodeRS.class) {
			setText(((ConfigDataCodeRS)codeObject).getRSString());
        } else {
			setText("-");
        }

        if (isSelected) {
            setBackground(Color.blue);
        } else {
            setBackground(Color.white);
        }
        return this;
    }

}
