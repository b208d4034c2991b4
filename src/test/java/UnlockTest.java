import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import com.priterio.MoMIDlet;

/** Unlock code, persistence of the billing record. */
public class UnlockTest {

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	static MoMIDlet mo() {
		return PurchaseTest.mo();
	}

	/** The PIN entry box once it is the current screen. */
	static MTextBox box() throws Exception {
		Phone.until("PIN entry box",
				() -> Phone.current() instanceof MTextBox && ((MTextBox) Phone.current()).result < 0);
		return (MTextBox) Phone.current();
	}

	/** Types code into the entry box and fires OK: the result box's code (0 unlocked, 1, 2 warnings, 3 error). */
	static int enter(String code) throws Exception {
		MTextBox box = box();
		for (int i = 0; i < code.length(); i++)
			box.keyPressed(code.charAt(i));
		Phone.fire(box, Command.OK);
		Phone.until("PIN result",
				() -> Phone.current() instanceof MTextBox && ((MTextBox) Phone.current()).result >= 0);
		return ((MTextBox) Phone.current()).result;
	}

	/** OK on the result box. */
	static void ok() throws Exception {
		Phone.fire(Phone.current(), Command.OK);
	}

	static int menuSize() {
		return ((mainmenu) Phone.dest("mainmenu")).menuItems.length;
	}

	/** A new phone whose billing record says game mode 0 (after a purchase): the box shows at start. */
	static void startAfterPurchase() throws Exception {
		Phone.toMainMenu();
		// Game mode 0 stays in the billing record, so the restart shows the entry box at start.
		mo().setGameMode(MoMIDlet.MODE_SMSSEND);
		Phone.restart();
		box();
	}

	@Test
	public void purchaseRecordSurvivesRestartAndTheCodeIsAskedAtStart() throws Exception {
		Phone.toMainMenu();
		PurchaseTest.buyInUK();
		Phone.until("SMS sent", () -> BillingThanks.state == BillingThanks.SENT);
		int pin = mo().getPinCode();
		Phone.restart();
		box();
		assertEquals(MoMIDlet.MODE_SMSSEND, mo().getGameMode());
		assertEquals(1, enter("")); // an empty code is wrong
		Phone.restart();
		box();
		assertEquals(MoMIDlet.MODE_SMSSEND, mo().getGameMode());
		assertEquals(pin, mo().getPinCode());
		// The empty try counts: the saved try count is 1 after restarting.
		assertEquals(1, mo().getInputAccount());
	}

	@Test
	public void wrongCodesWarnThenTheThirdGoesToTheGameAndTheFifteenthLocksOut() throws Exception {
		startAfterPurchase();
		// Flipping the lowest bit always gives a code different from the PIN.
		String wrong = "" + (mo().getPinCode() ^ 1);
		assertEquals(1, enter("12"));
		ok();
		assertEquals(1, enter(wrong));
		ok();
		assertEquals(2, enter(wrong));
		assertEquals(localString.getBillingString(28, false), MTextBox.body);
		ok();
		Phone.skipToMainMenu();
		assertEquals(10, menuSize()); // game mode 0 menu

		// tries 4..15 on the start's entry box, opened again the way handler.showNotify does; the
		// count goes on from the saved billing record, so the 15th try locks out
		StringBuilder results = new StringBuilder();
		for (int t = 4; t <= 15; t++) {
			bluelava.inst.input.start();
			results.append(enter(wrong));
		}
		// Every third wrong try (3, 6, 9, 12) warns with 2 and the others with 1; the 15th gives
		// 3.
		assertEquals("112112112113", results.toString());
		assertEquals(localString.getBillingString(30, false), MTextBox.body);
		ok();
		Phone.until("error leaves to the game", () -> Phone.current() == bluelava.hand);
		assertEquals(MoMIDlet.MODE_DEMO, mo().getGameMode());
		assertEquals(15, mo().getInputAccount());
	}

	@Test
	public void cancelGoesToTheGameAndTheRightCodeFromTheMenuUnlocks() throws Exception {
		startAfterPurchase();
		Phone.fire(box(), Command.CANCEL);
		Phone.skipToMainMenu();
		assertEquals(10, menuSize());
		assertTrue(bluelava.isDemo);

		PurchaseTest.menu(5); // enter code
		// Item 5 of the mode 0 menu is the code entry.
		assertEquals(0, enter("" + mo().getPinCode()));
		ok();
		// The right code unlocks, and the menu shrinks to the full game's 7 items.
		Phone.until("full menu", () -> Phone.current() == bluelava.hand && menuSize() == 7);
		assertEquals(MoMIDlet.MODE_STANDARD, mo().getGameMode());
		assertFalse(bluelava.isDemo);

		Phone.restart();
		Phone.skipToMainMenu(); // no entry box any more
		assertEquals(7, menuSize());
	}

	@Test
	public void boxTextsWrapAWordWiderThanALineAndShowWithoutABody() throws Exception {
		Phone.start();
		Phone.waitFor("JMDTlogo");
		String word = "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String[] lines = MTextBox.parseStr(word, 100, null);
		assertNotNull(lines);
		assertTrue(lines.length > 1);
		assertEquals(word, String.join("", lines));
		for (String l : lines)
			assertTrue(l, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).stringWidth(l) <= 100 - 14);
		// A box with no body paints without throwing.
		new MTextBox("Title", null, 1).paint(Image.createImage(176, 220).getGraphics());
	}
}
