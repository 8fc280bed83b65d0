package components;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import messaging.Messages;

public class JTButtonUpArrow extends JTButtonColumn
{
	private static final long	serialVersionUID	= 1L;


	// Resource path; the leading "/" makes it absolute for getResource()
	private static final String IMAGES_ARROWUP_GIF	= "/images/arrowup.gif";   //$NON-NLS-1$

	// -----------------------------------
	//         icons for buttons
	// -----------------------------------
	private static ImageIcon upIcon = null;

	/**
	 * A failed load is only printed, leaving upIcon null for every instance.
	 */
	static
	{
		try
		{
			BufferedImage bufimg = ImageIO.read(JTButtonColumn.class.getResource(IMAGES_ARROWUP_GIF));
			upIcon = new ImageIcon(bufimg, Messages.getString("JTButtonUpArrow.imgToolTip"));         //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public JTButtonUpArrow(JTableWithUpDnDel table, int col)
	{
		super(table, col);
		mainIcon = upIcon;
		altIcon  = null;
	}
	
	/**
	 * altIcon is null, so returning true means no up button. Row 0 has nothing above it to swap
	 * with.
	 */
	final boolean useAltIcon(int row, Object val)
	{
		// no button for first data row
		// no button for un-initialized row data
		if ((row == 0) || (val == null))
		{
			return true;
		}
		return false;
	}
	
}
