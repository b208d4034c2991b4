/*
 * Walks the start-up path through the Phone harness: splash and logo, the game language list, the
 * legal text and the main menu, then the menu contents in demo and unlocked modes, the help pages,
 * the about text and a back key on a dialog. Tests wait on registered screen ids and read screen
 * fields by reflection; @After stops the MIDlet. The last test checks BufferedReader line
 * splitting on mixed line breaks.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** Start, game language, main menu, help and about. */
public class StartTest {

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	@Test
	public void startGoesThroughSplashLogoLanguagesAndLegalToTheMainMenu() throws Exception {
		Phone.start();
		Phone.waitFor("JMDTlogo");
		Phone.waitFor("langSelect", 10000);
		// Six game languages, so the language list appears.
		assertEquals(6, localString.GAME_LANGUAGE_CODES.length);
		Phone.press(Phone.FIRE);
		Phone.waitFor("ttclegal");
		Phone.waitFor("mainmenu", 10000); // the legal text counts down by itself
		assertEquals("en", localString.getGameLocale());
		// A new phone starts in demo mode.
		assertTrue(bluelava.isDemo);
	}

	/** Starts, skips the logo and picks the language that many rows down the list. */
	static void chooseLanguage(int down) throws Exception {
		Phone.start();
		Phone.waitFor("JMDTlogo");
		Phone.press(Phone.FIRE);
		Phone.waitFor("langSelect");
		// The number of DOWN presses picks the language by its row in the list.
		Phone.press(Phone.DOWN, down);
		Phone.press(Phone.FIRE);
	}

	@Test
	public void secondLanguageFallsBackToEnglishTexts() throws Exception {
		chooseLanguage(1);
		Phone.waitFor("ttclegal");
		assertEquals("de", localString.getGameLocale());
		// The German choice still has 39 texts.
		assertEquals(39, localString.texts.length);
		assertFalse(teBG.alpha10.hasLowerCase());
	}

	@Test
	public void russianSwitchesToDeviceFontsAndTheImageLegalScreen() throws Exception {
		// Five rows down is Russian.
		chooseLanguage(5);
		Phone.waitFor("mainmenu");
		assertEquals("ru", localString.getGameLocale());
		assertTrue(teBG.alpha10.hasLowerCase());
		// For Russian the legal screen is registered as a SplashScreen.
		assertTrue(Phone.dest("ttclegal") instanceof SplashScreen);
	}

	@Test
	public void mainMenuItemsFollowTheGameMode() throws Exception {
		Phone.toMainMenu();
		mainmenu m = (mainmenu) Phone.dest("mainmenu");
		assertEquals(9, m.menuItems.length); // demo: PLAY DEMO ... with purchase
		assertEquals(localString.texts[localString.PLAY_DEMO], m.menuItems[0].txt);
		Phone.press(Phone.DOWN, 5);
		Phone.press(Phone.UP);
		// Five DOWN presses then one UP leave row 4 selected; one more DOWN reaches help.
		assertEquals(4, m.menusel);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("help");

		Phone.unlockAndRestart();
		m = (mainmenu) Phone.dest("mainmenu");
		assertFalse(bluelava.isDemo);
		// Unlocked, the menu drops to 7 items and starts with PLAY.
		assertEquals(7, m.menuItems.length);
		assertEquals(localString.texts[localString.PLAY], m.menuItems[0].txt);
	}

	@Test
	public void helpPagesAndAboutShowsTheVersion() throws Exception {
		Phone.toMainMenu();
		Phone.press(Phone.DOWN, 5);
		Phone.press(Phone.FIRE);
		Phone.waitFor("help");
		blDest help = Phone.dest("help");
		int pages = ((Integer) Phone.field(help, "numPages")).intValue();
		assertTrue(pages > 1);
		Phone.press(Phone.UP);
		// UP on the first page stays on page 0.
		assertEquals(0, Phone.field(help, "page"));
		Phone.press(Phone.DOWN, pages + 2);
		// Pressing DOWN two more times than there are pages still stops on the last page, no wrap.
		assertEquals(pages - 1, Phone.field(help, "page"));
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		Phone.press(Phone.DOWN, 2);
		Phone.press(Phone.FIRE);
		Phone.waitFor("about");
		Vector text = (Vector) Phone.field(Phone.dest("about"), "displayText");
		// The about text has the version label followed by " 1.0.0".
		assertTrue(text.contains(localString.texts[localString.VERSION] + " 1.0.0"));
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		// a dialog with a back key goes back on the right soft key
		bluelava.addDest(new blDialog(blDialog.OK_BACK, teBG.alpha10, "help.txt"), "okBack");
		bluelava.push("okBack", null);
		Phone.waitFor("okBack");
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("mainmenu");
	}

	@Test
	public void textLinesEndWithTheLastLineBreak() throws Exception {
		BufferedReader r = new BufferedReader(new java.io.StringReader("a\r\n\nb\r\n"));
		assertEquals("a", r.readLine());
		assertEquals("", r.readLine());
		assertEquals("b", r.readLine());
		// "\r\n" counts as one break and a final break yields no empty last line, so three lines
		// come back, then null.
		assertNull(r.readLine());
	}
}
