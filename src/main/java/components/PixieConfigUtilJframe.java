/*
 * Provides the main window of a desktop tool that edits a configuration held in a ConfigObj, saves
 * it as a .pxecfg file, and exchanges it with a device through binary image files in the app's
 * start directory. Five tab panels share the working config and are redrawn from it by refreshAll
 * whenever it is replaced. Three ConfigObj references drive the UI state: workingCfg is edited,
 * cloneCfg is the copy last loaded or saved, and toPixCfg is the copy last written for the device.
 * A 250 ms Swing timer shows or hides the device controls, and both File/Exit and the close box go
 * through exitRequest.
 */
package components;

import java.awt.ComponentOrientation;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import messaging.Messages;

import parser.ConfigDataDST;
import parser.ConfigObj;
import parser.FileException;

public class PixieConfigUtilJframe extends JFrame
{
	// -----------------------------------------------------------------------------------------------------
	// widgets and dialog boxes and stuff
	// -----------------------------------------------------------------------------------------------------
	private static final double MINIMUM_JAVA_VERSION = 1.6;
	private static final String MENU_HELP_TXT = Messages.getString("PixieConfigUtilJframe.mnuHelpContents"); //$NON-NLS-1$
	private static final String IMAGES_FAVICON_GIF = "/images/favicon.gif"; //$NON-NLS-1$
	private static final String DIALOG_TITLE_DIRTY_QUIT = Messages.getString("PixieConfigUtilJframe.diagDirtyQuitTitle"); //$NON-NLS-1$
	private static final String DIALOG_TITLE_CONFIRM_DIRTY_QUIT = Messages.getString("PixieConfigUtilJframe.diagConfirmDirtyQuit"); //$NON-NLS-1$
	private static final String LABEL_PIXIE_TIME = Messages.getString("PixieConfigUtilJframe.lablPixieTime"); //$NON-NLS-1$
	private static final String LABEL_PIXIE_VERSION = Messages.getString("PixieConfigUtilJframe.lablPixieVers"); //$NON-NLS-1$
	private static final String NAME_NEW_FILE = Messages.getString("PixieConfigUtilJframe.newFileName"); //$NON-NLS-1$
	private static final String TITLE_MAIN_TITLE = Messages.getString("PixieConfigUtilJframe.mainTitle"); //$NON-NLS-1$
	private static final String TAB_UPDATES_TIP = Messages.getString("PixieConfigUtilJframe.tabUpdatesTooltip"); //$NON-NLS-1$
	private static final String TAB_UI_TIP = Messages.getString("PixieConfigUtilJframe.tabUISecurityTooltip"); //$NON-NLS-1$
	private static final String TAB_TIME_TIP = Messages.getString("PixieConfigUtilJframe.tabWandTimeToolTip"); //$NON-NLS-1$
	private static final String TAB_SCHEDULE_TIP = Messages.getString("PixieConfigUtilJframe.tabScheduleToolTip"); //$NON-NLS-1$
	private static final String TAB_CODES_TIP = Messages.getString("PixieConfigUtilJframe.tabCodesToolTip"); //$NON-NLS-1$
	private static final String TAB_UPDATES = Messages.getString("PixieConfigUtilJframe.tabUpdatesTitle"); //$NON-NLS-1$
	private static final String TAB_UI_SECURITY = Messages.getString("PixieConfigUtilJframe.tabUISecurity"); //$NON-NLS-1$
	private static final String TAB_WAND_TIME = Messages.getString("PixieConfigUtilJframe.tabWandTime"); //$NON-NLS-1$
	private static final String TAB_SCHEDULE = Messages.getString("PixieConfigUtilJframe.tabSchedule"); //$NON-NLS-1$
	private static final String TAB_CODES = Messages.getString("PixieConfigUtilJframe.tabCodes"); //$NON-NLS-1$
	private static final String BUT_TEXT_SEND_TO_WAND = Messages.getString("PixieConfigUtilJframe.butToolTextSendToWand"); //$NON-NLS-1$
	private static final String BUT_SEND_TO_WAND = Messages.getString("PixieConfigUtilJframe.butSendToWand"); //$NON-NLS-1$
	private static final String BUT_GET_FROM_WAND_TIP = Messages.getString("PixieConfigUtilJframe.butToolTextGetFromWand"); //$NON-NLS-1$
	private static final String BUT_GET_FROM_WAND = Messages.getString("PixieConfigUtilJframe.butGetFromWand"); //$NON-NLS-1$
	private static final String MENU_HELP = Messages.getString("PixieConfigUtilJframe.mnuHelp"); //$NON-NLS-1$
	private static final String MENU_EXIT = Messages.getString("PixieConfigUtilJframe.mnuExit"); //$NON-NLS-1$
	private static final String MENU_SAVE_AS = Messages.getString("PixieConfigUtilJframe.mnuSaveAs"); //$NON-NLS-1$
	private static final String MENU_SAVE = Messages.getString("PixieConfigUtilJframe.mnuSave"); //$NON-NLS-1$
	private static final String MENU_OPEN = Messages.getString("PixieConfigUtilJframe.mnuOpen"); //$NON-NLS-1$
	private static final String MENU_FILE = Messages.getString("PixieConfigUtilJframe.mnuFile"); //$NON-NLS-1$
	private static final String ERR_FILE_SAVE = Messages.getString("PixieConfigUtilJframe.fileSaveErr"); //$NON-NLS-1$
	private static final String ERR_FILE_LOAD = Messages.getString("PixieConfigUtilJframe.fileLoadErr"); //$NON-NLS-1$
	private static final String TITLE_FILE_DIALOG = Messages.getString("PixieConfigUtilJframe.cfgFileDialogTitle"); //$NON-NLS-1$
	private static final String HELP_FILE_NAME = Messages.getString("PixieConfigUtilJframe.helpFileName"); //$NON-NLS-1$
	private static final String FALLBACK_HELP_FILE_NAME = "messaging/help_en.html"; //$NON-NLS-1$
	private static final String DIALOG_INFORM_DIFF_LOCALE = Messages.getString("PixieConfigUtilJframe.diagInfoDifferentLocale"); //$NON-NLS-1$
	private static final String DIALOG_INFORM_DIFF_LOCALE_TITLE = Messages.getString("JPanelTime.lblDaylightSavingsTime"); //$NON-NLS-1$
	private static final String DIALOG_INFORM_OLD_JAVA = Messages.getString("PixieConfigUtilJframe.diagOldJavaVersion"); //$NON-NLS-1$
	private static final String DIALOG_INFORM_OLD_JAVA_TITLE = Messages.getString("PixieConfigUtilJframe.diagOldJavaVersionTitle"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private static final String kTitleFilenameOpenBracket = " - ["; //$NON-NLS-1$
	private static final String kCloseBracket = "]"; //$NON-NLS-1$
	private static final String kBlankString = ""; //$NON-NLS-1$
	private static final String kFileWildcard = "*"; //$NON-NLS-1$
	/**
	 * The leading separator lets the name be appended directly to kAppStartDirectoryStr;
	 * retrieveFromWand reads the configuration sent back from the device from this file.
	 */
	private static final String kRetrieveFromPixFileName = File.separator + "frompix.bin"; //$NON-NLS-1$
	/**
	 * Written by sendToWand and read back by WandWatcher on mount to rebuild toPixCfg.
	 */
	private static final String kDownloadFileToPixFileName = File.separator + "topix.bin"; //$NON-NLS-1$
	private static final String kPixieConfigFileExt = ".pxecfg"; // extension for "pixie config" files //$NON-NLS-1$
	// working directory of the app, also where the wand image files are read and written
	public static final String kAppStartDirectoryStr = System.getProperty("user.dir"); //$NON-NLS-1$
	// -----------------------------------------------------------------------------------------------------
	// Miscellaneous Variables
	// -----------------------------------------------------------------------------------------------------
	private static Image SPIcon = null; // performed in the static {} clause below
	/**
	 * The configuration being edited; the same object is handed to every tab panel at
	 * construction, but opening a file and retrieving from the device replace it, after which
	 * refreshAll passes the new object to the panels.
	 */
	private ConfigObj workingCfg = new ConfigObj();
	/**
	 * cloneCfg is the snapshot last loaded from or saved to a .pxecfg file and toPixCfg the one
	 * last written for the device; a null cloneCfg makes userDataChanged treat the config as
	 * dirty.
	 */
	private ConfigObj cloneCfg = null, toPixCfg = null;
	private JPanelSchedule panelSchedule;
	private JPanelCodes panelCodes;
	private JPanelTime panelTime;
	private JPanelSecurity panelSecurity;
	private JPanelUpdates panelUpdates;
	private JButton sendButton, getButton;
	private JLabel jLabelPixieVersion, jLabelPixieTime;
	/**
	 * Null until a file is opened, saved or named by a retrieved config; while null, Save behaves
	 * like Save As and the title shows the new-file name.
	 */
	private File lastReadFile;
	/**
	 * Last state seen by WandWatcher; starting at false means the first tick that finds the
	 * directory runs the mount path.
	 */
	private boolean wandIsMounted = false;
	private boolean isDirty = false; // generic workingcfg!=clonecfg
	/**
	 * Matches only letters and digits before a case-insensitive .pxecfg, so a name such as
	 * my-cfg.pxecfg does not match this expression.
	 */
	private static final String CFGFILE_FILE_FILTER =
	/* regex for everything.pxecfgs                 */"[0-9a-zA-Z]*\\.[pP][xX][eE][cC][fF][gG]"; //$NON-NLS-1$

	private SimpleHelp helpPane;

	// ======================================================================================================
	// static init
	// ======================================================================================================
	static
	{
		try
		{
			// getResource returns null when the image is not on the classpath and ImageIO.read
			// then throws, landing in the catch below; the frame then keeps its default icon.
			SPIcon = ImageIO.read(PixieConfigUtilJframe.class.getResource(IMAGES_FAVICON_GIF));
		}
		catch (Exception ex)
		{
			SPIcon = null;
		}
	}

	// ======================================================================================================
	// constructor
	// ======================================================================================================
	public PixieConfigUtilJframe()
	{
		// check java version before anything else...
		String javaVersion = System.getProperty("java.specification.version"); //$NON-NLS-1$
		System.out.println("Java specification version: " + javaVersion); //$NON-NLS-1$
		System.out.println("Java version: " + System.getProperty("java.version") //$NON-NLS-1$ //$NON-NLS-2$
		);
		// Parses the specification version as a float: 1.5 is below 1.6, so the warning is shown
		// and the process exits, while 1.6 parses to a float slightly above the double 1.6 and
		// passes, as do 1.8 and 11.
		if (Float.valueOf(javaVersion) < MINIMUM_JAVA_VERSION)
		{
			showOldJavaVersionWarning(javaVersion);
			System.exit(0);
		}
		// The help window is created up front but only shown by openHelpPane.
		helpPane = new SimpleHelp(TITLE_MAIN_TITLE, HELP_FILE_NAME, FALLBACK_HELP_FILE_NAME);
		if (SPIcon != null)
		{
			this.setIconImage(SPIcon);
		}
		setLocationByPlatform(true);
		this.setSize(680, 490);
		this.setResizable(false);
		this.setJMenuBar(this.getJJMenuBar());
		// The content pane must exist before refreshAll, which reads the labels and tab panels
		// that getJContentPane creates.
		setContentPane(this.getJContentPane());
		// Runs while isDirty is still false, so the first title shows the new-file name with no
		// star.
		this.refreshAll();
	}

	public SimpleHelp getHelpPane()
	{
		return helpPane;
	}

	public void openHelpPane()
	{
		// The icon is reapplied on each open.
		if (SPIcon != null)
		{
			helpPane.setIconImage(SPIcon);
		}
		// Docks the help window at the frame's right edge and top: a frame at x 100 and 680 wide
		// puts it at x 780, sized 340 by 490.
		helpPane.setBounds(this.getLocation().x + this.getWidth(), this.getLocation().y, 340, 490);
		helpPane.setResizable(true);
		helpPane.setVisible(true);
	}

	public void testMoveHelpPane()
	{
		// move the help pane to a particular location
		// in the help contents
		helpPane.navigateTo("EditCommands"); //$NON-NLS-1$
	}

	/**
	 * Recomputes the dirty flag, title and button states; within this class it runs after open,
	 * save, send, retrieve and device mount.
	 */
	public void userDataChanged()
	{
		// With no snapshot the config always counts as dirty; otherwise dirty means it differs
		// from the copy last loaded or saved.
		isDirty = cloneCfg != null ? !workingCfg.isEqual(cloneCfg) : true;
		System.out.println("checking isDirty = " + isDirty); //$NON-NLS-1$
		setFrameTitle();
		// Send is enabled only when the edits differ from what was last written for the device.
		sendButton.setEnabled(!workingCfg.isEqual(toPixCfg));
		getButton.setEnabled(true);
	}

	// ======================================================================================================
	// File Operations performed in this class
	// ======================================================================================================
	private void choosePXECfgFile()
	{
		// Starts in the app directory; on approval the chosen file becomes workingCfg and its
		// snapshot cloneCfg, while cancelling changes nothing.
		JFileChooser chooser = new JFileChooser();
		RegExFileFilter filter = new RegExFileFilter(CFGFILE_FILE_FILTER);
		filter.addFilenameRegExp(kFileWildcard + kPixieConfigFileExt);
		filter.setDescription(TITLE_FILE_DIALOG);
		chooser.setFileFilter(filter);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);

		File localFileDir = new File(kAppStartDirectoryStr);
		chooser.setCurrentDirectory(localFileDir);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{ // this state means a config file was selected
			try
			{
				lastReadFile = chooser.getSelectedFile();
				workingCfg = new ConfigObj(lastReadFile, ConfigObj.eConfigSrc.eCfgFile);
				// need working config to refresh current values but
				// clone copy for existence and accuracy
				// of all the possible change points
				try
				{
					// The snapshot is what later edits are compared against; if cloning fails a
					// message is shown and cloneCfg keeps its previous value.
					cloneCfg = workingCfg.clone();
				}
				catch (CloneNotSupportedException e)
				{
					JOptionPane.showMessageDialog(
							this,
							e.getMessage());
				}
				// Panels are refreshed before userDataChanged so they show the loaded data;
				// refreshAll's title uses the old dirty flag, which userDataChanged then
				// recomputes.
				refreshAll();
				userDataChanged();
			}
			catch (FileException e)
			{
				// On a load error workingCfg keeps its previous content, while lastReadFile
				// already holds the chosen file.
				JOptionPane
						.showMessageDialog(
								this,
								ERR_FILE_LOAD + e.getMessage());
				e.printStackTrace();
			}
		}
	} // end choosePXECfgFile() -----------------------------------------------------------

