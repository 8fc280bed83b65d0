/*
 * Shows the versions of the pixie+ firmware, the wand firmware and the configuration utility, and
 * downloads updates for all three through one FileSystemDB holding a DirectoryDescriptor per
 * source. The update button starts fsDB.getUpdates; UpdateEvents coming back through the listener
 * drive the progress bar, the status label, the button's enabled state and a redraw of the version
 * text. When a wand connects, VERSION.TXT is read to get the wand's version, and that version
 * becomes wandFirmware's threshold for what counts as newer wand firmware. The modification time
 * of UPDCHECK.TXT records the last check. Static flags limit each reminder popup to once per JVM.
 */
package components;

import fileSystem.DirectoryDescriptor;
import fileSystem.FileSystemDB;
import fileSystem.UpdateEvent;
import fileSystem.UpdateListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import messaging.Messages;

import parser.ConfigObj;

/**
 * <p>
 * JPanelUpdates - manages software updates for firmware & wand software.
 *
 */

public class JPanelUpdates extends JPanelBase{

	// Some text constants we'll use...
	
	static private final String 	MSG_USER_SHOULD_CHK_UPDATES = Messages.getString("JPanelUpdates.msgCheckForUpdatesDialog");
	static private final String 	MSG_MORE_RECENT_APP = Messages.getString("JPanelUpdates.msgMoreRecentAppDialog");
	static private final String 	MSG_OLD_WAND_HARDWARE = Messages.getString("JPanelUpdates.msgOldHardwareDialog");
	
	/**
	 * Used with a strict greater-than in needsUpdateCheck, so the reminder appears only once 16
	 * whole days have passed.
	 */
	static private final int 	DAYS_BETWEEN_UPDATES_CHECK = 15;
	/**
	 * Only this file's modification time is used; its contents are never read.
	 */
	static private final String 	UPDCHECK_FILENAME = System.getProperty("user.dir") + File.separator + "UPDCHECK.TXT";
	
	/**
	 * Two-digit uppercase hex major and minor; major 1 and minor 10 give "01.0A".
	 */
	static private final String 	FMT_FIRMWARE = "%02X.%02X";
	static private final String 	MSG_NEWER_WAND_FW=Messages.getString("JPanelUpdates.msgWanUpdateReady");
	static private final String 	MSG_NEWER_APP=Messages.getString("JPanelUpdates.msgNewerAppVersion");
	static private final String 	MSG_NONE=Messages.getString("JPanelUpdates.msgNoPixieFW");
	static private final String 	FILENAME_VERSION_TXT = System.getProperty("user.dir") + File.separator + "VERSION.TXT";
	static private final String 	MSG_CHECK_FOR_UPDATES = Messages.getString("JPanelUpdates.msgCheckForUpdates");
	static private final String 	MSG_CHECK_FOR_UPDATED_SOFTWARE= Messages.getString("JPanelUpdates.msgCheckUpdSoftware");
	static private final String 	MSG_CONFIGURATION_UTILITY_APPLICATION= 
		Messages.getString("JPanelUpdates.msgConfigUtilityApp");
	static private final String 	MSG_PROGRAMMING_WAND_FIRMWARE = Messages
			.getString("JPanelUpdates.msgWandFirmwareTitle");
	static private final String 	MSG_PIXIE_PLUS_FW_AUXMESSAGE=Messages
			.getString("JPanelUpdates.msgPixiePlusFwAuxMessage");
	static private final String 	MSG_PIXIE_PLUS_FIRMWARE=Messages.getString("JPanelUpdates.lblPixePlusFW");

	static private final String MSG_DOWNLOAD_FAILED = Messages
			.getString("JPanelUpdates.msgDownloadFailed");
	static private final String MSG_UPDATES_HAVE_BEEN_DOWNLOADED = Messages
			.getString("JPanelUpdates.msgDownloadedUpdates");
	static private final String MSG_THERE_ARE_NO_NEW_UPDATES = Messages
			.getString("JPanelUpdates.msgNoNewUpdates");
	static private final String MSG_FILE_D_OF_D = Messages
			.getString("JPanelUpdates.msgFileProgress");
	static private final String BLANK_STRING = "";
	static private final String MSG_DOWNLOADING = Messages
			.getString("JPanelUpdates.msgDownloading");
	static private final String MSG_WRITING = Messages.getString("JPanelUpdates.msgWriting");
	static private final String MSG_GATHERING_UPDATES = Messages
			.getString("JPanelUpdates.msgGatheringUpdates");
	
