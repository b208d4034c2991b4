/*
 * Shared base for four-cell pieces. Each subclass fills minos with cell offsets around a pivot,
 * chooses a set of marks and then calls init, which caches pixel offsets and a neighbour mask for
 * each cell. Every drawing, locking and lookup method turns an offset (x, y) by facing 0 to 3 with
 * the same quarter-turn mapping: (x, y), (-y, x), (-x, -y), (y, -x). paint and paintGhost pick
 * each cell's image from the rotated neighbour mask. lock writes the cells into the well's lines
 * with that mask and reports whether any cell reached row 10 or beyond.
 */
import javax.microedition.lcdui.Graphics;

abstract class teTetri
{
	/**
	 * Number of cells in every piece; it sizes minos, minosx, minosy and neighbours.
	 */
	public static final int TETRI_MINOS = 4;
	/**
	 * Number of mark offsets kept for each facing in markx and marky.
	 */
	public static final int TETRI_MARKS = 5;

	/**
	 * Cell offset from the piece's pivot, in cell units. As an inner class it needs a teTetri
	 * instance to be created, which the constructor supplies.
	 */
	public class teMinoLoc
	{
		public int x;
		public int y;

		public void set( int x, int y )
		{
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Cell offsets for facing 0, set by the subclass constructor before it calls init.
	 */
	public teMinoLoc[] minos = new teMinoLoc[TETRI_MINOS];
	/**
	 * Pixel offsets cached by init as the cell offset times teRenderer.MINO_SIZE. They stay zero
	 * until init runs and are not refreshed if minos change later.
	 */
	public int[] minosx = new int[TETRI_MINOS];
	public int[] minosy = new int[TETRI_MINOS];

	public byte minoType;
	public int maxFace;

	/**
	 * Neighbour mask for each cell, built by init. Each direction is stored twice, in the upper
	 * and lower nibble, so getNeighbours can rotate it with a plain shift.
	 */
	public byte[] neighbours = new byte[TETRI_MINOS];

	/**
	 * Mark offsets indexed by facing, then by mark number; one of the setMarksType methods fills
	 * them.
	 */
	public byte[][] markx = new byte[4][TETRI_MARKS];
	public byte[][] marky = new byte[4][TETRI_MARKS];

	/**
	 * Allocates the four teMinoLoc objects so subclass constructors can call set on them directly.
	 */
	teTetri()
	{
		for( int i = 0; i < TETRI_MINOS; ++i )
			minos[i] = new teMinoLoc();
	}

	/**
	 * Must run after minos are set, because it derives both the pixel offsets and the neighbour
	 * masks from them.
	 */
	protected void init()
	{
		// measure each mino at start up...
		for ( int i = 0; i < TETRI_MINOS; ++i )
		{
			minosx[i] = minos[i].x * teRenderer.MINO_SIZE;
			minosy[i] = minos[i].y * teRenderer.MINO_SIZE;
		}
		// Offsets are shifted by 3 into a 7 by 7 grid, so each coordinate must lie in -2..2 for
		// the one-step neighbour lookups below to stay inside the array.
		boolean[][] occupied = new boolean[7][7];
		for ( int i = 0; i < TETRI_MINOS; ++i )
			occupied[minos[i].x + 3][minos[i].y + 3] = true;
		for ( int i = 0; i < TETRI_MINOS; ++i )
		{
			int x = minos[i].x + 3;
			int y = minos[i].y + 3;
			byte g = 0;
			// Up, right, down and left map to bits 8, 4, 2 and 1 of each nibble; a cell with
			// neighbours above and to the right gets 0xCC.
			if ( occupied[x][y - 1] ) g |= 0x88;
			if ( occupied[x + 1][y] ) g |= 0x44;
			if ( occupied[x][y + 1] ) g |= 0x22;
			if ( occupied[x - 1][y] ) g |= 0x11;
			neighbours[i] = g;
		}
	}

	/**
	 * Draws each cell image at its rotated pixel offset from (x, y). mino is the 1-based type, and
	 * the decrement turns it into a 0-based index into teRenderer.minos; a facing outside 0..3
	 * draws nothing.
	 */
	public void paint( Graphics g, int mino, int x, int y, int facing )
	{
		--mino;
		switch ( facing )
		{
		case 0:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.minos[mino][getNeighbours( m, facing )], x + minosx[m], y + minosy[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 1:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.minos[mino][getNeighbours( m, facing )], x - minosy[m], y + minosx[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 2:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.minos[mino][getNeighbours( m, facing )], x - minosx[m], y - minosy[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 3:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.minos[mino][getNeighbours( m, facing )], x + minosy[m], y - minosx[m], Graphics.TOP | Graphics.LEFT );

			break;
		}
	}

	/**
	 * Places cells the same way as paint, but every cell uses teRenderer.ghosts, indexed only by
	 * its rotated neighbour mask.
	 */
	public void paintGhost( Graphics g, int x, int y, int facing )
	{
		switch ( facing )
		{
		case 0:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.ghosts[getNeighbours( m, facing )], x + minosx[m], y + minosy[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 1:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.ghosts[getNeighbours( m, facing )], x - minosy[m], y + minosx[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 2:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.ghosts[getNeighbours( m, facing )], x - minosx[m], y - minosy[m], Graphics.TOP | Graphics.LEFT );

			break;

		case 3:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawImage( teRenderer.ghosts[getNeighbours( m, facing )], x + minosy[m], y - minosx[m], Graphics.TOP | Graphics.LEFT );

			break;
		}
	}

	/**
	 * Outlines each cell in black at its rotated offset, starting one pixel up and to the left; g
	 * keeps the black colour afterwards.
	 */
	public void paintFrame( Graphics g, int x, int y, int facing )
	{
		int sz = teRenderer.MINO_SIZE;
		g.setColor( 0, 0, 0 );
		switch ( facing )
		{
		case 0:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawRect( x + minosx[m] - 1, y + minosy[m] - 1, sz, sz );

			break;

		case 1:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawRect( x - minosy[m] - 1, y + minosx[m] - 1, sz, sz );

			break;

		case 2:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawRect( x - minosx[m] - 1, y - minosy[m] - 1, sz, sz );

			break;

		case 3:
			for ( int m = 0; m < TETRI_MINOS; ++m )
				g.drawRect( x + minosy[m] - 1, y - minosx[m] - 1, sz, sz );

			break;
		}
	}

	/*
	** Locks the current piece into the well
	** 
	** @param well		the well object
	** @param x			the wells x index
	** @param y			the wells y index
	** @param facing	the current face
	** @return true if no mino was locked at line 10 or below, i.e. the piece locked out.
	*/
	public boolean lock( teWell well, int x, int y, int facing )
	{
		// Stays true unless some cell lands on row 10 or lower in the well; a facing outside 0..3
		// writes nothing and returns true.
		boolean lockout = true;
		switch ( facing )
		{
		case 0:
			for ( int m = 0; m < TETRI_MINOS; ++m )
			{
				int l = y + minos[m].y;
				byte g = getNeighbours( m, facing );
				// Cells above the top row (a negative line) are not written, and they never clear
				// the lockout flag.
				if( l >= 0 )
				{
					well.getLine( l ).setBlock( x + minos[m].x, minoType, g );

					if ( l >= 10 ) lockout = false;
				}
			}
			break;

		case 1:
			for ( int m = 0; m < TETRI_MINOS; ++m )
			{
				int l = y + minos[m].x;
				byte g = getNeighbours( m, facing );
				if( l >= 0 )
				{
					well.getLine( l ).setBlock( x - minos[m].y, minoType, g );

					if ( l >= 10 ) lockout = false;
				}
			}
			break;

		case 2:
			for ( int m = 0; m < TETRI_MINOS; ++m )
			{
				int l = y - minos[m].y;
				byte g = getNeighbours( m, facing );
				if( l >= 0 )
				{
					well.getLine( l ).setBlock( x - minos[m].x, minoType, g );

					if ( l >= 10 ) lockout = false;
				}
			}
			break;

		case 3:
			for ( int m = 0; m < TETRI_MINOS; ++m )
			{
				int l = y - minos[m].x;
				byte g = getNeighbours( m, facing );
				if( l >= 0 )
				{
					well.getLine( l ).setBlock( x + minos[m].y, minoType, g );

					if ( l >= 10 ) lockout = false;
				}
			}
			break;
		}

		// Called after all cells are written, including when none were.
		well.touch();
		return lockout;
	}

	/**
	 * Rotated column offset of one cell, using the same mapping as paint and lock; returns 0 for a
	 * facing outside 0..3.
	 */
	public int getMinoX( int index, int facing )
	{
		switch ( facing )
		{
		case 0:
			return minos[index].x;

		case 1:
			return -minos[index].y;

		case 2:
			return -minos[index].x;

		case 3:
			return minos[index].y;
		}

		return 0;
	}

	/**
	 * Rotated row offset. For J cell 3 at (-1, -1), facing 1 gives -1 and facing 2 gives 1.
	 */
	public int getMinoY( int index, int facing )
	{
		switch ( facing )
		{
		case 0:
			return minos[index].y;

		case 1:
			return minos[index].x;

		case 2:
			return -minos[index].y;

		case 3:
			return -minos[index].x;
		}

		return 0;
	}

	/**
	 * Plain table lookup: facing must be 0..3 and mark_num 0..4, or the array access throws.
	 */
	public int getMarkerX( int mark_num, int facing )
	{
		return markx[facing][mark_num];
	}

	public int getMarkerY( int mark_num, int facing )
	{
		return marky[facing][mark_num];
	}

	/*
	 * Returns true if the current position is a possible spot
	 */
	public abstract boolean isFree( teWell well, int x, int y, int facing );
	
	/*
	 * Returns true if the current position can advance down 1 more row.
	 */
	public abstract boolean canFall( teWell well, int x, int y, int facing );

	/*
	 * Returns the center x
	 */
	public abstract int centerX( int facing );
	
	/*
	 * Returns the center y
	 */
	public abstract int centerY( int facing );

	/**
	 * Facings 0 and 2 get all-zero marks; facing 3 is facing 1 with x negated.
	 */
	protected void setMarksType1()
	{
		markx[0][0] = 0;
		marky[0][0] = 0;
		markx[0][1] = 0;
		marky[0][1] = 0;
		markx[0][2] = 0;
		marky[0][2] = 0;
		markx[0][3] = 0;
		marky[0][3] = 0;
		markx[0][4] = 0;
		marky[0][4] = 0;

		markx[1][0] = 0;
		marky[1][0] = 0;
		markx[1][1] = 1;
		marky[1][1] = 0;
		markx[1][2] = 1;
		marky[1][2] = 1;
		markx[1][3] = 0;
		marky[1][3] = -2;
		markx[1][4] = 1;
		marky[1][4] = -2;

		markx[2][0] = 0;
		marky[2][0] = 0;
		markx[2][1] = 0;
		marky[2][1] = 0;
		markx[2][2] = 0;
		marky[2][2] = 0;
		markx[2][3] = 0;
		marky[2][3] = 0;
		markx[2][4] = 0;
		marky[2][4] = 0;

		markx[3][0] = 0;
		marky[3][0] = 0;
		markx[3][1] = -1;
		marky[3][1] = 0;
		markx[3][2] = -1;
		marky[3][2] = 1;
		markx[3][3] = 0;
		marky[3][3] = -2;
		markx[3][4] = -1;
		marky[3][4] = -2;
	}

	/**
	 * Every facing gets its own set of five offsets, mostly nonzero.
	 */
	protected void setMarksType2()
	{
		markx[0][0] = 0; marky[0][0] = 0;
		markx[0][1] = -1; marky[0][1] = 0;
		markx[0][2] = 2; marky[0][2] = 0;
		markx[0][3] = -1; marky[0][3] = 0;
		markx[0][4] = 2; marky[0][4] = 0;

		markx[1][0] = -1; marky[1][0] = 0;
		markx[1][1] = 0; marky[1][1] = 0;
		markx[1][2] = 0; marky[1][2] = 0;
		markx[1][3] = 0; marky[1][3] = -1;
		markx[1][4] = 0; marky[1][4] = 2;

		markx[2][0] = -1; marky[2][0] = -1;
		markx[2][1] = 1; marky[2][1] = -1;
		markx[2][2] = -2; marky[2][2] = -1;
		markx[2][3] = 1; marky[2][3] = 0;
		markx[2][4] = -2; marky[2][4] = 0;

		markx[3][0] = 0; marky[3][0] = -1;
		markx[3][1] = 0; marky[3][1] = -1;
		markx[3][2] = 0; marky[3][2] = -1;
		markx[3][3] = 0; marky[3][3] = 1;
		markx[3][4] = 0; marky[3][4] = -2;
	}

	/**
	 * Zeroes every mark, so getMarkerX and getMarkerY return 0 for any facing and mark.
	 */
	protected void setMarksType3()
	{
		markx[0][0] = 0;
		marky[0][0] = 0;
		markx[0][1] = 0;
		marky[0][1] = 0;
		markx[0][2] = 0;
		marky[0][2] = 0;
		markx[0][3] = 0;
		marky[0][3] = 0;
		markx[0][4] = 0;
		marky[0][4] = 0;

		markx[1][0] = 0;
		marky[1][0] = 0;
		markx[1][1] = 0;
		marky[1][1] = 0;
		markx[1][2] = 0;
		marky[1][2] = 0;
		markx[1][3] = 0;
		marky[1][3] = 0;
		markx[1][4] = 0;
		marky[1][4] = 0;

		markx[2][0] = 0;
		marky[2][0] = 0;
		markx[2][1] = 0;
		marky[2][1] = 0;
		markx[2][2] = 0;
		marky[2][2] = 0;
		markx[2][3] = 0;
		marky[2][3] = 0;
		markx[2][4] = 0;
		marky[2][4] = 0;

		markx[3][0] = 0;
		marky[3][0] = 0;
		markx[3][1] = 0;
		marky[3][1] = 0;
		markx[3][2] = 0;
		marky[3][2] = 0;
		markx[3][3] = 0;
		marky[3][3] = 0;
		markx[3][4] = 0;
		marky[3][4] = 0;
	}

	/**
	 * Shifting the doubled nibbles right by facing rotates the 4-bit mask one direction per
	 * quarter turn: 0xCC (up and right) gives 0xC at facing 0 and 0x6 (right and down) at facing
	 * 1. For shifts 0..3, sign extension of a negative byte never reaches the low four bits.
	 */
	public byte getNeighbours( int mino, int facing )
	{
		return (byte) ( ( neighbours[mino] >> facing ) & 0x0f );
	}
}
