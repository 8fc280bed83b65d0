/*
 * Shows and edits a list of ConfigDataSchedule entries as table rows, each with an event, a start
 * and end month and day, seven weekday flags and a start hour and minute. Like the codes table, it
 * works directly on the caller's vector, swaps neighbours for moves, and routes getData and
 * setData through the colIdx of the descriptor at the view column's position. Text columns are
 * edited through shared static combo boxes whose strings setData parses back into numbers or enum
 * values. Adding the first entry also switches the owning configuration's schedule on.
 */
package components;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;

import messaging.Messages;

import parser.ConfigDataSchedule;

import tokens.TokenEvent;
import tokens.TokenPrimMonthDay;

public class JTableSchedule extends JTableWithUpDnDel
{
	/**
	 * Column ids for the colIdx switch; the seven day ids kDpActD0 to kDpActD6 must stay
	 * consecutive because getData and setData both subtract kDpActD0 to get the day index.
	 */
	private static final int kDpEvents = 1;
	private static final int kDpSMonth = 2;
	private static final int kDpSday = 3;
	private static final int kDpEmonth = 4;
	private static final int kDpEDay = 5;
	private static final int kDpActD0 = 6;
	private static final int kDpActD1 = 7;
	private static final int kDpActD2 = 8;
	private static final int kDpActD3 = 9;
	private static final int kDpActD4 = 10;
	private static final int kDpActD5 = 11;
	private static final int kDpActD6 = 12;
	private static final int kDpSHrs = 13;
	private static final int kDpSMin = 14;

	private static final long serialVersionUID = 1L;

	/**
	 * Editors and their combo boxes are static, so every schedule table shares them, and the month
	 * and day editors each serve both the start and end columns.
	 */
	private static final JComboBox actionCB = new JComboBox();
	private static final DefaultCellEditor kCellEditorActionCB = new DefaultCellEditor(actionCB);
	
	private static final JComboBox  monthCB = new JComboBox();
	private static final DefaultCellEditor kCellEditorMonthCB = new DefaultCellEditor(monthCB);
	
	private static final JComboBox  dayCB = new JComboBox();
	private static final DefaultCellEditor kCellEditorDayCB = new DefaultCellEditor(dayCB);
	
	private static final JComboBox  hourCB = new JComboBox();
	private static final DefaultCellEditor kCellEditorHourCB = new DefaultCellEditor(hourCB);
	
	private static final JComboBox  minCB = new JComboBox();
	private static final DefaultCellEditor kCellEditorMinCB = new DefaultCellEditor(minCB);


	private static final TableCellRenderer centerRenderer = new CenterRenderer();


	static Vector<ColumnDescriptor> columns;

