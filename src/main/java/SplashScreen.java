/*
 * Shows one image as a timed splash dest. It draws the image once and counts heartbeats down from
 * COUNTDOWN_BEATS after activation; at zero it pops itself or swaps to the named next dest. A key
 * press after activation cuts the count short.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends blDest {
	private static final int COUNTDOWN_BEATS = 13;

	private String imageFilename;

	private Image splashImage;
	private int beatsLeft;
	private boolean keypressOK;
	private String nextDest;
	private boolean isFirst;

	public SplashScreen(String filename) {
		this(filename, null);
	}

	public SplashScreen(String filename, String nextDest) {
		imageFilename = filename;
		try {
			// If the load fails, splashImage stays null, activated sets a zero countdown, and the
			// splash is left on the first heartbeat.
			splashImage = Image.createImage(imageFilename);
		} catch (Exception ex) {
		}

		setNextDest(nextDest);
	}

	public void create(Object obj) {
		keypressOK = false;
		isFirst = true;
	}

	public void destroy() {
		splashImage = null;
		isFirst = false;
	}

	public void activated() {
		keypressOK = true;
		beatsLeft = (splashImage == null ? 0 : COUNTDOWN_BEATS);
		bluelava.enableHeart();
	}

	public void setNextDest(String nextDest) {
		this.nextDest = nextDest;
	}

	public boolean heartbeat() {
		beatsLeft--;
		if (beatsLeft <= 0)
			gotoNextDest();

		return super.heartbeat();
	}

	private void gotoNextDest() {
		if (nextDest == null) {
			bluelava.pop();
		} else {
			bluelava.swap(nextDest, null);
		}
	}

	public void paint(Graphics g, boolean force) {
		if (isFirst && (splashImage != null)) {
			g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			isFirst = false;
		}
	}

	public boolean keyPressed(int key) {
		if (keypressOK)
			beatsLeft = 0;

		return true;
	}
}
