/*
 * Modal editor for an RS code object: a text area for the code and four combo boxes for baud rate,
 * data bits, parity and stop bits. Each combo is filled with the human-readable strings of its
 * token enum. The OK button and Enter send "OK" to the supplied listener; Cancel and Escape only
 * dispose. grabTextFieldChanges writes the code text, then each port setting, into the object
 * through its setters and stops at the first ParseException, storing a prefixed message in
 * lastParseError.
 */
package components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import messaging.Messages;

import parser.ConfigDataCodeRS;
import parser.ParseException;

import tokens.TokenBaudRate;
import tokens.TokenNumbits;
import tokens.TokenParity;
import tokens.TokenStopBits;

public class CodeEditingDialogRS extends CodeEditingDialog {
	private static final String msgErrorInCode=Messages.getString("CodeEditingDialogRS.msgErrorInCode"); //$NON-NLS-1$
	private static final String msgMustEnterCode=Messages.getString("CodeEditingDialogRS.msgMustEnterCode"); //$NON-NLS-1$
	private static final String msgErrorInBaud=Messages.getString("CodeEditingDialogRS.msgErrorInBaud"); //$NON-NLS-1$
	private static final String msgErrorInBitNum=Messages.getString("CodeEditingDialogRS.msgErrorInBitNum"); //$NON-NLS-1$
	private static final String msgErrorInParity=Messages.getString("CodeEditingDialogRS.msgErrorInParity"); //$NON-NLS-1$
	private static final String msgErrorInStopBits=Messages.getString("CodeEditingDialogRS.msgErrorinStopBits"); //$NON-NLS-1$
	private static final String lblPortSettings  =Messages.getString("CodeEditingDialogRS.lblPortSettings"); //$NON-NLS-1$
	private static final String lblCodeData      =Messages.getString("CodeEditingDialogRS.lblCodeData"); //$NON-NLS-1$
	
	private static final String butHelp   =Messages.getString("CodeEditingDialogRS.butHelp"); //$NON-NLS-1$
	private static final String butCancel =Messages.getString("CodeEditingDialogRS.butCancel"); //$NON-NLS-1$
	private static final String butOK     =Messages.getString("CodeEditingDialogRS.butOK"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	/**
	 * Edited in place by the grab methods; nothing is copied back on success.
	 */
	private ConfigDataCodeRS theCode;
	private JTextArea jTextAreaCodeProper;
	private JComboBox  jComboBoxBaudRate;
	private JComboBox  jComboBoxDataBits ;
	private JComboBox  jComboBoxParity   ;
	private JComboBox  jComboBoxStopBits ;

	public CodeEditingDialogRS(Frame parent, ConfigDataCodeRS codeObjectToEdit, ActionListener okListener)
	{
		super( parent);
		theCode = codeObjectToEdit;

		// Buttons span y 195 to 225, inside the 270-pixel height.
		setSize(400, 270);
		
		JPanel jPanelContentPane = new JPanel();
		
		setContentPane( jPanelContentPane );
		jPanelContentPane.setLayout(null);
		setResizable(false);
		 
		JButton jButtonSave = new JButton(butOK);
		jButtonSave.addActionListener(okListener);
		getRootPane().setDefaultButton( jButtonSave );
		// The command is read when the event fires, so setting it after adding the listener still
		// yields "OK" for the listener's check.
		jButtonSave.setActionCommand("OK"); //$NON-NLS-1$
		getRootPane().registerKeyboardAction(okListener, "OK" //$NON-NLS-1$
				// Strange API.  Swing knows the enter key will
				// Otherwise be captured by the text widgets.
				// Swing has to pre-intercept everything, *then*
				// it decides which goes on to the sub-components.
				,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
				,JComponent.WHEN_IN_FOCUSED_WINDOW);
		jPanelContentPane.add(jButtonSave);
		
		// Cancel and Escape share this listener, which closes without writing anything back.
		ActionListener lst = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		};
		
		JButton jButtonCancel = new JButton(butCancel);
		jButtonCancel.addActionListener(lst);
		getRootPane().registerKeyboardAction(
				lst
				,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)
				,JComponent.WHEN_IN_FOCUSED_WINDOW);
		jPanelContentPane.add(jButtonCancel);
		
		JButton jButtonHelp = new JButton(butHelp);
		jButtonHelp.setEnabled(false);
		jPanelContentPane.add(jButtonHelp);

		jButtonSave.setBounds(new Rectangle(20, 195, 100, 30));
		jButtonCancel.setBounds(new Rectangle(145, 195, 100, 30));
		jButtonHelp.setBounds(new Rectangle(270, 195, 100, 30));
		
