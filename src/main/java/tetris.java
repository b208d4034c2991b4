/*
 * Runs the game screen: it owns a teSim that key presses drive and a teRenderer that paints it.
 * The first activating call builds both and sets loaded. Later calls resume the simulation and
 * block input until activated clears the block, provided pauseOK is set. Holding left or right
 * starts a shared Timer whose task keeps moving the piece while teSim's moving flags stay set.
 * Static fields hold settings and top scores shared across instances, and theTetris points at the
 * most recently created screen.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class tetris extends blDest
{
	teSim sim;
	teRenderer render;
	boolean loaded;
	
	// gametype flags
	public static final int GAMETYPE_CLASSIC = 0;
	public static final int GAMETYPE_ULTRA = 1;
	public static final int GAMETYPE_40LINES = 2;

	// settings
	static byte gametype;
	
	// highscores
	static int topScore;
	static int topLevel;
	static int topEfficiency;
	static int topRating;
	static int topLines;

	static int topScoreCD;
	static int topLevelCD;
	static int topLinesCD;
	
	static int topScore40;
	static int topTime40;
	
	// options
	static boolean ghost;
	
	// start level
	static byte start_level;
	
	// timers
	static Timer repeater;
	static Timer pauser;
	
	/**
	 * Gates both the pause screen push and the unblocking of input in activated.
	 */
	static boolean pauseOK;

	static tetris theTetris;

	/**
	 * While true, every key press is swallowed. It is set on resume and cleared by unblockInput.
	 */
	static boolean inputBlocked;
	
	void unblockInput()
	{
		inputBlocked = false;
	}

	/**
	 * Shares the static repeater with autorepeat. Left wins when both flags are set, and once
	 * neither is set the task cancels its own timer.
	 */
	static class autorepeattask extends TimerTask
	{
		private final tetris owner;

        autorepeattask ( tetris owner )
        {
            this.owner = owner;
        }
        
        public void run ()
        {
   			if ( teSim.movingLeft )
   			{
    			owner.sim.moveLeft();
    			return;
   			}
   			if ( teSim.movingRight )
   			{
    			owner.sim.moveRight();
    			return;
   			}
   			
   			// if not, cancel repeat
   			repeater.cancel();			
   			// Clearing the field lets autorepeat and destroy see that no timer is running.
   			repeater = null;
        }
	}
	
	private static final int SECBEATS = 5; 
	int beats;

	public void create(Object extra)
	{
		owns_bg = true;
		loaded = false;
		pauseOK = true;
		
		theTetris = this;
	}

	public void destroy()
	{
		loaded = false;
		// The timer is cancelled before sim is released, so no later run reaches a released
		// simulation.
		if ( repeater != null )
		{
			repeater.cancel();
			repeater = null;
		}
		if ( sim != null ) { sim.destroy(); sim = null; }
		if ( render != null ) { render.destroy(); render = null; }
	}

	public void activating()
	{
		if ( sim == null )
		{
			bluelava.updateLoading();
			
			// load resources
			sim = new teSim();
			render = new teRenderer();
			render.init(bluelava.getWidth(),bluelava.getHeight());
			
			// done loading
			loaded = true;
		}
		else
		{
			// On return from another screen, input stays blocked until activated clears inputBlocked.
			sim.resume();

			inputBlocked = true;
		}
	}

	public void activated()
	{
		// The simulation is started only when isAlive reports false, so a repeated activation does
		// not start it twice.
		if ( !sim.isAlive() ){ sim.start(); bluelava.update(); }
		if ( loaded && pauseOK ){ unblockInput(); }
		beats = 0;
		bluelava.enableHeart();
	}

	public void deactivating()
	{
		if ( sim != null && loaded ){ sim.pause(); }
		bluelava.disableHeart();
	}

	public void pause()
	{
		if ( loaded && pauseOK ){ bluelava.push("paused", null); }
    }
	
	public void paint(Graphics g, boolean mustUpdate)
	{
    	if ( sim != null )
    	{
    		render.paint(g,sim);
    	}
    	
    	// Draws only while this screen is the active one; the label sits one font height plus 3
    	// pixels above the bottom edge.
    	if ( bluelava.isActiveDest("tetris") )
    	{
    		// do pause label
    		int y = bluelava.getHeight() - 3 - teBG.gameFont.getHeight();
			teBG.gameFont.draw(g,localString.texts[localString.PAUSE],0,y,blFont.LEFT);
    	}
	}

    // --- Input Handlers ---

    public boolean keyPressed(int keyCode)
    {
    	// Input is dropped while inputBlocked is set.
    	if ( inputBlocked ){ return true; }
    	
    	switch(keyCode)
    	{
			case KEY_LEFTSOFTKEY:
				pause();
				break;
    	
    		case KEY_UP:
    		case KEY_2:
    			sim.hardDrop();
    			break;

    		case KEY_DOWN:
    		case KEY_8:
    			sim.softDropOn();
    			break;

      		case KEY_LEFT:
    		case KEY_4:
    			sim.moveLeft();
    			// The flag is set after the immediate move; autorepeattask keeps moving while it
    			// stays set.
    			teSim.movingLeft = true;
    			autorepeat();
       			break;

    		case KEY_0:
    			sim.hold();
    			break;

    		case KEY_RIGHT:
    		case KEY_6:
    			sim.moveRight();
    			teSim.movingRight = true;
    			autorepeat();
    			break;

      		case KEY_FIRE:
    		case KEY_3:
    		case KEY_5:
    		case KEY_7:
    		case KEY_POUND:
    			sim.rotateCW();
    			break;

    		case KEY_1:
    		case KEY_9:
    		case KEY_STAR:
    			sim.rotateCCW();
    			break;
    	}
        return true;
    }

    public boolean keyReleased(int keyCode)
    {
		// Any key release ends soft drop and both moves, whichever key was let go.
		sim.softDropOff();
		teSim.movingLeft = false;
		teSim.movingRight = false;
		return true;
    }

	public boolean heartbeat()
	{
		teStats.timeElapsed += 200;
		
		return false;
	}
    
	void autorepeat()
	{
		if ( repeater != null )
		{
			repeater.cancel();
			repeater = null;
		}

		repeater = new Timer();
		// Timer.schedule waits 200 ms before the first run, then repeats every 25 ms; the previous
		// timer was cancelled above, so only this one drives repeats.
		repeater.schedule( new autorepeattask(this), 200, 25 );
	}

}
