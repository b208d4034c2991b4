/*
 * Runs the MIDlet around one full-screen canvas that sends painting, key events and a timer
 * heartbeat to a stack of registered dests, where element 0 is the active one. Dests are
 * registered by id with addDest and moved with push, pop, swap and only. These call the
 * deactivating, destroy, create and activating callbacks in a fixed order, keep a shared
 * background image current and block key decoding while they work. Start, pause and resume pass
 * through the top dest and the sound layer, and startup either runs PIN input or starts the game.
 * Preferences live in record 1 of the "prefs" record store, and a bouncing bar shows loading
 * progress.
 */
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

// MAIN MIDLET CLASS!

public class bluelava extends MoMIDlet {
    /**
     * Returned by decodeKey for keys to ignore; the key handlers drop it before any dest sees it.
     */
    public static final int KEY_INVALID = 0;
    public static blGame game;
    /**
     * Recomputed in startApp: false only when the game mode is 1.
     */
    public static boolean isDemo = true;

    /**
     * Set before PIN input starts, so startApp and showNotify launch it at most once.
     */
    boolean pinInputAttempted = false;
    public static MoMIDlet midlet;
    public static bluelava inst;

    /**
     * The single canvas; created on the first startApp and reused after a pause.
     */
    static handler hand;
    /**
     * Registry from dest id to dest, filled by addDest and read by push, swap, only and
     * isActiveDest.
     */
    static Hashtable dids;
    /**
     * Index 0 is the active dest, which gets pause, resume and partial paints; deeper entries are
     * drawn behind it on full repaints.
     */
    static Vector dstack;
    static Timer heart;
    /**
     * Count of enableHeart calls not yet matched by disableHeart; the timer exists only while it
     * is above zero.
     */
    static int heartRef;
    /**
     * A 176x220 image that the owning dest fills through generateBG; it is drawn when no dest is
     * active.
     */
    static Image bg;

    PinInput input;

    boolean paused = false;
    boolean started = false;

    /**
     * Loading bar state: loading is the lit cell from 0 to 7, load_inc is its step direction,
     * load_size is one cell's width in pixels and load_x, load_y is the bar's top-left corner.
     */
    static int loading;
    static int load_size;
    static int load_x;
    static int load_y;
    static int load_inc;
    static boolean is_loading;
    public Form currDisplayable;

    /**
     * Timer task behind the heartbeat; it offers a beat to each dest from the top down, and a dest
     * whose heartbeat returns true keeps the beat from the dests below it.
     */
    static class heartTask extends TimerTask {
        public void run() {
            // Ticks that arrive after the count has dropped to zero do nothing.
            if (heartRef <= 0)
                return;
            // The stack is copied under the lock that push, pop, swap and only hold, so a change
            // from another thread cannot shrink it under the loop. No lock is held while the dests
            // beat, since a beat may repaint or change the stack itself.
            Object[] s;
            synchronized (bluelava.class) {
                s = new Object[dstack.size()];
                dstack.copyInto(s);
            }
            
            // beat heart
            for (int i = 0; i < s.length; i++)
                if (((blDest) (s[i])).heartbeat())
                    break;
        }
    }
    /**
     * Set by UpdateSoftKeyCode; once true, every paint prints the last reported key code in red at
     * the top-left.
     */
    static boolean softKeyPressed = false;
    static int keyCodeSoftKey;

    /**
     * Records a raw key code for on-screen display and repaints the whole stack.
     */
    static void UpdateSoftKeyCode(int keyCode) {
        softKeyPressed = true;
        keyCodeSoftKey = keyCode;
        updateAll();
    }

