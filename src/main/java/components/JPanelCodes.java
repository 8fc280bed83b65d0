/*
 * Lets the user pick which power, input and volume section the keypad has, then edit the codes
 * sent by each key through a row of tabs over one shared code table. Each section combo box writes
 * its choice into cfg, enables only the tabs for keys that cfg reports as available, and selects
 * the first of them. Selecting a tab reloads the shared table and the macro check box for that
 * key. The selected key is always found by mapping the selected tab's title back through
 * UITitlesToKey, so tab titles act as keys. Every user edit reaches the owning frame through
 * msgDataChanged.
 */
package components;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import messaging.Messages;

import parser.ConfigData.keysEnum;
import parser.ConfigObj;

import tokens.TokenButtonSections;

/**
 * The Class JPanelCodes.
 */
public class JPanelCodes extends JPanelBase {
	private static final String lblCodesSent = Messages
			.getString("JPanelCodes.lblCodesSent"); //$NON-NLS-1$
	private static final String lblMacroMode = Messages
			.getString("JPanelCodes.lblMacroMode"); //$NON-NLS-1$
	private static final String lblEditCommands = Messages
			.getString("JPanelCodes.lblEditCommands"); //$NON-NLS-1$
	private static final String lblVolSect = Messages
			.getString("JPanelCodes.lblVolSect"); //$NON-NLS-1$
	private static final String lblSourceSect = Messages
			.getString("JPanelCodes.lblSourceSect"); //$NON-NLS-1$
	private static final String lblPowerSect = Messages
			.getString("JPanelCodes.lblPowerSect"); //$NON-NLS-1$
	private static final String lblKeyPadConfig = Messages
			.getString("JPanelCodes.lblKeyPadConfig"); //$NON-NLS-1$
	private static final String lblCodes = Messages
			.getString("JPanelCodes.lblCodes"); //$NON-NLS-1$

	// Display order of keys in UI.
	private static Vector<keysEnum> tabOrder = new Vector<keysEnum>();
	static {
		// Tab index follows this order, so the first tab, power on, is selected when the panel
		// opens and matches the key the code table is first built with.
		tabOrder.add(keysEnum.eKEY_A_PWR_ON);
		tabOrder.add(keysEnum.eKEY_A_PWR_OFF);
		tabOrder.add(keysEnum.eKEY_A_PWR_TOG);
		tabOrder.add(keysEnum.eKEY_A_SRC_1A);
		tabOrder.add(keysEnum.eKEY_A_SRC_2A);
		tabOrder.add(keysEnum.eKEY_A_SRC_TOG);
		tabOrder.add(keysEnum.eKEY_A_SRC_1B);
		tabOrder.add(keysEnum.eKEY_A_SRC_2B);
		tabOrder.add(keysEnum.eKEY_A_VOL_DN);
		tabOrder.add(keysEnum.eKEY_A_VOL_UP);
	}
	/**
	 * The static block gives titles to the same ten keys as tabOrder; titles must be distinct
	 * strings because UITitlesToKey maps them back to keys.
	 */
	public static Map<keysEnum, String> keyUITitles = new EnumMap<keysEnum, String>(keysEnum.class);

	static {
		keyUITitles.put(keysEnum.eKEY_A_PWR_ON, Messages
				.getString("JPanelCodes.cmbPowerOn"));
		keyUITitles.put(keysEnum.eKEY_A_PWR_TOG, Messages
				.getString("JPanelCodes.cmbPowerTog"));
		keyUITitles.put(keysEnum.eKEY_A_PWR_OFF, Messages
				.getString("JPanelCodes.cmbPowerOff"));
		keyUITitles.put(keysEnum.eKEY_A_SRC_1A, Messages
				.getString("JPanelCodes.cmbSrcTopL"));
		keyUITitles.put(keysEnum.eKEY_A_SRC_TOG, Messages
				.getString("JPanelCodes.cmbSrcTog"));
		keyUITitles.put(keysEnum.eKEY_A_SRC_2A, Messages
				.getString("JPanelCodes.cmbSrcBotL"));
		keyUITitles.put(keysEnum.eKEY_A_VOL_DN, Messages
				.getString("JPanelCodes.cmbVolDn"));
		keyUITitles.put(keysEnum.eKEY_A_VOL_UP, Messages
				.getString("JPanelCodes.cmbVolUp"));
		keyUITitles.put(keysEnum.eKEY_A_SRC_1B, Messages
				.getString("JPanelCodes.cmbTopR"));
		keyUITitles.put(keysEnum.eKEY_A_SRC_2B, Messages
				.getString("JPanelCodes.cmbBotR"));
	}

