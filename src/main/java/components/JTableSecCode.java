package components;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import messaging.Messages;

import parser.ConfigData.keysEnum;
import parser.ConfigDataSecurityCode;

/**
 * Table that displays security codes for the keys, and lets user define the code as well as changing the order of the
 * codes.
 */
public class JTableSecCode extends JTableWithUpDnDel {
    /**
     * Column ID for the key column; positive so it never collides with the negative button-column
     * IDs.
     */
    private static final int kDpSecCode = 1;
    private static final long serialVersionUID = 1L;

    /**
     * Combo box giving the user the list of keys that can be pressed in sequence to allow entry to the menu. The
     * displayed string is looked up when getData is called.
     */
    final static private JComboBox  keyCB  = new JComboBox<String>();
    /**
     * Static, so every instance of this table shares one combo box and one editor.
     */
    final static private DefaultCellEditor kCellEditorKeyCB = new DefaultCellEditor(keyCB);

    static {
        // populate combo box for the sequences that allow entry into the menu,
        // using every key from eKEY_A_PWR_OFF onwards
        for (keysEnum id : keysEnum.values()) {
            // Relies on enum declaration order: only keys declared at or after eKEY_A_PWR_OFF are
            // offered for a security code.
            if (id.ordinal() >= keysEnum.eKEY_A_PWR_OFF.ordinal()) {
                keyCB.addItem(JPanelCodes.keyUITitles.get(id));
            }
        }
    }

    /**
     * Descriptors for the columns to be used in this table.
     */
    static Vector<ColumnDescriptor> columns;
    static {
        columns = new Vector<ColumnDescriptor>();
        // dummy column for ^ delete button
        columns.add(new ColumnDescriptor(kDeleteAddBut, null, kDefaultColWidth, String.class, true));

        // dummy column for ^ up button
        columns.add(new ColumnDescriptor(kUpArrow, null, kDefaultColWidth, String.class, true));

        // dummy column for ^ down button.
        columns.add(new ColumnDescriptor(kDnArrow, null, kDefaultColWidth, String.class, true));

        // Edited through the shared key combo box; the stored value is the key, so the displayed
        // title is converted in both directions.
        columns.add(new ColumnDescriptor(kDpSecCode, Messages.getString("JTableSecCode.SecCodeLabel"),
                                 215, String.class, true,
                                 kCellEditorKeyCB, null));
    }

    private Vector<keysEnum> items;

    /**
     * The base constructor calls getColumns and getMaxRows before items is assigned, so those two
     * must not depend on instance fields.
     */
    public JTableSecCode (Vector<keysEnum> secCode, PixieConfigUtilJframe baseJframe) {
        super(baseJframe);
        // The caller's vector is kept, not copied; every edit, move and delete here changes it
        // directly.
        items = secCode;
        setBounds(new Rectangle(15, 100, 240, 130));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowVerticalLines(false);
        setDragEnabled(false);
        getTableHeader().setReorderingAllowed(false);
    }

    @Override
    int itemCnt() {
        return items.size();
    }

    @Override
    void moveItemUp(int r) {
        // Needs r >= 1; the base model only calls this for 0 < r < itemCnt. With r = 2 the entries
        // at 1 and 2 swap.
        keysEnum temp = items.elementAt(r-1);
        items.setElementAt(items.elementAt(r), r-1);
        items.setElementAt(temp, r);
    }

    @Override
    void moveItemDn(int r) {
        // Needs r + 1 < items.size(); the base model only calls this for r < itemCnt - 1.
        keysEnum temp = items.elementAt(r+1);
        items.setElementAt(items.elementAt(r), r+1);
        items.setElementAt(temp, r);
    }

    @Override
    void deleteItem(int r) {
        items.remove(r);
    }

    @Override
    void setData(int row, int col, Object value) {
        int idx = columns.elementAt(col).colIdx;
        switch (idx) {
        case kDpSecCode:
            // The combo editor hands back the displayed title, which is mapped back to its key
            // before storing.
            items.setElementAt(JPanelCodes.UITitlesToKey.get(value.toString()), row);
            break;
        }
    }

    @Override
    Object getData(int row, int col) {
        // Rows at or past the end, such as the trailing add row, show blank.
        if (row >= items.size()) {
            return kBlankStr;
        }
        keysEnum dp = items.elementAt(row);
        int idx = columns.elementAt(col).colIdx;
        switch (idx) {
        case kDpSecCode:
            return JPanelCodes.keyUITitles.get(dp);
        }
        return kBlankStr;
    }

    public void refresh(Vector<keysEnum> secCode) {
        items = secCode;
        super.refresh();
    }

    @Override
    void addNew() {
        // New entries start as eKEY_A_PWR_OFF, the first key the combo box offers.
        items.add(keysEnum.eKEY_A_PWR_OFF);
        super.refresh();
    }

    @Override
    int getMaxRows() {
        return ConfigDataSecurityCode.maxSecKeyCode;
    }

    @Override
    Vector<ColumnDescriptor> getColumns() {
        return columns;
    }

    @Override
    void addRowObject(Object obj) {
        // Does nothing when nothing has been copied or the table is full; the cast expects an
        // object taken from getRowObject of this kind of table.
        if (obj != null && items.size() < getMaxRows()) {
            items.add((keysEnum)obj);
        }
    }

    @Override
    Object getRowObject(int row) {
        if (row < items.size()) {
            return items.elementAt(row);
        }
        return null;
    }
}
