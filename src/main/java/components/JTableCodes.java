/*
 * Shows and edits a list of ConfigDataCode objects as table rows, working directly on the vector
 * handed to the constructor or to refresh, so every edit, move, delete, paste or add changes the
 * caller's list. getData and setData turn a view column into a field by taking the descriptor at
 * that position in the static columns vector and switching on its colIdx. Row moves swap
 * neighbouring elements in place. addNew builds an RS code, runs an editing dialog, and appends
 * the code only if the dialog's OK handler accepted the fields.
 */
package components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

import messaging.Messages;

import parser.ConfigData;
import parser.ConfigDataCode;
import parser.ConfigDataCodeIR;
import parser.ConfigDataCodeRS;
import parser.ConfigObj;
import parser.ParseException;

public class JTableCodes extends JTableWithUpDnDel
{
	private static final String col232Type = Messages.getString("JTableCodes.col232Type");//$NON-NLS-1$
	private static final String colIRType = Messages.getString("JTableCodes.colIRType");//$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private static final int kTypeId = 0;
	private static final int kMfgId = 1;
	private static final int kModelId = 2;
	private static final int kCmdNameId = 3;
	private static final int kRevId = 4;
	private static final int kRepsId = 5;
	private static final int kWaitId = 6;
	private static final int kCodeData = 7;
	
    /**
     * Shared by every JTableCodes; holds 33 delay choices for i = 0 to 32 in steps of 100, e.g. i
     * = 5 gives "500m" and the last is "3200m".
     */
    private static JComboBox delayCB = new JComboBox();
    static
    {
        for (int i=0; i <= 32; i++)
        {
        	delayCB.addItem(String.format("%dm", i*100)); //$NON-NLS-1$
        }
    }

	private static DefaultTableCellRenderer centerRenderer;
    
    static
	{
		centerRenderer = new CenterRenderer();
	}
    
	/**
	 * Order here is the table's column order; getData and setData read the colIdx of the
	 * descriptor at a column's position and switch on it, so a new column needs a descriptor here
	 * and a case in both methods.
	 */
	static Vector<ColumnDescriptor> columns;

	static
	{
		columns = new Vector<ColumnDescriptor>();

		columns.add(new ColumnDescriptor(kDeleteAddBut, null, kDefaultColWidth, String.class, true));
		columns.add(new ColumnDescriptor(kUpArrow, null, kDefaultColWidth, String.class, true));
		columns.add(new ColumnDescriptor(kDnArrow, null, kDefaultColWidth, String.class, true));

		columns.add(new ColumnDescriptor(       kTypeId,        Messages.getString("JTableCodes.colType"),                    50, String.class,  false, null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kMfgId,         Messages.getString("JTableCodes.colMfgr"),                   110, String.class,  true,  null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kModelId,       Messages.getString("JTableCodes.colModel"),                  110, String.class,  true,  null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kCmdNameId,     Messages.getString("JTableCodes.colCmd"),                    110, String.class,  true,  null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kRevId,         Messages.getString("JTableCodes.colRev"),                     50, String.class,  true,  null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kRepsId,        Messages.getString("JTableCodes.colRepetitions"),             90, Integer.class, true,  null,                  centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kWaitId,        Messages.getString("JTableCodes.colWaitafter"),               90, String.class,  true,  new DefaultCellEditor(delayCB), centerRenderer));  //$NON-NLS-1$
		columns.add(new ColumnDescriptor(       kCodeData,      Messages.getString("JTableCodes.colCodeData"),               120, ConfigDataCode.class, true,  new CodeCellEditor(),   new CodeRenderer() ));  //$NON-NLS-1$
		
	}


	/**
	 * The caller's list itself, not a copy; refresh replaces it with another.
	 */
	private        Vector<ConfigDataCode> items;
	/**
	 * Reset at the start of each addNew, set only by its OK listener, and read once the dialog's
	 * setVisible call returns.
	 */
	private        boolean                addNewOK;
	private        CodeEditingDialog      addNewDialog;

	public JTableCodes(Vector<ConfigDataCode> codesObjs, PixieConfigUtilJframe baseJframe)
	{
		super(baseJframe);
		items = codesObjs;
		// Columns keep their fixed widths and order, and rows cannot be dragged.
		setAutoResizeMode(AUTO_RESIZE_OFF);
        setShowVerticalLines(false);
		setDragEnabled    (false);
		getTableHeader().setReorderingAllowed(false);
	}


    int itemCnt()
    {
    	return items.size();
    }
    /**
     * Swaps row r with the row above, so r must be at least 1; e.g. [A,B,C] with r = 2 becomes
     * [A,C,B].
     */
    void moveItemUp(int r)
    {
    	ConfigDataCode temp = items.elementAt(r - 1);
    	items.setElementAt(items.elementAt(r), r-1);
    	items.setElementAt(temp, r);
    }
    /**
     * Swaps row r with the row below; r must be below itemCnt()-1 or elementAt throws.
     */
    void moveItemDn(int r)
    {
    	ConfigDataCode temp = items.elementAt(r + 1);
    	items.setElementAt(items.elementAt(r), r+1);
    	items.setElementAt(temp, r);
    }
    void deleteItem(int r)
    {
    	items.remove(r);
    }

    @Override
	public void editingStopped(ChangeEvent e)
	{
		super.editingStopped(e);
	}