	/**
	 * Reverse of keyUITitles, used to turn the selected tab's title into its key; a title shared
	 * by two constants would keep only the later one in keysEnum order.
	 */
	public static Map<String,keysEnum> UITitlesToKey = new HashMap<String, keysEnum>();

	static {
		for (keysEnum op : keysEnum.values()) {
			UITitlesToKey.put(keyUITitles.get(op), op);
		}
	}

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The cb power. */
	private JComboBox cbPower;
	
	/** The cb source. */
	private JComboBox cbSource;
	
	/** The cb volume. */
	private JComboBox cbVolume;
	
	/** The tp key tabs. */
	private JTabbedPane tpKeyTabs;
	
	/** The chk macro mode. */
	private JCheckBox chkMacroMode;


	/** The jt code table. */
	private JTableCodes jtCodeTable;

	/**
	 * Instantiates a new j panel codes.
	 * 
	 * @param cfgObj
	 *            Data from pixie config file.
	 * @param baseJframe
	 *            Backref to main program for host interaction and file open
	 *            path.
	 */
	public JPanelCodes(final ConfigObj cfgObj, PixieConfigUtilJframe baseJframe) {
		// The base constructor stores cfg and the frame and sets a null layout, so every child
		// below is placed by absolute bounds.
		super(cfgObj, baseJframe);
		setName(lblCodes); //$NON-NLS-1$
		
		// //////////////////////////////
		// Keypad product information.
		// //////////////////////////////
		JLabel jLabelProductConfig = new JLabel(lblKeyPadConfig); //$NON-NLS-1$
		jLabelProductConfig.setBounds(new java.awt.Rectangle(15, 5, 202, 20)); //$NON-NLS-1$

		add(jLabelProductConfig, null);

		// Help buttons sit at a fixed x and copy the y of the row they explain; the string is the
		// help anchor the help pane navigates to.
		JButtonHelp jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "1-1", baseJframe);
		Rectangle b = jLabelProductConfig.getBounds();
		jHelpButton.setBounds(630, (int)b.getY(), 18, 20);
		add(jHelpButton, null);

		// Combo box for Power section configured on keypad. 
		add(cbPower = getJComboBoxModulePower(), null);

		// Combo box for Input section configured on keypad. 
		add(cbSource = getJComboBoxModuleSource(), null);
		
		// Combo box for Volume section configured on keypad. 
		add(cbVolume = getJComboBoxModuleVolume(), null);

		JLabel jLabelModulePower = new JLabel(lblPowerSect); //$NON-NLS-1$
		jLabelModulePower.setBounds(new java.awt.Rectangle(162, 32, 202, 20)); //$NON-NLS-1$
		add(jLabelModulePower, null);

		JLabel jLabelModuleSource = new JLabel(lblSourceSect); //$NON-NLS-1$
		jLabelModuleSource.setBounds(new java.awt.Rectangle(162, 57, 202, 20)); //$NON-NLS-1$
		add(jLabelModuleSource, null);

		JLabel jLabelModuleVolume = new JLabel(lblVolSect); //$NON-NLS-1$
		jLabelModuleVolume.setBounds(new java.awt.Rectangle(162, 82, 202, 20)); //$NON-NLS-1$
		add(jLabelModuleVolume, null);
		
		// /////////////////////////////////////////////////////////////
		// Table Codes.
		// /////////////////////////////////////////////////////////////
		final int	topOfCodesTabbedPane = 185;
		JSeparator jSeparatorBottomCodes = new JSeparator();
        // Everything below hangs off topOfCodesTabbedPane: separator at 130, label at 155, tabs at
        // 185 with height 150, header at 218, table at 238 down to 303, and check box at 307, so
        // the block moves by changing that one value.
        jSeparatorBottomCodes.setBounds(new java.awt.Rectangle(10, topOfCodesTabbedPane - 55, 605, 5));
		add(jSeparatorBottomCodes, null);

		JLabel jLabelCodesForKey = new JLabel(lblEditCommands); //$NON-NLS-1$
		jLabelCodesForKey.setBounds(new java.awt.Rectangle(15, topOfCodesTabbedPane-30, 154, 20)); //$NON-NLS-1$

		add(jLabelCodesForKey, null);

		jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "1-2", baseJframe);
		b = jLabelCodesForKey.getBounds();
		jHelpButton.setBounds(630, (int)b.getY(), 18, 20);
		add(jHelpButton, null);

		tpKeyTabs = new JTabbedPane(JTabbedPane.TOP, javax.swing.JTabbedPane.WRAP_TAB_LAYOUT);
		tpKeyTabs.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		tpKeyTabs.setTabPlacement(JTabbedPane.TOP);
		tpKeyTabs.setBounds(new java.awt.Rectangle(10, topOfCodesTabbedPane, 640, 150));

		// One table serves every tab: the tabs hold no content and the table is laid over the tab
		// area, then reloaded with another key's codes when a tab is selected.
		jtCodeTable = new JTableCodes(cfg.codes.get(keysEnum.eKEY_A_PWR_ON), baseJframe);
		jtCodeTable.getTableHeader().setBounds(new			java.awt.Rectangle(15, topOfCodesTabbedPane+33, 625, 20));
		jtCodeTable.setBounds(new java.awt.Rectangle(15, topOfCodesTabbedPane+53, 625, 65));
		
		// Added before the tabbed pane, so the table and its header come earlier in the child list
		// and are painted on top of the tabs they overlap.
		add(jtCodeTable, null);
		add(jtCodeTable.getTableHeader(), null);

		chkMacroMode = new javax.swing.JCheckBox();
		chkMacroMode.setBounds(new java.awt.Rectangle(15, topOfCodesTabbedPane+122, 325, 20));
		chkMacroMode.setText(lblMacroMode); //$NON-NLS-1$
		chkMacroMode
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The flag is stored for the key of the selected tab, so it follows
						// whichever tab is current.
						keysEnum i = getKeyIndexofCodeBeingEdited();
						cfg.macMode.get(i)
								.setMacroMode(
										(((JCheckBox) e.getSource()).getModel())
												.isSelected());
						msgDataChanged();
					}
				});
		add(chkMacroMode, null);

		jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "1-3", baseJframe);
		b = chkMacroMode.getBounds();
		jHelpButton.setBounds(622, (int)b.getY(), 18, 20);
		add(jHelpButton, null);

		// The array entries stay null, so each tab is added with no component and serves only as a
		// selector.
		JPanel[] panelDummies = new JPanel[keysEnum.values().length];
		for (keysEnum i : tabOrder) {
			tpKeyTabs.addTab(keyUITitles.get(i), null, panelDummies[i.ordinal()],
					lblCodesSent); //$NON-NLS-1$
		}

		add(tpKeyTabs, null);
		
		// The listener is attached after the tabs are built, so selecting tab 0 during
		// construction fires nothing; afterwards each selection change reloads the table and check
		// box.
		tpKeyTabs.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				JTabbedPane source = (JTabbedPane) e.getSource();
				int i = source.getSelectedIndex();
				setSCodeBeingEdited(source.getTitleAt(i));
			}
		});

	}

	/**
	 * Gets the j combo box module power.
	 * 
	 * @return the j combo box module power
	 */
	private JComboBox getJComboBoxModulePower() {
		final JComboBox cb = new JComboBox();
		
		// Items follow the enum's declaration order as human strings; the first item added becomes
		// selected, and the listener is attached only afterwards, so filling the box does not
		// write to cfg.
		for (TokenButtonSections.powerSectEnum key : TokenButtonSections.powerSectEnum.values()) {
			cb.addItem(TokenButtonSections.humanPowerSect.get(key));
		}
		cb.setBounds(new Rectangle(29, 32, 120, 20));
		cb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboBoxModel m = ((JComboBox) e.getSource()).getModel();
				// The config receives the human string itself; a new section can change which keys
				// are usable, so the tabs are re-evaluated before the frame is told.
				cfg.setPowerSection((String) m.getSelectedItem());
				setSCodeBeingEditedPossibilites();
				msgDataChanged();
			}
		});
		return cb;
	}

	/**
	 * Gets the j combo box module source.
	 * 
	 * @return the j combo box module source
	 */
	private JComboBox getJComboBoxModuleSource() {
		final JComboBox cb = new JComboBox();
		for (TokenButtonSections.inputSectEnum key : TokenButtonSections.inputSectEnum.values()) {
			cb.addItem(TokenButtonSections.humanInputSect.get(key));
		}
		cb.setBounds(new Rectangle(29, 57, 120, 20));
		cb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboBoxModel m = ((JComboBox) e.getSource()).getModel();
				cfg.setInputSection((String) m.getSelectedItem());
				setSCodeBeingEditedPossibilites();
				msgDataChanged();
			}
		});
		return cb;
	}

	/**
	 * Gets the j combo box module volume.
	 * 
	 * @return the j combo box module volume
	 */
	private JComboBox getJComboBoxModuleVolume() {
		final JComboBox cb = new JComboBox();
		for (TokenButtonSections.volSectEnum key : TokenButtonSections.volSectEnum.values()) {
			cb.addItem(TokenButtonSections.humanVolSect.get(key));
		}
		cb.setBounds(new Rectangle(29, 82, 120, 20));
		cb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComboBoxModel m = ((JComboBox) e.getSource()).getModel();
				cfg.setVolSection((String) m.getSelectedItem());
				setSCodeBeingEditedPossibilites();
				msgDataChanged();
			}
		});
		return cb;
	}

	/* (non-Javadoc)
	 * @see components.JPanelBase#refresh(parser.ConfigObj)
	 */
	@Override
	public void refresh(ConfigObj cfgObj) {
		super.refresh(cfgObj);
		// Each combo box is set from the new config by mapping its section enum to the string the
		// box holds.
		cbPower.getModel().setSelectedItem(
				TokenButtonSections.humanPowerSect.get(cfg.getPowerSection()));
		cbSource.getModel().setSelectedItem(
				TokenButtonSections.humanInputSect.get(cfg.getInputSection()));
		cbVolume.getModel().setSelectedItem(
				TokenButtonSections.humanVolSect.get(cfg.getVolSection()));
		// Tabs are recomputed first so the selection lands on a usable key; the table and check
		// box are then reloaded here because setSelectedIndex fires no change event when the index
		// stays the same.
		setSCodeBeingEditedPossibilites();
		jtCodeTable.refresh(cfg.codes.get(getKeyIndexofCodeBeingEdited()));
		// setSelected changes the check box's state without firing its action listener, so loading
		// a config does not mark the data changed.
		chkMacroMode.setSelected(cfg.macMode.get(getKeyIndexofCodeBeingEdited()).getMacroMode());
	}

	/**
	 * Gets the key index of code being edited.
	 * 
	 * @return the key index of code being edited
	 */
	public keysEnum getKeyIndexofCodeBeingEdited() {
		// Falls back to power off when there is no tab pane or no tab is selected.
		if (tpKeyTabs != null) {
			if (tpKeyTabs.getSelectedIndex() != -1) {
				String curSel = tpKeyTabs.getTitleAt(tpKeyTabs
						.getSelectedIndex());
				return UITitlesToKey.get(curSel);
			}
		}
		return keysEnum.eKEY_A_PWR_OFF;
	}

	/**
	 * Sets the s code being edited.
	 *
	 * @param codeBeingEdited the new s code being edited
	 */
	private void setSCodeBeingEdited(final String codeBeingEdited) {
		// The key comes from the tab pane's current selection, not from the title passed in.
		keysEnum curSelected = getKeyIndexofCodeBeingEdited();
		jtCodeTable.refresh(cfg.codes.get(curSelected));
		chkMacroMode.setSelected(cfg.macMode.get(curSelected).getMacroMode());
	}

	/**
	 * Update the tabs displayed to only those keys that are used by the pixie
	 * keypad this file was developed for.
	 */
	private void setSCodeBeingEditedPossibilites() {
		// Example: if availableKeys returns only the two volume keys, tabs 0 to 7 are disabled,
		// firstEnabled becomes 8 (volume down), and that tab is selected; with no available keys
		// every tab is disabled and tab 0 is selected.
		int	firstEnabled = -1;

		for (int i = 0; i < keysEnum.values().length; i++) {
			String t = tpKeyTabs.getTitleAt(i);
			boolean enabled = false;
			Vector<keysEnum> v = cfg.availableKeys();
			for (int j = 0; j < v.size(); j++) {
				keysEnum e = v.elementAt(j);
				// A tab is enabled when any available key's title equals the tab's title.
				if (keyUITitles.get(e).equals(t)) {
					enabled = true;
					if (firstEnabled == -1)
						firstEnabled = i;
				}
			}
			tpKeyTabs.setEnabledAt(i, enabled);
		}
		tpKeyTabs.setSelectedIndex(firstEnabled == -1 ? 0 : firstEnabled);
	}

}
