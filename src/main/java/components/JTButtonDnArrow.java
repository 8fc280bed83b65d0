package components;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import messaging.Messages;

public class JTButtonDnArrow extends JTButtonColumn
{
	private static final long	serialVersionUID		= 1L;


	// Resource path; the leading "/" makes it absolute for getResource()
	private static final String IMAGES_ARROWDN_GIF		= "/images/arrowdn.gif";        //$NON-NLS-1$

	// -----------------------------------
	//         icons for buttons
	// -----------------------------------
	private static ImageIcon dnIcon = null;

	/**
	 * A failed load is only printed, leaving dnIcon null for every instance.
	 */
	static
	{
		try
		{
			BufferedImage bufimg = ImageIO.read(JTButtonColumn.class.getResource(IMAGES_ARROWDN_GIF));
			dnIcon = new ImageIcon(bufimg, Messages.getString("JTButtonDnArrow.imgMoveDnTip"));        //$NON-NLS-1$
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public JTButtonDnArrow(JTableWithUpDnDel table, int col)
	{
		super(table, col);
		mainIcon = dnIcon;
		altIcon  = null;
	}
	
	/**
	 * altIcon is null, so returning true means no down button. Example: with 3 items, rows 0 and 1
	 * get an arrow, while row 2 and any row past the end do not.
	 */
	final boolean useAltIcon(int row, Object val)
	{
		// no button for un-initialized row data
		if (val == null)
		{
			return true;
		}
		// no button for last data row
		if (row < table.itemCnt()-1)
		{
			return false;
		}
		return true;
	}
	
}