	void setData(int row, int col, Object value)
	{
		// A null value changes nothing and does not mark the configuration as changed.
		if (value == null)
		{
			return;
		}

		ConfigDataCode dp = items.elementAt(row);
		// col is the view position; its descriptor supplies the field id used by the switch.
		int idx = columns.elementAt(col).colIdx;

		try
		{

			switch (idx)
			{
    		// The manufacturer, model, command and revision columns map to name slots 0 to 3 of
    		// the code.
    		case kMfgId:
    			dp.setCodeName(0, value.toString());            		
    			break;
    		case kModelId:
    			dp.setCodeName(1, value.toString());            		
    			break;
       		case kCmdNameId:
    			dp.setCodeName(2, value.toString());            		
    			break;
    		case kRevId:
    			dp.setCodeName(3, value.toString());
    			break;
    		case kRepsId:
    			dp.setRepetitions(Integer.parseInt(value.toString()));
    			break;
    		case kWaitId:
    			dp.setEndingDelay(value.toString());
    			break;
    		case kCodeData:
    			// The code-data column replaces the whole row object with the one the code editor
    			// returned.
    			items.setElementAt((ConfigDataCode) value, row);
    			break;
			}

			// Reached only when no setter threw ParseException, so a rejected value leaves the
			// changed flag untouched.
			setChanged();
		}
		catch (ParseException e)
		{
			// something didn't decode
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}


	Object getData(int row, int col)
	{
		ConfigDataCode dp = items.elementAt(row);
		int idx = columns.elementAt(col).colIdx;


		switch (idx)
		{
		case kTypeId:
			// Exact class match: only ConfigDataCodeIR shows the IR label, while any other class,
			// including ConfigDataCodeRS, shows the col232Type label.
			return dp.getClass() == ConfigDataCodeIR.class ? colIRType : col232Type;

		case kMfgId:
			return dp.getCodeName(0);		

		case kModelId:
			return dp.getCodeName(1);		

		case kCmdNameId:
			return dp.getCodeName(2);

		case kRevId:
			return dp.getCodeName(3);
			

		case kRepsId:
			return dp.getRepetitions();

		case kWaitId:
			return dp.getEndingDelay();

		case kCodeData:
			// The code-data column gets the whole object, matching its ConfigDataCode column
			// class.
			return dp;

		default: break;
		}
		
		return "";//$NON-NLS-1$
	}
	        
    public void refresh(Vector<ConfigDataCode> codesObjs)
    {
    	items = codesObjs;
    	super.refresh();
    }

	Vector<ColumnDescriptor> getColumns()
	{
		return columns;
	}
	
	void addNew()
	{
		addNewOK = false;
		ConfigDataCodeRS code = new ConfigDataCodeRS(0,0);
		if (jframe != null && jframe.getPanelCodes() !=  null)
		{
			ConfigData.keysEnum curSelected = jframe.getPanelCodes().getKeyIndexofCodeBeingEdited();
			if (curSelected == ConfigData.keysEnum.eKEY_A_VOL_DN || curSelected ==  ConfigData.keysEnum.eKEY_A_VOL_UP)
			{
				// codes for volume keys default to no repeats
				try
				{
					code.setRepetitions(0);
				}
				catch (ParseException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		
		// only accept OK once the dialog's fields parse; otherwise show the error and keep it open
		ActionListener okListener =  new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				 System.out.println(e.getActionCommand());
			        // Any other action command leaves addNewOK false, so the new code is not
			        // added.
			        if (e.getActionCommand().equals("OK"))
			        {
						// commits the GUI fields back to the code object the dialog was opened with
						if (addNewDialog.grabTextFieldChanges())
						{
							JTableCodes.this.addNewOK = true;
							addNewDialog.dispose();
						}
						else
						{
				   			 // The dialog stays open after a parse error so the fields can be
				   			 // corrected.
				   			 JOptionPane.showMessageDialog(addNewDialog, addNewDialog.getLastParseError());
						}
			        }
				
			}
		};

		addNewDialog = CodeEditingDialog.newDialog(jframe, code, okListener);
		addNewDialog.setVisible(true);
		// Read right after setVisible(true) returns; the code is appended only if the OK listener
		// set the flag by then.
		if (addNewOK)
		{
			items.add(code);
		}
	}

	/**
	 * Caps pasted rows at ConfigObj.maxMacroDepth; addRowObject checks against it.
	 */
	@Override
	int getMaxRows()
	{
		return ConfigObj.maxMacroDepth;
	}

	@Override
	void addRowObject(Object obj)
	{
		// A paste is ignored when obj is null or the list already holds getMaxRows() codes.
		if (obj != null && items.size() < getMaxRows())
		{
			ConfigDataCode fromObj = (ConfigDataCode)obj;
			try
			{
				// The clone, not the source object, is what goes into the list.
				ConfigDataCode pasteObj = fromObj.clone();
				items.add(pasteObj);
			}
			catch (CloneNotSupportedException e)
			{
				JOptionPane.showMessageDialog(addNewDialog, e.getMessage());
			}
		}
	}

	@Override
	Object getRowObject(int row)
	{
		// Rows at or past the end of the list give null.
		if (row < items.size())
		{
			return items.elementAt(row);
		}
		return null;
	}

}