	static
	{
		// eNONE is left out, so it cannot be picked from the event list.
		for (TokenEvent.eventsEnum id: TokenEvent.eventsEnum.values())
		{
			if (id != TokenEvent.eventsEnum.eNONE)
			{
				actionCB.addItem(TokenEvent.eventsHuman.get(id));
			}
		}
	
        // Months 1 to 12 as humanMonth names, which setData turns back into numbers with
        // monthFromhuman.
        for (int i = 1; i < 13; i++ )
     	{
        	monthCB.addItem(TokenPrimMonthDay.humanMonth(i));
     	}
        // Days "1" to "31" for every month; no per-month limit is applied here.
        for (int i = 1; i < 32; i++ )
     	{
        	dayCB.addItem(String.valueOf(i));
     	}
        // Hours "00" to "23"; Integer.parseInt in setData reads "07" as 7.
        for (int i = 0; i < 24; i++ )
     	{
        	hourCB.addItem(String.format("%02d", i)); //$NON-NLS-1$
     	}
        // Minutes in 5-minute steps, "00", "05" up to "55": 12 entries.
        for (int i = 0; i < 60; i+=5 )
     	{
        	minCB.addItem(String.format("%02d", i)); //$NON-NLS-1$
     	}

		columns = new Vector<ColumnDescriptor>();

		columns.add(new ColumnDescriptor(kDeleteAddBut, "\r", kDefaultColWidth, String.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kUpArrow, null, kDefaultColWidth, String.class, true));
		columns.add(new ColumnDescriptor(kDnArrow, null, kDefaultColWidth, String.class, true));

		columns.add(new ColumnDescriptor(kDpEvents  , Messages.getString("JTableSchedule.lablSchedule"),     115, String.class,  true,  kCellEditorActionCB, centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpSMonth  , Messages.getString("JTableSchedule.colFirstMonth"),     40, String.class,  true,  kCellEditorMonthCB, centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpSday    , Messages.getString("JTableSchedule.colFirstDay"),       40, String.class,  true,  kCellEditorDayCB,   centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpEmonth  , Messages.getString("JTableSchedule.colLastMonth"),      40, String.class,  true,  kCellEditorMonthCB, centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpEDay    , Messages.getString("JTableSchedule.colLastDay"),        40, String.class,  true,  kCellEditorDayCB,   centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD0   , Messages.getString("JTableSchedule.colSunday"),         32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD1   , Messages.getString("JTableSchedule.colMonday"),         32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD2   , Messages.getString("JTableSchedule.colTuesday"),        32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD3   , Messages.getString("JTableSchedule.colWednesday"),      32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD4   , Messages.getString("JTableSchedule.colThursday"),       32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD5   , Messages.getString("JTableSchedule.colFriday"),         32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpActD6   , Messages.getString("JTableSchedule.colSaturday"),       32, Boolean.class, true)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpSHrs    , Messages.getString("JTableSchedule.colHour"),           40, String.class, true,  kCellEditorHourCB, centerRenderer)); //$NON-NLS-1$
		columns.add(new ColumnDescriptor(kDpSMin    , Messages.getString("JTableSchedule.colMin"),            40, String.class, true,  kCellEditorMinCB, centerRenderer)); //$NON-NLS-1$

	}


	/**
	 * The caller's list itself; refresh swaps it for another.
	 */
	private Vector<ConfigDataSchedule> items;

	public JTableSchedule(Vector<ConfigDataSchedule> sched, PixieConfigUtilJframe baseJframe)
	{
		super(baseJframe);
		items = sched;
	}

    int itemCnt()
    {
    	return items.size();
    }
    /**
     * Needs r of at least 1; e.g. [A,B,C] with r = 1 becomes [B,A,C].
     */
    void moveItemUp(int r)
    {
    	ConfigDataSchedule temp = items.elementAt(r - 1);
    	items.setElementAt(items.elementAt(r), r-1);
    	items.setElementAt(temp, r);
    }
    /**
     * Needs r below itemCnt()-1 so that a row below exists.
     */
    void moveItemDn(int r)
    {
    	ConfigDataSchedule temp = items.elementAt(r + 1);
    	items.setElementAt(items.elementAt(r), r+1);
    	items.setElementAt(temp, r);
    }
    void deleteItem(int r)
    {
    	items.remove(r);
    }

	void setData(int row, int col, Object value)
	{

		ConfigDataSchedule dp = items.elementAt(row);
		int idx = columns.elementAt(col).colIdx;


		switch (idx)
		{
		case kDpEvents:
			// Converts the human event name chosen in actionCB back to its enum.
			dp.setScheduleEvent(TokenEvent.eventsHumanToEnum(value.toString()));
			break;

		case kDpSMonth:
			dp.setScheduleStartMonth(TokenPrimMonthDay.monthFromhuman(value.toString()));
			break;

		case kDpSday:
			// Combo box strings such as "15" parse to the int 15.
			dp.setScheduleStartDay(Integer.parseInt(value.toString()));
			break;

		case kDpEmonth:
			dp.setScheduleEndMonth(TokenPrimMonthDay.monthFromhuman(value.toString()));
			break;

		case kDpEDay:
			dp.setScheduleEndDay(Integer.parseInt(value.toString()));
			break;

		case kDpActD0:
		case kDpActD1:
		case kDpActD2:
		case kDpActD3:
		case kDpActD4:
		case kDpActD5:
		case kDpActD6:
			// The day index is the column id minus kDpActD0, e.g. the colWednesday column kDpActD3
			// gives 9 - 6 = 3; Boolean.parseBoolean yields true only for "true" in any case, so
			// any other value clears that day.
			dp.setDayMask(idx-kDpActD0, Boolean.parseBoolean(value.toString()));
			break;

		case kDpSHrs:
			dp.setScheduleStartTimeHours(Integer.parseInt(value.toString()));
			break;

		case kDpSMin:
			dp.setScheduleStartTimeMins(Integer.parseInt(value.toString()));
			break;

		default:
			break;
		}
	}


	Object getData(int row, int col)
	{
		// Rows past the end of the list give an empty string instead of an index exception.
		if (row >= items.size())
		{
			return "";//$NON-NLS-1$
		}

		ConfigDataSchedule dp = items.elementAt(row);

		int idx = columns.elementAt(col).colIdx;

		switch (idx)
		{
		case kDpEvents:
			return TokenEvent.eventsHuman.get(dp.getScheduleEvent());
			
		case kDpSMonth:
			return TokenPrimMonthDay.humanMonth(dp.getScheduleStartMonth());

		case kDpSday:
			return Integer.toString(dp.getScheduleStartDay());

		case kDpEmonth:
			return TokenPrimMonthDay.humanMonth(dp.getScheduleEndMonth());

		case kDpEDay:
			return Integer.toString(dp.getScheduleEndDay());

		case kDpActD0:
		case kDpActD1:
		case kDpActD2:
		case kDpActD3:
		case kDpActD4:
		case kDpActD5:
		case kDpActD6:
			// Returns the flag for the column's day, using the same kDpActD0 offset as setData.
			return dp.getDayMask(idx-kDpActD0);

		case kDpSHrs:
			return Integer.toString(dp.getScheduleStartTimeHours());

		case kDpSMin:
			return Integer.toString(dp.getScheduleStartTimeMins());

		// Ids with no case display an empty string.
		default:
			return "";//$NON-NLS-1$
		}
	}



    public void refresh(Vector<ConfigDataSchedule> sched)
    {
    	items = sched;
    	super.refresh();
    }

	Vector<ColumnDescriptor> getColumns()
	{
		return columns;
	}

	void addNew()
	{
		// adding the first schedule entry also turns the schedule on
		if (items.isEmpty() && jframe != null && jframe.getPanelSchedule() !=  null && jframe.getPanelSchedule().currentConfigObj() != null)
		{
			jframe.getPanelSchedule().currentConfigObj().scheduleActive.setScheduleActive(true); // enable it
			// refresh the panel so its controls match
			jframe.getPanelSchedule().refresh(jframe.getPanelSchedule().currentConfigObj());
		}

		// The entry is added whether or not the schedule flag was switched on above, and
		// super.refresh then redisplays the table with the new row.
		items.add(new ConfigDataSchedule(0));
		super.refresh();
	}

	@Override
	int getMaxRows()
	{
		// Caps pasted rows at ConfigDataSchedule.maxScheduledEvents.
		return ConfigDataSchedule.maxScheduledEvents;
	}

	@Override
	void addRowObject(Object obj)
	{
		// A paste is ignored when obj is null or the list is already at getMaxRows().
		if (obj != null && items.size() < getMaxRows())
		{
			ConfigDataSchedule fromObj = (ConfigDataSchedule)obj;
			try
			{
				// The clone, not the source object, is what goes into the list.
				ConfigDataSchedule pasteObj = fromObj.clone();
				items.add(pasteObj);
			}
			catch (CloneNotSupportedException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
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
