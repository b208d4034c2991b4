import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Provides logging functionality for debugging.
 */
public class Log {

  // manage the global error-logging on/off
  public static final boolean ERROR = true;

  // manage the global informational logging on/off
  public static final boolean INFO = true;

  // manage the global network logging on/off
  public static final boolean NETWORK = false;

  // manage the global memory logging on/off
  public static final boolean MEMORY = false;

  // manage the global init logging on/off
  public static final boolean INIT = false;

  // manage the global benchmark logging on/off
  public static final boolean BENCHMARK = false;

  // manage the global RMS logging on/off
  public static final boolean RMS = false;

  // Whether the log screen may be shown
  public static final boolean ALLOW_LOG_SCREEN = true;
  
  private static long lastMemory = 0;

  /**
   * Limit in characters; the oldest text is dropped first once it is reached.
   */
  private static int	logSizeLimit = 16 * 1024;
  private static StringBuffer log = new StringBuffer();

  /**
   * Sets the size of the log.
   * @param sizeLimit The size to which to limit the log's size, in characters
   */
  public void setLogSizeLimit(int sizeLimit) {
    logSizeLimit = sizeLimit;
    // Rebuild log StringBuffer according to new limit
    String newLog = log.toString();

    log = new StringBuffer();
    // Appending the old text again trims it to the new limit and keeps its newest tail.
    append(newLog);
  }

  /**
   * Prints a debugging statement
   */
  public static void print(String msg) {
    append(msg);
    append("\n");
    System.out.println(msg);
  }

  /**
   * Prints a debugging statement
   */
  public static void print(String msg, Throwable t) {
    append(msg);
    append("\n" + t + "\n");
    System.out.println(msg);
    t.printStackTrace();
  }

  //	 Appends a message to the log, taking size limit into account
  private static void append(String msg) {
    int logSize = log.length();
    int msgSize = msg.length();
    // Example with a limit of 10: log "abcdefgh" plus "xyz" is 11, so the first character is
    // deleted, leaving "bcdefghxyz".
    if (logSize + msgSize <= logSizeLimit)
      log.append(msg);
    else if (msgSize >= logSizeLimit) {
      // Discard all old log and add only as much of the new message as we can fit
      log = null;
      // The message alone is at the limit or over it, so only its last logSizeLimit characters are
      // kept.
      log = new StringBuffer(msg.substring(msgSize - logSizeLimit));
    } else {
      // Discard enough old log to allow the entire message to fit in the log
      log.delete(0, logSize + msgSize - logSizeLimit);
      log.append(msg);
    }
  }

  /**
   * Prints a debugging statement with the current memory usage and its change
   */
  public static void printMemory(String msg) {
    // Collects garbage first so the reading reflects live objects rather than pending garbage.
    System.gc();
    String kb = "usage";
    long mem = Runtime.getRuntime().totalMemory() -
    Runtime.getRuntime().freeMemory();
    long change = (mem - lastMemory);
    // A change under 2048 bytes is reported in bytes; larger changes are reported in KB.
    if (Math.abs(change) < 2048) {
      // Tenths digit of the KB figure: 1536 bytes gives 15360 >> 10 = 15, and 15 % 10 = 5, so it
      // prints "1.5".
      long mem1 = ((Math.abs(mem) * 10) >> 10) % 10;
      Log.print(msg + " (" + (mem >> 10) + "." + mem1 + " KB " + kb + ", " +
        (change > 0 ? "+" : "") + change + " bytes change)");
    } else {
      long mem1 = ((Math.abs(mem) * 10) >> 10) % 10;
      long change1 = ((Math.abs(change) * 10) >> 10) % 10;
      Log.print(msg + " (" + (mem >> 10) + "." + mem1 + " KB " + kb + ", " +
        (change > 0 ? "+" : "") + (change / 1024) + "." + change1 + " KB change)");
    }
    lastMemory = mem;
  }

	/**
	 * Shows the error log
	 * @param display The application's Display object
	 */
	public static void show(final Display display) {
        // Saved so that OK returns to the screen that was showing.
        final Displayable lastDisplayable = display.getCurrent();
        final Form form = new Form("Log");
    	form.append(log.toString());
        form.addCommand(new Command("OK", Command.OK, 1));
        form.addCommand(new Command("Clear", Command.SCREEN, 0));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (c.getCommandType() == Command.OK)
                    display.setCurrent(lastDisplayable);
                else if (c.getCommandType() == Command.SCREEN) {
                    // Clear empties both the form and the stored log.
                    form.deleteAll();
        			log = new StringBuffer();
                }
            }
        });
        display.setCurrent(form);
    }
}
