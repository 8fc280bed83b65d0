/*
 * Each test opens sample.pxecfg in a new main window and disposes it afterwards, then works the
 * window through its menus (by menu and item index), table buttons (by row and column),
 * right-click menus and dialog buttons (by label). Results are checked against the ConfigObj
 * behind the codes panel and against the window title. A title ending in " *]" marks unsaved
 * edits, and one ending in a file name and "]" marks the file currently open.
 */
package components;

import static components.Gui.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import parser.ConfigData.keysEnum;
import parser.ConfigDataCodeIR;
import parser.ConfigDataCodeRS;
import parser.ConfigObj;

/**
 * The jobs of the main window that need nothing beyond the program: open, edit, save, tables, dialogs, help, exit.
 */
public class FrameTest
{
	private PixieConfigUtilJframe frame;

	@Before
	public void openSample() throws Exception
	{
		frame = start();
		choose(frame, 0, wandFile("sample.pxecfg", "sample.pxecfg")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@After
	public void closeFrame() throws Exception
	{
		edt(() -> frame.dispose());
	}

	private ConfigObj cfg()
	{
		return frame.getPanelCodes().currentConfigObj();
	}

	/**
	 * Finds a check box by its label on the Swing thread; throws AssertionError if no button has
	 * that text.
	 */
	private JCheckBox checkBox(String text) throws Exception
	{
		return call(() -> (JCheckBox) button(frame.getContentPane(), text));
	}

	@Test
	public void openFillsEveryTabAndSaveAsWritesTheEdits() throws Exception
	{
		edt(() -> {
			assertTrue(frame.getTitle(), frame.getTitle().endsWith("sample.pxecfg]")); //$NON-NLS-1$
			// The row counts that the sample yields: three in the code table, two in the schedule
			// table and three in the security code table.
			assertEquals(3, first(frame.getContentPane(), JTableCodes.class).getRowCount());
			assertEquals(2, first(frame.getContentPane(), JTableSchedule.class).getRowCount());
			assertEquals(3, first(frame.getContentPane(), JTableSecCode.class).getRowCount());
			assertFalse(button(frame.getContentPane(), "Key click sound").isSelected()); //$NON-NLS-1$
			assertTrue(button(frame.getContentPane(), "Activate security lockout").isSelected()); //$NON-NLS-1$
			assertTrue(button(frame.getContentPane(), "Schedule active").isSelected()); //$NON-NLS-1$
			assertFalse(button(frame.getContentPane(), "Daylight saving time active").isSelected()); //$NON-NLS-1$
			assertTrue(all(frame.getContentPane(), JComboBox.class).stream().anyMatch(c -> "2 hours".equals(c.getSelectedItem()))); //$NON-NLS-1$
		});
		JCheckBox click = checkBox("Key click sound"); //$NON-NLS-1$
		edt(() -> click.doClick());
		// One change to a check box is enough to mark the configuration as edited.
		assertTrue(frame.getTitle().endsWith(" *]")); //$NON-NLS-1$

		File saved = new File(kWand, "saved.pxecfg"); //$NON-NLS-1$
		// Menu item 2 saves under a new name; the written file must hold the edited setting and
		// the title must switch to the new file.
		choose(frame, 2, saved);
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("CLICK-SOUND=TRUE")); //$NON-NLS-1$
		assertTrue(frame.getTitle().endsWith("saved.pxecfg]")); //$NON-NLS-1$
	}

	@Test
	public void tableButtonsAddDeleteAndMoveRows() throws Exception
	{
		JTableCodes codes = call(() -> first(frame.getContentPane(), JTableCodes.class));
		Object ir = cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(0);
		// In the code table column 2 moves a code down (index 0 goes to 1), column 1 moves it back
		// up, and column 0 on a filled row deletes it, leaving one code of the two.
		edt(() -> clickCell(codes, 0, 2));
		assertSame(ir, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(1));
		edt(() -> clickCell(codes, 1, 1));
		assertSame(ir, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(0));
		edt(() -> clickCell(codes, 0, 0));
		assertEquals(1, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).size());
		assertTrue(frame.getTitle().endsWith(" *]")); //$NON-NLS-1$

		// After the deletion row 1 holds no code, so its column 0 button adds one through a modal
		// dialog; the new RS string then ends up as the second code.
		JDialog d = dialogFrom(() -> clickCell(codes, 1, 0));
		edt(() -> first(d.getContentPane(), JTextArea.class).setText("'ON',$0D")); //$NON-NLS-1$
		close(d, "OK"); //$NON-NLS-1$
		// The new code may land in the list after the dialog has closed, so the test polls instead
		// of checking once.
		waitFor(() -> cfg().codes.get(keysEnum.eKEY_A_PWR_ON).size() == 2);
		assertEquals("'ON',$0D", ((ConfigDataCodeRS) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(1)).getRSString()); //$NON-NLS-1$

		edt(() -> {
			JTableSchedule sched = first(frame.getContentPane(), JTableSchedule.class);
			clickCell(sched, 1, 0);
			JTableSecCode sec = first(frame.getContentPane(), JTableSecCode.class);
			clickCell(sec, 1, 1);
			clickCell(sec, 2, 0);
			// The row at itemCnt(), just past the last item, must show an empty column 3.
			assertEquals("", sec.getData(sec.itemCnt(), 3)); //$NON-NLS-1$
		});
		assertEquals(2, cfg().schedules.size());
		assertEquals(Arrays.asList(keysEnum.eKEY_A_VOL_DN, keysEnum.eKEY_A_VOL_UP, keysEnum.eKEY_A_PWR_OFF), cfg().secCode.getSecurityCode());
	}

