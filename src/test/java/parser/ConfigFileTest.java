/*
 * Tests load a sample .pxecfg resource and small inline texts through ConfigObj's file
 * constructor. That constructor either builds the configuration or throws FileException with a
 * message. Round-trip checks write a loaded configuration out, then compare both the text and the
 * re-read object. Error checks pin the exact message for each rejected rule. One test swaps the
 * JVM default locale to check that a no-argument ConfigObj takes its DST country from it.
 */
package parser;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/**
 * Reading and writing .pxecfg text, and the errors a bad file gives.
 */
public class ConfigFileTest
{
	private static File sample() throws Exception
	{
		// Resolves the sample from the test classpath root; getResource returns null if it is
		// missing, so the chain fails on toURI rather than with a clear message.
		return new File(ConfigFileTest.class.getResource("/sample.pxecfg").toURI()); //$NON-NLS-1$
	}

	private static String readError(String text) throws Exception
	{
		// Each call gets its own temporary file so cases share no state; deleteOnExit removes them
		// when the JVM ends.
		File f = File.createTempFile("bad", ".pxecfg"); //$NON-NLS-1$ //$NON-NLS-2$
		f.deleteOnExit();
		// getBytes uses the platform default charset; the texts passed in are plain ASCII.
		Files.write(f.toPath(), text.getBytes());
		try
		{
			// Only a FileException counts as the expected rejection; any other exception escapes
			// and fails the calling test.
			new ConfigObj(f, ConfigObj.eConfigSrc.eCfgFile);
		}
		catch (FileException e)
		{
			return e.getMessage();
		}
		// Reached only when parsing succeeded, so an accepted text fails the test and is named in
		// the message.
		throw new AssertionError("accepted: " + text); //$NON-NLS-1$
	}

	@Test
	public void savedFileReadsBackTheSame() throws Exception
	{
		File out = File.createTempFile("saved", ".pxecfg"); //$NON-NLS-1$ //$NON-NLS-2$
		out.deleteOnExit();
		ConfigObj cfg = new ConfigObj(sample(), ConfigObj.eConfigSrc.eCfgFile);
		cfg.writeCfgFile(out);
		// The written file may use CRLF line ends, so they are turned into LF before comparing,
		// and trim ignores differences such as a final newline.
		assertEquals(new String(Files.readAllBytes(sample().toPath())).trim(),
				new String(Files.readAllBytes(out.toPath())).replace("\r\n", "\n").trim()); //$NON-NLS-1$ //$NON-NLS-2$
		// Text equality alone would not catch a writer and reader that agree on a wrong form, so
		// the written file is also parsed and compared with the original object.
		assertTrue(cfg.isEqual(new ConfigObj(out, ConfigObj.eConfigSrc.eCfgFile)));
	}

	@Test
	public void eachRuleNamesTheLineItFailsOn() throws Exception
	{
		assertEquals("Line 2: unknown entry: VOLUME=3", readError("CLICK-SOUND=TRUE\nVOLUME=3\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Line 1: No equals sign in line: CLICK-SOUND", readError("CLICK-SOUND\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Line 1: Value out of range 0-255: 300", readError("INACTIVITY-SHUTDOWN=300\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Line 1: Invalid delay unit: x", //$NON-NLS-1$
				readError("RSCODE[PWR_ON][A]=\"$0D\",BAUDRATE=9600,PARITY=N,STOPBITS=1,NUMBITS=8,CODENAME=\",,,\",IO-DOWNTIME=5x,MINREPEATS=1\n")); //$NON-NLS-1$
		assertEquals("Line 1: Invalid key subscript:' FOO'", //$NON-NLS-1$
				readError("RSCODE[FOO][A]=\"$0D\",BAUDRATE=9600,PARITY=N,STOPBITS=1,NUMBITS=8,CODENAME=\",,,\",IO-DOWNTIME=0,MINREPEATS=1\n")); //$NON-NLS-1$
		assertEquals("Line 1: Invalid baud rate: 1234", //$NON-NLS-1$
				readError("RSCODE[PWR_ON][A]=\"$0D\",BAUDRATE=1234,PARITY=N,STOPBITS=1,NUMBITS=8,CODENAME=\",,,\",IO-DOWNTIME=0,MINREPEATS=1\n")); //$NON-NLS-1$
		assertEquals("Line 1: Unknown IR code element: ZZ", //$NON-NLS-1$
				readError("LIRCODE[PWR_ON][A]=\"ZZ\",DELAYTABLE=\"0\",CARRIER=38.5,CODENAME=\",,,\",IO-DOWNTIME=0,MINREPEATS=0\n")); //$NON-NLS-1$
		assertEquals("Line 1: Invalid event: DANCE", readError("SCHEDULE[1]=DANCE,START-TIME=22:00,START-DATE=01/01,END-DATE=12/31,SMTWTFS=1111111\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Line 1: Invalid security key: PWR_ONE", readError("SECCODE=\"PWR_ONE\"\n")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Line 1: Invalid literal: '", //$NON-NLS-1$
				readError("RSCODE[PWR_ON][A]=\"'\",BAUDRATE=9600,PARITY=N,STOPBITS=1,NUMBITS=8,CODENAME=\",,,\",IO-DOWNTIME=0,MINREPEATS=1\n")); //$NON-NLS-1$
	}

	@Test
	public void aNewConfigurationTakesTheDaylightSavingRulesOfTheSystemsCountry()
	{
		Locale host = Locale.getDefault();
		// The default locale is JVM-wide, so it is restored in finally even if the assertion
		// fails, leaving later tests unaffected.
		Locale.setDefault(Locale.UK);
		try
		{
			assertEquals(ConfigDataDST.CountryCodeEnum.eCOUNTRY_CODE_UK, new ConfigObj().dSTSettings.getLocale());
		}
		finally
		{
			Locale.setDefault(host);
		}
	}

	@Test
	public void missingFileIsNotFound() throws Exception
	{
		File none = new File(sample().getParentFile(), "none.pxecfg"); //$NON-NLS-1$
		try
		{
			new ConfigObj(none, ConfigObj.eConfigSrc.eCfgFile);
			// Reached only if the constructor returned, meaning a missing file was accepted.
			fail();
		}
		catch (FileException e)
		{
			// The message embeds the path exactly as built here, from the sample's folder plus the
			// file name.
			assertEquals("File " + none.getPath() + " was not found.", e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
