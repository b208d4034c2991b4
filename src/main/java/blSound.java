import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class blSound 
{
	private final static byte DEFAULT_VOLUME = 5;

	// sound constants
	// these correspond to positions in the sound
	// name array SND_NAMES
	private final static byte NUM_SOUNDS = 7;
    public final static byte SND_GAMESTART = 0;
    public final static byte SND_GAMEOVER = 1;
    public final static byte SND_CLEAR = 2;
    public final static byte SND_TETRIS = 3;
    public final static byte SND_TETRISX2 = 4;
    public final static byte SND_LEVELUP = 5;
    public final static byte SND_LOCK = 6;
    
    private final static String[] SND_NAMES =
    {
        "/go.mid",        
        "/over.mid",      
        "/clr.mid",
        "/t.mid",
        "/tx2.mid",
        "/lvl.mid",    
        "/lck.mid"
    };
    
    private static Player[] snds = new Player[NUM_SOUNDS];
    private static Player currPlayer = null;

	// content type of the sound resources
	private final static String TYPE = "audio/midi";

	// mute state
	static boolean mute;
   
	static boolean hasSound() 
	{
		return true;
	}
	
	static void destroy() 
	{
		if (snds != null)
		{
			// each player is closed so that its audio resources are released
			for (int idx=0; idx<NUM_SOUNDS; ++idx)
				if (snds[idx] != null)
					snds[idx].close();
			snds = null;
		}
	}
	
	
	/**
	 * A sound that fails to load is logged and left null, and play skips null entries, so the game
	 * continues without that sound.
	 */
	static void init() 
	{
		for (int idx=0; idx<NUM_SOUNDS; ++idx) 
		{    
			try {        
	    		snds[idx] = 
					Manager.createPlayer(snds.getClass().getResourceAsStream(SND_NAMES[idx]), TYPE);
				snds[idx].realize();
			} catch (Exception e) 
			{
				e.printStackTrace();
	    	}    
		}
	}
		
	static int playerNumber = -1;
	/**
	 * Only one sound plays at a time: starting one first stops whatever was playing.
	 */
	static synchronized void play(int sndId) 
	{
		if (mute || snds[sndId]==null)
			return;
		// start a new sound
		try 
		{
			stop();
			snds[sndId].prefetch();
			snds[sndId].start();
			// Remembers which player is active so that stop can find it; -1 means none.
			playerNumber=sndId;
		} catch (Exception e) 
		{
	    	e.printStackTrace();
		}
	}
	
	static void stop() 
	{
		// no sound playing, nothing to do
		if(playerNumber==-1) return;	
		try
		{
			// A player that has already finished is not stopped or deallocated; only the index is
			// cleared.
			if(snds[playerNumber].getState()==Player.STARTED)
			{
				snds[playerNumber].stop();
				snds[playerNumber].deallocate();
			}
		} catch(Exception e) { /* exception here is ok */ };
		playerNumber=-1;
		System.gc();
		
	}

	static void pause() 
	{
	}
	
	static void resume() 
	{
	}
	
	// mute functions
	static void mute(boolean yesno) 
	{
		mute=yesno;
		// Muting also cuts off the sound that is playing now.
		if(mute) stop();
	}
	
	static boolean isMute() 
	{
		return mute;
	}

}
