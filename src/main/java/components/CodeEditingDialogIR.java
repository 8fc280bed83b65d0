/*
 * Modal editor for an IR code object: a text area for the code, sixteen delay-table fields
 * labelled 0 to F, and a carrier frequency field, all placed at absolute pixel positions. The OK
 * button and the Enter key send the "OK" command to the supplied listener, which answers by
 * calling grabTextFieldChanges. That method writes the widgets back into the code object one part
 * at a time and stops at the first rejection, leaving its message in lastParseError. Cancel and
 * Escape only dispose the dialog.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import messaging.Messages;

import parser.ConfigDataCodeIR;
import parser.ParseException;

public class CodeEditingDialogIR extends CodeEditingDialog {
	
	private  static final String msgBadDelayTbl = Messages.getString("CodeEditingDialogIR.msgBadDelayTbl"); //$NON-NLS-1$
	private  static final String msgBadIR = Messages.getString("CodeEditingDialogIR.msgBadIR"); //$NON-NLS-1$
	private  static final String msgBadCarrier = Messages.getString("CodeEditingDialogIR.msgBadCarrier"); //$NON-NLS-1$

	private  static final String lblCodeData = Messages.getString("CodeEditingDialogIR.lblCodeData"); //$NON-NLS-1$
	private  static final String lblDelayTable = Messages.getString("CodeEditingDialogIR.lblDelayTbl"); //$NON-NLS-1$
	private  static final String lblCarrierFreq = Messages.getString("CodeEditingDialogIR.lblCarrierFreq"); //$NON-NLS-1$
	
	private  static final String butHelp = Messages.getString("CodeEditingDialogIR.butHelp"); //$NON-NLS-1$
	private  static final String butCancel = Messages.getString("CodeEditingDialogIR.butCancel"); //$NON-NLS-1$
	private  static final String butOK = Messages.getString("CodeEditingDialogIR.butOK"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	/**
	 * Edited in place: each successful grab writes straight into this object.
	 */
	private ConfigDataCodeIR theCode;
	private JTextArea jTxtAreaCode;
	/**
	 * Index i holds the delay-table entry for hex digit i.
	 */
	private JTextField [] jTextFieldDelayTableEntry;
	private JTextField jTextFieldCarrier;
	
    public CodeEditingDialogIR(Frame parent, ConfigDataCodeIR codeObjectToEdit, ActionListener okListener)
    {
        super( parent);
    	theCode = codeObjectToEdit;
        
        // Matches the absolute bounds below: the buttons span y 350 to 380, inside the 425-pixel
        // height.
        setSize(400, 425);
        
        JPanel jPanelContentPane = new JPanel();
        
        setContentPane( jPanelContentPane );
        // With no layout manager, every child needs explicit bounds or it stays zero-sized.
        jPanelContentPane.setLayout(null);
        setResizable(false);
        
        
        JButton jButtonSave = new JButton(butOK);
        // The listener branches on this exact command string, so the button and the Enter binding
        // must both use "OK".
        jButtonSave.setActionCommand("OK"); //$NON-NLS-1$
        jButtonSave.addActionListener(okListener);
        getRootPane().setDefaultButton( jButtonSave );
        getRootPane().registerKeyboardAction(okListener, "OK" //$NON-NLS-1$
				// Strange API.  Swing knows the enter key will
        		// Otherwise be captured by the text widgets.
        		// Swing has to pre-intercept everything, *then*
        		// it decides which goes on to the sub-components.
        		,KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
        		,JComponent.WHEN_IN_FOCUSED_WINDOW);
        jPanelContentPane.add(jButtonSave);
        
		// Shared by the Cancel button and the Escape key; it closes without calling any grab
		// method.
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

        jButtonSave.setBounds(new Rectangle(20, 350, 100, 30));
        jButtonCancel.setBounds(new Rectangle(140, 350, 100, 30));
        jButtonHelp.setBounds(new Rectangle(280, 350, 100, 30));
        
        jPanelContentPane.add(makeCodePanel());
        jPanelContentPane.add(makeCarrierPanel());
        jPanelContentPane.add(makeDelayTablePanel());
}
    private Component makeCarrierPanel() {
    	JPanel panel = new JPanel();
    	
    	panel.setLayout (null);
    	panel.setBorder(BorderFactory.createCompoundBorder(
    			BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblCarrierFreq),
                   BorderFactory.createEmptyBorder(5,5,5,5)),
                   panel.getBorder()));
    	panel.setBounds(new Rectangle(10, 5, 370, 55));

    	
    	jTextFieldCarrier = new JTextField(6);
    	// Shown in Float.toString form, so a carrier of 38000 appears as "38000.0".
    	jTextFieldCarrier.setText(Float.toString(theCode.getCarrier()));
    	
    	jTextFieldCarrier.setBounds(new Rectangle(15, 20, 70, 23));
    	
    	panel.add(jTextFieldCarrier);
		return panel;
	}
	private Component makeDelayTablePanel() {
    	JPanel panel = new JPanel();

    	panel.setLayout (null);
    	panel.setBorder(BorderFactory.createCompoundBorder(
    			BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblDelayTable),
                   BorderFactory.createEmptyBorder(5,5,5,5)),
                   panel.getBorder()));
    	panel.setBounds(new Rectangle(10, 68, 370, 140));


    	// Expects getIRDelayTable to return at least 16 strings, one per field.
    	jTextFieldDelayTableEntry = new JTextField[16];
    	JLabel [] lbls = new JLabel [16];

    	for (int i=0;i<16;i++) {
    		jTextFieldDelayTableEntry[i] = new JTextField(5);
    		jTextFieldDelayTableEntry[i].setText(theCode.getIRDelayTable()[i]);
    		panel.add(jTextFieldDelayTableEntry[i]);
    		// Labels are the uppercase hex index, for example i = 10 gives "A:".
    		lbls[i]=new JLabel(Integer.toHexString(i).toUpperCase()+':');
    		panel.add(lbls[i]);
    	}

    	// Four columns by four rows: entry i goes to column i % 4 and row i / 4. For i = 6 that is
    	// column 2, row 1, so x = 10 + 180 = 190 and y = 20 + 28 = 48, with the field 15 pixels
    	// right of its label at x = 205.
    	int numRows=4;
    	for (int i=0;i<16;i++) {
    		int col = i % numRows; 
    		int row = i / numRows;
    		int x = 10+(col*90);
    		int y = 20 + row*28;
    		jTextFieldDelayTableEntry[i].setBounds(new Rectangle(x+15, y, 60, 23));
    		lbls[i].setBounds(new Rectangle(x, y, 90, 23));
    	}

    	return panel;
	}
	private Component makeCodePanel() {

		jTxtAreaCode = new JTextArea();
		jTxtAreaCode.setText(theCode.getIRString());
		jTxtAreaCode.setLineWrap(true);
		jTxtAreaCode.setWrapStyleWord(true);

		JScrollPane areaScrollPane = new JScrollPane(jTxtAreaCode);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(250, 250));

		areaScrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblCodeData),
						BorderFactory.createEmptyBorder(5,5,5,5)),
						areaScrollPane.getBorder()));
		// Under the null layout this rectangle, not the preferred size, decides what is visible.
		areaScrollPane.setBounds(new Rectangle(10, 220, 370, 120));
		return areaScrollPane;
	}
	private boolean grabCarrierChanges() {
		try { 
			// Catches any exception, so a NumberFormatException from text such as "38k" becomes
			// msgBadCarrier plus the exception message, and so does any failure in setCarrier.
			theCode.setCarrier(Float.valueOf(jTextFieldCarrier.getText()));
			return true; 
		} catch (Exception e) { 
			lastParseError=msgBadCarrier+e.getMessage();
			return false; 
		}
	
	}
	private boolean grabCodeProperChanges() {
		try {
			theCode.setIRString(jTxtAreaCode.getText());
			return true;
		} catch (ParseException e) {
			lastParseError=msgBadIR+e.getMessage();
			return false;
		}
		
	}
	private boolean grabDelayTableChanges() {
		
		// A fresh array of all 16 field texts is handed over, so the code object is not given the
		// widgets themselves.
		String [] delayTable = new String [16];
		
		for (int i=0;i<16;i++) {
			delayTable[i] = jTextFieldDelayTableEntry[i].getText();
		}
		try {
			theCode.setIRDelayTable(delayTable);
			return true;
		} catch (ParseException e) {
			lastParseError = msgBadDelayTbl+e.getMessage();
			return false;
		}
	}
	
	@Override
	public boolean grabTextFieldChanges() {
		// Order is code text, then delay table, then carrier; && stops at the first false, so
		// later parts are not written and lastParseError holds only that first message. Parts
		// written before the failure stay in the object.
		return grabCodeProperChanges()
		&& grabDelayTableChanges()
		&& grabCarrierChanges();
	}
	
	
}
