/*
 * Holder for one table column's settings: index, header name, width, value class, whether cells
 * are editable, and an optional editor and renderer. The editor and renderer stay null unless the
 * seven-argument constructor supplies them.
 */
package components;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ColumnDescriptor {
	public int colIdx;
	public String colName;
	public int colWidth;
	public Class colClass;
	public boolean colEditable;
	public TableCellEditor cellEditor = null;
	public TableCellRenderer cellRenderer = null;
	
	public ColumnDescriptor (int idx, String name, int width, Class cls, boolean edits) {
		colIdx=idx;
		colName=name;
		colWidth=width;
		colClass=cls;
		colEditable=edits;
	}
	public ColumnDescriptor (int idx, String name, int width, Class cls, boolean edits
			, TableCellEditor cellEd
			, TableCellRenderer cellRend) {
		colIdx=idx;
		colName=name;
		colWidth=width;
		colClass=cls;
		colEditable=edits;
		cellEditor = cellEd;
		cellRenderer = cellRend;
	}
}