	static private final String UPDATES_WEBSITE = "updates.example";
	/**
	 * Product IDs embedded in firmware file names; in the wand threshold, 0x0D is written as "0D".
	 */
	static private final int PIXIE_FIRMWARE_ID= 0x0C;
	static private final int WAND_FIRMWARE_ID = 0x0D;
	
	static private final String SP_FIRMWARE_EXTENSION = "fw";
	static private final String SP_FIRMWARE_PREFIX = "FW";
	
	static private final String DIALOG_INFORM_DL_FAILED = 
			Messages.getString("JPanelUpdates.diagDownloadFailed");
	static private final String DIALOG_INFORM_DL_FAILED_TITLE = 
			Messages.getString("JPanelUpdates.diagDownloadFailedTitle");
	
	
	private static final int VER_PANEL_WIDTH = 640;
	private static final long serialVersionUID = 1L;
	/**
	 * Action command the update button's listener checks before starting a download.
	 */
	private static final String OPEN_FIRMWARE_FILE_DIALOG = "selectFW";

	// firmware update UI infrastructure
	private JLabel lblUpdateProgress;
	private JButton jUpdateButton; 
	private JProgressBar prgBarUpdateStatus;
	
	// Core of update functionality.  Files can be downloaded into local disk for processing using this system
	private FileSystemDB fsDB;


	// Version Panels
	private VersionPanel jPixieFirmwareVer;
	private VersionPanel jWandFirmwareVer;
	private VersionPanel jAppVer;

	// Version information of the connected wand, read from VERSION.TXT: major and minor firmware
	// versions and the hardware revision.
	private String wandHWRev = null;
	private int wandVMaj = 0;
	private int wandVMin = 0;
	
	// Update sources for the wand firmware and the configuration utility itself.
	private DirectoryDescriptor wandFirmware;
	private DirectoryDescriptor wandApplication;	
	
	// Update source for the pixie+ firmware.
	private DirectoryDescriptor pixieFirmware;

