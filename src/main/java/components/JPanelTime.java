/*
 * Swing panel that edits the daylight-saving settings held in the shared cfg.dSTSettings object
 * and shows a running clock for the wand's time. The upper half builds locale, start-rule and
 * end-rule widgets whose listeners write each choice straight into the settings and call
 * msgDataChanged; refreshWidgets and its helpers push the settings back into the widgets and
 * decide which ones are enabled. The lower half keeps wandTimeOffset, the seconds between the wand
 * time and host time without DST, saves it in toffset.txt, and writes the chosen wand time, minus
 * any DST hour, to curtime.txt. A one-second Swing timer redraws the six time fields from host
 * time plus that offset unless the user is editing them.
 */
package components;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import parser.ConfigDataDST;
import parser.ConfigObj;

import tokens.TokenPrimComputedDateRules;
import tokens.TokenPrimMonthDay;


/**
 * Panel used for making modifications to the time controller.
 */
public class JPanelTime extends JPanelBase {
    
    /*
     * Strings
     */
    private static final String butSetToCurrentTime= messaging.Messages.getString("JPanelTime.butSetToCurrentTime");  //$NON-NLS-1$
    private static final String butCancel= messaging.Messages.getString("JPanelTime.butCancel");  //$NON-NLS-1$
    private static final String butApply= messaging.Messages.getString("JPanelTime.butApply");  //$NON-NLS-1$
    private static final String lblDayLightSavingsTime= messaging.Messages.getString("JPanelTime.lblDaylightSavingsTime");  //$NON-NLS-1$
    private static final String lblDayLightSavingsTimeActive = messaging.Messages.getString("JPanelTime.lblDaylightSavingsTimeActive");  //$NON-NLS-1$
    private static final String lblApplyDSTLocaleRules= messaging.Messages.getString("JPanelTime.lblApplyDSTLocaleRules");  //$NON-NLS-1$
    private static final String lblLocaleObservesDST= messaging.Messages.getString("JPanelTime.lblLocaleObservesDST");  //$NON-NLS-1$
    private static final String lblStart= messaging.Messages.getString("JPanelTime.lblStart");  //$NON-NLS-1$
    private static final String lblEnd= messaging.Messages.getString("JPanelTime.lblEnd");  //$NON-NLS-1$
    private static final String lblAt= messaging.Messages.getString("JPanelTime.lblAt");  //$NON-NLS-1$
    private static final String lblWandTime= messaging.Messages.getString("JPanelTime.lblWandTime");  //$NON-NLS-1$
    private static final String lblSystemLocale= messaging.Messages.getString("JPanelTime.lblSystemLocale");  //$NON-NLS-1$

    
    private static final int kSectionLabelLeftIndent= 15;
       
    
    private static final int kApplyLocaleRules= 54;
    private static final int kLocaleTopIndent= 80;
    private static final int kSystemLocaleLeftIndent= 375;
    
    
    /*
     * Time section
     */
    private static final int kDateToTimeGap= 20;
    /**
     * Geometry of the six read-out fields; the constructor derives each field's x position from
     * these values, worked through with numbers at the loop that places them.
     */
    private static final int kTimeBoxTopIndent= 275;
    private static final int kTimeBoxHeight= 25;
    private static final int kTimeBoxWidth= 30;
    private static final int kYearBoxWidth= 40;
    private static final int kTimeBoxLeftIndent= 29;
    private static final int kTimeBoxSpacing= 30;
    
    /**
     * Both files are resolved against the JVM's working directory (user.dir), so launching from a
     * different folder reads and writes a different pair of files.
     */
    private static final String kWandTimeFileName= System.getProperty("user.dir") + File.separator + "curtime.txt";    
    /**
     * Holds wandTimeOffset as one decimal integer of seconds; it is rewritten on every offset
     * change and read first at start-up and on reconnection.
     */
    private static final String kOffsetFileName= System.getProperty("user.dir") + File.separator + "toffset.txt";    
    
    private static final long serialVersionUID = 1L;
    
    
    /*
     * DST Advanced Options
     */
    private static final int kStartTopIndent= 135;
    /**
     * The end row sits 30 px below the start row at 135, and the observes-DST row another 30 px
     * lower, so all three rows share the column positions that follow.
     */
    private static final int kEndTopIndent= 165;
    private static final int kObservesTopIndent= 195;
    private static final int kLabelLeftIndent= 60;
    
    /**
     * Left edges of the columns in each rule row, left to right: absolute radio, absolute day,
     * computed radio, computed index, weekday, month, the "at" label, hour and minute.
     */
    private static final int kRadioButtonAbsoluteLeftIndent= 105;
    private static final int kAbsDateLeftIndent= 130;
    private static final int kRadioButtonComputedLeftIndent= 180;
    private static final int kComputedIndexLeftIndent= 205;
    private static final int kComputedDayOfWeekLeftIndent= 275;
    private static final int kMonthLeftIndent= 335;
    private static final int kLabelAtLeftIndent= 390;
    private static final int kHourLeftIndent= 410;
    private static final int kMinuteLeftIndent= 455;
    
    /* ======================================================================*
     * Private fields  																*
     * ======================================================================*/
    private JCheckBox jCheckBoxDSTActive;
    private JCheckBox jCheckBoxDSTUseLocaleSettings;
    private JCheckBox jCheckBoxLocaleObservesDST;
    private JComboBox jComboBoxLocale;
    private JTextField jTxtSystemLocale;
    private JComboBox jComboBoxStartMonth;
    private JComboBox jComboBoxAbsoluteStartDay;
    private JComboBox jComboBoxComputedStartIndex;
    private JComboBox jComboBoxComputedStartDayOfWeek;
    private JComboBox jComboBoxStartHour;
    private JComboBox jComboBoxStartMinute;
    private JComboBox jComboBoxEndMonth;
    private JComboBox jComboBoxAbsoluteEndDay;
    private JComboBox jComboBoxComputedEndIndex;
    private JComboBox jComboBoxComputedEndDayOfWeek;
    private JComboBox jComboBoxEndHour;
    private JComboBox jComboBoxEndMinute;
    private JRadioButton jRadioButtonAbsoluteStartDay;    // Absolute Start of Day of Month selected
    private JRadioButton jRadioButtonComputedStartDay;    // Start of Day in Month Computed selected
    private JRadioButton jRadioButtonAbsoluteEndDay;    // Absolute End Day of Month selected
    private JRadioButton jRadioButtonComputedEndDay;    // End Day in Month Computed selected
    /**
     * Six read-out fields in the order year, month, day, hour, minute, second; index 0 is the only
     * four-digit, wider field.
     */
    private JTextField[] jTxtTime= new JTextField[6];
    /**
     * Set by a keystroke in any time field and cleared by Cancel or by storing a time; while set,
     * all six fields stay editable and the clock stops overwriting them.
     */
    private boolean timeChanged= false;
    /**
     * Computed as wand time minus host time with the DST hour removed; every change made through
     * setWandTimeOffset is also written to the offset file.
     */
    private int wandTimeOffset=0;  // seconds between the wand (user entered) time and the host time
    /**
     * Apply and Cancel are switched on and off together by setTimeChanged, while the set-to-now
     * button stays enabled throughout.
     */
    JButton jButApply;
    JButton jButCancel;
    JButton jButSetToNow;
    /**
     * False when neither time file could be read or the wand is disconnected; the clock then shows
     * blank fields instead of a time.
     */
    boolean timeValid= true;

