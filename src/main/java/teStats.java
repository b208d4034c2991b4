/**
 * Score, level, lines and time of the running game.
 */
public class teStats
{
	/** Ultra game length, in ms. */
	public static final int ULTRA_TIME = 180000;
	/** Lines to clear in a 40 Lines game. */
	public static final int FORTY_LINES = 40;

	private static final int[] LINE_SCORES = { 100, 300, 500, 800 };

	/**
	 * Game time in ms; tetris.heartbeat adds 200 every 200 ms. While paused the heartbeats are
	 * ignored: resume puts back the value saved by pause.
	 */
	static long timeElapsed;
	long pausedTime;
	/**
	 * A game starts paused, so getTime() returns pausedTime until the first resume().
	 */
	boolean paused = true;

	int score;
	int level;
	/** Lines cleared so far. */
	int lines;
	int pieces;
	/** Level waiting to be applied at the next piece. */
	int nextLevel;
	boolean lastTetris;

	/** Sets the start level from the options at game start. */
	public void levelUp( teSim sim )
	{
		level = tetris.start_level;
		nextLevel = level;
	}

	/**
	 * After a clear: a level every ten lines. The new level waits for the next piece, so the
	 * sound and the faster fall come with the new piece.
	 */
	public void checkLevelUp( teSim sim )
	{
		// For example, start level 3 and 25 lines give level 5.
		int l = tetris.start_level + lines / 10;
		// Never lowers the level.
		if ( l > level ) nextLevel = l;
	}

	/** At piece generation: applies a pending level, before the fall phase reads it. */
	public void processLevelUp( teSim sim )
	{
		if ( nextLevel > level )
		{
			level = nextLevel;
			blSound.play( blSound.SND_LEVELUP );
		}
	}

	public void nextPiece()
	{
		++pieces;
	}

	/** Scores one to four lines by level. */
	public void clearedLines( int n )
	{
		// n must be 1 to 4, or the table index fails. At level 0, line clears score nothing.
		score += LINE_SCORES[n - 1] * level;
		lines += n;
		if ( n == 4 )
		{
			// A tetris right after another tetris plays its own sound.
			blSound.play( lastTetris ? blSound.SND_TETRISX2 : blSound.SND_TETRIS );
			lastTetris = true;
		}
		else
		{
			blSound.play( blSound.SND_CLEAR );
			lastTetris = false;
		}
	}

	public void scored( int n )
	{
		score += n;
		// A negative amount cannot push the score below 0.
		if ( score < 0 ) score = 0;
	}

	public void pause()
	{
		if ( !paused )
		{
			paused = true;
			pausedTime = timeElapsed;
		}
	}

	public void resume()
	{
		if ( paused )
		{
			paused = false;
			// Heartbeats that came during the pause are dropped.
			timeElapsed = pausedTime;
		}
	}

	public void start()
	{
		// While paused, getTime() keeps showing pausedTime even after this reset.
		timeElapsed = 0;
	}

	/** Game time in ms, frozen while paused. */
	long getTime()
	{
		return paused ? pausedTime : timeElapsed;
	}

	/** Lines shown: cleared lines, or the lines left in a 40 Lines game. */
	int getLines()
	{
		if ( tetris.gametype == tetris.GAMETYPE_40LINES )
			return lines < FORTY_LINES ? FORTY_LINES - lines : 0;
		return lines;
	}

	/** Returns true when the game type's end has come. */
	public boolean tickle()
	{
		switch ( tetris.gametype )
		{
		case tetris.GAMETYPE_ULTRA:
			return getTime() >= ULTRA_TIME;

		case tetris.GAMETYPE_40LINES:
			return lines >= FORTY_LINES;
		}
		return false;
	}

	public teGameStatPack pack()
	{
		return new teGameStatPack( score, level, getLines(), getTime() );
	}
}
