package components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import messaging.Messages;

/**
 * Help button that opens the shared help pane if needed and scrolls it to one anchor.
 */
public class JButtonHelp extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;

	private static final String IMAGES_HELP_GIF = "/images/help.gif";

	private static ImageIcon helpIcon = null;

	private SimpleHelp helpPane;
	private PixieConfigUtilJframe owningPane;
	private String targetAnchor;

	static {
		// The resource path is absolute, so the class used for the lookup does not change which
		// file is read.
		try {
			BufferedImage bufimg = ImageIO.read(JTButtonColumn.class.getResource(IMAGES_HELP_GIF));
			helpIcon = new ImageIcon(bufimg, Messages.getString("JButtonHelp.imgToolTip")); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param pane		Help pane window that this button interacts with.
	 * @param anchorName The anchor tag in the help.html file to navigate to if the user presses that button.
	 */
	public JButtonHelp(SimpleHelp pane, String anchorName, PixieConfigUtilJframe owner) {
		setIcon(helpIcon);
		addActionListener(this);
		setBorderPainted(false);
		helpPane = pane;
		targetAnchor = anchorName;
		owningPane = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner opens a hidden pane, then every click navigates to the anchor.
		if (!helpPane.isVisible()) {
			owningPane.openHelpPane();
		}
		helpPane.navigateTo(targetAnchor);
	}
}