	/**
	 * Opens the right-click menu of a code row and clicks the item with the given text. The event
	 * is a MOUSE_CLICKED with button 3 and the popup-trigger flag set, placed 2 pixels inside the
	 * cell of column 4. Every window is then searched, and the last showing JPopupMenu found is
	 * used; if none shows, menu stays null and the test fails there. The menu is hidden at the
	 * end, so the next call finds only its own menu.
	 */
	private void popup(JTableCodes t, int row, String item) throws Exception
	{
		edt(() -> {
			Rectangle r = t.getCellRect(row, 4, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
			JPopupMenu menu = null;
			for (java.awt.Window w : java.awt.Window.getWindows())
			{
				for (JPopupMenu m : all(w, JPopupMenu.class))
				{
					menu = m.isShowing() ? m : menu;
				}
			}
			for (java.awt.Component c : menu.getComponents())
			{
				if (((JMenuItem) c).getText().equals(item))
				{
					((JMenuItem) c).doClick();
				}
			}
			menu.setVisible(false);
		});
	}

	@Test
	public void rightClickCutCopyPaste() throws Exception
	{
		JTableCodes codes = call(() -> first(frame.getContentPane(), JTableCodes.class));
		// Copying the RS code of row 1 and pasting it puts a third code at the end of the list,
		// index 2, whichever row the paste was made on.
		popup(codes, 1, "Copy"); //$NON-NLS-1$
		popup(codes, 0, "Paste"); //$NON-NLS-1$
		assertEquals(3, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).size());
		assertEquals("'PWR',$0D", ((ConfigDataCodeRS) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(2)).getRSString()); //$NON-NLS-1$
		ConfigDataCodeIR ir = (ConfigDataCodeIR) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(0);
		// Cut removes the IR code; pasting it back adds a new object at the end that is equal by
		// isEqual but is not the same instance.
		popup(codes, 0, "Cut"); //$NON-NLS-1$
		assertEquals(2, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).size());
		popup(codes, 0, "Paste"); //$NON-NLS-1$
		assertEquals(3, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).size());
		assertNotSame(ir, cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(2));
		assertTrue(ir.isEqual((ConfigDataCodeIR) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(2)));
	}

	@Test
	public void codeDialogOkAppliesAndCancelDiscards() throws Exception
	{
		JTableCodes codes = call(() -> first(frame.getContentPane(), JTableCodes.class));
		// Column 10 opens the edit dialog of row 1, the RS code; Cancel must leave its string as
		// it was, while OK must apply the new text.
		JDialog d = dialogFrom(() -> clickCell(codes, 1, 10));
		edt(() -> first(d.getContentPane(), JTextArea.class).setText("'X'")); //$NON-NLS-1$
		close(d, "Cancel"); //$NON-NLS-1$
		assertEquals("'PWR',$0D", ((ConfigDataCodeRS) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(1)).getRSString()); //$NON-NLS-1$

		JDialog ok = dialogFrom(() -> clickCell(codes, 1, 10));
		edt(() -> first(ok.getContentPane(), JTextArea.class).setText("'X'")); //$NON-NLS-1$
		close(ok, "OK"); //$NON-NLS-1$
		waitFor(() -> "'X'".equals(((ConfigDataCodeRS) cfg().codes.get(keysEnum.eKEY_A_PWR_ON).get(1)).getRSString())); //$NON-NLS-1$
	}

	@Test
	public void helpButtonOpensTheHelpAtItsSection() throws Exception
	{
		edt(() -> {
			java.util.List<JButtonHelp> helps = all(frame.getContentPane(), JButtonHelp.class);
			// Clicks the last help button found in the window; the help page counts as opened at
			// its section once it has scrolled away from the top, so the test waits for a visible
			// y above 0.
			helps.get(helps.size() - 1).doClick();
		});
		assertTrue(frame.getHelpPane().isVisible());
		JEditorPane page = first(frame.getHelpPane().getContentPane(), JEditorPane.class);
		waitFor(() -> page.getVisibleRect().y > 0);
	}

	@Test
	public void exitAfterChangesAsksFirst() throws Exception
	{
		JCheckBox click = checkBox("Key click sound"); //$NON-NLS-1$
		edt(() -> click.doClick());
		// Menu item 3 exits; with unsaved edits it must ask first, and Cancel must keep the window
		// open.
		JDialog ask = dialogFrom(() -> frame.getJMenuBar().getMenu(0).getItem(3).doClick());
		assertEquals("The configuration has unsaved changes. Exit anyway?", message(ask)); //$NON-NLS-1$
		close(ask, "Cancel"); //$NON-NLS-1$
		assertTrue(frame.isDisplayable());
	}

	@Test
	public void exitAfterEditingANewConfigurationAsksFirst() throws Exception
	{
		// A second window with no file opened; edits to its new configuration must also trigger
		// the question. It is disposed here because @After disposes only frame.
		PixieConfigUtilJframe fresh = start();
		JCheckBox click = call(() -> (JCheckBox) button(fresh.getContentPane(), "Key click sound")); //$NON-NLS-1$
		edt(() -> click.doClick());
		JDialog ask = dialogFrom(() -> fresh.getJMenuBar().getMenu(0).getItem(3).doClick());
		assertEquals("The configuration has unsaved changes. Exit anyway?", message(ask)); //$NON-NLS-1$
		close(ask, "Cancel"); //$NON-NLS-1$
		edt(() -> fresh.dispose());
	}

	@Test
	public void openShowsTheLineThatFailsToParse() throws Exception
	{
		File bad = new File(kWand, "bad.pxecfg"); //$NON-NLS-1$
		Files.write(bad.toPath(), "CLICK-SOUND=TRUE\r\nINACTIVITY-SHUTDOWN=2\r\nCLICK-SOUND=MAYBE\r\n".getBytes()); //$NON-NLS-1$
		// The chooser is driven by hand instead of through choose(), because approving the file
		// opens a modal error dialog that has to be captured with dialogFrom.
		JDialog chooser = dialogFrom(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		JDialog error = dialogFrom(() -> {
			javax.swing.JFileChooser c = first(chooser.getContentPane(), javax.swing.JFileChooser.class);
			c.setSelectedFile(bad);
			c.approveSelection();
		});
		assertTrue(message(error), message(error).contains("Line 3: Invalid true/false value: MAYBE")); //$NON-NLS-1$
		close(error, "OK"); //$NON-NLS-1$
		// A failed open leaves the sample loaded and named in the title.
		assertTrue(frame.getTitle().endsWith("sample.pxecfg]")); //$NON-NLS-1$
	}
}
