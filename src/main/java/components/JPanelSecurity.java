/*
 * Edits the security-related settings of a ConfigObj: the key-click sound, the security lockout
 * switch, the inactivity shutdown timer and the security-code table. The constructor lays out
 * fixed-position widgets with a null layout and attaches help buttons beside their rows. Each
 * listener copies one widget's state into cfg and then calls msgDataChanged. refresh runs the
 * other way and loads the widgets from the current config. The timer is stored as an index into
 * IST_TEXT, so entry i in the combo stands for timer value i.
 */
package components;

import java.awt.Rectangle;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import messaging.Messages;

import parser.ConfigObj;

//
//    JPanelSecurity
//
//    Security settings panel containing:
//        JCheckBox jCheckBoxKeyclickActive
//        JCheckBox jCheckBoxSecurityActive
//        JComboBox jComboBoxISTSetting
//        JTableSecCode jTableSecCode
//
public class JPanelSecurity extends JPanelBase {
	static private final String lblActivateSecLockout = Messages
			.getString("JPanelSecurity.lblActivateSecLockout"); //$NON-NLS-1$
	static private final String lblKeyClick = Messages.getString("JPanelSecurity.lblKeyClick"); //$NON-NLS-1$
	static private final String lblTimeUntilShutdown = Messages // appears by ist setting
				.getString("JPanelSecurity.lblTimeUntilShutdown"); //$NON-NLS-1$
	static private final String lblInactivityShutdown = Messages.getString("JPanelSecurity.lblInactivityShutdown"); //$NON-NLS-1$
	static private final String hdrSecurity = Messages.getString("JPanelSecurity.hdrSecurity"); //$NON-NLS-1$

	/**
	 * Set as the combo's action command; the combo listener only acts on events that carry this
	 * tag.
	 */
	static private final String IST_SETTING_CHANGED = "IST_CHANGE"; //$NON-NLS-1$
	/**
	 * Order matters: the position of each text is the value written to and read from inactTimer,
	 * so inserting or reordering entries changes the meaning of stored configurations.
	 */
	static private final String[] IST_TEXT = {
			Messages.getString("JPanelSecurity.cbIST0"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST1"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST2"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST3"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST4"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST5"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST6"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST7"), //$NON-NLS-1$
			Messages.getString("JPanelSecurity.cbIST8") }; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	private JCheckBox jCheckBoxSecurityActive;
	private JCheckBox jCheckBoxKeyclickActive;
	private JComboBox jComboBoxISTSetting;
	private JTableSecCode jTableSecCode;

	/**
	 * The null layout means every component needs explicit bounds; each help button takes its y
	 * from the row it sits beside, so moving a row moves its button.
	 */
	public JPanelSecurity(final ConfigObj cfgObj, final PixieConfigUtilJframe baseJframe) {
		super(cfgObj, baseJframe);

		this.setLayout(null);
		this.setName(hdrSecurity);
		add(jCheckBoxKeyclickActive = getJCheckBoxKeyclickActive(), null);

		JButtonHelp jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "4-1", baseJframe);
		Rectangle b = jCheckBoxKeyclickActive.getBounds();
		jHelpButton.setBounds(600, (int) b.getY(), 18, 20);
		add(jHelpButton, null);

		add(jCheckBoxSecurityActive = getJCheckBoxSecurityActive(), null);
		jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "4-2", baseJframe);
		b = jCheckBoxSecurityActive.getBounds();
		jHelpButton.setBounds(300, (int) b.getY(), 18, 20);
		add(jHelpButton, null);

		add(jComboBoxISTSetting = getJComboBoxISTSetting(), null);

		// The table is placed directly on the panel rather than in a scroll pane, so its header is
		// not shown automatically; it is added and positioned here as a separate component.
		jTableSecCode = new JTableSecCode(cfg.secCode.getSecurityCode(), baseJframe);
		add(jTableSecCode, null);
		add(jTableSecCode.getTableHeader(), null);
		jTableSecCode.getTableHeader().setBounds(new Rectangle(15, 80, 250, 20));