	// sets up the update sources and the panel's components
	JPanelUpdates(final ConfigObj cfgObj, final PixieConfigUtilJframe baseJframe) {
		super(cfgObj, baseJframe);

		this.setLayout(null);
		this.setName("Firmware");
		
		// setup filesystemDB.
		fsDB = new FileSystemDB(UPDATES_WEBSITE);
		
		// Each descriptor pairs a file-name pattern with a remote path under UPDATES_WEBSITE and
		// the local start directory, and must be registered with fsDB before updates are fetched.
		wandFirmware = new DirectoryDescriptor(
				DirectoryDescriptor.makeSPFileStdRegExp(SP_FIRMWARE_PREFIX,WAND_FIRMWARE_ID,SP_FIRMWARE_EXTENSION),
				"/products/wand/firmware", new File(PixieConfigUtilJframe.kAppStartDirectoryStr), true);
		fsDB.addDirectoryDescriptor(wandFirmware);
		
		// The group captures the version text between "(v" and ")" in the jar's name; the whole
		// pattern is upper-cased before use.
		String wandAppFileName = "^PixiePlus Configuration Utility \\(v([^\\)]*)\\).jar$";
		wandApplication = new DirectoryDescriptor(
				wandAppFileName.toUpperCase(),
				"/products/wand/application", new File(PixieConfigUtilJframe.kAppStartDirectoryStr), true);
		fsDB.addDirectoryDescriptor(wandApplication);
		
		pixieFirmware = new DirectoryDescriptor(
				DirectoryDescriptor.makeSPFileStdRegExp(SP_FIRMWARE_PREFIX,PIXIE_FIRMWARE_ID,SP_FIRMWARE_EXTENSION),
				"/products/pixieplus/firmware", new File(PixieConfigUtilJframe.kAppStartDirectoryStr), true);
		fsDB.addDirectoryDescriptor(pixieFirmware);
		
		
		fsDB.addUpdateListener(new UpdateListener() {

			@Override
			public void UpdateEventPerformed(UpdateEvent ev) {
				switch (ev.GetEvType()) {
				// The button stays disabled from the start of a check until a terminal event
				// (nothing to update, succeeded or failed) re-enables it.
				case eCheckingForDeltas:
					prgBarUpdateStatus.setValue(0 );
					lblUpdateProgress.setText(MSG_GATHERING_UPDATES);
					jUpdateButton.setEnabled(false);
					
					break;
				case eDownloading:
				case eWritingFile:
					prgBarUpdateStatus.setValue(ev.downloadPct());
					String msg = (ev.GetEvType() == UpdateEvent.updateEvType.eWritingFile) ? MSG_WRITING : MSG_DOWNLOADING;
					
					// then whatever name we've been working on.
					msg += ev.getMessage();
					// getFileIdx is zero-based, so the first of three files is reported with the
					// numbers 1 and 3.
					msg += String.format(MSG_FILE_D_OF_D,(ev.getFileIdx()+1),ev.getTotalFiles());
					
					lblUpdateProgress.setText(msg);
					break;
				
				case eNothingToUpdate: // nothing new to download
					prgBarUpdateStatus.setValue(100);
					lblUpdateProgress.setText(MSG_THERE_ARE_NO_NEW_UPDATES);
					jUpdateButton.setEnabled(true);
					// Only outcomes where the server was reached restart the 15-day reminder
					// clock; a failure does not.
					writeUpdatesCheckedFile(); // remember when updates were last checked
					
					break;
				case eSucceeded: 
					prgBarUpdateStatus.setValue(100);
					lblUpdateProgress.setText(MSG_UPDATES_HAVE_BEEN_DOWNLOADED);
					jUpdateButton.setEnabled(true);
					// New files may now be present locally, so the version text and "newer
					// available" messages are recomputed.
					setVersionText();
					writeUpdatesCheckedFile();
					break;
				case eFailed:
					prgBarUpdateStatus.setValue(0);
					lblUpdateProgress.setText(MSG_DOWNLOAD_FAILED + ev.getMessage());
					jUpdateButton.setEnabled(true);
					setVersionText();
					// Falls through into default, which only breaks.
					showDownloadFailurePopup(ev.getMessage());
				default:
					break;
				}
			}
		});
		
		// setup components
		add(jPixieFirmwareVer = new VersionPanel(MSG_PIXIE_PLUS_FIRMWARE,
				"", 
				MSG_PIXIE_PLUS_FW_AUXMESSAGE,10, 5));
	
		add(jWandFirmwareVer = new VersionPanel(MSG_PROGRAMMING_WAND_FIRMWARE,
				"",
				"",
				335, 5));
		// The application's own version comes from PixieConfigVersion and is fixed for the
		// session; the other two panels start empty and are filled by setVersionText.
		add(jAppVer = new VersionPanel(MSG_CONFIGURATION_UTILITY_APPLICATION,
				String.format(FMT_FIRMWARE,PixieConfigVersion.majVersion,PixieConfigVersion.minVersion),
				"",10,120));
		add(makeUpdateBox());

		final JButtonHelp jHelpButton = new JButtonHelp(baseJframe.getHelpPane(),"5-0",baseJframe);
		jHelpButton.setBounds(VER_PANEL_WIDTH - 18, 210, 18, 20);
		add(jHelpButton, null);
		
		// get things moving. This will setup the version numbers.  Note not until the wand is connected do we get
		// *any* information on versions.
		setVersionText();
		
	}

	/**
	 * The failure text from the event is substituted into the localized message format.
	 */
	private void showDownloadFailurePopup(String failedURL) {
		JOptionPane.showMessageDialog(this,
		String.format(DIALOG_INFORM_DL_FAILED,failedURL),
		DIALOG_INFORM_DL_FAILED_TITLE, JOptionPane.WARNING_MESSAGE);
		
	}

