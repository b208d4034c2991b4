/*
 * Drives the running MIDlet through Phone key presses and checks the pause screen, game type
 * choice, records in the demo, options, erase and exit confirmations, and the scrolling country
 * list. Each test reads state straight from the screens' blMenu objects and the static game
 * fields. The stop after each test means every test starts a new launch with toMainMenu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.After;
import org.junit.Test;

/** Pause, game type select, records in the demo, options, exit; blMenu rules. */
public class MenuTest {

	/**
	 * Runs after every test, even a failed one; the website test also calls it to relaunch with an
	 * extra property.
	 */
	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	/**
	 * The cast holds only for screens that keep their blMenu in a field named menu.
	 */
	static blMenu menu(String id) throws Exception {
		return (blMenu) Phone.field(Phone.dest(id), "menu");
	}

	@Test
	public void pauseBySoftKeyOrHidingResumesTogglesSoundAndEndsTheGame() throws Exception {
		Phone.toMainMenu();
		Phone.press(Phone.FIRE);
		Phone.waitFor("tetris");
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("paused");
		assertSame(Phone.dest("tetris"), bluelava.dstack.elementAt(1)); // over the board
		Phone.press(Phone.FIRE);
		Phone.waitFor("tetris");

		// Hiding and showing the app brings up the same pause screen as the soft key.
		bluelava.hand.hideNotify();
		bluelava.hand.showNotify();
		Phone.waitFor("paused");
		assertFalse(blSound.isMute());
		// RIGHT flips the second item because blMenu flips a toggle on LEFT, RIGHT, FIRE or
		// SELECT.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		assertTrue(blSound.isMute());
		blSound.mute(false);
		// Unmuting before loadPrefs and reading true back shows the toggle was saved when it
		// changed.
		bluelava.loadPrefs(); // the toggle was saved at once
		assertTrue(blSound.isMute());
		Phone.press(Phone.LEFT);
		assertFalse(blSound.isMute());

		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");
		assertEquals(1, bluelava.dstack.size());
	}

	@Test
	public void gameSelectTakesOnlyMarathonInTheDemoAndUltraInTheFullGame() throws Exception {
		Phone.toMainMenu();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("gameselect");
		blMenu m = menu("gameselect");
		String[] names = { localString.texts[localString.MARATHON], localString.texts[localString.ULTRA], localString.texts[localString.FORTY_LINES] };
		for (int i = 0; i < 3; i++) {
			blMenuItem mi = (blMenuItem) m.items.elementAt(i);
			assertEquals(names[i], mi.txt);
			assertTrue(mi.hint_lines > 0);
		}
		assertEquals(3, m.items.size());
		// keyPressed wraps UP from 0 as (selected > 0 ? selected : n) - 1, so 3 - 1 = 2;
		// getSelected returns that item's key, which here equals its index.
		Phone.press(Phone.UP); // wraps to 40 Lines
		assertEquals(2, m.getSelected());
		Phone.press(Phone.FIRE); // refused in the demo
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE); // Ultra too
		Phone.waitFor("gameselect");
		assertEquals(0, tetris.gametype);
		// From Ultra at index 1, DOWN gives (1 + 1) % 3 = 2, then (2 + 1) % 3 = 0.
		Phone.press(Phone.DOWN, 2); // wraps to Marathon
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");
		assertEquals(0, tetris.gametype);

