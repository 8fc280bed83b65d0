package components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Base class of the button columns of a JTableWithUpDnDel (add/delete, up, down). It renders and edits its
 * column: each cell shows a button with mainIcon, or with altIcon where useAltIcon() says so (no button where
 * that icon is null). A click ends the edit, handing the cell's own value back to the table model, whose
 * setValueAt() performs the row action.
 */
public abstract class JTButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener
{
	private static final long serialVersionUID = 1L;

	protected ImageIcon mainIcon = null;
	protected ImageIcon altIcon = null;
	protected JTableWithUpDnDel table;

	private JButton renderButton;
	private JButton editButton;
	private JLabel blankLabel;
	private Object editValue;

	public JTButtonColumn(JTableWithUpDnDel table, int col)
	{
		super();
		this.table = table;
		renderButton = new JButton();
		editButton = new JButton();
		editButton.setFocusPainted(false);
		editButton.addActionListener(this);
		blankLabel = new JLabel();
		TableColumn column = table.getColumnModel().getColumn(col);
		column.setCellRenderer(this);
		column.setCellEditor(this);
	}

	abstract boolean useAltIcon(int row, Object val);

	/**
	 * Sets the button's icon for that cell; returns the component to show.
	 */
	private Component iconFor(JButton button, int row, Object value)
	{
		ImageIcon icon = useAltIcon(row, value) ? altIcon : mainIcon;
		if (icon == null)
		{
			return blankLabel;
		}
		button.setIcon(icon);
		button.setToolTipText(icon.getDescription());
		return button;
	}

	@Override
	public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		return iconFor(renderButton, row, value);
	}

	@Override
	public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int column)
	{
		editValue = value;
		return iconFor(editButton, row, value);
	}

	@Override
	public Object getCellEditorValue()
	{
		return editValue;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		fireEditingStopped();
	}
}
