/*
 * Each test starts a real main window through Gui.start(), opens sample.pxecfg with the chooser of
 * the first File menu item, and finds the first JTableCodes. It then drives that table and its
 * edit dialogs as a user would, and reads the results back from the ConfigObj that the codes panel
 * currently shows. The window is disposed after every test, so each test begins from the unedited
 * sample.
 */
package components;

import static components.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import parser.ConfigData.keysEnum;
import parser.ConfigDataCodeIR;
import parser.ConfigObj;

/**
 * Editing codes through the real edit dialogs, CodeCellEditor and the code table.
 */
public class CodeEditTest
{
	private PixieConfigUtilJframe frame;
	private JTableCodes codes;

	@Before
	public void openSample() throws Exception
	{
		frame = start();
		choose(frame, 0, wandFile("sample.pxecfg", "sample.pxecfg")); //$NON-NLS-1$ //$NON-NLS-2$
		codes = call(() -> first(frame.getContentPane(), JTableCodes.class));
	}

	@After
	public void closeFrame() throws Exception
	{
		edt(() -> frame.dispose());
	}

	/**
	 * Returns the i-th code of the power-on key in the shown configuration; the cast throws if
	 * that entry is not an IR code, so tests only use indexes that hold IR codes.
	 */
	private ConfigDataCodeIR ir(int i)
	{
		ConfigObj cfg = frame.getPanelCodes().currentConfigObj();
		return (ConfigDataCodeIR) cfg.codes.get(keysEnum.eKEY_A_PWR_ON).get(i);
	}

	@Test
	public void cancelAfterARejectedOkKeepsTheOriginalDelayTable() throws Exception
	{
		// Column 10 of a row opens a modal edit dialog, so dialogFrom is used instead of edt,
		// which would wait on the blocked Swing thread until it timed out.
		JDialog d = dialogFrom(() -> clickCell(codes, 0, 10));
		edt(() -> {
			List<JTextField> fields = all(d.getContentPane(), JTextField.class);
			fields.get(0).setText("fast"); //$NON-NLS-1$
			fields.get(1).setText("5m"); //$NON-NLS-1$
		});
		// OK with these field values must be refused with an error dialog; the test then checks
		// that the refusal left nothing half-applied once Cancel is pressed.
		JDialog error = dialogFrom(() -> button(d, "OK").doClick()); //$NON-NLS-1$
		close(error, "OK"); //$NON-NLS-1$
		close(d, "Cancel"); //$NON-NLS-1$
		assertEquals("1m", ir(0).getIRDelayTable()[0]); //$NON-NLS-1$
	}

	@Test
	public void pastedCodeHasADelayTableOfItsOwn() throws Exception
	{
		// Adding the row object pastes a copy after the two existing codes, at index 2; changing
		// that copy's delay table must leave the original's "1m" entry unchanged.
		edt(() -> codes.addRowObject(ir(0)));
		ir(2).setIRDelayTable(new String[] { "7m" }); //$NON-NLS-1$
		assertEquals("1m", ir(0).getIRDelayTable()[0]); //$NON-NLS-1$
		assertEquals("7m", ir(2).getIRDelayTable()[0]); //$NON-NLS-1$
	}

	@Test
	public void enterActsAsOk() throws Exception
	{
		JDialog d = dialogFrom(() -> clickCell(codes, 0, 10));
		edt(() -> {
			JTextField carrier = all(d.getContentPane(), JTextField.class).get(0);
			carrier.setText("40"); //$NON-NLS-1$
			// A real Enter key press on the carrier field must close the dialog and apply the
			// value, as OK would; the 0.5 tolerance allows for rounding of the stored carrier.
			carrier.dispatchEvent(new KeyEvent(carrier, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		waitFor(() -> !d.isShowing());
		assertEquals(40.0, ir(0).getCarrier(), 0.5);
	}

	@Test
	public void macroModeBoxFollowsTheOpenedFile() throws Exception
	{
		assertTrue(call(() -> button(frame.getContentPane(), "Macro mode").isSelected())); //$NON-NLS-1$
	}
}
