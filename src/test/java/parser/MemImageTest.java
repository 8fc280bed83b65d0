/*
 * Tests compile a one-code configuration into a memory image file with writeMemoryMap, read it
 * back through the memory-image constructor, and check what survives. The RS cases compare the
 * code string before and after the trip. The IR case expects compiling to reject a code that is
 * too long.
 */
package parser;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import parser.ConfigData.keysEnum;

/**
 * Codes compiled into the keypad's memory image and read back from it.
 */
public class MemImageTest
{
	private static ConfigObj withCode(ConfigDataCode code)
	{
		// A fresh configuration is used so the added code is the only one under key A PWR_ON,
		// where rsThroughImage reads it back at index 0.
		ConfigObj cfg = new ConfigObj();
		cfg.codes.get(keysEnum.eKEY_A_PWR_ON).add(code);
		return cfg;
	}

	private static ConfigObj throughImage(ConfigObj cfg) throws Exception
	{
		File image = File.createTempFile("topix", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		image.deleteOnExit();
		cfg.writeMemoryMap(image.getPath());
		// The eMemImageToPix source makes the same file decode as an image rather than parse as
		// .pxecfg text.
		return new ConfigObj(image, ConfigObj.eConfigSrc.eMemImageToPix);
	}

	private static String rsThroughImage(String rsCode) throws Exception
	{
		ConfigDataCodeRS rs = new ConfigDataCodeRS(0, 0);
		rs.setRSString(rsCode);
		ConfigObj back = throughImage(withCode(rs));
		// The cast expects the decoded code to come back as an RS code, as it went in.
		return ((ConfigDataCodeRS) back.codes.get(keysEnum.eKEY_A_PWR_ON).get(0)).getRSString();
	}

	@Test
	public void literalsKeepTheirPlaceAroundTheCoda() throws Exception
	{
		assertEquals("'AB',&CODA,$0D", rsThroughImage("'AB',&CODA,$0D")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("$01,'AB',&CODA,'CD'", rsThroughImage("$01,'AB',&CODA,'CD'")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void inlineDelaysKeepEveryStep() throws Exception
	{
		assertEquals("d32.3m,$01", rsThroughImage("d32.3m,$01")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("d64.1m", rsThroughImage("d64.1m")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void irCodeLongerThanItsBlockIsRefused() throws Exception
	{
		StringBuilder code = new StringBuilder("$11"); //$NON-NLS-1$
		// Starting from one element and appending 259 more gives 260 $11 elements.
		for (int i = 1; i < 260; i++)
		{
			code.append(",$11"); //$NON-NLS-1$
		}
		ConfigDataCodeIR ir = new ConfigDataCodeIR(0, 0);
		ir.setIRString(code.toString());
		try
		{
			throughImage(withCode(ir));
			fail();
		}
		catch (FileException e)
		{
			// Only the end of the message is checked, so any prefix the writer adds is allowed;
			// the full message is passed as the assertion's failure text.
			assertTrue(e.getMessage(), e.getMessage().endsWith("The IR code of key 0, position 0, is too long.")); //$NON-NLS-1$
		}
	}
}
