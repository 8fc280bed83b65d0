package components;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Help window: shows an HTML help file from the class path and scrolls to its anchors.
 */
public class SimpleHelp extends JFrame
{
	private static final long serialVersionUID = 1L;

	private JEditorPane helpPane;

	/**
	 * @param title window title
	 * @param helpFileName class-path resource of the help HTML
	 * @param fallbackHelpFileName resource used when the first one is not there
	 */
	public SimpleHelp(String title, String helpFileName, String fallbackHelpFileName)
	{
		super(title);
		helpPane = new JEditorPane();
		helpPane.setEditable(false);
		URL url = SimpleHelp.class.getClassLoader().getResource(helpFileName);
		if (url == null)
		{
			url = SimpleHelp.class.getClassLoader().getResource(fallbackHelpFileName);
		}
		try
		{
			helpPane.setPage(url);
		}
		catch (IOException e)
		{
			helpPane.setContentType("text/plain"); //$NON-NLS-1$
			helpPane.setText(e.getMessage());
		}
		add(new JScrollPane(helpPane));
	}

	/**
	 * Scrolls the help to the named anchor.
	 */
	public void navigateTo(String anchor)
	{
		helpPane.scrollToReference(anchor);
	}
}
