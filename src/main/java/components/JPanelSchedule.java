/*
 * Shows the schedule list in a scrolling table, with a check box above it that turns the whole
 * schedule on or off. The check box writes straight into cfg and notifies the owning frame, and
 * refresh reloads both controls from a new config.
 */
package components;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import messaging.Messages;

import parser.ConfigObj;

/**
 * The Class JPanelSchedule.
 */
public class JPanelSchedule extends JPanelBase {

	private static final String lblSchedToolTip = Messages
			.getString("JPanelSchedule.lblSchedToolTip"); //$NON-NLS-1$
	private static final String lblSched = Messages
			.getString("JPanelSchedule.lblSched"); //$NON-NLS-1$
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The j check box schedule active. */
	private JCheckBox jCheckBoxScheduleActive;
	
	/** The j schedule table. */
	private JTableSchedule jScheduleTable;

	/**
	 * Instantiates a new j panel schedule.
	 *
	 * @param cfgObj the cfg obj
	 * @param baseJframe the base jframe
	 */
	public JPanelSchedule(final ConfigObj cfgObj, PixieConfigUtilJframe baseJframe) {
		super(cfgObj, baseJframe);
		setLayout(null);
		setName(lblSched);

		// ////////////////////////////////////////////////////////
		// Table Schedule includes check box for schedule active.
		// ////////////////////////////////////////////////////////
		jCheckBoxScheduleActive = new JCheckBox();
		jCheckBoxScheduleActive.setBounds(new java.awt.Rectangle(10, 10, 177, 21));
		jCheckBoxScheduleActive.setText(lblSchedToolTip);
		
		jCheckBoxScheduleActive.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The flag is stored in the config as soon as the box is clicked, and then
						// the frame is told that the data changed.
						cfg.scheduleActive
								.setScheduleActive(((JCheckBox) e
										.getSource()).getModel()
										.isSelected());
					msgDataChanged();
				}
			});
		add(jCheckBoxScheduleActive, null);

		JButtonHelp jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "2-0", baseJframe);
		Rectangle b = jCheckBoxScheduleActive.getBounds();
		jHelpButton.setBounds(630, (int)b.getY(), 18, 20);
		add(jHelpButton, null);

		jScheduleTable = new JTableSchedule(cfg.schedules, baseJframe);
		// With auto-resize off the columns keep their own widths, and the scroll pane shows a
		// horizontal scroll bar when they are wider than its 640-pixel view.
		jScheduleTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane	scrollPane = new JScrollPane(jScheduleTable);
		scrollPane.setBounds(new Rectangle(10, 45, 640, 300));
		add(scrollPane, null);

	}
	
	/* (non-Javadoc)
	 * @see components.JPanelBase#refresh(parser.ConfigObj)
	 */
	@Override
	public void refresh(ConfigObj cfgObj) {
		super.refresh(cfgObj);
		// Setting the model's selected state does not fire the action listener, so reloading a
		// config is not counted as a user change.
		jCheckBoxScheduleActive.getModel().setSelected(
				cfg.scheduleActive.getScheduleActive());
		// The table is handed the new config's schedules, because the table was built with the old
		// config's list.
		jScheduleTable.refresh(cfg.schedules);
	}

}
