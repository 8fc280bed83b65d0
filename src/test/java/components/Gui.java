package components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Drives a real PixieConfigUtilJframe on the Swing thread, with the test's working folder as the wand.
 */
final class Gui
{
	/**
	 * The wand folder is the working directory, so tests put wand files straight into it and clean
	 * them up themselves.
	 */
	static final File kWand = new File(System.getProperty("user.dir"));

	interface Step
	{
		void run() throws Exception;
	}

	/** Opens the main window once the wand folder holds a fresh update check, so that no reminder pops up. */
	static PixieConfigUtilJframe start() throws Exception
	{
		kWand.mkdirs();
		Files.write(new File(kWand, "UPDCHECK.TXT").toPath(), "flag".getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
		final PixieConfigUtilJframe f = call(() -> {
			PixieConfigUtilJframe w = new PixieConfigUtilJframe();
			w.setVisible(true);
			return w;
		});
		// start returns only once the codes panel has seen the wand, so sending and retrieving do
		// not race that detection.
		waitFor(() -> f.getPanelCodes().wandConnected);
		return f;
	}

	/** Copies a test resource into the wand folder. */
	static File wandFile(String resource, String name) throws Exception
	{
		File f = new File(kWand, name);
		try (InputStream in = Gui.class.getResourceAsStream("/" + resource)) //$NON-NLS-1$
		{
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return f;
	}

	/** Runs on the Swing thread; a step that a modal dialog keeps waiting fails instead of hanging. */
	static <T> T call(Callable<T> c) throws Exception
	{
		FutureTask<T> t = new FutureTask<T>(c);
		SwingUtilities.invokeLater(t);
		// A failure inside c arrives wrapped in an ExecutionException. A step that does not finish
		// within 10 seconds ends with a TimeoutException.
		return t.get(10, TimeUnit.SECONDS);
	}

	static void edt(Step s) throws Exception
	{
		call(() -> {
			s.run();
			return null;
		});
	}

	static void waitFor(BooleanSupplier cond) throws Exception
	{
		// The condition runs on the Swing thread every 50 ms, so it may read components directly.
		// The wait gives up after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !call(cond::getAsBoolean); Thread.sleep(50))
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out"); //$NON-NLS-1$
			}
		}
	}

	static <T extends Component> List<T> all(Container root, Class<T> cls)
	{
		List<T> found = new ArrayList<T>();
		// The search is depth first in component order, so first and button return the earliest
		// match in that order.
		for (Component c : root.getComponents())
		{
			if (cls.isInstance(c))
			{
				found.add(cls.cast(c));
			}
			if (c instanceof Container)
			{
				found.addAll(all((Container) c, cls));
			}
		}
		return found;
	}

	static <T extends Component> T first(Container root, Class<T> cls)
	{
		// Throws IndexOutOfBoundsException when nothing of that class is found.
		return all(root, cls).get(0);
	}

	static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : all(root, AbstractButton.class))
		{
			if (text.equals(b.getText()))
			{
				return b;
			}
		}
		throw new AssertionError("no button " + text); //$NON-NLS-1$
	}

	/** Runs the action on the Swing thread without waiting, and returns the modal dialog it opens. */
	static JDialog dialogFrom(Step action) throws Exception
	{
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		// Windows already showing are excluded, so only a dialog that the action shows counts.
		before.removeIf(w -> !w.isShowing());
		// invokeLater is used rather than call because a modal dialog keeps the action from
		// returning, and waiting for it would block until the dialog closed.
		SwingUtilities.invokeLater(() -> {
			try
			{
				action.run();
			}
			catch (Exception e)
			{
				// Such an exception surfaces on the Swing thread, not in the test, which then
				// fails only with "no dialog".
				throw new RuntimeException(e);
			}
		});
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && !before.contains(w))
				{
					return (JDialog) w;
				}
			}
		}
		throw new AssertionError("no dialog"); //$NON-NLS-1$
	}

	/** Presses the button of a dialog and waits for the dialog to close. */
	static void close(JDialog d, String buttonText) throws Exception
	{
		edt(() -> button(d, buttonText).doClick());
		waitFor(() -> !d.isShowing());
	}

	static String message(JDialog d) throws Exception
	{
		return call(() -> first(d.getContentPane(), JOptionPane.class).getMessage().toString());
	}

	/** Chooses a file in the file chooser that the menu item opens. */
	static void choose(PixieConfigUtilJframe f, int menuItem, File file) throws Exception
	{
		JDialog d = dialogFrom(() -> f.getJMenuBar().getMenu(0).getItem(menuItem).doClick());
		edt(() -> {
			JFileChooser c = first(d.getContentPane(), JFileChooser.class);
			c.setSelectedFile(file);
			c.approveSelection();
		});
		waitFor(() -> !d.isShowing());
	}

	/** Clicks the button that a table shows in that cell, as the mouse would. */
	static void clickCell(JTable t, int row, int col)
	{
		// editCellAt puts the cell's editor in place. The editor must be an AbstractButton,
		// otherwise the cast throws.
		t.editCellAt(row, col);
		((AbstractButton) t.getEditorComponent()).doClick();
	}
}
