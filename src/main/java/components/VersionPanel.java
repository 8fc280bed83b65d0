package components;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import messaging.Messages;

/**
 * A panel clxass to show sotware revisons (like firmware and BIOS) and an optional auxilary
 * message code
 *
 */
public class VersionPanel extends JPanel {
	private static final String CURRENT_VERSION = Messages.getString("VersionPanel.lblCurrenVersion"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private static final int VER_PANEL_WIDTH = 315;
	private static final int VER_PANEL_HEIGHT = 110;
	private static final int VERSION_LABEL_STARTX = 20;
	private static final int VERSION_LABEL_WIDTH = 100;
	private static final int VERSION_BOX_STARTX = 130;
	private static final int VERSION_STARTY = 20;
	private static final int VERSION_BOX_WIDTH = 90;
	private static final int VER_BOX_HEIGHT = 20;

	private JLabel jLabelVersion;
	private JTextArea jTxtAreaCode;

	/**
	 * Constructor accepts panel title, title at top of panel, initial version string and initial detailed message string.
	 * 
	 * @param title
	 * @param version
	 * @param auxMessage
	 */
	public VersionPanel(String title, String version, String auxMessage, int xPos, int yPos) {
		// With a null layout, a child shows only where its own setBounds puts it. Every component
		// added below needs explicit bounds.
		setLayout(null);
		// The titled border and 5-pixel padding go outside whatever border the panel already had,
		// so the old border ends up innermost.
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)), this.getBorder()));
		// Fixed 315 x 110 size. All child bounds below are chosen to fit inside it.
		this.setBounds(new Rectangle(xPos, yPos, VER_PANEL_WIDTH, VER_PANEL_HEIGHT));
		
				
		JLabel jLabelCurrentVersion = new JLabel(CURRENT_VERSION, SwingConstants.RIGHT);
		// The right-aligned label spans x 20 to 120, leaving a 10-pixel gap before the version box
		// at x 130.
		jLabelCurrentVersion.setBounds(new Rectangle(VERSION_LABEL_STARTX, VERSION_STARTY, VERSION_LABEL_WIDTH, VER_BOX_HEIGHT));
		this.add(jLabelCurrentVersion, null);

		// Kept as a field so setVersion can replace the text after construction.
		jLabelVersion = new JLabel(version, SwingConstants.CENTER);
		jLabelVersion.setBounds(new Rectangle(VERSION_BOX_STARTX, VERSION_STARTY, VERSION_BOX_WIDTH, VER_BOX_HEIGHT));
		jLabelVersion.setBorder(BorderFactory.createEtchedBorder());
		this.add(jLabelVersion, null);
		
		jTxtAreaCode = new JTextArea(auxMessage);
		jTxtAreaCode.setLayout(null);
		jTxtAreaCode.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jTxtAreaCode.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		// The font and background are copied from the version label so the read-only text area
		// reads like a wrapped label.
		jTxtAreaCode.setFont(jLabelVersion.getFont());
		jTxtAreaCode.setLineWrap(true);
		jTxtAreaCode.setWrapStyleWord(true);
		jTxtAreaCode.setEditable(false);
		jTxtAreaCode.setBackground(jLabelVersion.getBackground());
		// Spans x 40 to 295, inside the 315-pixel panel width, with room for two or three wrapped
		// lines.
		jTxtAreaCode.setBounds(new Rectangle(40, 45, 255, 50));
		this.add(jTxtAreaCode, null);
		
	}
	

	/**
	 * Update panel with new version string
	 * @param txt
	 */
	public void setVersion(String txt) {
		jLabelVersion.setText(txt);
	}
	
	/**
	 * Update panel with new version auxilary message string
	 * @param txt
	 */
	public void setAuxMessage(String txt) {
		jTxtAreaCode.setText(txt);
	}
	
}