		final JSeparator jSeparatorMidCodes = new JSeparator();
		jSeparatorMidCodes.setBounds(new Rectangle(10, 33, 615, 5));
		add(jSeparatorMidCodes, null);

		final JLabel jLabelISTSetting = new JLabel(lblInactivityShutdown);
		jLabelISTSetting.setBounds(new Rectangle(340, 43, 202, 20));
		add(jLabelISTSetting, null);
		jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "4-3", baseJframe);
		b = jLabelISTSetting.getBounds();
		jHelpButton.setBounds(600, (int) b.getY(), 18, 20);
		add(jHelpButton, null);

		final JLabel jLabelISTExplain = new JLabel(lblTimeUntilShutdown);
		jLabelISTExplain.setBounds(new Rectangle(470, 83, 202, 20));
		add(jLabelISTExplain, null);
	}

	private JCheckBox getJCheckBoxKeyclickActive() {
		final JCheckBox ck = new JCheckBox();

		ck.setBounds(new Rectangle(10, 10, 197, 21));
		ck.setText(lblKeyClick);
		ck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				// By the time actionPerformed runs, the model already holds the new state, so
				// isSelected is the value the user just chose.
				cfg.clickSound.setClickSound(((JCheckBox) e.getSource()).getModel().isSelected());
				msgDataChanged();
			}
		});
		return ck;
	}

	private JCheckBox getJCheckBoxSecurityActive() {
		final JCheckBox ck = new JCheckBox();

		ck.setBounds(new Rectangle(10, 43, 230, 21));
		ck.setText(lblActivateSecLockout);
		ck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				// Same pattern as the key-click box: store the new state in the config, then
				// notify that data changed.
				cfg.secCodeActive.setSecCodeActive(((JCheckBox) e.getSource()).getModel().isSelected());
				msgDataChanged();
			}
		});
		return ck;
	}

	private JComboBox getJComboBoxISTSetting() {
		final JComboBox cb = new JComboBox();
		for (final String s : IST_TEXT)
			cb.addItem(s);
		cb.setBounds(new Rectangle(354, 83, 105, 20));
		cb.setActionCommand(IST_SETTING_CHANGED);
		cb.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				final String c = e.getActionCommand();
				if (IST_SETTING_CHANGED.equals(c)) {
					final ComboBoxModel m = ((JComboBox) e.getSource()).getModel();
					final String val = m.getSelectedItem().toString();
					// Maps the displayed text back to its index; selecting the third entry stores
					// 2. If no text matches, the timer is left unchanged, but msgDataChanged below
					// is still sent.
					for (int i = 0; i < IST_TEXT.length; i++)
						if (IST_TEXT[i].equals(val)) {
							cfg.inactTimer.setInactivityTimer(i);
							break;
						}
					msgDataChanged();
				}
			}
		});
		return cb;
	}

	@Override
	public void refresh(final ConfigObj newCfg) {
		// Called before the reads below, which all go through the inherited cfg field rather than
		// newCfg.
		super.refresh(newCfg);
		// Setting the button model directly does not fire the checkboxes' action listeners, so
		// loading these values does not write them back into cfg.
		jCheckBoxKeyclickActive.getModel().setSelected(cfg.clickSound.getClickSounds());
		jCheckBoxSecurityActive.getModel().setSelected(cfg.secCodeActive.getSecCodeActive());
		int istSetting = cfg.inactTimer.getInactivityTimer();
		// A stored value past the end of the list is shown as the first entry; with nine texts, a
		// stored 9 displays IST_TEXT[0].
		if (istSetting >= IST_TEXT.length)
			istSetting = 0;
		jComboBoxISTSetting.getModel().setSelectedItem(IST_TEXT[istSetting]);

		jTableSecCode.refresh(cfg.secCode.getSecurityCode());
	}

}
