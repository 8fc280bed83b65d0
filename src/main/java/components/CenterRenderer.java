package components;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that centres its text in the cell.
 */
public class CenterRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	public CenterRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
