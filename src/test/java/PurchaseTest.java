/*
 * Drives the demo's purchase flow end to end through the Phone harness: each test starts the
 * MIDlet, walks the menus with simulated key presses, and checks the billing screens, the SMS
 * captured in the emulator's outbox, the HTTP reports logged by BillingReportServer, incoming SMS
 * and the debug log. The game runs on its own threads, so results are polled with Phone.until or
 * Phone.waitFor rather than read once. Connection.outbox and BillingReportServer.reports are
 * static and outlive a run, so each test clears them before the step it checks.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import com.priterio.MoMIDlet;
import com.sun.net.httpserver.HttpServer;

/** Purchase by SMS, test-serial HTTP report, incoming SMS, debug log. */
public class PurchaseTest {

	@After
	public void stop() throws Exception {
		// Ends any running game and exits the MIDlet, so every test begins from a stopped phone.
		Phone.stop();
	}

	/**
	 * Billing state such as game mode and PIN is read through the running instance cast to
	 * MoMIDlet.
	 */
	static MoMIDlet mo() {
		return (MoMIDlet) bluelava.inst;
	}

	/** The text lines of a registered dialog, joined. */
	static String text(String destId) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each line of the private displayText Vector gets a trailing space, so a phrase split
		// over lines, e.g. ["Price:", "1.50 GBP"], still matches as "Price: 1.50 GBP ".
		for (Object line : (Vector) Phone.field(Phone.dest(destId), "displayText"))
			sb.append(line).append(' ');
		return sb.toString();
	}

	/** Moves the main menu's selection to item and selects it. */
	static void menu(int item) throws Exception {
		// The key count comes from the current selection: from 0 to item 3 is DOWN three times,
		// from 4 to item 2 is UP twice, and none when they are equal.
		int sel = ((mainmenu) Phone.dest("mainmenu")).menusel;
		Phone.press(item > sel ? Phone.DOWN : Phone.UP, Math.abs(item - sel));
		Phone.press(Phone.FIRE);
	}

	/** Demo main menu -> purchase dialog -> OK -> country list. */
	static void toCountries() throws Exception {
		menu(2);
		Phone.waitFor("purchase");
		Phone.press(Phone.FIRE);
		Phone.waitFor("countrySelect");
	}

	/** From the main menu: United Kingdom -> billing info (price, country, notice) -> OK. */
	static void buyInUK() throws Exception {
		toCountries();
		Phone.press(Phone.FIRE);
		Phone.waitFor("billingInfo");
		String info = text("billingInfo");
		// Only the first piece of billing string 22 after localString.split is required, so the
		// rest of the notice's layout does not affect the check.
		assertTrue(info, info.contains("1.50 GBP") && info.contains("United Kingdom")
				&& info.contains(localString.split(localString.getBillingString(22, false))[0]));
		Phone.press(Phone.SOFT_LEFT); // on to the thanks screen, which sends
	}

	/** Log's private text. */
	static String log() {
		try {
			Field f = Log.class.getDeclaredField("log");
			f.setAccessible(true);
			return f.get(null).toString();
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError because log() is called inside
			// BooleanSupplier lambdas, which cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}

	@Test
	public void purchaseSendsTheBillingSmsShowsThanksAndFireQuits() throws Exception {
		// Each pass calls toMainMenu, which starts a new phone with empty record stores, so the
		// first pass's purchase does not carry into the second.
		for (String type : new String[] { "0", "1" }) { // JSR-120, Samsung API
			Phone.toMainMenu("SMSType: " + type);
			// Cleared after the start so only the SMS sent in this pass is counted.
			Connection.outbox.clear();
			buyInUK();
			Phone.until("SMS sent", () -> BillingThanks.state == BillingThanks.SENT);
			Phone.waitFor("billingThanks");
			assertEquals(1, Connection.outbox.size());
			TextMessage sms = (TextMessage) Connection.outbox.firstElement();
			assertEquals("sms://+5550100", sms.getAddress());
			// The payload is comma-separated: the prefix, the order code, 1, the country domain UK
			// and this device's PIN.
			assertEquals("MBIZ,ORD0001A,1,UK," + mo().getPinCode(), sms.getPayloadText());
			// A sent purchase leaves the mode at MODE_SMSSEND, the mode that makes the code box
			// appear on the next start.
			assertEquals(MoMIDlet.MODE_SMSSEND, mo().getGameMode());
			assertTrue(text("billingThanks").startsWith(localString.getBillingString(24, false).substring(0, 20)));
			Phone.press(Phone.FIRE);
			// FIRE on the thanks screen quits, seen as started turning false.
			Phone.until("MIDlet ended", () -> !bluelava.inst.started);
		}
	}

	@Test
	public void helpLanguageChoiceNoBillingAndSendErrorBranches() throws Exception {
		Phone.toMainMenu();
		menu(3);
		Phone.waitFor("purchaseHelp");
		assertTrue(text("purchaseHelp").startsWith(localString.getBillingString(36, false).substring(0, 20)));
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		// Belgium has two billing languages: the second one (Nederlands) is chosen
		toCountries();
		// Three rows below the United Kingdom is Belgium, which has a billing-language list before
		// the billing info.
		Phone.press(Phone.DOWN, 3);
		Phone.press(Phone.FIRE);
		Phone.waitFor("billingLangSelect");
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("billingInfo");
		assertEquals("nl", localString.getBillingLocale());
		assertTrue(text("billingInfo").contains("1.50 EUR"));
		// SOFT_RIGHT goes back one screen each time: billing info to language list, then to the
		// country list.
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("billingLangSelect");
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor("countrySelect");

		// the Netherlands have no billing
		Phone.press(Phone.DOWN);
		// One row below Belgium, the Netherlands lead to the noBilling screen instead of billing
		// info.
		Phone.press(Phone.FIRE);
		Phone.waitFor("noBilling");
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		// a send error: an alert with the delivery-error text over the main menu, still the demo
		Connection.outbox.clear();
		// An address of "abc" makes the send fail, so the test expects the alert, an empty outbox
		// and the mode still at demo.
		MoMIDlet.addressData[0] = "abc";
		buyInUK();
		Phone.until("error alert", () -> Phone.current() instanceof Alert);
		assertEquals(((bluelava) bluelava.inst).language.getText(49), ((Alert) Phone.current()).getString());
		Phone.waitFor("mainmenu");
		assertTrue(Connection.outbox.isEmpty());
		assertEquals(MoMIDlet.MODE_DEMO, mo().getGameMode());
	}

	@Test
	public void testSerialServerEntryReportsEveryBillingCountryOverHttp() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from the server's
		// address for the proxy setting.
		HttpServer server = BillingReportServer.start(0);
		try {
			// With the proxy pointed at the local server, each game request arrives there with the
			// report's whole URL as its URI.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
			BillingReportServer.reports.clear();
			Phone.toMainMenu();
			Connection.outbox.clear();
			toCountries();
			Phone.press(Phone.UP); // wraps to the last entry; the list scrolls to show it
			blMenu list = (blMenu) Phone.field(Phone.dest("countrySelect"), "menu");
			assertEquals("MBIZ SERVER", ((blMenuItem) list.items.lastElement()).txt);
			assertTrue(list.top > 0);
			Phone.press(Phone.FIRE);
			Phone.waitFor("billingInfo");
			Phone.press(Phone.FIRE);
			// String.valueOf turns a null alert string into "null", so the check never throws
			// while the alert is still without text.
			Phone.until("report end", () -> Phone.current() instanceof Alert
					&& String.valueOf(((Alert) Phone.current()).getString()).startsWith("sending end"));

			String status = ((Alert) Phone.current()).getString();
			Vector<String> reports = BillingReportServer.reports;
			String[] domains = { "UK", "DE", "FR", "BE", "AT", "CH", "SE", "NO", "PT", "RU", "UA", "GXX" }; // not NL: billing 0
			// One report per billing country, in list order, twelve in all.
			assertEquals(domains.length, reports.size());
			for (int i = 0; i < domains.length; i++) {
				// The status lists each domain on its own line as "\nXX:OK".
				assertTrue(status, status.contains("\n" + domains[i] + ":OK"));
				assertTrue(reports.get(i), reports.get(i).contains("," + domains[i] + "," + mo().getPinCode() + "&"));
			}
			assertFalse(status.contains("NL:"));
			assertTrue(reports.get(0), reports.get(0).startsWith("http://billing.example/check/receive/index.php?ver=1.0.0"
					+ "&sms=MBIZ,ORD0001A,1,UK," + mo().getPinCode() + "&sc=+5550201&"));
			// Reporting sends no SMS and leaves the game in demo mode.
			assertTrue(Connection.outbox.isEmpty());
			assertEquals(MoMIDlet.MODE_DEMO, mo().getGameMode());
		} finally {
			// The proxy properties are cleared even on failure, so later HTTP use in the same JVM
			// is not routed to a stopped server.
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void incomingSmsOnPort50000ReachesSmsReceiveEnd() throws Exception {
		Phone.toMainMenu();
		// The game is set to receive before the message is delivered on port 50000; the log then
		// shows the sender, then the text.
		mo().receive();
		Connection.deliver("50000", "sms://+5550199", "hello");
		Phone.until("smsReceiveEnd", () -> log().contains("smsReceiveEnd: sms://+5550199\nsmsReceiveEnd: hello\n"));
	}

	@Test
	public void debugLogKeepsTheNewest16KAndShowsThemWithOkAndClear() throws Exception {
		Phone.toMainMenu();
		Log.print("oldest");
		for (int i = 0; i < 200; i++)
			Log.print(new String(new char[99]).replace('\0', 'x'));
		Log.print("newest");
		String log = log();
		assertEquals(16384, log.length());
		assertFalse(log.contains("oldest"));
		assertTrue(log.endsWith("x\nnewest\n"));
		// This entry plus its newline is 20009 characters, so only its last 16384 remain, starting
		// in the y's and ending with "tail\n".
		Log.print("head" + new String(new char[20000]).replace('\0', 'y') + "tail"); // longer than the log
		log = log();
		assertEquals(16384, log.length());
		assertTrue(log.startsWith("yyy") && log.endsWith("tail\n"));

		Log.show(Display.getDisplay(bluelava.inst));
		Phone.until("log form", () -> Phone.current() instanceof Form);
		Form form = (Form) Phone.current();
		assertEquals(log, ((StringItem) form.get(0)).getText());
		// The SCREEN command is Clear: it empties both the form and the log.
		Phone.fire(form, Command.SCREEN); // Clear
		assertEquals(0, form.size());
		assertFalse(log().contains("tail"));
		// OK leaves the log form and brings back the game canvas.
		Phone.fire(form, Command.OK);
		Phone.until("game screen back", () -> Phone.current() == bluelava.hand);
	}
}