		Phone.unlockAndRestart();
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("gameselect");
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");
		assertEquals(1, tetris.gametype);
	}

	@Test
	public void recordsAfterPurchaseStillOpenThePurchaseDialog() throws Exception {
		UnlockTest.startAfterPurchase();
		Phone.fire(Phone.current(), Command.CANCEL);
		Phone.skipToMainMenu();
		assertTrue(bluelava.isDemo);
		Phone.press(Phone.DOWN, 2);
		assertEquals(2, ((mainmenu) Phone.dest("mainmenu")).menuItems[2].key); // RECORDS
		Phone.press(Phone.FIRE);
		Phone.waitFor("purchase");
	}

	@Test
	public void optionsKeepTheirLimitsSurviveARestartAndOpenTheWebsite() throws Exception {
		Phone.toMainMenu();
		Phone.press(Phone.DOWN, 6);
		Phone.press(Phone.FIRE);
		Phone.waitFor("options");
		blMenu m = menu("options");
		assertEquals(5, m.items.size()); // no ERASE in the demo
		assertEquals(0, m.getItemValue(4));
		Phone.press(Phone.DOWN);
		// The start level stays at 1 because LEFT only steps while val > min; the 16 RIGHTs then
		// stop at the maximum, 15.
		Phone.press(Phone.LEFT);
		assertEquals(1, m.getItemValue(1));
		Phone.press(Phone.RIGHT, 16);
		assertEquals(15, m.getItemValue(1));
		Phone.press(Phone.DOWN);
		// The ghost toggle goes from 1 to 0.
		Phone.press(Phone.RIGHT);
		assertEquals(0, m.getItemValue(2));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE); // a toggle takes FIRE
		assertTrue(blSound.isMute());
		// Three UPs from index 3 reach index 0, DONE.
		Phone.press(Phone.UP, 3);
		Phone.press(Phone.FIRE); // DONE: FIRE on a plain item goes to the screen
		Phone.waitFor("mainmenu");

		Phone.restart();
		Phone.skipToMainMenu();
		assertEquals(15, tetris.start_level);
		assertFalse(tetris.ghost);
		assertTrue(blSound.isMute());

		Phone.press(Phone.DOWN, 6);
		Phone.press(Phone.FIRE);
		Phone.waitFor("options");
		// UP from index 0 wraps to the last item, index 4.
		Phone.press(Phone.UP); // wraps to WEBSITE
		Phone.press(Phone.FIRE);
		Phone.waitFor("website");
		Phone.press('7');
		Phone.waitFor("options");

		stop();
		// Relaunched with the website property set, the same item ends the MIDlet instead of
		// opening the website screen.
		Phone.toMainMenu("BLW-VisitWebsiteURL: http://www.example.com");
		Phone.press(Phone.DOWN, 6);
		Phone.press(Phone.FIRE);
		Phone.waitFor("options");
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.until("MIDlet ended", () -> !bluelava.inst.started); // the browser launch ends the MIDlet
	}

	@Test
	public void fullGameErasesTheRecordsOfItsTypeAndExitsAfterYes() throws Exception {
		Phone.toMainMenu();
		Phone.unlockAndRestart();
		Phone.press(Phone.DOWN, 4);
		Phone.press(Phone.FIRE);
		Phone.waitFor("options");
		tetris.topScore = 5000;
		tetris.topScoreCD = 7000;
		// In the full game the fifth options item is ERASE, which the demo list lacks.
		Phone.press(Phone.DOWN, 4);
		Phone.press(Phone.FIRE);
		Phone.waitFor("clearscores");
		// The confirmation opens on NO, so FIRE alone keeps the records.
		Phone.press(Phone.FIRE); // NO
		Phone.waitFor("options");
		assertEquals(5000, tetris.topScore);
		Phone.press(Phone.FIRE);
		Phone.waitFor("clearscores");
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE); // YES
		Phone.waitFor("options");
		assertEquals(0, tetris.topScore);
		tetris.topScore = 1;
		// Reloading the prefs still gives 0 and leaves topScoreCD at 7000: only the current type's
		// record was cleared and saved.
		bluelava.loadPrefs();
		assertEquals(0, tetris.topScore);
		assertEquals(7000, tetris.topScoreCD);
		Phone.press(Phone.UP, 4);
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		Phone.press(Phone.DOWN, 6);
		Phone.press(Phone.FIRE);
		Phone.waitFor("exitconfirm");
		Phone.press(Phone.FIRE); // NO
		Phone.waitFor("mainmenu");
		Phone.press(Phone.FIRE);
		Phone.waitFor("exitconfirm");
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.until("MIDlet ended", () -> !bluelava.inst.started);
	}

	@Test
	public void demoExitOffersThePurchaseWithAScrollingCountryList() throws Exception {
		Phone.toMainMenu();
		Phone.press(Phone.DOWN, 8);
		Phone.press(Phone.FIRE);
		Phone.waitFor("exitconfirm");
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("purchaseOnExit");
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor("countrySelect");
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("purchaseOnExit");
		Phone.press(Phone.FIRE);
		Phone.waitFor("countrySelect");

		blMenu m = (blMenu) Phone.field(Phone.dest("countrySelect"), "menu");
		assertEquals(14, m.items.size());
		// Fewer rows than items means blMenuCustom cut the list to fit the screen.
		assertTrue(m.rows < 14);
		for (int i = 1; i < 14; i++) {
			Phone.press(Phone.DOWN);
			// top only moves in draw, so this check relies on a repaint after each key press.
			assertTrue("selection " + i + " outside rows " + m.top + "+" + m.rows, m.top <= i && i < m.top + m.rows);
		}
		// At the last item draw sets top = selected - rows + 1, which is 13 - rows + 1.
		assertEquals(13 - m.rows + 1, m.top);
		// The selection wraps to 0, and because selected < top, draw sets top back to 0.
		Phone.press(Phone.DOWN); // wraps to the first
		assertEquals(0, m.top);

		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("purchaseOnExit");
		Phone.press(Phone.SOFT_RIGHT);
		Phone.until("MIDlet ended", () -> !bluelava.inst.started);
	}
}