	private Component makeUpdateBox() {
		final JPanel panel = new JPanel();
		panel.setLayout(null);

		// Three layers: the titled border outside, 5-pixel padding inside it, and the panel's
		// existing border innermost.
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(MSG_CHECK_FOR_UPDATES),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						panel.getBorder()));
		panel.setBounds(new Rectangle(10, 235, VER_PANEL_WIDTH, 110));
		//
		jUpdateButton = new JButton();
		jUpdateButton.setToolTipText(MSG_CHECK_FOR_UPDATED_SOFTWARE); //$NON-NLS-1$
		jUpdateButton.setMnemonic(KeyEvent.VK_F);
		jUpdateButton.setText(MSG_CHECK_FOR_UPDATES);
		//
		jUpdateButton.setBounds(new Rectangle(15, 25, VER_PANEL_WIDTH - 30, 30));
		jUpdateButton.setHorizontalAlignment(SwingConstants.CENTER);
		jUpdateButton.setActionCommand(OPEN_FIRMWARE_FILE_DIALOG);
		jUpdateButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
				final String c = e.getActionCommand();
				if (OPEN_FIRMWARE_FILE_DIALOG.equals(c)) {
					fsDB.getUpdates();	// KICK OFF firmware update
					setVersionText();
				}
			}
		});
		panel.add(jUpdateButton, null);
		//
		prgBarUpdateStatus = new JProgressBar();
		prgBarUpdateStatus.setStringPainted(true);
		prgBarUpdateStatus.setBounds(new Rectangle(15, 65, VER_PANEL_WIDTH - 30, 20));
		prgBarUpdateStatus.setMinimum(0);
		prgBarUpdateStatus.setMaximum(100);
		panel.add(prgBarUpdateStatus, null);
		//
		lblUpdateProgress = new JLabel();
		lblUpdateProgress.setBounds(new Rectangle(15, 85, VER_PANEL_WIDTH - 30, 20));
		lblUpdateProgress.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(lblUpdateProgress, null);		
		return panel;
	}

	/**
	 * Rewrites the marker file so its modification time becomes now; any I/O error is ignored,
	 * leaving the previous time in place.
	 */
	private void writeUpdatesCheckedFile() {
		final File f = new File(UPDCHECK_FILENAME);
		try {
			final FileWriter fil = new FileWriter(f);
			final BufferedWriter out = new BufferedWriter(fil);
			out.write("flag"); //$NON-NLS-1$
			out.close();
		} catch (final Exception e) {
		}
	}

	/**
	 * A missing marker counts as overdue. Integer division truncates at each step, so a file
	 * modified 15.9 days ago gives 15 days and returns false, while 16 days gives true.
	 */
	private boolean needsUpdateCheck() {
		final File f = new File(UPDCHECK_FILENAME);
		if (!f.exists())
			return true;
		final long secsSinceLastUpdate = (System.currentTimeMillis() - f
				.lastModified()) / 1000;
		final long minsSinceLastUpdate = secsSinceLastUpdate / 60;
		final long hrsSinceLastUpdate = minsSinceLastUpdate / 60;
		final long daysSinceLastUpdate = hrsSinceLastUpdate / 24;
		return (daysSinceLastUpdate > DAYS_BETWEEN_UPDATES_CHECK);
	}

	// once per session
	private static boolean haveShownUserUpdatesMessage = false;
	private void checkForUpdatesMsg() {
		if (!haveShownUserUpdatesMessage && needsUpdateCheck()) {
			haveShownUserUpdatesMessage = true;
			JOptionPane.showMessageDialog(frame, String.format(
					MSG_USER_SHOULD_CHK_UPDATES, DAYS_BETWEEN_UPDATES_CHECK));
		}
	}

	// called any time we've attached a wand
	public void wandConnectionChanged(boolean wandConn) {
		super.wandConnectionChanged(wandConn);
		jUpdateButton.setEnabled(wandConn);
		if (wandConn)
			readWandVersion();
		else
		{
			// back to knowing *nothing* about the connected wand
			wandVMaj = 0;
			wandVMin = 0;
			wandHWRev  = null;
		}
		setVersionText();
	}

	// once per session, prior to hw revision c we make the warning message.
	private static boolean haveShownWandWarningMessage = false;
	/**
	 * Must only be called once wandHWRev is non-null. Revisions "a" and "b" sort below "c" and
	 * trigger the warning; "c" or "C" do not.
	 */
	private void wandVerWarningPopup() {
		if ((wandHWRev.compareToIgnoreCase("c") < 0) && !haveShownWandWarningMessage) {
			haveShownWandWarningMessage = true;
			JOptionPane.showMessageDialog(frame, String.format(
					MSG_OLD_WAND_HARDWARE, wandHWRev));
		}
	}

	// sets up the (hopefully) major, minor wand versions and hardware revisions.
	private void parseWandVersion(final String ver) {
		wandVMaj = 0 ;
		wandVMin= 0;
		wandHWRev = null;
		if ((ver.length() == 5 || ver.length() == 7) && (ver.charAt(2) == '.')) {
			try {
				wandVMaj = Integer.parseInt(ver.substring(0, 2), 16);
				wandVMin = Integer.parseInt(ver.substring(3, 5), 16);
				
				// only wand firmware newer than the connected wand's version counts as an update
				wandFirmware.setMustBeGreater(String.format("%s%02X%02X%02X.%s", 
						SP_FIRMWARE_PREFIX, WAND_FIRMWARE_ID, wandVMaj,wandVMin,SP_FIRMWARE_EXTENSION));
			} catch (final Exception e) {
			}
			if (ver.length() == 7)
			{
				wandHWRev = ver.substring(6, 7);
				wandVerWarningPopup();
			}
		}
	}
 
	/**
	 * Major 1, minor 10 and revision "b" give "01.0A.b"; zero versions with revision "c" give
	 * ".c"; nothing known gives an empty string.
	 */
	private String formattedWandVersion() {
		String wv = ""; //$NON-NLS-1$
		if (wandVMaj > 0 || wandVMin > 0) {
			wv = String.format(FMT_FIRMWARE, wandVMaj, wandVMin);
		}
		if (wandHWRev != null)
			wv += '.' + wandHWRev;
		return wv;
	}

	// reads the one line "vers=..." entry from VERSION.TXT
	// and gets the version we need.
	//
	private void readWandVersion() {
		wandVMaj = 0 ;
		wandVMin= 0;
		wandHWRev = null;
		wandFirmware.setMustBeGreater(null); // nothing known of this wand's firmware until its version is read
		
		final File f = new File(FILENAME_VERSION_TXT);
		if (f.exists() && f.canRead())
			try {
				final FileReader configFile = new FileReader(f);
				final BufferedReader in = new BufferedReader(configFile);
				try {
					// An empty file makes line null; the exception raised at trim is caught below
					// and its message printed.
					String line = in.readLine();	// just one line is sufficient
					configFile.close();
					in.close();

					line = line.trim();

					// Only the whole line is trimmed: "vers=01.0A" yields two tokens, "vers =
					// 01.0A" fails the "vers" match, and "a=b=c" gives three tokens and is
					// rejected.
					final String[] wandVerToks = line.split("=");
					if (wandVerToks.length != 2)
						return;
					if (wandVerToks[0].equals("vers")) {
						parseWandVersion(wandVerToks[1]);
					} else
						return;
				} catch (final Exception e) {
					System.out.println(e.getMessage());
				}
			} catch (final Exception e1) {
				System.out.println(e1.getMessage());
			}
	}

	// once per session
	private static boolean haveShownUserNewAppMessage = false;

	// true when a newer configuration utility jar than this one is present locally
	public boolean isGreaterAppVersion() {
		boolean b =  wandApplication.fileVersCompare(wandApplication.getHighestLocalFile(), String.format(
				"PixiePlus Configuration Utility (v%02X.%02X).jar", PixieConfigVersion.majVersion,PixieConfigVersion.minVersion)) > 0;
		
				if (b && !haveShownUserNewAppMessage) {
					haveShownUserNewAppMessage = true;
					JOptionPane.showMessageDialog(frame, MSG_MORE_RECENT_APP);
					return b;
				}
		
				checkForUpdatesMsg();
				return b;
	}
	
	// compares the version on the wand to the best (highest) wand firmware detected from our local download
	// location.
	public boolean isGreaterWandVersion()
	{
		String curVer = wandFirmware.getMustBeGreater();
		if (curVer != null)
			return wandFirmware.fileVersCompare(wandFirmware.getHighestLocalFile(), curVer) > 0;
		else
			return false;
	}
	
	// all about setting all the correct text next to the UI
	private void setVersionText() {
		// Pixie Version
		if (wandConnected)
		{
			String verText = pixieFirmware.highestCurrentVersion();
			
			// four digit version text is shown as two pairs separated by a dot
			jPixieFirmwareVer
					.setVersion(verText != null && verText.length() == 4 ?
							verText.substring(0,2) + '.' + verText.substring(2,4)
							 : MSG_NONE);
		} else
			jPixieFirmwareVer.setVersion(BLANK_STRING);
		
		// Wand Version
		jWandFirmwareVer.setVersion(wandConnected ? formattedWandVersion() : BLANK_STRING);
		
		//  Application
		jAppVer.setAuxMessage(wandConnected && isGreaterAppVersion() ? MSG_NEWER_APP : BLANK_STRING);
		// Wand update available.
		jWandFirmwareVer.setAuxMessage(wandConnected && isGreaterWandVersion() ? MSG_NEWER_WAND_FW : BLANK_STRING);
	}

	/**
	 * Adds nothing to the base refresh; this panel's contents depend on the wand connection and
	 * local files, not on the config.
	 */
	public void refresh(final ConfigObj newCfg){
		super.refresh(newCfg);
	}
}
