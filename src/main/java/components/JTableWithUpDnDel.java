/*
 * Provides an editable Swing table over a list of items whose rows the user can add, delete,
 * reorder, cut, copy and paste, with the list itself held by a subclass. The subclass supplies
 * column descriptors and row operations through the abstract methods. The constructor installs a
 * built-in model that forwards cell reads and writes to those methods, and sets up each column's
 * width, editor, renderer and button helper. Button columns are marked by the negative column IDs
 * and drive add, delete, up and down; a right-click popup and Ctrl+C/X/V keys go through one check
 * and one perform method that share a single copied object. Every change that succeeds fires a
 * model event and calls setChanged to tell the frame.
 */
package components;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import messaging.Messages;

/**
 * Abstract base class for tables used for arrays of data to which new values can be added and the order of rows can be
 * changed. The subclass provides implementations of the functions to get and set the data in the underlying structure,
 * and the abstract class implements a table with buttons to move an individual row up or down and to add/delete
 * elements.
 */
public abstract class JTableWithUpDnDel extends JTable {

    private static final String mnuPopupCut = Messages.getString("JTableWithUpDnDel.mnuPopupCut"); //$NON-NLS-1$
    private static final String mnuPopupDelete = Messages.getString("JTableWithUpDnDel.mnuPopupDelete"); //$NON-NLS-1$
    private static final String mnuPopupCopy = Messages.getString("JTableWithUpDnDel.mnuPopupCopy"); //$NON-NLS-1$
    private static final String mnuPopupPaste = Messages.getString("JTableWithUpDnDel.mnuPopupPaste"); //$NON-NLS-1$

    /**
     * Preferred width given to the narrow button columns by subclasses' descriptors.
     */
    protected static final int                kDefaultColWidth = 17;
    /**
     * Column ID for column that has buttons for each row to delete a row, or to add a row.
     */
    public static final int kDeleteAddBut = -1;
    /**
     * Column ID for a column that has buttons for each row to move that row up a row in the order.
     */
    public static final int kUpArrow = -2;
    /**
     * Column ID for a column that has buttons for each row to move that row down a row in the order.
     */
    public static final int kDnArrow = -3;

    private static final long serialVersionUID = 1L;
    protected static final String             kBlankColName = " "; //$NON-NLS-1$
    protected static final String             kBlankStr = ""; //$NON-NLS-1$
    /**
     * Link to the base jframe. Subclasses can use the member to communicate up the line when the underlying data
     * changes.
     */
    protected PixieConfigUtilJframe jframe;

    /**
     * Row object kept by the last copy or cut and reused by every later paste on this table; while
     * it is null, paste stays disabled.
     */
    private Object objToCopy = null;

    public enum tableAction {
        ePaste,
        eCopy,
        eDelete,
        eCut,
    }

    /**
     * getColumns and getMaxRows are called here, before any subclass field initialisers have run,
     * so a subclass must answer them from static data. modl is an instance field initialiser, so
     * it is already set when setModel runs.
     */
    public JTableWithUpDnDel(PixieConfigUtilJframe baseJframe) {
        jframe = baseJframe;
        addMouseListener(new MouseCapture(this));
        addKeyListener(new KeyCapture(this));
        setModel(modl);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowVerticalLines(false);
        setDragEnabled(false);
        // turn off column dragging
        getTableHeader().setReorderingAllowed(false);

        // The column model built from modl has one column per descriptor, so view index i lines up
        // with descriptor i.
        for (int i = 0; i < getColumns().size(); i++) {
            TableColumn c = getColumnModel().getColumn(i);
            ColumnDescriptor desc;
            c.setPreferredWidth((desc = getColumns().elementAt(i)).colWidth);
            if (desc.cellEditor != null) {
                c.setCellEditor(getColumns().elementAt(i).cellEditor);
            }
            c.setResizable(false);
            if (desc.cellRenderer != null) {
                c.setCellRenderer(getColumns().elementAt(i).cellRenderer);
            }
            // Button helpers are built from the column ID, not the position, so a button column
            // may sit anywhere in the descriptor list.
            switch (desc.colIdx) {
            case JTableWithUpDnDel.kDnArrow:
                new JTButtonDnArrow(this, i);
                break;
            case JTableWithUpDnDel.kUpArrow:
                new JTButtonUpArrow(this, i);
                break;
            case JTableWithUpDnDel.kDeleteAddBut:
                new JTButtonColumnDelete(this, i, getMaxRows());
                break;

            default:
                break;
            }
        }
    }

    class MouseCapture implements MouseListener {
        JTableWithUpDnDel jTable;

