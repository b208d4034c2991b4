/**
 * The playing field: 10 columns by 30 rows. Rows 0 to 9 lie above the visible field, rows 10 to
 * 29 are shown. Each row keeps a bit mask of its used columns (bit x = column x) and the piece
 * type and neighbour mask of each block.
 */
public class teWell
{
	public static final int WIDTH = 10;
	public static final int HEIGHT = 30;
	/**
	 * The ten low bits, one per column.
	 */
	public static final int FULL = 0x3ff;

	/**
	 * One row of the well.
	 */
	static class teLine
	{
		int mask;
		byte[] type = new byte[WIDTH];
		byte[] neighbours = new byte[WIDTH];

		public void setBlock( int x, byte type, byte neighbours )
		{
			mask |= 1 << x;
			this.type[x] = type;
			this.neighbours[x] = neighbours;
		}
	}

	teLine[] lines = new teLine[HEIGHT];

	/** Flash level of the full rows while they are eliminated; -1 when no elimination runs. */
	int elimState = -1;
	boolean paused;
	boolean dirty;

	teWell()
	{
		for ( int y = 0; y < HEIGHT; ++y )
			lines[y] = new teLine();
		touch();
	}

	public teLine getLine( int y )
	{
		return lines[y];
	}

	/**
	 * Columns outside 0-9 and rows below 29 count as used; rows above 0 are empty.
	 */
	public boolean isBlockUsed( int x, int y )
	{
		if ( x < 0 || x >= WIDTH ) return true;
		// Rows above the well are free, so a piece can move and turn partly above row 0.
		if ( y < 0 ) return false;
		if ( y >= HEIGHT ) return true;
		return ( lines[y].mask & ( 1 << x ) ) != 0;
	}

	public boolean isMaskUsed( int mask, int y )
	{
		if ( y < 0 ) return false;
		if ( y >= HEIGHT ) return true;
		// bits beyond column 9 count as used
		return ( mask & ( lines[y].mask | ~FULL ) ) != 0;
	}

	/**
	 * Returns the number of full rows.
	 */
	public int needsCleaning()
	{
		int n = 0;
		for ( int y = 0; y < HEIGHT; ++y )
			if ( lines[y].mask == FULL ) ++n;
		return n;
	}

	public void setElimState( int state )
	{
		elimState = state;
		touch();
	}

	/**
	 * Removes the full rows and drops the rows above them.
	 */
	public void eliminate()
	{
		// Blocks next to a removed row lose their link to it, so their edge is drawn again.
		for ( int y = 0; y < HEIGHT; ++y )
		{
			if ( lines[y].mask != FULL ) continue;
			// 0xfd clears the down bit of the row above, and 0xf7 clears the up bit of the row
			// below. This must run before the rows move, while the neighbours are still next to
			// the full row.
			if ( y > 0 ) unlink( lines[y - 1], 0xfd );
			if ( y < HEIGHT - 1 ) unlink( lines[y + 1], 0xf7 );
		}
		int d = HEIGHT - 1;
		// Kept rows move down by reference, bottom first. d never falls below y, so no row is
		// overwritten before it is read. For example, with rows 28 and 29 full, row 27 moves to
		// 29.
		for ( int y = HEIGHT - 1; y >= 0; --y )
		{
			if ( lines[y].mask != FULL )
				lines[d--] = lines[y];
		}
		while ( d >= 0 )
			lines[d--] = new teLine();
		elimState = -1;
		touch();
	}

	private static void unlink( teLine l, int keep )
	{
		for ( int x = 0; x < WIDTH; ++x )
			l.neighbours[x] &= keep;
	}

	public void touch()
	{
		dirty = true;
	}

	/** Hides the field while the game is paused. */
	public void setPaused( boolean wanted )
	{
		paused = wanted;
		touch();
	}
}