    static void DrawSoftKeyCode(Graphics g) {
        if (softKeyPressed == true) {
            g.setClip(0, 0, 240, 297);
            g.setColor(0xff, 0, 0);
            g.drawString("KeyPressed = " + keyCodeSoftKey,
                    0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Full-screen canvas that passes paints and decoded keys to the dest stack, turns visibility
     * changes into pause and resume, and handles the exit command.
     */
    static class handler extends Canvas implements CommandListener, ItemCommandListener {
        /**
         * Set by updateAll and cleared by the next paint; when true, the paint draws every visible
         * dest instead of only the active one.
         */
        boolean all;
        boolean  bFirstTime = true;

        /**
         * Reports the fixed layout height instead of the device canvas height, so layout code
         * sizes itself to Layout.HEIGHT.
         */
        public int getHeight(){
		return Layout.HEIGHT;	
	}
        protected void paint(Graphics g) {

            int i;
            // Full-screen mode is switched on at the first paint as well as in startApp.
            if (bFirstTime) {
                this.setFullScreenMode(true);
                bFirstTime = false;
            }
            try {
                if (all) {
                    all = false;

                    int h;
                    int s = dstack.size();
                    // Searches from the top for the first dest that owns the background; the
                    // search stops at the bottom entry, so with no owner the paint starts at the
                    // deepest dest. Example: for the stack [dialog, menu] with only menu owning
                    // the background, h is 1, and menu is painted before dialog.
                    for (h = 0; h < (s - 1); h++)
                        if (((blDest) (dstack.elementAt(h))).owns_bg)
                            break;
                    // draw back to front
                    for (i = h; i >= 0; i--)
                        ((blDest) (dstack.elementAt(i))).paint(g, true);
                    DrawSoftKeyCode(g);
                    return;
                }

                // Partial repaint: only the active dest draws, with force false; an empty stack
                // shows the background image and the loading bar instead.
                blDest d = getActiveDest();
                if (d != null) {
                    d.paint(g, false);
                } else {
                    if (bg != null)
                        g.drawImage(bg, 0, 0, Graphics.LEFT + Graphics.TOP);
                    paintLoading(g);
                }
                DrawSoftKeyCode(g);
            } catch (Exception e) {
            }
        }

        protected void keyRepeated(int keyCode) {
            // Repeats go to the dests from the top down until one returns true. KEY_INVALID
            // reaches no dest, and that includes every key that arrives while a stack change is
            // running.
            keyCode = decodeKey(keyCode);
            if (keyCode == KEY_INVALID)
                return;
            int s = dstack.size();
            for (int i = 0; i < s; i++)
                if (((blDest) (dstack.elementAt(i))).keyRepeated(keyCode))
                    break;
        }

        /**
         * Same top-down dispatch as keyRepeated: the first dest that returns true consumes the
         * press.
         */
        protected void keyPressed(int keyCode) {
            keyCode = decodeKey(keyCode);
            if (keyCode == KEY_INVALID)
                return;
            
            int s = dstack.size();
            for (int i = 0; i < s; i++) {
                if (((blDest) (dstack.elementAt(i))).keyPressed(keyCode))
                    break;
            }
        }

        /**
         * Releases use the same top-down dispatch.
         */
        protected void keyReleased(int keyCode) {
            keyCode = decodeKey(keyCode);
            if (keyCode == KEY_INVALID)
                return;
            int s = dstack.size();
            for (int i = 0; i < s; i++)
                if (((blDest) (dstack.elementAt(i))).keyReleased(keyCode))
                    break;
        }

        protected void showNotify() {
            Log.print("In showNotify of bluelava");
            // In game mode 0, the first showing starts PIN input instead of resuming, if the input
            // object exists; every other showing resumes the app.
            if (((MoMIDlet) inst).getGameMode() == 0
                    && inst.pinInputAttempted == false)
            {
                Log.print("Iam here in showNotify calling pinInput:" + inst.pinInputAttempted);
                if (inst.input != null){
                    inst.pinInputAttempted = true;
                    inst.input.start();
                }
            } else {
                inst.resumeApp();
            }
        }
        
        /**
         * Hiding the canvas pauses the app; pauseApp ignores repeated calls while the app is
         * already paused.
         */
        protected void hideNotify() {
            Log.print("In hideNotify of bluelava");
           
            inst.pauseApp();
        }

        /**
         * Item commands are routed to the displayable handler with a fresh empty Form, so both
         * paths act the same.
         */
        public void commandAction(Command c, Item item) {
            System.out.println("I am here 111");
            commandAction(c, new Form(""));
        }

        public void commandAction(Command c, Displayable disp) {
            System.out.println("I am here 22222"
                               + " command c:" + c);
            // Only the exit screen's OK command does anything here; it ends the MIDlet.
            if (c == com_exit_ok) {
                bluelava.exit();
            }
            
        }
        
    }

    /**
     * Resets the shared statics on each construction, so inst and midlet point at the newest
     * instance.
     */
    public bluelava() {
        midlet = this;
        inst = this;
        heartRef = 0;
        dids = new Hashtable();
        dstack = new Vector();
        localString.init(this);
        game = new blGame();
        // A mutable image, so its Graphics can be handed to generateBG.
        bg = Image.createImage(176, 220);
        System.out.println("Loading Sounds");

        language = new MoLanguage();
        try {
            /* Double SMS countries */
            String temp = getAppProperty("FR-PT-SMS").trim();
            // "1" means one SMS and "2" means double SMS; any other value keeps the default of
            // true. A missing property makes trim throw, which skips the platform check as well.
            if(temp.equals("1")) {
                //Only One SMS required
                isDoubleSMS = false;
            } else if(temp.equals("2")) {
                //Do Double SMS;
                isDoubleSMS = true;
            }
            /*Depending up the platform it will display the Exit screen either as ItemScreen or Normal screen*/
            String platform = getAppProperty("Platform");
            // A Platform value shorter than four characters throws here, and the catch then leaves
            // itemForm false.
            String platformName = platform.substring(0,4);//first 4 characters tell the Platform name
            // GUMI gets the plain exit form; every other platform gets the item form with a
            // default command.
            if(platformName.equals("GUMI")){
                itemForm = false;
            }else{
                itemForm = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void eventAction(int errNumber,String eventStr) {
        Log.print("eventAction: " + errNumber);
        Log.print("eventAction: " + eventStr);
        // Any billing error marks the thanks screen as failed.
        BillingThanks.state = BillingThanks.ERROR;
        // The JSR-120 and Samsung send errors replace the incoming message with the localized
        // delivery-error text.
        if(errNumber==ERROR_JSRSMS || errNumber==ERROR_SAMSMS) {
            //Error with smsdelivery
            eventStr = language.getText(49);
        }
        // Clears the whole stack down to a single main menu before the alert, so the canvas shown
        // after dismissal has that menu active.
        only("mainmenu", null);
        Alert artAlert;
        artAlert = new Alert(language.getText(48));
        // The alert stays until the user dismisses it, and then the display returns to the canvas.
        artAlert.setTimeout(Alert.FOREVER);
        artAlert.setString(eventStr);
        Display.getDisplay(this).setCurrent(artAlert,hand);
    }
    
    public void sendingSMS() {
        BillingThanks.state = BillingThanks.SENDING;
    }

    public void smsSendEnd(String text) {
        Log.print("smsSendEnd: " + text);
        ((MoMIDlet)this).setGameMode(0);
        BillingThanks.state = BillingThanks.SENT;
        Display.getDisplay(this).setCurrent(hand);
    }
    // Shows the exit screen; France and Portugal get different texts when double SMS is on.
    private void showExitScreen(){
        // The country comes from the index chosen on the billing language screen.
        String selectCountry = inst.getCountry(BillingLangSelect.countryIndex);
        
        String strTitle = language.getText(MoLanguage.txt_title_thank); //get the appropriate text
        String sExitText = language.getText(MoLanguage.txt_body_thank); //get the appropriate text
        
        if(isDoubleSMS)
            if(selectCountry.equals("France") || selectCountry.equals("Portugal")){
             strTitle = language.getText(38); //get the appropriate text
             sExitText = language.getText(39); //get the appropriate text
        }

        com_exit_ok = new Command(language.getText(MoLanguage.txt_commExit_ok),
								Command.OK, 30);
        Form exitForm = new Form(strTitle);
         if (this.itemForm){
             StringItem temp = new StringItem(sExitText, null);
             exitForm.append(temp);
             temp.setDefaultCommand(com_exit_ok);
        }
        else
        {
            exitForm.append(sExitText);
            exitForm.addCommand(com_exit_ok);
            }

        // The form's listener is hand, whose commandAction exits on com_exit_ok.
        exitForm.setCommandListener(hand);
        Display.getDisplay(this).setCurrent(exitForm);

    }
    
    public void smsReceiveEnd(String address,String text) {
        Log.print("smsReceiveEnd: " + address);
        Log.print("smsReceiveEnd: " + text);
    }
    /**
     * The default that stays when FR-PT-SMS is missing or holds another value.
     */
    private static boolean isDoubleSMS = true;
    static Command com_exit_ok;
    /**
     * True selects the StringItem exit layout; set from the Platform property in the constructor.
     */
    private boolean itemForm = false;

     protected void startApp() {
         
        // A restart after a pause, or a second call once started, only shows the canvas again and
        // resumes; resumeApp does nothing unless the app is paused.
        if ((hand != null) && (paused || started)) {
            Log.print("I am here >>>>>>>>>>>>>>>>>>"
                      +"started:"+started+",paused:"+paused);
            Display disp = Display.getDisplay(this);
            disp.setCurrent(hand);
            resumeApp();
            return;
        }

        hand = new handler();
        hand.setFullScreenMode(true);
        // Preferences are loaded before the demo state is read and before any dest runs.
        loadPrefs();
        // update demo state
        int gameMode = ((MoMIDlet) this).getGameMode();
        // Game mode 1 is the only full version; every other mode runs as the demo.
        isDemo = (gameMode == 1) ? false : true;

        // prep startup dest

        
        if ((gameMode == 0)
        && (pinInputAttempted == false)) {
            // started stays false on this path, so only a pause sends the next startApp down the
            // short path.
            pinInputAttempted = true;
            Log.print("In 1111the else part");
            input = new PinInput(this);
            input.start();
        } else {
            started = true;
            Log.print(" IN else "); 
            Display disp = Display.getDisplay(this);
            disp.setCurrent(hand);
            // game.start runs only after the canvas is current.
            game.start();

        }
    }

    protected void pauseApp() {

        // Repeated pause calls are ignored until resumeApp clears the flag.
        if (paused)
            return;
        paused = true;
        

        // pause active dest
        try {

            // Only the active dest is told. An empty stack throws NoSuchElementException, which
            // skips straight to the sound pause.
            blDest d = (blDest) (dstack.firstElement());
            d.pause();

        } catch (NoSuchElementException e) {
        }

        // pause all sound
        blSound.pause();
    }

    void resumeApp() {
        if (!paused)
            return;
        paused = false;

        // resume active dest
        try {
            // The active dest resumes and the whole stack repaints; with an empty stack, only
            // sound resumes.
            blDest d = (blDest) (dstack.firstElement());
            d.resume();
            updateAll();
        } catch (NoSuchElementException e) {
        }

        // resume sound
        blSound.resume();
    }

    protected void destroyApp(boolean unconditional)
    throws MIDletStateChangeException {
        started = false;

        Display disp = Display.getDisplay(this);
        // Clears the current displayable before releasing sound.
        disp.setCurrent(null);
        blSound.destroy();
    }

    // dest stack
    public static blDest getActiveDest() {
        try {
            // The top of the stack, or null when the stack is empty.
            return (blDest) (dstack.firstElement());
        } catch (NoSuchElementException e) {
        }
        return null;
    }

    public static boolean isActiveDest(String dest_id) {
        try {
            // Compares by identity, so the result is true only when the dest registered under this
            // id is the one on top; an empty stack gives false.
            return (dids.get(dest_id) == (dstack.firstElement()));
        } catch (NoSuchElementException e) {
        }
        return false;
    }

    public static void addDest(blDest dest, String dest_id) {

        // A repeated id replaces the earlier registration; dests already on the stack stay where
        // they are.
        dids.put(dest_id, dest);
        dest.setID(dest_id);
    }

    public static synchronized boolean canPop() {
        // True while a pop would still leave another dest to activate.
        return (dstack.size() > 1);
    }
    /**
     * Cleared while push, pop, swap or only change the stack; decodeKey returns KEY_INVALID
     * meanwhile, so keys that arrive mid-change are dropped.
     */
    static boolean pressable = false;
    
    /**
     * Puts a registered dest on top of the current one, which is deactivated but kept for a later
     * pop. The old top gets deactivating and deactivated; the new one gets create, activating,
     * insertion, background generation and activated, in that order. An id with no registration
     * pushes nothing and leaves the old top deactivated. Only the new top repaints, since update
     * does not set the full-repaint flag.
     */
    public static synchronized void push(String dest_id, Object obj) {
        pressable = false;
        // deactivate currently active
        try {
            blDest d = (blDest) (dstack.firstElement());
            d.deactivating();
        
            d.deactivated();
        } catch (Exception e) {
        }

        // activate the dest if it is registered
        blDest d = (blDest) dids.get(dest_id);
        if (d != null) {
        
		d.create(obj);
            
		d.activating();
            
		dstack.insertElementAt(d, 0);
            
		// update bg if this needs it
            
		if (d.owns_bg)
                
			d.generateBG(bg.getGraphics(), hand.getWidth(), hand.getHeight());
           
            
		d.activated();
            
		update();
		
        }
	
        pressable = true;
    }

    /**
     * Removes and destroys the top dest and activates the one below it. With only one dest on the
     * stack, the second firstElement throws after the removal, the catch ends the call, and the
     * stack is left empty; canPop tells whether another dest remains.
     */
    public static synchronized void pop() {
        pressable = false;
        
        // deactivate and destroy currently active
		try {
				
			// deactivate current
				
			blDest d = (blDest) (dstack.firstElement());
				
			d.deactivating();
				
			boolean was_owner = d.owns_bg;
				
			dstack.removeElement(d);
			d.deactivated();
				
			d.destroy();
				
			System.gc();
				
			// activate new
				
			d = (blDest) (dstack.firstElement());
				
			// As in push, activating comes before any background regeneration and activated comes
			// after it.
			d.activating();
				
			// update bg if anyone needs it
				
			if (was_owner) {
                
				// The background is regenerated only when the removed dest owned it, and only by
				// the topmost remaining owner, if there is one.
				int s = dstack.size();
				int i;
                
				for (i = 0; i < s; i++) {
                
					blDest od = (blDest) (dstack.elementAt(i));
                
					if (od.owns_bg) {
                
						od.generateBG(bg.getGraphics(), hand.getWidth(), hand.getHeight());
						
                        break;
                
					}
                
				}
			}
			d.activated();
				
			// A full repaint redraws the dests that were behind the old top.
			updateAll();
		} catch (Exception e) {
				}
        
        pressable = true;
    }

    /**
     * Replaces the top dest without touching those below, which are not re-activated. An empty
     * stack just receives the new dest; an unregistered id leaves the stack one shorter.
     */
    public static synchronized void swap(String dest_id, Object obj) {

        blDest d;

        pressable = false;
        try {

            // deactivate and destroy currently active

            d = (blDest) (dstack.firstElement());
            d.deactivating();
            dstack.removeElement(d);
            d.deactivated();
            d.destroy();
            System.gc();

        } catch (Exception e) {
            // no current dest
        }

        // add the new dest

        d = (blDest) dids.get(dest_id);
        if (d != null) {
            d.create(obj);
            d.activating();
            dstack.insertElementAt(d, 0);

            // update bg if needed

            if (d.owns_bg)
                d.generateBG(bg.getGraphics(), hand.getWidth(), hand.getHeight());
            d.activated();
            updateAll();
        }
        pressable = true;
    }

    /**
     * Destroys every dest from the top down, then makes the given one the only entry, as
     * eventAction does to return to the main menu.
     */
    public static synchronized void only(String dest_id, Object obj) {

        blDest d;

        pressable = false;
        try {

            // destroy current dests

            while (dstack.size() > 0) {
                d = (blDest) (dstack.firstElement());
                d.deactivating();
                dstack.removeElement(d);
                d.deactivated();
                d.destroy();
            }
            // One collection after all the dests are destroyed rather than one per dest.
            System.gc();
        } catch (Exception e) {
            // no current dest
        }

        // add the new dest

        d = (blDest) dids.get(dest_id);
        if (d != null) {

            d.create(obj);
            d.activating();
            dstack.insertElementAt(d, 0);

            // update bg if needed

            if (d.owns_bg)
                d.generateBG(bg.getGraphics(), hand.getWidth(), hand.getHeight());
            d.activated();
            updateAll();
        }
        pressable = true;
    }

    // heart

    public static void enableHeart() {
        // The first caller creates the timer, which ticks after 200 ms and then every 200 ms;
        // later callers only add to the count. Example: two enables followed by one disable leave
        // the timer running.
        if (heartRef == 0) {
            heart = new Timer();
            heart.schedule(new heartTask(), 200, 200);
        }
        heartRef++;
    }

    public static void disableHeart() {
        // Calls beyond the matching enables are ignored; the timer is cancelled and dropped when
        // the count returns to zero.
        if (heartRef > 0) {
            heartRef--;
            if (heartRef <= 0) {
                heartRef = 0;
                heart.cancel();
                heart = null;
            }
        }
    }

    // exit

    public static void exit() {
        try {
            // Errors from destroyApp are ignored, so notifyDestroyed is always reached.
            inst.destroyApp(true);
        } catch (Throwable t) {
        }
        midlet.notifyDestroyed();
    }

    // input

    protected static int decodeKey(int keyCode) {
        // Every key is ignored while a stack change is running.
        if (pressable == false)
            return KEY_INVALID;

        //HERE WE DECODE THE KEYs
        if (keyCode == -6) {
            // The raw codes -6 and -7 are checked first and become the soft keys.
            return blDest.KEY_LEFTSOFTKEY;
        }
        if (keyCode == -7) {
            return blDest.KEY_RIGHTSOFTKEY;
        }
        

        // Star, the digits and pound are matched on the raw code before game actions, so a digit
        // key that also maps to a direction always arrives as a digit.
        switch (keyCode) {
            case '*'  :
                return blDest.KEY_STAR;

            // digits are baked into num-pad

            case Canvas.KEY_NUM0:
                return blDest.KEY_0;
            case Canvas.KEY_NUM1:
                return blDest.KEY_1;
            case Canvas.KEY_NUM2:
                return blDest.KEY_2;
            case Canvas.KEY_NUM3:
                return blDest.KEY_3;
            case Canvas.KEY_NUM4:
                return blDest.KEY_4;
            case Canvas.KEY_NUM5:
                return blDest.KEY_5;
            case Canvas.KEY_NUM6:
                return blDest.KEY_6;
            case Canvas.KEY_NUM7:
                return blDest.KEY_7;
            case Canvas.KEY_NUM8:
                return blDest.KEY_8;
            case Canvas.KEY_NUM9:
                return blDest.KEY_9;
            case Canvas.KEY_POUND:
                return blDest.KEY_POUND;
        }

        // return direction

        int dir = hand.getGameAction(keyCode);
        // The remaining keys map through the canvas game actions to directions and fire; anything
        // else is KEY_INVALID.
        switch (dir) {
            case Canvas.UP:
                return blDest.KEY_UP;
            case Canvas.DOWN:
                return blDest.KEY_DOWN;
            case Canvas.LEFT:
                return blDest.KEY_LEFT;
            case Canvas.RIGHT:
                return blDest.KEY_RIGHT;
            case Canvas.FIRE:
                return blDest.KEY_FIRE;
        }
        return KEY_INVALID;
    }

    // display

    public static void update() {
        // serviceRepaints blocks until the paint is done, so the screen is up to date when this
        // returns.
        hand.repaint();
        hand.serviceRepaints();
    }

    public static void updateAll() {
        // Asks the next paint to redraw every visible dest; paint clears the flag.
        hand.all = true;
        update();
    }

    static int getWidth() {
        return  hand.getWidth();
    }

    /**
     * Layout.HEIGHT, matching the canvas getHeight, while the width comes from the device.
     */
    static int getHeight() {
        return Layout.HEIGHT;
    }

    // prefs

    public static void loadPrefs() {
        // Any failure, including a missing record 1 on first run, resets all prefs to defaults and
        // closes the store if it was opened.
        RecordStore prefs = null;
        try {

            byte[] data;
            DataInputStream dis;
            prefs = RecordStore.openRecordStore("prefs", true);
            // Preferences are kept in record 1 alone.
            data = prefs.getRecord(1);
            dis = new DataInputStream(new ByteArrayInputStream(data));
            game.loadPrefs(dis);
            dis.close();
            prefs.closeRecordStore();
        } catch (Exception e) {
            // defaults ...
            game.resetAllPrefs();
            try {
                if (prefs != null)
                    prefs.closeRecordStore();
            } catch (Exception ce) {
            }
        }
    }

    public static void savePrefs() {
        try {

            ByteArrayOutputStream bao;
            DataOutputStream dos;
            byte[] data;
            RecordStore prefs;
            bao = new ByteArrayOutputStream();
            dos = new DataOutputStream(bao);
            game.savePrefs(dos);
            dos.close();
            data = bao.toByteArray();
            prefs = RecordStore.openRecordStore("prefs", true);
            try {

                // A store larger than 40 bytes is taken to hold record 1 already, and that record
                // is overwritten; otherwise a record is added. If record 1 turns out to be
                // missing, the add in the catch stores the data. Any other failure drops the save
                // silently.
                if (prefs.getSize() > 40)
                    prefs.setRecord(1, data, 0, data.length);
                else
                    prefs.addRecord(data, 0, data.length);
            } catch (InvalidRecordIDException e) {

                prefs.addRecord(data, 0, data.length);
            }
            prefs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    // loading

    public static void startLoading() {

        loading = 0;
        load_inc = 1;
        int w = getWidth();
        // Splits the width, less 4 pixels, into eight cells and centres them. Example: a width of
        // 176 gives load_size (176-4)/8 = 21, a 168-pixel bar and load_x (176-168)/2 = 4; load_y
        // is 6 pixels above Layout.HEIGHT.
        load_size = (w - 4) / 8;
        load_x = (w - (load_size * 8)) / 2;
        load_y = getHeight() - 6;
        is_loading = true;
    }

    public static void stopLoading() {
        is_loading = false;
    }

    public static void updateLoading() {
        // Paints the current cell before stepping it, so the lit cell runs 0 to 7, then 6 down to
        // 0, then 1 up again. Each end is shown once, since 8 becomes 6 and -1 becomes 1.
        update();
        loading += load_inc;
        if (loading >= 8) {
            loading = 6;
            load_inc = -1;
        }
        if (loading < 0) {
            loading = 1;
            load_inc = 1;
        }
    }

    public static void paintLoading(Graphics g) {
        if (is_loading) {
            g.setColor(64, 64, 128);
            // A dark 3-pixel track spans all eight cells, and the lit cell is drawn over it.
            g.fillRect(load_x, load_y, load_size * 8, 3);
            g.setColor(192, 192, 255);
            g.fillRect(load_x + (loading * load_size), load_y, load_size, 3);
        }
    }

    public static boolean canLaunchBrowser()
    {
        return true;
    }

    /**
     * Always reports true; launchBrowser does not open the url and only ends the MIDlet.
     */
    public static void launchBrowser(String url)
    {
        exit();
    }

    /**
     * Source of localized texts by index; created in the constructor.
     */
    public MoLanguage language;
    public boolean inputCancelled;
}
