/*
 * Each test deletes the files exchanged with the wand (topix.bin, frompix.bin, curtime.txt,
 * toffset.txt) from the working folder and opens a new main window. Tests then press the send,
 * retrieve and time buttons and check the files written to the folder or the values the window
 * shows. The window is disposed after every test.
 */
package components;

import static components.Gui.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import parser.ConfigObj;

/**
 * Sending to, retrieving from and setting the time of the wand, which is the working folder.
 */
public class WandTest
{
	private PixieConfigUtilJframe frame;

	@Before
	public void emptyWand() throws Exception
	{
		for (String name : new String[] { "topix.bin", "frompix.bin", "curtime.txt", "toffset.txt" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		{
			new File(kWand, name).delete();
		}
		frame = start();
	}

	@After
	public void closeFrame() throws Exception
	{
		edt(() -> frame.dispose());
	}

	/**
	 * Returns the text of the first label starting with the prefix, or null if none does.
	 */
	private String label(String prefix) throws Exception
	{
		return call(() -> {
			for (JLabel l : all(frame.getContentPane(), JLabel.class))
			{
				if (l.getText().startsWith(prefix))
				{
					return l.getText();
				}
			}
			return null;
		});
	}

	@Test
	public void sendWritesAnImageThatDecodesToTheSameConfiguration() throws Exception
	{
		File sample = wandFile("sample.pxecfg", "sample.pxecfg"); //$NON-NLS-1$ //$NON-NLS-2$
		choose(frame, 0, sample);
		// Sending writes topix.bin; decoding it as an image to the wand must give the sample's
		// configuration and the sample's file name.
		edt(() -> button(frame.getContentPane(), "Send to wand").doClick()); //$NON-NLS-1$
		ConfigObj sent = new ConfigObj(new File(kWand, "topix.bin"), ConfigObj.eConfigSrc.eMemImageToPix); //$NON-NLS-1$
		assertTrue(sent.isEqual(new ConfigObj(sample, ConfigObj.eConfigSrc.eCfgFile)));
		assertEquals(sample, sent.getCfgFileName());
	}

	@Test
	public void retrieveRefillsTheConfigurationVersionAndTime() throws Exception
	{
		// Builds the image that retrieval reads: the configuration is written to sent.pxecfg on
		// the wand, its memory map follows, then 12 bytes from which the test expects the version
		// and time labels, then 116 zero bytes.
		ConfigObj cfg = new ConfigObj(wandFile("sample.pxecfg", "sent.pxecfg"), ConfigObj.eConfigSrc.eCfgFile); //$NON-NLS-1$ //$NON-NLS-2$
		cfg.writeCfgFile(new File(kWand, "sent.pxecfg")); //$NON-NLS-1$
		File image = File.createTempFile("topix", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		cfg.writeMemoryMap(image.getPath());
		ByteArrayOutputStream frompix = new ByteArrayOutputStream();
		frompix.write(Files.readAllBytes(image.toPath()));
		frompix.write(new byte[] { 26, 12, 10, 9, 30, 4, 1, 1, 0, 1, 5, 6 });
		frompix.write(new byte[116]);
		Files.write(new File(kWand, "frompix.bin").toPath(), frompix.toByteArray()); //$NON-NLS-1$
		image.delete();

		edt(() -> button(frame.getContentPane(), "Get from wand").doClick()); //$NON-NLS-1$
		// Retrieval must load an equal configuration, name sent.pxecfg in the title and refill the
		// code table's three rows.
		assertTrue(frame.getPanelCodes().currentConfigObj().isEqual(cfg));
		assertTrue(frame.getTitle(), frame.getTitle().endsWith("sent.pxecfg]")); //$NON-NLS-1$
		assertEquals(3, call(() -> first(frame.getContentPane(), JTableCodes.class).getRowCount()).intValue());
		assertEquals("Version: v01.05", label("Version: v")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Time: Thu 2026-12-10 09:30", label("Time:")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void retrieveRefusesAnImageOfTheWrongLength() throws Exception
	{
		// 16384 zero bytes are not the length retrieval expects, so it must refuse the image with
		// an error instead of loading it.
		Files.write(new File(kWand, "frompix.bin").toPath(), new byte[16384]); //$NON-NLS-1$
		JDialog error = dialogFrom(() -> button(frame.getContentPane(), "Get from wand").doClick()); //$NON-NLS-1$
		assertEquals("The wand image is incomplete.", message(error)); //$NON-NLS-1$
		close(error, "OK"); //$NON-NLS-1$
	}

	@Test
	public void applyingTheWandTimeWritesBothFilesAndKeepsShowingIt() throws Exception
	{
		JPanelTime time = call(() -> first(frame.getContentPane(), JPanelTime.class));
		// Setting the time writes both time files at once; the fields may be refreshed later, so
		// after a pause the test waits until one shows a year beginning with 20.
		edt(() -> button(time, "Set to current time").doClick()); //$NON-NLS-1$
		assertTrue(new File(kWand, "curtime.txt").isFile()); //$NON-NLS-1$
		assertTrue(new File(kWand, "toffset.txt").isFile()); //$NON-NLS-1$
		Thread.sleep(1500);
		waitFor(() -> all(time, JTextField.class).stream().anyMatch(t -> t.getText().matches("20\\d\\d"))); //$NON-NLS-1$
	}

	@Test
	public void appliedTimeIsShownAsEnteredInSummerTimeWithTheWandsDaylightSavingOff() throws Exception
	{
		TimeZone host = TimeZone.getDefault();
		// Picks a zone that is in summer time now: Berlin during the northern summer, Sydney
		// otherwise, whose summer falls in the northern winter.
		boolean northernSummer = TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date()); //$NON-NLS-1$
		TimeZone.setDefault(TimeZone.getTimeZone(northernSummer ? "Europe/Berlin" : "Australia/Sydney")); //$NON-NLS-1$ //$NON-NLS-2$
		try
		{
			JPanelTime time = call(() -> first(frame.getContentPane(), JPanelTime.class));
			// Toggles the wand's daylight saving box before the time is applied; the shown hour
			// and minute must still equal the local clock.
			edt(() -> button(time, "Daylight saving time active").doClick()); //$NON-NLS-1$
			edt(() -> button(time, "Set to current time").doClick()); //$NON-NLS-1$
			Thread.sleep(1500);
			List<JTextField> fields = call(() -> all(time, JTextField.class));
			Calendar shown = Calendar.getInstance();
			// The third-last and second-last text fields hold the hour and the minute that are
			// shown.
			shown.set(Calendar.HOUR_OF_DAY, Integer.parseInt(call(() -> fields.get(fields.size() - 3).getText())));
			shown.set(Calendar.MINUTE, Integer.parseInt(call(() -> fields.get(fields.size() - 2).getText())));
			// 120000 ms, two minutes, covers the minutes dropped from the shown time and the time
			// the test takes.
			assertEquals(System.currentTimeMillis(), shown.getTimeInMillis(), 120000);
		}
		finally
		{
			// Restores the host's zone so later tests are not affected.
			TimeZone.setDefault(host);
		}
	}
}
