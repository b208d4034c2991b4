import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test harness: starts the real MIDlet in MicroEmulator's headless launcher inside the test JVM,
 * presses phone keys through the game's canvas and reads where the game is. The record stores
 * outlive a restart, as on a phone.
 */
public class Phone {
	/**
	 * Raw key codes handed to the canvas unchanged, so they must be the codes the game's own key
	 * handling expects.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/**
	 * Kept across launches. Null makes the next launch take the emulator's new, empty store
	 * manager; otherwise launch hands this one back, so records outlive a restart.
	 */
	static RecordStoreManager rms;
	static String[] lastProps = new String[0];

	/**
	 * Starts the game on a new phone (empty record stores) with bluelava.jad, each "Key: value"
	 * given replacing or adding a property.
	 */
	public static void start(String... props) throws Exception {
		rms = null;
		// These locale fields are static and the test JVM outlives each run, so a new phone must
		// clear them by hand.
		for (String name : new String[] { "gameLocale", "billingLocale", "lastBillingLocale", "lastLoadedLanguage", "moLanguage" }) {
			Field f = localString.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		launch(props);
	}

	static void launch(String... props) throws Exception {
		// restart launches again with these.
		lastProps = props;
		// a new start is a new VM on a phone: the sound table the last run destroyed comes back
		Field snds = blSound.class.getDeclaredField("snds");
		snds.setAccessible(true);
		snds.set(null, new javax.microedition.media.Player[7]);
		StringBuilder jad = new StringBuilder();
		for (String line : new String(java.nio.file.Files.readAllBytes(new File("bluelava.jad").toPath()), "UTF-8").split("\n")) {
			boolean replaced = false;
			for (String p : props)
				replaced |= line.startsWith(p.substring(0, p.indexOf(':') + 1));
			if (!replaced)
				jad.append(line).append('\n');
		}
		// Every given prop ends up at the end of the file, whether it replaces a line or is new.
		for (String p : props)
			jad.append(p).append('\n');
		File f = File.createTempFile("bluelava", ".jad");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(jad.toString());
		w.close();

		Headless h = new Headless();
		Field ef = Headless.class.getDeclaredField("emulator");
		ef.setAccessible(true);
		Common emulator = (Common) ef.get(h);
		// Record stores live in memory only, and the MIDlet loads through the system class loader,
		// so its static fields are the ones the tests read.
		List<String> params = new ArrayList<String>(Arrays.asList("--rms", "memory", "--usesystemclassloader",
				"--propertiesjad", f.getPath(), "bluelava"));
		emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		if (rms == null)
			rms = emulator.getRecordStoreManager();
		else
			emulator.setRecordStoreManager(rms);
		emulator.initMIDlet(true);
	}

	/** The test's own unlock (game mode 1), then a restart to the full game's main menu. */
	public static void unlockAndRestart() throws Exception {
		((com.priterio.MoMIDlet) bluelava.inst).setGameMode(1);
		restart();
		skipToMainMenu();
	}

	/** Ends the running MIDlet and starts it again with the same properties and record stores. */
	public static void restart() throws Exception {
		stop();
		launch(lastProps);
	}

	public static void stop() throws Exception {
		// a game left running must end while the display still serves its repaints
		teSim sim = bluelava.dids == null ? null : ((tetris) dest("tetris")).sim;
		if (sim != null) {
			sim.destroy();
			sim.join(5000);
		}
		if (bluelava.inst != null) {
			// screens enable the heart more often than they disable it; a new run starts without
			while (bluelava.heartRef > 0)
				bluelava.disableHeart();
			bluelava.exit();
		}
		Thread.sleep(300);
	}

	/** Presses and releases a raw phone key code on the game's canvas. */
	public static void press(int code) throws Exception {
		bluelava.hand.keyPressed(code);
		bluelava.hand.keyReleased(code);
		// Each key gets time to be handled before the next one.
		Thread.sleep(50);
	}

	public static void press(int code, int times) throws Exception {
		for (int i = 0; i < times; i++)
			press(code);
	}

	public static Displayable current() {
		return Display.getDisplay(bluelava.inst).getCurrent();
	}

	/** Waits until the screen registered under id is on top of the stack, or fails. */
	public static void waitFor(String id) throws Exception {
		waitFor(id, 15000);
	}

	public static void waitFor(String id, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!bluelava.isActiveDest(id)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("not on " + id + " but " + bluelava.getActiveDest());
			Thread.sleep(50);
		}
		// keys are dropped until the screen change has finished
		while (!bluelava.pressable && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	/** Starts and goes through splash, logo, language list (first entry) and legal text. */
	public static void toMainMenu(String... props) throws Exception {
		start(props);
		skipToMainMenu();
	}

	public static void skipToMainMenu() throws Exception {
		waitFor("JMDTlogo");
		press(FIRE);
		// The language list shows only when there is more than one game language.
		if (localString.GAME_LANGUAGE_CODES.length > 1) {
			waitFor("langSelect");
			press(FIRE);
		}
		waitFor("ttclegal");
		press(FIRE);
		waitFor("mainmenu");
	}

	/** Reads a field of a screen, private ones too. */
	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only the class's own fields, so the chain is walked upward, and a
		// subclass field shadows a same-named one above it.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static blDest dest(String id) {
		return (blDest) bluelava.dids.get(id);
	}

	/** Waits until cond holds, or fails after 10 s. */
	static void until(String what, BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Fires the command of that type on d through d's own command listener. */
	static void fire(Displayable d, int type) throws Exception {
		Method cmds = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		cmds.setAccessible(true);
		listener.setAccessible(true);
		// Only the first command of that type is fired.
		for (Object c : (Vector) cmds.invoke(d))
			if (((Command) c).getCommandType() == type) {
				((CommandListener) listener.invoke(d)).commandAction((Command) c, d);
				return;
			}
		throw new AssertionError("no command of type " + type + " on " + d);
	}
}