        MouseCapture(JTableWithUpDnDel tabl){
            jTable = tabl;
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only the right button opens the menu. rowAtPoint gives -1 below the last row, and
            // that case returns early.
            if (e.getButton() == MouseEvent.BUTTON3) {
                int r = jTable.rowAtPoint(e.getPoint());
                System.out.println("right click on row=" + r);
                if (r < 0) {
                    return;
                }
                // Selecting the clicked row first makes the highlighted row match the row the menu
                // actions are bound to.
                jTable.setRowSelectionInterval(r, r);
                JPopupMenu menu = new JPopupMenu();
                menu.add(new CutAction(jTable, r));
                menu.add(new CopyAction(jTable, r));
                menu.add(new PasteAction(jTable, r));
                menu.add(new DeleteAction(jTable, r));
                Point pt = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), jTable);
                menu.show(jTable, pt.x, pt.y);
            }
        }
    }

    /**
     * Delete, cut and copy need a real data row, which rules out -1 from an empty selection and
     * the trailing add row at index itemCnt. Paste ignores the row and needs both a copied object
     * and room. For example, with a maximum of 4 and 4 items, paste is refused.
     */
    private boolean canPerformMenuAction(tableAction act, int row) {
        switch (act) {
        case eDelete:
        case eCut:
        case eCopy:
            return row < itemCnt() && row >= 0;
        case ePaste:
            return objToCopy != null && itemCnt() < getMaxRows();
        }
        return false;
    }

    /**
     * Paste always appends through addRowObject, whatever the row. Cut stores the object before
     * deleting it. After every action the whole table is redrawn and the frame is notified.
     */
    private void performMenuAction(tableAction act, int row) {
        switch (act) {
        case ePaste:
            addRowObject(objToCopy);
            break;
        case eDelete:
            deleteItem(row);
            break;
        case eCut:
            objToCopy = getRowObject(row);
            deleteItem(row);
            break;
        case eCopy:
            objToCopy = getRowObject(row);
            break;
        }
        modl.fireTableDataChanged();
        setChanged();
    }

    /**
     * Row indexes run from 0 to itemCnt()-1. The col passed to setData and getData is the
     * descriptor index into getColumns().
     */
    abstract Vector<ColumnDescriptor> getColumns();
    abstract int itemCnt();
    abstract void moveItemUp(int r);
    abstract void moveItemDn(int r);
    abstract void deleteItem(int r);
    abstract void setData(int row, int col, Object value);
    abstract Object getData(int row, int col);
    abstract Object getRowObject(int row);
    abstract void addRowObject(Object obj);
    abstract void addNew();
    abstract int getMaxRows();

    class KeyCapture implements KeyListener {

        /**
         * In keyTyped, Ctrl with a letter arrives as its ASCII control character: C gives 3, V
         * gives 22 and X gives 24.
         */
        private static final int kKeyControlV = 22;
        private static final int kKeyControlX = 24;
        private static final int kKeyControlC = 3;

        JTableWithUpDnDel jTable;

        KeyCapture(JTableWithUpDnDel tabl){
            jTable = tabl;
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }

        @Override
        public void keyTyped(KeyEvent e) {
            int key = e.getKeyChar();
            tableAction act = null;
            switch(key) {
            case kKeyControlC:
                act = tableAction.eCopy;
                break;
            case kKeyControlV:
                act = tableAction.ePaste;
                break;
            case kKeyControlX:
                act = tableAction.eCut;
                break;
            default:
                return;
            }
            // getSelectedRow gives -1 when nothing is selected. canPerformMenuAction rejects that
            // row for copy and cut but not for paste.
            int zeroBasedRow = jTable.getSelectedRow();
            if (jTable.canPerformMenuAction(act, zeroBasedRow)) {
                performMenuAction(act, zeroBasedRow);
            }
            // The three shortcut keys are consumed even when the action is refused, so the table's
            // own key handling never sees them.
            e.consume();
        }
    }

    /**
     * Every query reads the subclass's column list and data methods live, so refresh only has to
     * fire an event for the table to pick up changes.
     */
    final AbstractTableModel modl = new AbstractTableModel() {

        private static final long serialVersionUID = 1L;

        @Override
        public Class<?> getColumnClass(final int c) {
            return getColumns().elementAt(c).colClass;
        }

        /** Return # of columns in the table */
        @Override
        public int getColumnCount() {
            return getColumns().size();
        }

        /** Return name for the column */
        @Override
        public String getColumnName(final int c) {
            return getColumns().elementAt(c).colName;
        }

        /** Return number of rows in the table, including the extra "add" row unless the table is full */
        @Override
        public int getRowCount() {
            // The extra row holds the add button. With 2 items and a maximum of 4 there are 3
            // rows; with 4 items there are 4 rows and no add row.
            int cnt = itemCnt();
            if (cnt != getMaxRows()) {
                cnt++;
            }
            return cnt;
        }

        /** Return true if that cell is editable */
        @Override
        public boolean isCellEditable(final int r, final int c) {
            int idx = getColumns().elementAt(c).colIdx;
            // On the add row only the button cells can be edited, so the add button can be clicked
            // while the data cells stay blank.
            if (r == itemCnt()) {
                if (idx == kDeleteAddBut || idx == kUpArrow || idx == kDnArrow) {
                    return true;
                }
                return false;
            } else {
                return getColumns().elementAt(c).colEditable;
            }
        }

        /** Return the value of that cell */
        @Override
        public Object getValueAt(final int r, final int c) {
            // Every cell of the add row shows null.
            if (r == itemCnt()) {
                return null;
            }
            return getData(r, c);
        }

        /** Set the value of that cell */
        @Override
        public void setValueAt(final Object value, final int r, final int c) {
            int idx = getColumns().elementAt(c).colIdx;
            // In the add/delete column, a null value on the add row appends a new item; any other
            // write to that column deletes row r.
            if (idx == kDeleteAddBut) {
                if (value == null && r == itemCnt()) {
                    JTableWithUpDnDel.this.addNew();
                } else {
                    JTableWithUpDnDel.this.deleteItem(r);
                }
                fireTableDataChanged();
                setChanged();
            } else if (idx == kUpArrow && (r > 0) && (r < itemCnt())) {
                JTableWithUpDnDel.this.moveItemUp(r);
                fireTableDataChanged();
                setChanged();
            } else if (idx == kDnArrow && r < (itemCnt() - 1)) {
                JTableWithUpDnDel.this.moveItemDn(r);
                fireTableDataChanged();
                setChanged();
            } else if (r < itemCnt()){
                JTableWithUpDnDel.this.setData(r, c, value);
                fireTableCellUpdated(r, c);
                setChanged();
            }
        }
    };

    /**
     * Mark the user's data as having changed, and tell the base UI frame.
     */
    public void setChanged() {
        // jframe comes straight from the constructor argument and is dereferenced on every change.
        jframe.userDataChanged();
    }

    /**
     * Cancelling any open edit first discards its pending value, so it is not written into a row
     * that has moved or gone once the data is reloaded.
     */
    public void refresh() {
        if (getCellEditor() != null) {
            getCellEditor().cancelCellEditing();
        }
        modl.fireTableDataChanged();
    }

    /**
     * Each popup action keeps the row it was created for. Its isEnabled override asks
     * canPerformMenuAction, so the menu item reflects whether the action can currently run.
     */
    private class CutAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        JTableWithUpDnDel jTable;
        int row;
        public CutAction(JTableWithUpDnDel tabl, int r) {
            super(mnuPopupCut);
            this.row = r;
            jTable = tabl;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            jTable.performMenuAction(tableAction.eCut, row);
        }
        @Override
        public boolean isEnabled() {
            return jTable.canPerformMenuAction(tableAction.eCut, row);
        }
    }
    /**
     * Copy only fills objToCopy; the row stays in place.
     */
    private class CopyAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        JTableWithUpDnDel jTable;
        int row;
        public CopyAction(JTableWithUpDnDel tabl, int r) {
            super(mnuPopupCopy);
            this.row = r;
            jTable = tabl;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            jTable.performMenuAction(tableAction.eCopy, row);
        }
        @Override
        public boolean isEnabled() {
            return jTable.canPerformMenuAction(tableAction.eCopy, row);
        }
    }
    /**
     * Paste appends at the end, whatever row it was opened on.
     */
    private class PasteAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        JTableWithUpDnDel jTable;
        int row;
        public PasteAction(JTableWithUpDnDel tabl, int r) {
            super(mnuPopupPaste);
            this.row = r;
            jTable = tabl;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            jTable.performMenuAction(tableAction.ePaste, row);
        }
        @Override
        public boolean isEnabled() {
            return jTable.canPerformMenuAction(tableAction.ePaste, row);
        }
    }
    /**
     * Delete removes the row without touching objToCopy, so an earlier copy can still be pasted.
     */
    private class DeleteAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        JTableWithUpDnDel jTable;
        int row;
        public DeleteAction(JTableWithUpDnDel tabl, int r) {
            super(mnuPopupDelete);
            this.row = r;
            jTable = tabl;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            jTable.performMenuAction(tableAction.eDelete, row);
        }
        @Override
        public boolean isEnabled() {
            return jTable.canPerformMenuAction(tableAction.eDelete, row);
        }
    }
}