	/**
	 * Writes workingCfg to fn, first asking for a name when fn is null, and returns true only when
	 * the file was written; sendToWand relies on that result.
	 */
	private boolean savePXECfgFile(File fn)
	{
		if (fn == null)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			RegExFileFilter filter = new RegExFileFilter(CFGFILE_FILE_FILTER);
			filter.addFilenameRegExp(kFileWildcard + kPixieConfigFileExt);
			filter.setDescription(TITLE_FILE_DIALOG);
			chooser.setFileFilter(filter);
			File localFileDir = new File(kAppStartDirectoryStr);
			chooser.setCurrentDirectory(localFileDir);
			int returnVal = chooser.showSaveDialog(this);
			// Cancelling the dialog returns false with nothing written.
			if (returnVal != JFileChooser.APPROVE_OPTION)
			{
				return false;
			}
			fn = chooser.getSelectedFile();
			// Appends the extension when it is missing, e.g. a chosen name config becomes
			// config.pxecfg; the check is case-sensitive.
			if (!(fn.getPath().endsWith(kPixieConfigFileExt)))
			{
				fn = new File(fn + kPixieConfigFileExt);
			}
			// The new name and title are set before the write is attempted.
			lastReadFile = fn;
			refreshAll();
		}
		try
		{
			workingCfg.writeCfgFile(fn);
		}
		catch (FileException e)
		{
			JOptionPane
					.showMessageDialog(
							this,
							ERR_FILE_SAVE + e.getMessage());
			e.printStackTrace();
			return false;
		}
		try
		{
			// A fresh snapshot after a successful write lets userDataChanged clear the dirty star;
			// if cloning fails cloneCfg becomes null and the config stays dirty.
			cloneCfg = workingCfg.clone();
		}
		catch (CloneNotSupportedException e)
		{
			cloneCfg = null;
		}
		userDataChanged();
		return true;
	} // end savePXECfgFile() -------------------------------------------------------------

	// =====================================================================================
	// widgets and GUI elements
	// =====================================================================================
	private JMenuBar getJJMenuBar()
	{
		JMenuBar jJMenuBar = new JMenuBar();
		jJMenuBar.add(getJMenuFile());
		jJMenuBar.add(getJMenuHelp());
		return jJMenuBar;
	}

	private JMenu getJMenuFile()
	{
		JMenu jMenuFile;
		JMenuItem mnu;
		jMenuFile = new JMenu();
		jMenuFile.setText(MENU_FILE);
		mnu = new JMenuItem();
		mnu.setText(MENU_OPEN);
		mnu.setMnemonic('O');
		mnu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				choosePXECfgFile();
			}
		});
		mnu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		jMenuFile.add(mnu);
		mnu = new JMenuItem();
		mnu.setText(MENU_SAVE);
		mnu.setMnemonic('S');
		mnu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Saves in place to the known file, or falls into the Save As dialog when no file
				// is known yet.
				savePXECfgFile(lastReadFile);
			}
		});
		mnu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		jMenuFile.add(mnu);
		mnu = new JMenuItem();
		mnu.setText(MENU_SAVE_AS);
		mnu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Null always forces the file dialog.
				savePXECfgFile(null);
			}
		});
		jMenuFile.add(mnu);
		mnu = new JMenuItem();
		mnu.setText(MENU_EXIT);
		mnu.setMnemonic('X');
		mnu.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				exitRequest();
			}
		});
		jMenuFile.add(mnu);
		jMenuFile.setMnemonic('F');
		return jMenuFile;
	}

	private JMenu getJMenuHelp()
	{
		JMenu jMenuHelp = new JMenu();
		jMenuHelp.setText(MENU_HELP);
		jMenuHelp.setMnemonic('H');
		jMenuHelp.setEnabled(true);
		JMenuItem menu_help = new JMenuItem(MENU_HELP_TXT);
		menu_help.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				openHelpPane();
			}
		});
		jMenuHelp.add(menu_help);
		return jMenuHelp;
	}

	// ------------------------------------------------------------------
	// Panel for the send/get buttons and PIXIE info
	// ------------------------------------------------------------------
	private JPanel getJPanelButtonArea()
	{
		JPanel jPanelButtonArea = new JPanel();
		// With a null layout every child is placed by the absolute bounds set below; the frame
		// itself is not resizable.
		jPanelButtonArea.setLayout(null);
		jPanelButtonArea.setBounds(new Rectangle(1, 386, 630, 59));
		getButton = new JButton();
		getButton.setMnemonic('R');
		getButton.setText(BUT_GET_FROM_WAND);
		getButton.setBounds(new Rectangle(300, 10, 160, 35));
		getButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				retrieveFromWand();
			}
		});
		getButton.setToolTipText(BUT_GET_FROM_WAND_TIP);
		jPanelButtonArea.add(getButton, null);
		sendButton = new JButton();
		sendButton.setMnemonic('S');
		sendButton.setText(BUT_SEND_TO_WAND);
		sendButton.setBounds(new Rectangle(470, 10, 160, 35));
		sendButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				sendToWand();
			}
		});
		sendButton.setToolTipText(BUT_TEXT_SEND_TO_WAND);
		jPanelButtonArea.add(sendButton, null);
		// Blank until refreshAll fills in the device version and time from workingCfg.
		jLabelPixieVersion = new JLabel(kBlankString);
		jLabelPixieVersion.setBounds(new Rectangle(10, 10, 200, 15));
		jPanelButtonArea.add(jLabelPixieVersion, null);
		jLabelPixieTime = new JLabel(kBlankString);
		jLabelPixieTime.setBounds(new Rectangle(10, 25, 200, 15));
		jPanelButtonArea.add(jLabelPixieTime, null);
		return jPanelButtonArea;
	}

	// =====================================================================================
	// App Start
	// =====================================================================================
	public static void main(String[] args)
	{
		// Builds and shows the frame on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ClassPreloader.preloadClasses();
				try
				{
					// If the system look and feel cannot be set the exception is ignored and the
					// default one stays.
					UIManager.setLookAndFeel(UIManager
							.getSystemLookAndFeelClassName());
				}
				catch (Exception ex)
				{
				}
				PixieConfigUtilJframe thisClass = new PixieConfigUtilJframe();
				// Closing the window does nothing by itself, so the listener below can route it
				// through exitRequest's unsaved-changes check.
				thisClass.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
				thisClass.addWindowListener(new WindowListener()
				{
					public void windowActivated(WindowEvent event)
					{
					}

					public void windowClosed(WindowEvent event)
					{
					}

					public void windowClosing(WindowEvent event)
					{
						PixieConfigUtilJframe w = (PixieConfigUtilJframe) event.getWindow();
						w.exitRequest(); // same exit check as
											// "File/Exit"
					}

					public void windowDeactivated(WindowEvent event)
					{
					}

					public void windowDeiconified(WindowEvent event)
					{
					}

					public void windowIconified(WindowEvent event)
					{
					}

					public void windowOpened(WindowEvent event)
					{
					}
				});
				thisClass.setVisible(true);
			}
		});
	}

	private JPanel getJContentPane()
	{
		JPanel jContentPane;
		JTabbedPane tabs;
		tabs = new JTabbedPane();
		tabs.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		tabs.setTabPlacement(JTabbedPane.TOP);
		// Uses the frame's current x and width; after setSize in the constructor the width is 680,
		// giving tabs 665 wide.
		tabs.setBounds(new Rectangle(getX() + 5, 0, getWidth() - 15, 385));
		panelSchedule = new JPanelSchedule(workingCfg, this); // codes and
															// schedule need
															// each others'
															// refresh
															// methods
		panelCodes = new JPanelCodes(workingCfg, this);
		panelTime = new JPanelTime(workingCfg, this);
		panelSecurity = new JPanelSecurity(workingCfg, this);
		panelUpdates = new JPanelUpdates(workingCfg, this);
		tabs.addTab(TAB_CODES, null, panelCodes, TAB_CODES_TIP);
		tabs.addTab(TAB_SCHEDULE, null, panelSchedule, TAB_SCHEDULE_TIP);
		tabs.addTab(TAB_WAND_TIME, null, panelTime, TAB_TIME_TIP);
		tabs.addTab(TAB_UI_SECURITY, null, panelSecurity, TAB_UI_TIP);
		tabs.addTab(TAB_UPDATES, null, panelUpdates, TAB_UPDATES_TIP);
		jContentPane = new JPanel();
		jContentPane.setLayout(null);
		jContentPane.add(tabs, null);
		jContentPane.add(getJPanelButtonArea(), null);
		// Timer for detection of when the wand is connected/disconnected
		Timer t = new Timer(250, new WandWatcher());
		// Fires on the event dispatch thread every 250 ms; it starts only after the buttons and
		// panels exist because WandWatcher uses them.
		t.start();
		return (jContentPane);
	}

	// these two are needed for communication between jpanels for updating
	// their widgets
	public JPanelCodes getPanelCodes()
	{
		return panelCodes;
	}

	public JPanelSchedule getPanelSchedule()
	{
		return panelSchedule;
	}

	private void setFrameTitle()
	{
		// For example, with no file and unsaved edits the title is the main title followed by " -
		// [", the new-file name, " *" and "]".
		this.setTitle(TITLE_MAIN_TITLE + kTitleFilenameOpenBracket + (lastReadFile != null ? lastReadFile : NAME_NEW_FILE)
				+ (isDirty ? " *" : kBlankString)
				+ kCloseBracket);
	}

	// ==================================================================================================
	// tabs - refresh all tabs then refresh send/get labels
	// ==================================================================================================
	private void refreshAll()
	{
		// Pushes the current workingCfg into every panel; this is needed after workingCfg is
		// replaced because the panels were built with the earlier object.
		setFrameTitle();
		jLabelPixieVersion.setText(LABEL_PIXIE_VERSION + workingCfg.getPixieVersion());
		jLabelPixieTime.setText(LABEL_PIXIE_TIME + workingCfg.getPixieTime());
		panelCodes.refresh(workingCfg);
		panelSchedule.refresh(workingCfg);
		panelTime.refresh(workingCfg);
		panelUpdates.refresh(workingCfg);
		panelSecurity.refresh(workingCfg);
	}

	// ======================================================================
	// watch for presence or absence of wand on the file system
	// ======================================================================
	class WandWatcher implements ActionListener
	{
		/**
		 * Treats the existence of the start directory as the device being mounted and acts only
		 * when that state changes, so steady ticks cost one file check.
		 */
		public void actionPerformed(ActionEvent e)
		{
			File f = new File(kAppStartDirectoryStr);
			boolean exists = f.exists();
			if (exists != wandIsMounted)
			{
				System.out.println("wandMountedChgTo=" + exists); //$NON-NLS-1$
				wandIsMounted = exists;
				panelCodes.wandConnectionChanged(wandIsMounted);
				panelSchedule.wandConnectionChanged(wandIsMounted);
				panelTime.wandConnectionChanged(wandIsMounted);
				panelUpdates.wandConnectionChanged(wandIsMounted);
				panelSecurity.wandConnectionChanged(wandIsMounted);
				sendButton.setVisible(wandIsMounted);
				getButton.setVisible(wandIsMounted);
				// On mount, the image last written for the device becomes toPixCfg so the send
				// button reflects whether the edits differ from it; an unreadable image leaves it
				// null.
				if (wandIsMounted)
				{ // get the toPixie config data for comparison
					try
					{
						toPixCfg = new ConfigObj(new File(kAppStartDirectoryStr + kDownloadFileToPixFileName), ConfigObj.eConfigSrc.eMemImageToPix);
					}
					catch (FileException e1)
					{
						toPixCfg = null;
					}
					// Only the mount case recomputes button states; on unmount the buttons are
					// just hidden.
					userDataChanged();
				}
			}
		}
	}

	/**
	 * Saves first, prompting for a name if none is known, and writes the device image only when
	 * that save succeeds, so cancelling the dialog sends nothing.
	 */
	private void sendToWand()
	{
		try
		{
			if (savePXECfgFile(lastReadFile))
			{
				workingCfg.writeMemoryMap(kAppStartDirectoryStr + kDownloadFileToPixFileName);
				try
				{
					// Snapshot of what was sent, which disables the send button until further
					// edits.
					toPixCfg = workingCfg.clone();
				}
				catch (CloneNotSupportedException e)
				{
					toPixCfg = null;
				}
				userDataChanged();
			}
		}
		catch (FileException e1)
		{
			// A failed image write shows the message and leaves toPixCfg and the button states
			// unchanged.
			JOptionPane.showMessageDialog(this, e1.getMessage());
		}
	}

	/**
	 * Replaces workingCfg with the image read from the device and adopts the .pxecfg name stored
	 * in it as lastReadFile; a read error shows a message and returns early.
	 */
	private void retrieveFromWand()
	{
		try
		{
			workingCfg = new ConfigObj(new File(kAppStartDirectoryStr + kRetrieveFromPixFileName), ConfigObj.eConfigSrc.eMemImageFromPix);
			lastReadFile = workingCfg.getCfgFileName(); // retrieval
														// name is same
														// as
														// original
														// .pxecfg
			refreshAll(); // retrieved config retrieves all data
		}
		catch (FileException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
			return;
		}
		// When the image names a config file, that file on disk becomes cloneCfg, so dirty means
		// the device data differs from the saved file; if it cannot be read cloneCfg is null and
		// the config counts as dirty. With no name, cloneCfg keeps its previous value.
		if (workingCfg.getCfgFileName() != null)
		{
			try
			{
				cloneCfg = new ConfigObj(new File(workingCfg.getCfgFileName().getPath()),
						ConfigObj.eConfigSrc.eCfgFile);
			}
			catch (FileException e)
			{
				cloneCfg = null;
			}
			// warn user about locale mismatch
			// for any locale-sensitive settings
			if (workingCfg.dSTSettings.getFollowLocaleRules())
			{
				// Compares the config's stored locale with the entry for the JVM's default
				// country; only configs that follow locale rules are checked, and a mismatch only
				// shows a notice.
				String thisLoc = Locale.getDefault().getCountry();
				if (workingCfg.dSTSettings.getLocale() != ConfigDataDST.countryCodesByString.get(thisLoc))
				{
					JOptionPane.showMessageDialog(
							this,
							DIALOG_INFORM_DIFF_LOCALE,
							DIALOG_INFORM_DIFF_LOCALE_TITLE,
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		userDataChanged();
	}

	// =====================================================================================
	// file management stuff
	// =====================================================================================
	private boolean okToClose()
	{
		// with no saved copy to compare, a configuration is unchanged while it equals a new one
		if (isDirty && (cloneCfg != null || !workingCfg.isEqual(new ConfigObj())))
		{
			// On a fresh start cloneCfg is null, so isDirty is true, but an untouched config
			// equals a new ConfigObj and no prompt appears; any answer other than OK, including
			// closing the dialog, cancels the exit.
			int resp = JOptionPane
					.showConfirmDialog(this, DIALOG_TITLE_CONFIRM_DIRTY_QUIT, DIALOG_TITLE_DIRTY_QUIT, JOptionPane.OK_CANCEL_OPTION);

			if (resp != JOptionPane.OK_OPTION)
			{
				return false;
			}
		}
		return true;
	}

	private void showOldJavaVersionWarning(String javaVersion)
	{
		// The message template receives the minimum version and the running version as its two
		// format arguments.
		JOptionPane
				.showMessageDialog(
						this,
						String
								.format(
										DIALOG_INFORM_OLD_JAVA,
										Double.toString(MINIMUM_JAVA_VERSION),
										javaVersion),
						DIALOG_INFORM_OLD_JAVA_TITLE,
						JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shared by File/Exit and the window close box; the process ends only when nothing is unsaved
	 * or the user confirms.
	 */
	public void exitRequest()
	{
		if (okToClose())
		{
			dispose();
			System.exit(0);
		}
	}
} // end class