    /* ======================================================================*
     * Constructors  																*
     * ======================================================================*/
	public JPanelTime(ConfigObj cfgObj, PixieConfigUtilJframe baseJframe) {
        super(cfgObj, baseJframe);
        
        // Absolute layout: every child below is placed with fixed setBounds rectangles, so nothing
        // moves or resizes with the panel.
        setLayout(null);
        setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        
        JLabel jLabelDST= new JLabel(lblDayLightSavingsTime);
        jLabelDST.setBounds(new Rectangle(kSectionLabelLeftIndent,5,250,20));
        add(jLabelDST,null);
        
        
        jCheckBoxDSTActive = getJCheckboxDSTActive();
        add(jCheckBoxDSTActive, null);
        
        jCheckBoxDSTUseLocaleSettings = getJCheckboxDSTUseLocaleRules();
        add(jCheckBoxDSTUseLocaleSettings, null);      
        
        jComboBoxLocale= getJComboBoxLocale();
        add(jComboBoxLocale,null);
        
        JLabel jLabelSystemLocale= new JLabel(lblSystemLocale);
        // The system-locale label shares the apply-rules row (y 54) and starts 15 px left of its
        // read-only text field at x 375.
        jLabelSystemLocale.setBounds(new Rectangle(kSystemLocaleLeftIndent-15,kApplyLocaleRules,250,20));
        add(jLabelSystemLocale,null);
        
        jTxtSystemLocale= getJTxtSystemLocale();
        add(jTxtSystemLocale,null);
        
        JButtonHelp jHelpButton = new JButtonHelp(baseJframe.getHelpPane(), "3-1", baseJframe);
        // Help buttons sit at a fixed x of 630 on the same row as the control they belong to.
        Rectangle b= jCheckBoxDSTActive.getBounds();
        jHelpButton.setBounds(630,(int)b.getY(),18,20);
        add(jHelpButton,null);
        
        JSeparator jSeparatorDSTAdvanced= new JSeparator();
        jSeparatorDSTAdvanced.setBounds(new Rectangle(kLabelLeftIndent,kStartTopIndent-15,555,5));
        add(jSeparatorDSTAdvanced,null);
        
        JLabel jLabelStart= new JLabel(lblStart);
        jLabelStart.setBounds(new Rectangle(kLabelLeftIndent,kStartTopIndent,100,20));
        add(jLabelStart,null);

        // Each rule combo is created with its selection already taken from the settings and only
        // then gets its listener, so building the panel writes nothing back to the settings.
        jComboBoxStartMonth= getJComboBoxStartMonth();
        add(jComboBoxStartMonth,null);
        
        jComboBoxAbsoluteStartDay= getJComboBoxAbsoluteStartDay();
        add(jComboBoxAbsoluteStartDay,null);
        
        jComboBoxComputedStartIndex= getJComboBoxComputedStartIndex();
        add(jComboBoxComputedStartIndex,null);
             
        jComboBoxComputedStartDayOfWeek= getJComboBoxComputedStartDayOfWeek();
        add(jComboBoxComputedStartDayOfWeek,null);
        
        JLabel jLabelAt= new JLabel(lblAt);
        jLabelAt.setBounds(new Rectangle(kLabelAtLeftIndent,kStartTopIndent,30,20));
        add(jLabelAt,null);
        
        jComboBoxStartHour= getJComboBoxStartHour();
        add(jComboBoxStartHour,null);

        jComboBoxStartMinute= getJComboBoxStartMinute();
        add(jComboBoxStartMinute,null);
        
        JLabel jLabelEnd= new JLabel(lblEnd);
        jLabelEnd.setBounds(new Rectangle(kLabelLeftIndent,kEndTopIndent,100,20));
        add(jLabelEnd,null);
        
        jComboBoxEndMonth= getJComboBoxEndMonth();
        add(jComboBoxEndMonth,null);
        
        jComboBoxAbsoluteEndDay= getJComboBoxAbsoluteEndDay();
        add(jComboBoxAbsoluteEndDay,null);
        
        jComboBoxComputedEndIndex= getJComboBoxComputedEndIndex();
        add(jComboBoxComputedEndIndex,null);
        
        jComboBoxComputedEndDayOfWeek= getJComboBoxComputedEndDayOfWeek();
        add(jComboBoxComputedEndDayOfWeek,null);
        
        JLabel jLabelAt2= new JLabel(lblAt);
        jLabelAt2.setBounds(new Rectangle(kLabelAtLeftIndent,kEndTopIndent,30,20));
        add(jLabelAt2,null);

        jComboBoxEndHour= getJComboBoxEndHour();
        add(jComboBoxEndHour,null);

        jComboBoxEndMinute= getJComboBoxEndMinute();
        add(jComboBoxEndMinute,null);
        
        // The radio buttons choose between an absolute day of month and a computed rule; each
        // handler stores the flag, swaps which day combos are enabled, and reports the change.
        jRadioButtonAbsoluteStartDay= new JRadioButton();
        jRadioButtonAbsoluteStartDay.setBounds(new Rectangle(kRadioButtonAbsoluteLeftIndent,kStartTopIndent,20,20));
        
        jRadioButtonAbsoluteStartDay.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                cfg.dSTSettings.setComputedStartDateFlag(false);
                updateRadioButtonsForComputedStartDay(false);
                msgDataChanged();
            }
         });
        add(jRadioButtonAbsoluteStartDay,null);
        
        jRadioButtonComputedStartDay= new JRadioButton();
        jRadioButtonComputedStartDay.setBounds(new Rectangle(kRadioButtonComputedLeftIndent,kStartTopIndent,20,20));
        
        jRadioButtonComputedStartDay.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                cfg.dSTSettings.setComputedStartDateFlag(true);
                updateRadioButtonsForComputedStartDay(true);
                msgDataChanged();
            }
         });
        add(jRadioButtonComputedStartDay,null);

        jRadioButtonAbsoluteEndDay= new JRadioButton();
        jRadioButtonAbsoluteEndDay.setBounds(new Rectangle(kRadioButtonAbsoluteLeftIndent,kEndTopIndent,20,20));
                
        jRadioButtonAbsoluteEndDay.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                cfg.dSTSettings.setComputedEndDateFlag(false);
                updateRadioButtonsForComputedEndDay(false);
                msgDataChanged();
            }
         });
        add(jRadioButtonAbsoluteEndDay,null);
        
        jRadioButtonComputedEndDay= new JRadioButton();
        jRadioButtonComputedEndDay.setBounds(new Rectangle(kRadioButtonComputedLeftIndent,kEndTopIndent,20,20));
        
        jRadioButtonComputedEndDay.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                cfg.dSTSettings.setComputedEndDateFlag(true);
                updateRadioButtonsForComputedEndDay(true);
                msgDataChanged();
            }
         });
        add(jRadioButtonComputedEndDay,null);
        
        // Selects the radio in each row that matches the stored flags and enables the matching day
        // combos, before the buttons are put into groups.
        updateAndSelectRadioButtons();
        
        
        // Grouping makes each pair mutually exclusive, so clicking one button deselects the other
        // in its row without extra code.
        ButtonGroup startGroup= new ButtonGroup();
        startGroup.add(jRadioButtonAbsoluteStartDay);
        startGroup.add(jRadioButtonComputedStartDay);
        
        ButtonGroup endGroup= new ButtonGroup();
        endGroup.add(jRadioButtonAbsoluteEndDay);
        endGroup.add(jRadioButtonComputedEndDay);
        
        // Display-only indicator: it is created disabled, and refreshLocaleSpecificDSTWidgets sets
        // its tick from the settings.
        jCheckBoxLocaleObservesDST = getJCheckboxLocaleObservesDST();
        add(jCheckBoxLocaleObservesDST, null);
        
        /*
         * Section for setting time
         */
        JSeparator jSeparatorDSTandTime= new JSeparator();
        // Divider at y 235 between the DST section above and the wand-time section below.
        jSeparatorDSTandTime.setBounds(new Rectangle(kSectionLabelLeftIndent-5,235,605,5));
        add(jSeparatorDSTandTime,null);

        JLabel jLabelWandTime= new JLabel(lblWandTime);
        jLabelWandTime.setBounds(new Rectangle(kSectionLabelLeftIndent,240,202,20));
        add(jLabelWandTime,null);
        
        JButtonHelp jHelpButtonWT = new JButtonHelp(baseJframe.getHelpPane(), "3-2", baseJframe);
        Rectangle b2= jLabelWandTime.getBounds();
        jHelpButtonWT.setBounds(630,(int)b2.getY(),18,20);
        add(jHelpButtonWT,null);
        
        // readWandTime runs only when the offset file can't be used, because && short-circuits
        // once readOffsetTime returns true; if both fail the clock shows blanks.
        if (!readOffsetTime() && !readWandTime()) {
        	timeValid= false;
        }
        
        // Fields start read-only; hovering (MouseCapture) makes one field editable, and typing
        // (keyTyped) switches every field into edit mode through setTimeChanged(true).
        for (int i= 0; i < jTxtTime.length; i++) {
        	jTxtTime[i]= new JTextField();
        	jTxtTime[i].setEditable(false);
        	jTxtTime[i].setFont(new Font("sansserif", Font.PLAIN, 12));
        	// x = 29 + 30i, plus 10 after the year and another 20 after the day: i = 0..5 give 29,
        	// 69, 99, 149, 179, 209, leaving a 20 px gap between date and time; the year box is 40
        	// wide and the others 30.
        	jTxtTime[i].setBounds(new Rectangle(kTimeBoxLeftIndent+i*kTimeBoxSpacing+(i>0?10:0)+(i>2?20:0),kTimeBoxTopIndent,i==0? kYearBoxWidth: kTimeBoxWidth,kTimeBoxHeight));
        	jTxtTime[i].addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent arg0) {
				}

				public void keyReleased(KeyEvent arg0) {
				}

				public void keyTyped(KeyEvent arg0) {
					// Any typed character enters edit mode, which freezes all six fields against
					// the clock and enables Apply and Cancel.
					setTimeChanged(true);
				}
        		
        	});
     		add(jTxtTime[i],null);
       		// The index lets the listener reach its own field in jTxtTime.
       		jTxtTime[i].addMouseListener(new MouseCapture(i));
     		
        }
        
        
        jButApply= new JButton();
        jButApply.setPreferredSize(new Dimension(150, 35));
        jButApply.setText(butApply);
        jButApply.setBounds(new Rectangle(29,315, 170, 25));
        jButApply.setHorizontalAlignment(SwingConstants.CENTER);
        jButApply.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
               // Parses the six fields as entered; text that isn't a whole number makes parseInt
               // throw before anything is stored.
               saveNewTime();
            }
         });
        // Apply and Cancel stay disabled until a keystroke turns on edit mode.
        jButApply.setEnabled(false);
        add(jButApply, null);
        
        jButCancel= new JButton();
        jButCancel.setPreferredSize(new Dimension(150, 35));
        jButCancel.setText(butCancel);
        jButCancel.setBounds(new Rectangle(209,315, 80, 25));
        jButCancel.setHorizontalAlignment(SwingConstants.CENTER);
        jButCancel.addActionListener(new ActionListener() {
           @Override
		public void actionPerformed(ActionEvent e) {
                // Leaving edit mode lets the next clock tick overwrite the fields, which discards
                // whatever was typed.
                setTimeChanged(false);
             }
          });
        jButCancel.setEnabled(false);
        add(jButCancel, null);
        
        jButSetToNow= new JButton();
        jButSetToNow.setPreferredSize(new Dimension(150, 35));
        jButSetToNow.setText(butSetToCurrentTime);
        jButSetToNow.setBounds(new Rectangle(404,315, 210, 25));
        jButSetToNow.setHorizontalAlignment(SwingConstants.CENTER);
        jButSetToNow.addActionListener(new ActionListener() {
           @Override
		public void actionPerformed(ActionEvent e) {
    			// Uses the host's local clock, DST included, and stores it exactly as if typed;
    			// e.g. with DST not active in the settings while the host is in DST, storeTime
    			// computes an offset of about +3600 so the clock still shows host time.
    			Calendar now= Calendar.getInstance();
    			int[] dparts= new int[6];
    			
        		dparts[0]= now.get(Calendar.YEAR);
    			dparts[1]= now.get(Calendar.MONTH)+1;
    			dparts[2]= now.get(Calendar.DAY_OF_MONTH);
    			dparts[3] = now.get(Calendar.HOUR_OF_DAY);
    			dparts[4]= now.get(Calendar.MINUTE);
    			dparts[5]= now.get(Calendar.SECOND);

        		for (int i= 0; i < dparts.length; i++) {
                	// Year padded to four digits and the rest to two, the same format the clock
                	// uses.
                	jTxtTime[i].setText(String.format(i==0?"%04d":"%02d", dparts[i]));
                }
        		// saveNewTime rereads the fields just written, so the stored time is the one
        		// displayed, in whole seconds.
        		saveNewTime();
             }
          });
        jButSetToNow.setEnabled(true);
        add(jButSetToNow, null);
        
        
        // Timer events arrive on the Swing event thread every 1000 ms, so ClockListener can update
        // the text fields directly.
        Timer t= new Timer(1000, new ClockListener());
        t.start();
     }
   
	
	/*
	 * ====================== Private methods ================================
	 */
	
	/**
	 * Creates checkbox for activating daylight savings
	 * @return jCheckBox
	 */
	private JCheckBox getJCheckboxDSTActive() {
		JCheckBox cba = new JCheckBox();
		cba.setBounds(new Rectangle(kLabelLeftIndent-31,32,300,20));
      
		cba.setText(lblDayLightSavingsTimeActive);
		cba.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
         	// Stores the new tick state straight into the settings; dstOffset reads it, so the
         	// clock gains or loses the DST hour on the next tick.
         	cfg.dSTSettings.setDSTActive(((JCheckBox)e.getSource()).getModel().isSelected());
         	msgDataChanged();
		}});       
		return cba;
	}
	
	private JCheckBox getJCheckboxDSTUseLocaleRules() {
		JCheckBox cba = new JCheckBox();
		cba.setBounds(new Rectangle(kLabelLeftIndent-31,kApplyLocaleRules,300,20));
       
		cba.setText(lblApplyDSTLocaleRules);
		cba.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
			// Switching locale rules on or off reruns refreshWidgets, which reloads the rule
			// widgets and enables or disables them to match.
			cfg.dSTSettings.setFollowLocaleRules(((JCheckBox)e.getSource()).getModel().isSelected());
			refreshWidgets();
			msgDataChanged();
		}});
		
		return cba;
	}

	private JCheckBox getJCheckboxLocaleObservesDST() {
		JCheckBox cb = new JCheckBox();
		cb.setBounds(new Rectangle(kLabelLeftIndent-4,kObservesTopIndent,300,20));
       
		cb.setText(lblLocaleObservesDST);
		cb.setEnabled(false);
		return cb;
	}
	
	private JComboBox getJComboBoxLocale() {
		JComboBox cb = new JComboBox();
		Vector<String> sortedCountryNames= new Vector<String>();
		
		// Collects the display name of every country enum value, sorts them alphabetically and
		// adds them in that order, so list position doesn't follow enum order.
		for (ConfigDataDST.CountryCodeEnum key: ConfigDataDST.CountryCodeEnum.values()) { //lets you run through a loop on an enum
		  sortedCountryNames.add(ConfigDataDST.countryNames.get(key));
		  
		}
		Collections.sort(sortedCountryNames);
		for (int i= 0; i < sortedCountryNames.size(); i++) {
			cb.addItem(sortedCountryNames.elementAt(i));
		}
		
		cb.setBounds(new Rectangle(kLabelLeftIndent,kLocaleTopIndent,120,20));
		
		String cn= ConfigDataDST.countryNames.get(cfg.dSTSettings.getLocale());
		// The stored locale is preselected before the listener is attached, so construction
		// doesn't trigger a locale change.
		cb.setSelectedItem(cn);
		
		cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
			ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
			String n= (String) m.getSelectedItem();
			// Maps the chosen display name back to its enum through countryNamesByString, the
			// reverse of the countryNames lookup used to fill the list.
			ConfigDataDST.CountryCodeEnum en= ConfigDataDST.countryNamesByString.get(n);
			cfg.dSTSettings.setLocale(en);
			
			// Reloads the rule widgets for the new locale; when locale rules are followed this
			// also pulls that locale's rules into the settings.
			updateWidgetsForLocale(en);
			msgDataChanged();
		}});

		return cb;
	}
	
	private JTextField getJTxtSystemLocale() {
		JTextField tf = new JTextField();
		tf.setBounds(new Rectangle(kSystemLocaleLeftIndent,kLocaleTopIndent,120,18));
        
		// Shows the JVM's default country; a code missing from countryCodesByString falls back to
		// the "US" entry.
		String loc= Locale.getDefault().getCountry();
		ConfigDataDST.CountryCodeEnum e;
		if (ConfigDataDST.countryCodesByString.containsKey(loc)) {
			 e= ConfigDataDST.countryCodesByString.get(loc);
		}
		else { // default to US
			e= ConfigDataDST.countryCodesByString.get("US");
		}
		
		tf.setText(ConfigDataDST.countryNames.get(e));
		// Enabled but not editable, so the text stays readable and selectable without being
		// changed.
		tf.setEnabled(true);
		tf.setEditable(false);
        	    			
		return tf;
	}
	
	 private JComboBox getJComboBoxStartMonth() {
		 JComboBox cb = new JComboBox();
	        // Twelve entries for months 1 to 12, filled with the same humanMonth text that
	        // monthFromhuman converts back on change.
	        for (int i= 1; i < 13; i++) {
	        	cb.addItem(TokenPrimMonthDay.humanMonth(i));
	        }
	        cb.setBounds(new Rectangle(kMonthLeftIndent,kStartTopIndent,50,20));
	        
	        // Selection is matched by string, so the stored month number is turned into the same
	        // display text used for the entries.
	        String cn= TokenPrimMonthDay.humanMonth(cfg.dSTSettings.getStartMonth());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 // Changing the month rebuilds the absolute-day list to that month's length and
	        	 // clamps the stored day if needed, before the change is reported.
	        	 int i= TokenPrimMonthDay.monthFromhuman(n);
	        	 cfg.dSTSettings.setStartMonth(i);
	        	 refreshJComboBoxAbsoluteStartDay(jComboBoxAbsoluteStartDay, i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxAbsoluteStartDay() {
		 JComboBox cb = new JComboBox();
	        // All 31 days are offered until the month is first changed; only
	        // refreshJComboBoxAbsoluteStartDay trims the list to the month's length.
	        for (int i= 1; i < 32; i++) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kAbsDateLeftIndent,kStartTopIndent,40,20));
	        
	        cb.setSelectedItem(Integer.toString(cfg.dSTSettings.getAbsoluteStartDay()));
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
         	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
         	 	String n= (String) m.getSelectedItem();
         	 	// An empty selection string is skipped rather than parsed; the change is still
         	 	// reported.
         	 	if (!n.isEmpty()) {
         	 		cfg.dSTSettings.setAbsoluteStartDay(Integer.parseInt(n));
	        	}
         	 	msgDataChanged();
         }});
	        return cb;
	    }
	 
	 /**
	  * Day count for month m (1 = January): February is always 28 with no leap-year case, and any
	  * value other than 2, 4, 6, 9 or 11 gives 31. E.g. 4 gives 30, 2 gives 28, 7 gives 31.
	  */
	 private int daysInMonth(int m) {
		 int d= 31;  // default
		 switch (m) {
		 case 2:
			 d= 28;
			 break;
			 
		 case 4:
		 case 6:
		 case 9:
		 case 11:
			    d= 30;
			    break;
			    
		 default:
			 break;
		 }
		 return d;
	 }
	 
	 private void refreshJComboBoxAbsoluteStartDay(JComboBox cb, int newMonth) {
		 int d= daysInMonth(newMonth);
		 // Each pass removes whichever listener is currently first, and the loop runs once per
		 // listener present at the start, so all are detached; the rebuild and reselection below
		 // then can't reach the settings through the old handler.
		 for (ActionListener l: cb.getActionListeners()) {
		   	  cb.removeActionListener(cb.getActionListeners()[0]);
		        }
		 cb.removeAllItems();
		 
	     for (int i= 1; i <= d; i++) {
	        	cb.addItem(Integer.toString(i));
	     }
	     
	     // Make sure the low level model is consistent with the combobox
	     int asd= cfg.dSTSettings.getAbsoluteStartDay();
	     // Clamp the stored day to the new month's length, e.g. day 31 with month 6 (30 days)
	     // becomes 30 in both the combo and the settings.
	     if (asd > d) {
	    	asd= d;
	        cfg.dSTSettings.setAbsoluteStartDay(d);
	        }
	     cb.setSelectedItem(Integer.toString(asd));
	     
	     // A fresh handler is attached only after the selection is set, so the reselection itself
	     // isn't reported as a user change.
	     cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
         	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
         	 	String n= (String) m.getSelectedItem();
         	 	if (!n.isEmpty()) {
         	 		cfg.dSTSettings.setAbsoluteStartDay(Integer.parseInt(n));
         	   }
         	 	msgDataChanged();
        	 }});
	 }
	 
	 private JComboBox getJComboBoxComputedStartIndex() {
		 JComboBox cb = new JComboBox();
	        // Indices 1 to 5 come first, then index 0 is appended at the end of the list.
	        for (int i= 1; i < 6; i++) {
	        	cb.addItem(TokenPrimComputedDateRules.humanIndex(i));
	        }
	        // default
	        cb.addItem(TokenPrimComputedDateRules.humanIndex(0));
	        cb.setBounds(new Rectangle(kComputedIndexLeftIndent,kStartTopIndent,65,20));
	        
	        String cn= TokenPrimComputedDateRules.humanIndex(cfg.dSTSettings.getComputedStartDayIndex());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 // The display string is converted back to its index with indexFromHuman, the
	        	 // inverse of the humanIndex text used to fill the list.
	        	 int i= TokenPrimComputedDateRules.indexFromHuman(n);
	        	 cfg.dSTSettings.setComputedStartDayIndex(i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxComputedStartDayOfWeek() {
		 JComboBox cb = new JComboBox();
	        // Seven entries for day-of-week values 0 to 6, converted back with dayOfWeekFromHuman
	        // on change.
	        for (int i= 0; i < 7; i++) {
	        	cb.addItem(TokenPrimComputedDateRules.humanDayOfWeek(i));
	        }
	        cb.setBounds(new Rectangle(kComputedDayOfWeekLeftIndent,kStartTopIndent,50,20));
	        
	        String cn= TokenPrimComputedDateRules.humanDayOfWeek(cfg.dSTSettings.getComputedStartDayOfWeek());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 int i= TokenPrimComputedDateRules.dayOfWeekFromHuman(n);
	        	 cfg.dSTSettings.setComputedStartDayOfWeek(i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxStartHour() {
		 JComboBox cb = new JComboBox();
	        // Hours 0 to 23 as plain numbers; the selected string is parsed back to an int on
	        // change.
	        for (int i= 0; i < 24; i++) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kHourLeftIndent,kStartTopIndent,40,20));
	        
	        String cn= Integer.toString(cfg.dSTSettings.getStartHour());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
        	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
        	 	String n= (String) m.getSelectedItem();
        	 	cfg.dSTSettings.setStartHour(Integer.parseInt(n));
        	 	msgDataChanged();
       	 }});
       return cb;
   	}
	 
	 private JComboBox getJComboBoxStartMinute() {
		 JComboBox cb = new JComboBox();
	        // Minutes in steps of five, 0 to 55 (12 entries); a stored minute that isn't a
	        // multiple of five has no matching entry to select.
	        for (int i= 0; i <= 55; i+=5) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kMinuteLeftIndent,kStartTopIndent,40,20));
	        
	        String cn= Integer.toString(cfg.dSTSettings.getStartMinute());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
        	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
        	 	String n= (String) m.getSelectedItem();
        	 	cfg.dSTSettings.setStartMinute(Integer.parseInt(n));
        	 	msgDataChanged();
       	 }});
       return cb;
   	}
	 
	 private JComboBox getJComboBoxEndMonth() {
		 JComboBox cb = new JComboBox();
	        for (int i= 1; i < 13; i++) {
	        	cb.addItem(TokenPrimMonthDay.humanMonth(i));
	        }
	        cb.setBounds(new Rectangle(kMonthLeftIndent,kEndTopIndent,50,20));
	        
	        String cn= TokenPrimMonthDay.humanMonth(cfg.dSTSettings.getEndMonth());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 int i= TokenPrimMonthDay.monthFromhuman(n);
	        	 cfg.dSTSettings.setEndMonth(i);
	        	 // Same pattern as the start month: the end-day list is rebuilt to the month's
	        	 // length and the stored end day clamped.
	        	 refreshJComboBoxAbsoluteEndDay(jComboBoxAbsoluteEndDay, i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxAbsoluteEndDay() {
		 JComboBox cb = new JComboBox();
	        // Like the start-day list, all 31 entries are offered until the end month first
	        // changes.
	        for (int i= 1; i < 32; i++) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kAbsDateLeftIndent,kEndTopIndent,40,20));
	        
	        cb.setSelectedItem(Integer.toString(cfg.dSTSettings.getAbsoluteEndDay()));
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
         	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
         	 	String n= (String) m.getSelectedItem();
         		cfg.dSTSettings.setAbsoluteEndDay(Integer.parseInt(n));
	        	msgDataChanged();
        }});
	        return cb;
	    }
	 
	 private void refreshJComboBoxAbsoluteEndDay(JComboBox cb, int newMonth) {
		 int d= daysInMonth(newMonth);
		 // Detaches every listener, using the same technique as the start-day refresh, so
		 // rebuilding and reselecting can't reach the settings.
		 for (ActionListener l: cb.getActionListeners()) {
		   	  cb.removeActionListener(cb.getActionListeners()[0]);
		        }
		 cb.removeAllItems();
		 
		 for (int i= 1; i <= d; i++) {
	        	cb.addItem(Integer.toString(i));
	     }
		 // Make sure the low level model is consistent with the combobox
		 int asd= cfg.dSTSettings.getAbsoluteEndDay();
		 // E.g. end day 30 with month 2 clamps to 28, which is also stored back into the settings.
		 if (asd > d) {
			 asd= d;
			 cfg.dSTSettings.setAbsoluteEndDay(d);
		 }
		 cb.setSelectedItem(Integer.toString(asd));
		 
		 cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
          	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
          	 	String n= (String) m.getSelectedItem();
          	 	if (!n.isEmpty()) {
	        		cfg.dSTSettings.setAbsoluteEndDay(Integer.parseInt(n));
          	 	}
	        	msgDataChanged();
         }});
	 }
	 
	 private JComboBox getJComboBoxComputedEndIndex() {
		 JComboBox cb = new JComboBox();
	        // Same ordering as the start index list: 1 to 5, then 0 last.
	        for (int i= 1; i < 6; i++) {
	        	cb.addItem(TokenPrimComputedDateRules.humanIndex(i));
	        }
	        // default
	        cb.addItem(TokenPrimComputedDateRules.humanIndex(0));
	        cb.setBounds(new Rectangle(kComputedIndexLeftIndent,kEndTopIndent,65,20));
	        
	        String cn= TokenPrimComputedDateRules.humanIndex(cfg.dSTSettings.getComputedEndDayIndex());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 int i= TokenPrimComputedDateRules.indexFromHuman(n);
	        	 cfg.dSTSettings.setComputedEndDayIndex(i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxComputedEndDayOfWeek() {
		 JComboBox cb = new JComboBox();
	        for (int i= 0; i < 7; i++) {
	        	cb.addItem(TokenPrimComputedDateRules.humanDayOfWeek(i));
	        }
	        cb.setBounds(new Rectangle(kComputedDayOfWeekLeftIndent,kEndTopIndent,50,20));
	        
	        String cn= TokenPrimComputedDateRules.humanDayOfWeek(cfg.dSTSettings.getComputedEndDayOfWeek());
	        cb.setSelectedItem(cn);
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
	        	 ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
 				 String n= (String) m.getSelectedItem();
	        	 int i= TokenPrimComputedDateRules.dayOfWeekFromHuman(n);
	        	 cfg.dSTSettings.setComputedEndDayOfWeek(i);
	        	 msgDataChanged();
	        }});
	        return cb;
	    }
	 
	 private JComboBox getJComboBoxEndHour() {
		 JComboBox cb = new JComboBox();
	        for (int i= 0; i < 24; i++) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kHourLeftIndent,kEndTopIndent,40,20));
	        
	        String cn= Integer.toString(cfg.dSTSettings.getEndHour());
	        cb.setSelectedItem(cn);
	        
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
        	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
        	 	String n= (String) m.getSelectedItem();
        	 	cfg.dSTSettings.setEndHour(Integer.parseInt(n));
        	 	msgDataChanged();
       	 }});
       return cb;
   	}
	 
	 private JComboBox getJComboBoxEndMinute() {
		 JComboBox cb = new JComboBox();
	        // Same five-minute steps, 0 to 55, as the start minute.
	        for (int i= 0; i <= 55; i+=5) {
	        	cb.addItem(Integer.toString(i));
	        }
	        cb.setBounds(new Rectangle(kMinuteLeftIndent,kEndTopIndent,40,20));
	        
	        String cn= Integer.toString(cfg.dSTSettings.getEndMinute());
	        cb.setSelectedItem(cn);
	        
	        cb.addActionListener( new ActionListener() { public void actionPerformed(ActionEvent e) {
        	 	ComboBoxModel m= ((JComboBox)e.getSource()).getModel();
        	 	String n= (String) m.getSelectedItem();
        	 	cfg.dSTSettings.setEndMinute(Integer.parseInt(n));
        	 	msgDataChanged();
       	 }});
       return cb;
   	}
	 
	 /*
	  * ==================== Date manipulation methods ======================
	  */
	 private boolean inDSTRightNow() {
			// DST_OFFSET of the host's default time zone at this moment; any non-zero value counts
			// as being in DST.
			int dstOffs= Calendar.getInstance().get(Calendar.DST_OFFSET);
			return dstOffs != 0;
		}
		
		/*
		 * Generate a calendar as the host thinks of the world
		 */
		private Calendar getHostTimeWithoutDST() {
			Calendar now= Calendar.getInstance();
    		// Removes one fixed hour while the host is in DST, whatever the zone's actual
    		// DST_OFFSET; e.g. 14:00 host summer time becomes 13:00.
    		now.add(Calendar.SECOND, inDSTRightNow()?-3600:0);
		    return now;
		}
		
   /* ======================================================================*
    * Overriden Methods  	    												*
    * ======================================================================*/
		/*
		 * Overrides parent because the time might be set to something interesting
		 */
		@Override
		public void wandConnectionChanged(boolean wandConn){
			// Disconnecting blanks the clock; reconnecting re-reads the offset file and, only if
			// that fails, the wand-time file.
			super.wandConnectionChanged(wandConn);
			if (!wandConn) {
				this.timeValid= false;
			}
			else {
				if (readOffsetTime() || readWandTime()) {
					this.timeValid= true;
				}
				else {
					this.timeValid= false;
				}
			}
		}
		
		
	    
	    /*
	     * Try to read a file in to the wand time format
	     */
	    private boolean readWandTime() {
	         // A missing or unreadable file returns false before any reading starts.
	         File f= new File(kWandTimeFileName);
	         if (!f.exists()) return false;
	         if (!f.canRead()) return false;
	         try {
	        	FileReader configFile = new FileReader(f);
	            BufferedReader in = new BufferedReader(configFile);
	            String line = null;
	            try {
		            // Every line of length 22 is parsed; a later valid line overrides the offset
		            // from an earlier one, and a file with no 22-character line returns true
		            // without touching the offset.
		            while ((line = in.readLine()) != null) {
		            	line = line.trim();
		            	// Each trimmed line is echoed to standard output, tagged (R)wandNODST.
		            	System.out.println("(R)wandNODST:"+line);
		            	
		              	if (line.length() == 22) {
			                try {
			                
			                // expected line format: date=MM/DD/YY hh:mm:ss
			                Calendar wandTimeWithoutDST= Calendar.getInstance();
			                // Fixed positions for "date=MM/DD/YY hh:mm:ss": month 5-7, day 8-10,
			                // two-digit year 11-13 plus 2000, hour 14-16, minute 17-19, second
			                // 20-22; e.g. "date=03/14/21 09:05:30" gives 2021-03-14 09:05:30.
			                int yr= Integer.parseInt(line.substring(11,13))+2000;
			                int mo= Integer.parseInt(line.substring(5,7));
			                int da= Integer.parseInt(line.substring(8,10));
			                int hr= Integer.parseInt(line.substring(14,16));
			                int mi= Integer.parseInt(line.substring(17,19));
			                int se= Integer.parseInt(line.substring(20,22));
				            
				            // The range checks don't look at month length; Calendar.getInstance()
				            // is lenient by default, so day 31 in a 30-day month rolls into the
				            // next month.
				            if (yr > 0 && mo >= 1 && mo <= 12 && da >= 1 && da <= 31 
				            		 && hr >= 0 && hr <=23 && mi >= 0 && mi <= 59
				            		 && se >= 0 && se <= 59) {
				                wandTimeWithoutDST.set(yr,mo-1,da,hr,mi,se);
				              
				                // offset = wand time minus host time without DST, in whole
				                // seconds, and setWandTimeOffset also rewrites the offset file.
				                // E.g. wand 10:00:00 against host-without-DST 09:58:20 gives 100.
				                long secDiff=(wandTimeWithoutDST.getTimeInMillis()-getHostTimeWithoutDST().getTimeInMillis())/1000;
				                setWandTimeOffset((int)secDiff);
				            } else {
				            	// Any field out of range rejects the whole file at once.
				            	return false;
				            }
				                    
				            } catch (Exception e) {
				            	// Generally, either the substr was bad, or the parse
				            	return false;
				            }
			              
		              	} 
		              	else {
		              		// length not 22, ignore
		              	}
		            } // while
		          } 
	            catch (IOException e) {
	        	  	e.printStackTrace();
	        	  	return false;
	          	  } 
	            finally {
	        	  	try {
	        	  		// Closing the FileReader releases the file whichever way the reading try
	        	  		// block ends.
	        	  		configFile.close();
	          	  	} catch (IOException e) {
		        	  	e.printStackTrace();
		          	}
	          	  }
	        } catch (FileNotFoundException e) {
	        	return false;
	        }
	         return true;
	    }
	    
	    private void saveNewTime() {
			Calendar userTime= Calendar.getInstance();
			// Month field minus one because Calendar months start at 0; set() leaves the current
			// milliseconds in place, and the offset is later truncated to whole seconds.
			userTime.set(Integer.parseInt(jTxtTime[0].getText()), Integer.parseInt(jTxtTime[1].getText())-1, 
					     Integer.parseInt(jTxtTime[2].getText()), 
					     Integer.parseInt(jTxtTime[3].getText()), Integer.parseInt(jTxtTime[4].getText()), Integer.parseInt(jTxtTime[5].getText()));
			
			storeTime(userTime);
		}

		/*
		 * The new time is recognized as a user changed time.  This is converted to 
		 * an offset which is remembered and then the changed time is written to disk
		 */
		 private void storeTime(Calendar userTime) {
			// the same baseline as the clock: host time without DST, plus the wand's DST
			Calendar now= getHostTimeWithoutDST();
			// Baseline matches what the clock shows at offset 0: host time without DST, plus the
			// DST hour when DST is active in the settings and the host is in DST.
			now.add(Calendar.SECOND, dstOffset());
			// E.g. host in DST at 12:00:00 with DST active, user enters 12:02:00: baseline
			// 12:00:00, offset 120, and the clock then shows 12:02:00 onward.
			long secDiff=(userTime.getTimeInMillis()-now.getTimeInMillis())/1000;
			setWandTimeOffset((int)secDiff);
			// Marks the time valid and leaves edit mode, so the next tick redraws the fields from
			// the new offset.
			timeValid= true;
			setTimeChanged(false);
			// Passes the same Calendar, which the writer shifts back by dstOffset before
			// formatting.
			writeWandTimeWithoutDST(userTime);
		}
	    
	    /**
	     * Switches both buttons and all six fields between edit and display mode together;
	     * timeChanged is the flag ClockListener and MouseCapture test.
	     */
	    public void setTimeChanged(boolean b) {
	    	if (b) {
		    	jButCancel.setEnabled(true);
		    	timeChanged= true;
		    	for (int i= 0; i < jTxtTime.length; i++) {
		    		jTxtTime[i].setEditable(true);
		    	}
	    		jButApply.setEnabled(true);
	    		
	    	}
	    	else {
	    		jButCancel.setEnabled(false);
	    		timeChanged= false;
	    		for (int i= 0; i < jTxtTime.length; i++) {
		    		jTxtTime[i].setEditable(false);
		    	}
	    		jButApply.setEnabled(false);
	    	}
	    }
	    
        /*
         * New data - parent handles internals but the panel needs to adjust widgets
         */
		@Override
		public void refresh(ConfigObj cfgObj) {
			// The parent reloads data first, so refreshWidgets reads the new cfg.dSTSettings.
			super.refresh(cfgObj);
			refreshWidgets();		
		}

		public void refreshWidgets() {
			// Setting the selection on the button model fires no ActionEvent, so this refresh
			// doesn't write back through the checkbox listener.
			this.jCheckBoxDSTActive.getModel().setSelected(cfg.dSTSettings.getDSTActive());
			jComboBoxLocale.setSelectedItem(ConfigDataDST.countryNames.get(cfg.dSTSettings.getLocale()));
			
			// When locale rules are followed, values are loaded first and everything is disabled
			// last, because the load ends in updateAndSelectRadioButtons, which re-enables the day
			// combos for the chosen rule.
			if (cfg.dSTSettings.getFollowLocaleRules()) {
				refreshLocaleSpecificDSTWidgets();
				jCheckBoxDSTUseLocaleSettings.getModel().setSelected(true);
				disableLocaleSpecificDSTWidgets();
			}
			else {
				// Otherwise everything is enabled except the day combos, and the load's radio
				// update then enables the set matching each row's rule.
				jCheckBoxDSTUseLocaleSettings.getModel().setSelected(false);
				enableLocaleSpecificDSTWidgets();
				refreshLocaleSpecificDSTWidgets();
			}
		}
		
		/**
		 * Copies every stored rule value into its combo and the observes-DST flag into its
		 * indicator, then re-syncs the radio buttons and day-combo enablement.
		 */
		public void refreshLocaleSpecificDSTWidgets() {
			String cn= TokenPrimMonthDay.humanMonth(cfg.dSTSettings.getStartMonth());
	        jComboBoxStartMonth.setSelectedItem(cn);
	        
	        jComboBoxAbsoluteStartDay.setSelectedItem(Integer.toString(cfg.dSTSettings.getAbsoluteStartDay()));
	        
	        cn= TokenPrimComputedDateRules.humanIndex(cfg.dSTSettings.getComputedStartDayIndex());
	        jComboBoxComputedStartIndex.setSelectedItem(cn);
	        
	        cn= TokenPrimComputedDateRules.humanDayOfWeek(cfg.dSTSettings.getComputedStartDayOfWeek());
	        jComboBoxComputedStartDayOfWeek.setSelectedItem(cn);
	        
	        jComboBoxStartHour.setSelectedItem(Integer.toString(cfg.dSTSettings.getStartHour()));
	        jComboBoxStartMinute.setSelectedItem(Integer.toString(cfg.dSTSettings.getStartMinute()));
	        
	        cn= TokenPrimMonthDay.humanMonth(cfg.dSTSettings.getEndMonth());
	        jComboBoxEndMonth.setSelectedItem(cn);
	        
	        jComboBoxAbsoluteEndDay.setSelectedItem(Integer.toString(cfg.dSTSettings.getAbsoluteEndDay()));
	        
	        cn= TokenPrimComputedDateRules.humanIndex(cfg.dSTSettings.getComputedEndDayIndex());
	        jComboBoxComputedEndIndex.setSelectedItem(cn);
	        
	        cn= TokenPrimComputedDateRules.humanDayOfWeek(cfg.dSTSettings.getComputedEndDayOfWeek());
	        jComboBoxComputedEndDayOfWeek.setSelectedItem(cn);
	        
	        jComboBoxEndHour.setSelectedItem(Integer.toString(cfg.dSTSettings.getEndHour()));
	        jComboBoxEndMinute.setSelectedItem(Integer.toString(cfg.dSTSettings.getEndMinute()));
	        
	        // Display only; the indicator is never enabled, so the user can't change this value
	        // here.
	        jCheckBoxLocaleObservesDST.setSelected(cfg.dSTSettings.getLocaleObservesDST());
	        updateAndSelectRadioButtons();
		}
		
		/**
		 * Enables all rule widgets, then disables the six day combos so that a following
		 * updateAndSelectRadioButtons enables only the absolute or the computed set in each row.
		 */
		public void enableLocaleSpecificDSTWidgets() {
			jComboBoxStartMonth.setEnabled(true);
	        jComboBoxAbsoluteStartDay.setEnabled(true);
	        jComboBoxComputedStartIndex.setEnabled(true);
	        jComboBoxComputedStartDayOfWeek.setEnabled(true);
	        jComboBoxStartHour.setEnabled(true);
	        jComboBoxStartMinute.setEnabled(true);
	        jComboBoxEndMonth.setEnabled(true);
	        jComboBoxAbsoluteEndDay.setEnabled(true);
	        jComboBoxComputedEndIndex.setEnabled(true);
	        jComboBoxComputedEndDayOfWeek.setEnabled(true);
	        jComboBoxEndHour.setEnabled(true);
	        jComboBoxEndMinute.setEnabled(true);
	        jRadioButtonAbsoluteStartDay.setEnabled(true);
	        jRadioButtonComputedStartDay.setEnabled(true);
	        jRadioButtonAbsoluteEndDay.setEnabled(true);
	        jRadioButtonComputedEndDay.setEnabled(true);
	        
	        // controlled by radio button
	        jComboBoxAbsoluteStartDay.setEnabled(false);
	        jComboBoxComputedStartIndex.setEnabled(false);
	        jComboBoxComputedStartDayOfWeek.setEnabled(false);
	        jComboBoxAbsoluteEndDay.setEnabled(false);
	        jComboBoxComputedEndIndex.setEnabled(false);
	        jComboBoxComputedEndDayOfWeek.setEnabled(false);
		}
		
		/**
		 * Disables every rule widget and radio button; callers run it after any radio update, so
		 * nothing is left enabled.
		 */
		public void disableLocaleSpecificDSTWidgets() {
			jComboBoxStartMonth.setEnabled(false);
	        jComboBoxAbsoluteStartDay.setEnabled(false);
	        jComboBoxComputedStartIndex.setEnabled(false);
	        jComboBoxComputedStartDayOfWeek.setEnabled(false);
	        jComboBoxStartHour.setEnabled(false);
	        jComboBoxStartMinute.setEnabled(false);
	        jComboBoxEndMonth.setEnabled(false);
	        jComboBoxAbsoluteEndDay.setEnabled(false);
	        jComboBoxComputedEndIndex.setEnabled(false);
	        jComboBoxComputedEndDayOfWeek.setEnabled(false);
	        jComboBoxEndHour.setEnabled(false);
	        jComboBoxEndMinute.setEnabled(false);
	        jComboBoxAbsoluteStartDay.setEnabled(false);
	        jComboBoxComputedStartIndex.setEnabled(false);
	        jComboBoxComputedStartDayOfWeek.setEnabled(false);
	        jComboBoxAbsoluteEndDay.setEnabled(false);
	        jComboBoxComputedEndIndex.setEnabled(false);
	        jComboBoxComputedEndDayOfWeek.setEnabled(false);
	        jRadioButtonAbsoluteStartDay.setEnabled(false);
	        jRadioButtonComputedStartDay.setEnabled(false);
	        jRadioButtonAbsoluteEndDay.setEnabled(false);
	        jRadioButtonComputedEndDay.setEnabled(false);
		}
	        
		public void updateWidgetsForLocale(ConfigDataDST.CountryCodeEnum en) {
			// Following locale rules loads that locale's rules into the settings, shows them, then
			// locks the widgets; otherwise the user's own values stay and only enablement is
			// updated.
			if (cfg.dSTSettings.getFollowLocaleRules()) {
					// Called before the refresh, so the widgets show whatever this leaves in the
					// settings.
					cfg.dSTSettings.retrieveDSTRulesForLocale(en);
					refreshLocaleSpecificDSTWidgets();
					updateAndSelectRadioButtons();
					disableLocaleSpecificDSTWidgets();
				}
				else {
					enableLocaleSpecificDSTWidgets();
					updateAndSelectRadioButtons();
				}	
		}
		
		/**
		 * Reads both computed-date flags and selects the matching radio in each row; the helpers
		 * it calls also write the flag back and set which day combos are enabled.
		 */
		public void updateAndSelectRadioButtons() {
			if (cfg.dSTSettings.getComputedStartDateFlag()) {
				updateRadioButtonsForComputedStartDay(true);
				jRadioButtonComputedStartDay.setSelected(true);
			}
			else {
				updateRadioButtonsForComputedStartDay(false);
				jRadioButtonAbsoluteStartDay.setSelected(true);
			}
			
			if (cfg.dSTSettings.getComputedEndDateFlag()) {
				updateRadioButtonsForComputedEndDay(true);
				jRadioButtonComputedEndDay.setSelected(true);
			}
			else {
				updateRadioButtonsForComputedEndDay(false);
				jRadioButtonAbsoluteEndDay.setSelected(true);
			}
		}
		
		/**
		 * b true enables the computed index and weekday combos and disables the absolute day;
		 * false does the reverse. The flag is stored in the settings as well.
		 */
		public void updateRadioButtonsForComputedStartDay(boolean b) {
			 cfg.dSTSettings.setComputedStartDateFlag(b);
			 jComboBoxAbsoluteStartDay.setEnabled(!b);
	         jComboBoxComputedStartIndex.setEnabled(b);
	         jComboBoxComputedStartDayOfWeek.setEnabled(b);
		}
		
		/**
		 * End-row twin of the start-row helper, with the same enablement rule.
		 */
		public void updateRadioButtonsForComputedEndDay(boolean b) {
			 cfg.dSTSettings.setComputedEndDateFlag(b);
			 jComboBoxAbsoluteEndDay.setEnabled(!b);
	         jComboBoxComputedEndIndex.setEnabled(b);
	         jComboBoxComputedEndDayOfWeek.setEnabled(b);
		}
		
		/**
		 * Every offset change is saved at once, so toffset.txt tracks the in-memory value.
		 */
		private void setWandTimeOffset(int offset) {
			wandTimeOffset= offset;
			writeOffsetTime();
		}
		
		private int getWandTimeOffset() {
			return wandTimeOffset;
		}
		
		/**
		 * 3600 seconds only when DST is active in the settings and the host is currently in DST;
		 * otherwise 0.
		 */
		private int dstOffset() {
			return cfg.dSTSettings.getDSTActive() && inDSTRightNow()?3600:0;
		}
		/*
	     * Write to a file the time that needs to be set in the wand, without DST
	     */
	    private void writeWandTimeWithoutDST(Calendar userEnteredTime) {
	         File f= new File(kWandTimeFileName);
	         // An existing read-only file is left alone and the method returns silently; a missing
	         // file is created by FileWriter.
	         if (f.exists() && !f.canWrite()) return;
	         try {
	        	 FileWriter configFile = new FileWriter(f);
	        	 BufferedWriter out = new BufferedWriter(configFile);
	        	 // Shifts the caller's Calendar back by the DST hour so the file holds time
	        	 // without DST; this changes the object passed in.
	        	 userEnteredTime.add(Calendar.SECOND,-1*dstOffset());
	        	 // line format: date=MM/DD/YY hh:mm:ss
	        	 
	        	 int[] dparts= new int[6];
	        	 String line;
    			 // Year stored as two digits (minus 2000), which readWandTime adds back.
    			 dparts[0]= userEnteredTime.get(Calendar.YEAR)-2000;
    			 dparts[1]= userEnteredTime.get(Calendar.MONTH)+1;
    			 dparts[2]= userEnteredTime.get(Calendar.DAY_OF_MONTH);
    			 dparts[3] = userEnteredTime.get(Calendar.HOUR_OF_DAY);
    			 dparts[4]= userEnteredTime.get(Calendar.MINUTE);
    			 dparts[5]= userEnteredTime.get(Calendar.SECOND);
	        	 
    			 // Month/day/year order, 22 characters before the CRLF, the exact length
    			 // readWandTime accepts; e.g. 2021-03-14 10:05:30 with a 3600 s DST offset is
    			 // written as date=03/14/21 09:05:30.
    			 line = String.format("date=%02d/%02d/%02d %02d:%02d:%02d\r\n",dparts[1],dparts[2],dparts[0],dparts[3],dparts[4],dparts[5]);
	        	 out.write(line);
	        	 System.out.println("(W)wandNODST:"+line);
	              out.close();
	        } 
	        catch (IOException e) {
	        	 // Write failures are dropped silently; the in-memory offset is unaffected.
	        	 return;
	        }
	               
	    }
	    
	    
	    /**
	     * Overwrites toffset.txt with the current offset as a single decimal integer, e.g. -3600,
	     * with no line end.
	     */
	    public void writeOffsetTime() {
			File f= new File(kOffsetFileName);
	        if (f.exists() && !f.canWrite()) return;
	        FileWriter configFile = null;
	        BufferedWriter out = null;
	        try {
	            if (f != null) {
	            	configFile = new FileWriter(f);
	            	out = new BufferedWriter(configFile);
	            }
	        	out.write(Integer.toString(wandTimeOffset));
	        	System.out.println("(W)TimeOffset:"+Integer.toString(wandTimeOffset));
		  	    out.close();
	 	       }
	        catch (IOException e) {
	            	return;
	            }
		}
	    /**
	     * Reads every line as an integer and the last one wins; a line that isn't an integer, a
	     * blank line included, stops reading and returns false, though wandTimeOffset keeps any
	     * value parsed before it. An empty file returns true with the offset unchanged.
	     */
	    private boolean readOffsetTime() {
	        File f= new File(kOffsetFileName);
	        if (!f.exists()) return false;
	        if (!f.canRead()) return false;
	         try {
	        	FileReader configFile = new FileReader(f);
	            BufferedReader in = new BufferedReader(configFile);
	            String line = null;
	            try {
	            	boolean parseErr= false;
		            while ((line = in.readLine()) != null) {
		            	line = line.trim();
		            	System.out.println("(R)TimeOffset:"+line);		            	
		              	try {
		              	// Assigns the field directly rather than through setWandTimeOffset, so
		              	// reading never rewrites the offset file.
		              	wandTimeOffset= Integer.parseInt(line); 
		              	} catch (Exception e) {
		              		parseErr= true;
		              		break;
		              		}
		            } // while
		            // The parse error is reported only after the loop, so the finally block still
		            // closes the file.
		            if (parseErr) {
		            	return false;
		            }
		          } 
	            catch (IOException e) {
	        	  	e.printStackTrace();
	        	  	return false;
	          	  } 
	            finally {
	        	  	try {
	        	  		configFile.close();
	          	  	} catch (IOException e) {
		        	  	e.printStackTrace();
		          	}
	          	  }
	        } catch (FileNotFoundException e) {
	        	return false;
	        }
	         return true;
	    }
	    
	    /**
	     * Per-field mouse handler: entering a field selects its text and makes it editable, and
	     * leaving makes it read-only again unless edit mode is on. Because ClockListener skips
	     * editable fields, the field under the pointer stops updating while hovered.
	     */
	    class MouseCapture implements  MouseListener {
	    	int elemIdx;
	    	
	    	MouseCapture(int idx) {
	    		elemIdx= idx;
	    	}

	    	public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				 // Selecting all the text makes the next keystroke replace the whole value.
				 jTxtTime[elemIdx].selectAll();
				 jTxtTime[elemIdx].setEditable(true);
			}

			public void mouseExited(MouseEvent e) {
	    		// In edit mode every field must stay editable, so leaving doesn't lock it.
	    		if (!timeChanged) {
	    			jTxtTime[elemIdx].setEditable(false);
	    		}
			}
	    }
	    
	      /**
	       * Runs each second: computes host time without DST plus wandTimeOffset plus dstOffset,
	       * then writes it into every read-only field, or blanks them when timeValid is false.
	       * Nothing is written while timeChanged is set.
	       */
	      class ClockListener implements ActionListener {
	    	private static final String kBlankStr= "";
	  		@Override
	  		public void actionPerformed(ActionEvent e) {
	  			Calendar now= getHostTimeWithoutDST();
	  			// E.g. host 14:00:00 in DST with DST active and an offset of 120: 13:00:00 + 120 +
	  			// 3600 gives 14:02:00.
	  			now.add(Calendar.SECOND, getWandTimeOffset()+dstOffset());
	  			int[] dparts= new int[6];
	  			
	          	dparts[0]= now.get(Calendar.YEAR);
	  			dparts[1]= now.get(Calendar.MONTH)+1;
	  			dparts[2]= now.get(Calendar.DAY_OF_MONTH);
	  			dparts[3] = now.get(Calendar.HOUR_OF_DAY);
	  			dparts[4]= now.get(Calendar.MINUTE);
	  			dparts[5]= now.get(Calendar.SECOND);
	          	if (!timeChanged) {
	          		for (int i= 0; i < dparts.length; i++) {
	          			// Skips a field the pointer has made editable, so hover-editing isn't
	          			// overwritten.
	          			if (!jTxtTime[i].isEditable()) {
	          				if (timeValid) {
	          					jTxtTime[i].setText(String.format(i==0?"%04d":"%02d", dparts[i]));
	          				}
	          				else {
	          					jTxtTime[i].setText(kBlankStr);
	          				}
	          			}
	          		}
	          	}
	  		}
	    }
}