		jPanelContentPane.add(makePortSettingsPanel());
		// Both panels set their own bounds under the null layout, so the order they are added does
		// not move them.
		jPanelContentPane.add(make232StringPanel());
	}
	private Component make232StringPanel() {
		JPanel panel = new JPanel();
		
		panel.setLayout (null);
		
		jTextAreaCodeProper = new JTextArea();
		jTextAreaCodeProper.setText(theCode.getRSString());
		jTextAreaCodeProper.setLineWrap(true);
		jTextAreaCodeProper.setWrapStyleWord(true);
		
		// The scroll pane, not the panel created above, is what gets added to the dialog.
		JScrollPane areaScrollPane = new JScrollPane(jTextAreaCodeProper);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 250));
		areaScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblCodeData),
						BorderFactory.createEmptyBorder(5,5,5,5)),
						areaScrollPane.getBorder()));
		areaScrollPane.setBounds(new Rectangle(10, 60, 370, 125));
		return areaScrollPane;
	}
	private Component makePortSettingsPanel() {
		JPanel panel = new JPanel();
		
		panel.setLayout (null);
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblPortSettings),
						BorderFactory.createEmptyBorder(5,5,5,5)),
						panel.getBorder()));
		panel.setBounds(new Rectangle(10, 5, 370, 55));
		
		jComboBoxBaudRate = new JComboBox();
		// Items follow enum declaration order; the first one added becomes the initial selection.
		for (TokenBaudRate.BaudRateEnum id:TokenBaudRate.BaudRateEnum.values()) {
			jComboBoxBaudRate.addItem(TokenBaudRate.baudHuman.get(id));
		} 
		jComboBoxBaudRate.setBounds(new Rectangle(10, 20, 90, 25));
		// setSelectedItem matches by equals against the listed strings; on this non-editable
		// combo, a value not in the list leaves the first item selected.
		jComboBoxBaudRate.setSelectedItem(theCode.getBaud());
		
		panel.add(jComboBoxBaudRate);
		
		jComboBoxDataBits = new JComboBox();
		for (TokenNumbits.NumBitsEnum id:TokenNumbits.NumBitsEnum.values()) {
			jComboBoxDataBits.addItem(TokenNumbits.numBitsHuman.get(id));
		} 
		// The four combos sit in one row at x 10, 110, 160 and 210.
		jComboBoxDataBits.setBounds(new Rectangle(110, 20, 40, 25));
		jComboBoxDataBits.setSelectedItem(theCode.getNumBits());
		panel.add(jComboBoxDataBits);
		
		jComboBoxParity = new JComboBox();
		for (TokenParity.ParityEnum id:TokenParity.ParityEnum.values()) {
			jComboBoxParity.addItem(TokenParity.parityHuman.get(id));
		} 
		jComboBoxParity.setBounds(new Rectangle(160, 20, 40, 25));
		jComboBoxParity.setSelectedItem(theCode.getParity());
		panel.add(jComboBoxParity);
		jComboBoxStopBits = new JComboBox();
		for (TokenStopBits.StopBitsEnum id:TokenStopBits.StopBitsEnum.values()) {
			jComboBoxStopBits.addItem(TokenStopBits.stopBitsHuman.get(id));
		} 
		jComboBoxStopBits.setBounds(new Rectangle(210, 20, 40, 25));
		jComboBoxStopBits.setSelectedItem(theCode.getStopBits());
		panel.add(jComboBoxStopBits);

		return panel;
	}
	
	private boolean grabStopBitsChanges() {
		
		try {
			// The combo holds only the human-readable strings added above, so the selected item
			// casts to String.
			theCode.setStopBits((String)jComboBoxStopBits.getSelectedItem());
			return true;
		} catch (ParseException e) {
			lastParseError = msgErrorInStopBits+e.getMessage();
			return false;
		}
	}
	private boolean grabParityChanges() {
		
		try {
			theCode.setParity((String) jComboBoxParity.getSelectedItem());
			return true;
		} catch (ParseException e) {
			lastParseError= msgErrorInParity+e.getMessage();
			return false;
		}
	}

	private boolean grabNumBitsChanges() {
		
		try {
			theCode.setNumBits((String) jComboBoxDataBits.getSelectedItem());
			return true;
		} catch (ParseException e) {
			lastParseError = msgErrorInBitNum+e.getMessage();
			return false;
		}
	}
	
	private boolean grabBaudRateChanges() {
		
		try {
			theCode.setBaud( (String) jComboBoxBaudRate.getSelectedItem());
			return true;
		} catch (ParseException e) {
			lastParseError = msgErrorInBaud+e.getMessage();
			return false;
		}
	}

	public boolean grabCodeProperChanges() {
		// Empty text is rejected with msgMustEnterCode before the parser is called;
		// whitespace-only text still goes to setRSString.
		if (jTextAreaCodeProper.getText().length()==0) {
			lastParseError = msgMustEnterCode;		
			return false;
		} else try {
			theCode.setRSString(jTextAreaCodeProper.getText());
			return true;
		} catch (ParseException e) {
			lastParseError = msgErrorInCode+e.getMessage();
			return false;
		}
	}


	@Override
	public boolean grabTextFieldChanges() {
		// Order is code text, baud, data bits, parity, stop bits; && stops at the first failure,
		// so later settings keep their old values and earlier ones stay written.
		return   grabCodeProperChanges()
		&& grabBaudRateChanges()  
		&& grabNumBitsChanges()       
		&& grabParityChanges()      
		&& grabStopBitsChanges();       
	}
	
}
