/*
 * Supplies the delete/add button column for a JTableWithUpDnDel. A static initializer loads the
 * delete and add icons once per class, and each constructor call sets them as the main and
 * alternate icons. useAltIcon picks the alternate (add) icon whenever the row's value is null.
 */
package components;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import messaging.Messages;

public class JTButtonColumnDelete extends JTButtonColumn
{
	private static final long serialVersionUID = 1L;

	// Resource paths; the leading "/" makes them absolute for getResource()
	private static final String IMAGES_ICONADD_GIF = "/images/iconadd.gif";
	private static final String IMAGES_ICONDEL_GIF = "/images/icondel.gif";

	// -----------------------------------
	//         icons for buttons
	// -----------------------------------
	private static ImageIcon deleteIcon = null;
	private static ImageIcon addIcon = null;

	static
	{
		try
		{
			BufferedImage bufimg = ImageIO.read(JTButtonColumn.class.getResource(IMAGES_ICONDEL_GIF));
			deleteIcon = new ImageIcon(bufimg, Messages.getString("JTButtonColumnDelete.imgDeleteTip")); //$NON-NLS-1$
			bufimg = ImageIO.read(JTButtonColumn.class.getResource(IMAGES_ICONADD_GIF));
			addIcon = new ImageIcon(bufimg, Messages.getString("JTButtonColumnDelete.imgAddTip")); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			// A missing or unreadable image only prints the stack trace; that icon field stays
			// null and the class still loads.
			e.printStackTrace();
		}
	}

	int maxRowNumber;

	public JTButtonColumnDelete(JTableWithUpDnDel table, int col, int maxRow)
	{
		super(table, col);
		maxRowNumber = maxRow;
		mainIcon = deleteIcon;
		altIcon  = addIcon;
	}

	final boolean useAltIcon(int row, Object val)
	{
		return val == null;
	}

}
