package components;

import static components.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Updates tab's check for updates against the update server stand-in (stubs/UpdateServer.java), reached as the
 * JVM's HTTP proxy.
 */
public class UpdatesTest
{
	private static final File kServed = new File(System.getProperty("basedir"), "stubs/updates"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String[] kUpdates = { "FW0D0106.FW", "FW0C0102.FW", "PixiePlus Configuration Utility (v02.06).jar" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String[] kFolders = { "products/wand/firmware", "products/pixieplus/firmware", "products/wand/application" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private Process server;
	private PixieConfigUtilJframe frame;

	@Before
	public void startServerAndWand() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), //$NON-NLS-1$ //$NON-NLS-2$
				new File(kServed.getParentFile(), "UpdateServer.java").getPath(), Integer.toString(port), kServed.getPath()) //$NON-NLS-1$
				.redirectErrorStream(true).start();
		server.getInputStream().read(); // its first line says it is serving
		System.setProperty("http.proxyHost", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("http.proxyPort", Integer.toString(port)); //$NON-NLS-1$
		removeUpdates();
		Files.write(new File(kWand, "VERSION.TXT").toPath(), "vers=01.05.c\r\n".getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
		frame = start();
	}

	@After
	public void stop() throws Exception
	{
		edt(() -> frame.dispose());
		server.destroy();
		System.clearProperty("http.proxyHost"); //$NON-NLS-1$
		System.clearProperty("http.proxyPort"); //$NON-NLS-1$
		removeUpdates();
	}

	private static void removeUpdates()
	{
		for (String name : kUpdates)
		{
			new File(kWand, name).delete();
		}
	}

	private boolean shows(String text)
	{
		return all(frame.getContentPane(), JLabel.class).stream().anyMatch(l -> text.equals(l.getText()))
				|| all(frame.getContentPane(), javax.swing.JTextArea.class).stream().anyMatch(a -> text.equals(a.getText()));
	}

	@Test
	public void checkDownloadsNewerFilesThenFindsNothingNewThenReportsAFailure() throws Exception
	{
		JPanelUpdates panel = call(() -> first(frame.getContentPane(), JPanelUpdates.class));
		JDialog newerApp = dialogFrom(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		assertEquals("A newer version of the configuration utility is on the wand.", message(newerApp)); //$NON-NLS-1$
		close(newerApp, "OK"); //$NON-NLS-1$
		waitFor(() -> shows("The updates have been downloaded.") && shows("01.02") //$NON-NLS-1$ //$NON-NLS-2$
				&& shows("A wand firmware update is ready") && shows("A newer version is on the wand")); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < kUpdates.length; i++)
		{
			assertArrayEquals(Files.readAllBytes(new File(new File(kServed, kFolders[i]), kUpdates[i]).toPath()),
					Files.readAllBytes(new File(kWand, kUpdates[i]).toPath()));
		}

		edt(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		waitFor(() -> shows("There are no new updates.")); //$NON-NLS-1$

		server.destroy();
		server.waitFor();
		JDialog failed = dialogFrom(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		assertTrue(message(failed), message(failed).startsWith("The update check failed:")); //$NON-NLS-1$
		close(failed, "OK"); //$NON-NLS-1$
		assertTrue(call(() -> shows("Update failed: Connection refused"))); //$NON-NLS-1$
	}
}
