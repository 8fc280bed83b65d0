/*
 * Before each test a free port is found, UpdateServer.java under stubs is started in its own JVM
 * on that port to serve the stubs/updates folder, and the JVM's HTTP proxy properties are pointed
 * at it so that the program's update requests reach it. The wand folder gets a VERSION.TXT and
 * loses any earlier downloads before the window opens. Tests press "Check for updates" and check
 * the dialogs, the texts shown and the downloaded files. Afterwards the window is disposed, the
 * server is killed, the proxy properties are cleared and the downloads are deleted again.
 */
package components;

import static components.Gui.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fileSystem.UpdateEvent;

/**
 * The Updates tab's check for updates against the update server stand-in (stubs/UpdateServer.java), reached as the
 * JVM's HTTP proxy.
 */
public class UpdatesTest
{
	private static final File kServed = new File(System.getProperty("basedir"), "stubs/updates"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * kUpdates and kFolders are parallel arrays: kUpdates[i] is served from kFolders[i] below
	 * kServed and is saved on the wand under the same name.
	 */
	private static final String[] kUpdates = { "FW0D0106.FW", "FW0C0102.FW", "PixiePlus Configuration Utility (v02.06).jar" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String[] kFolders = { "products/wand/firmware", "products/pixieplus/firmware", "products/wand/application" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private Process server;
	private PixieConfigUtilJframe frame;

	@Before
	public void startServerAndWand() throws Exception
	{
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed at once so that
		// the server process can bind that same port.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		// The java launcher runs a single .java source file directly, with the port and the served
		// folder as arguments; its error output is merged into the stream read below.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), //$NON-NLS-1$ //$NON-NLS-2$
				new File(kServed.getParentFile(), "UpdateServer.java").getPath(), Integer.toString(port), kServed.getPath()) //$NON-NLS-1$
				.redirectErrorStream(true).start();
		// read() blocks until the server writes its first byte, so the window cannot start a check
		// before the server is listening.
		server.getInputStream().read(); // its first line says it is serving
		System.setProperty("http.proxyHost", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty("http.proxyPort", Integer.toString(port)); //$NON-NLS-1$
		// Each test starts with none of the three update files on the wand.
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

	/**
	 * True if any label or text area of the window shows exactly this text.
	 */
	private boolean shows(String text)
	{
		return all(frame.getContentPane(), JLabel.class).stream().anyMatch(l -> text.equals(l.getText()))
				|| all(frame.getContentPane(), javax.swing.JTextArea.class).stream().anyMatch(a -> text.equals(a.getText()));
	}

	@Test
	public void checkDownloadsNewerFilesThenFindsNothingNewThenReportsAFailure() throws Exception
	{
		JPanelUpdates panel = call(() -> first(frame.getContentPane(), JPanelUpdates.class));
		// The first check downloads all three files; the newer application on the wand is reported
		// in a modal dialog, and the status texts follow once it is closed.
		JDialog newerApp = dialogFrom(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		assertEquals("A newer version of the configuration utility is on the wand.", message(newerApp)); //$NON-NLS-1$
		close(newerApp, "OK"); //$NON-NLS-1$
		waitFor(() -> shows("The updates have been downloaded.") && shows("01.02") //$NON-NLS-1$ //$NON-NLS-2$
				&& shows("A wand firmware update is ready") && shows("A newer version is on the wand")); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < kUpdates.length; i++)
		{
			// Each download must match its served file byte for byte.
			assertArrayEquals(Files.readAllBytes(new File(new File(kServed, kFolders[i]), kUpdates[i]).toPath()),
					Files.readAllBytes(new File(kWand, kUpdates[i]).toPath()));
		}

		// A second check finds the same files already on the wand, so no dialog is expected, only
		// the status text.
		edt(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		waitFor(() -> shows("There are no new updates.")); //$NON-NLS-1$

		// Waiting for the process to end makes sure the port refuses connections before the third
		// check, which must fail with a dialog and a status naming the refused connection.
		server.destroy();
		server.waitFor();
		JDialog failed = dialogFrom(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
		assertTrue(message(failed), message(failed).startsWith("The update check failed:")); //$NON-NLS-1$
		close(failed, "OK"); //$NON-NLS-1$
		assertTrue(call(() -> shows("Update failed: Connection refused"))); //$NON-NLS-1$
	}

	/** Answers as the update server would, but ends the wand firmware after half of its 4096 bytes. */
	private static void serveCutShort(ServerSocket s)
	{
		try
		{
			while (true)
			{
				try (Socket c = s.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
					String request = in.readLine();
					// Skips the request headers up to the blank line that ends them.
					while (!in.readLine().isEmpty())
					{
					}
					// Only the listing of the wand firmware folder links a file; the trailing
					// space matches the end of the path before the HTTP version, and every other
					// listing is empty.
					String body = request.contains("/wand/firmware ") ? "<a href=\"FW0D0106.FW\">FW0D0106.FW</a>\n" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					OutputStream out = c.getOutputStream();
					// Any .FW request is promised 4096 bytes, yet only 2048 are written before the
					// connection closes, which is what cuts the download short; requests that are
					// not GET get the headers alone.
					out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " //$NON-NLS-1$
							+ (request.contains(".FW") ? 4096 : body.length()) + "\r\n\r\n").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
					if (request.startsWith("GET")) //$NON-NLS-1$
					{
						out.write(request.contains(".FW") ? new byte[2048] : body.getBytes()); //$NON-NLS-1$
					}
				}
			}
		}
		catch (Exception e)
		{
			// the test closed the socket
		}
	}

	@Test
	public void aDownloadCutShortFailsAndLeavesNoFile() throws Exception
	{
		try (ServerSocket cut = new ServerSocket(0))
		{
			// Points the proxy at this socket instead of the server process; closing the socket at
			// the end of the try makes accept() throw, which ends the serving thread.
			System.setProperty("http.proxyPort", Integer.toString(cut.getLocalPort())); //$NON-NLS-1$
			new Thread(() -> serveCutShort(cut)).start();
			JPanelUpdates panel = call(() -> first(frame.getContentPane(), JPanelUpdates.class));
			JDialog failed = dialogFrom(() -> button(panel, "Check for updates").doClick()); //$NON-NLS-1$
			assertTrue(message(failed), message(failed).endsWith("The download of FW0D0106.FW was cut short.")); //$NON-NLS-1$
			close(failed, "OK"); //$NON-NLS-1$
		}
		// The cut-short download must not leave a partial file on the wand.
		assertFalse(new File(kWand, "FW0D0106.FW").exists()); //$NON-NLS-1$
	}

	@Test
	public void progressStaysRightPastTwentyOneMillionBytes()
	{
		// 30,000,000 of 40,000,000 bytes is 75%; 30,000,000 × 100 is 3,000,000,000, beyond the
		// 2,147,483,647 an int can hold, which is why sizes above about 21.47 million bytes are
		// the case tested.
		assertEquals(75, new UpdateEvent(UpdateEvent.updateEvType.eDownloading, 40000000, 30000000, 0, 1, "FW0D0106.FW").downloadPct()); //$NON-NLS-1$
	}
}
