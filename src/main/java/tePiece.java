import javax.microedition.lcdui.Graphics;

/**
 * The falling piece: a shape at a well position (x,y in cells, the pivot mino) and a facing.
 */
public class tePiece
{
	teTetri shape;
	teWell well;
	int x, y;
	public int face;
	/** Row where the piece would land; the ghost is drawn there. */
	int ghostY;

	tePiece( teTetri shape, teWell well )
	{
		this.shape = shape;
		this.well = well;
		resetPosition();
	}

	/**
	 * Puts the piece at the top of the visible field: its highest minos on row 10, pivot at
	 * column 4.
	 */
	public void resetPosition()
	{
		face = 0;
		x = 4;
		int top = 0;
		for ( int m = 0; m < teTetri.TETRI_MINOS; ++m )
			if ( shape.minos[m].y < top ) top = shape.minos[m].y;
		y = 10 - top;
		recalcGhost();
	}

	/** A facing of -1 means the current one. */
	public boolean isFree( int dx, int dy, int facing )
	{
		if ( facing == -1 ) facing = face;
		return shape.isFree( well, x + dx, y + dy, facing );
	}

	public boolean canFall()
	{
		return shape.canFall( well, x, y, face );
	}

	public boolean moveLeft()
	{
		return move( -1 );
	}

	public boolean moveRight()
	{
		return move( 1 );
	}

	private boolean move( int dx )
	{
		if ( !isFree( dx, 0, -1 ) ) return false;
		x += dx;
		recalcGhost();
		return true;
	}

	public boolean rotateCW()
	{
		// With maxFace 0 the target equals the current facing, so turn() refuses and no kick is
		// tried.
		return turn( face >= shape.maxFace ? 0 : face + 1 );
	}

	public boolean rotateCCW()
	{
		return turn( face <= 0 ? shape.maxFace : face - 1 );
	}

	/**
	 * Tries the five kicks in order; the kick for turning from facing a to b is mark(a) - mark(b).
	 */
	private boolean turn( int to )
	{
		if ( to == face ) return false;
		for ( int k = 0; k < teTetri.TETRI_MARKS; ++k )
		{
			// The first free kick wins, so the order of the marks decides where the piece ends up.
			int dx = shape.getMarkerX( k, face ) - shape.getMarkerX( k, to );
			int dy = shape.getMarkerY( k, face ) - shape.getMarkerY( k, to );
			if ( isFree( dx, dy, to ) )
			{
				x += dx;
				y += dy;
				face = to;
				recalcGhost();
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves down one row; returns false when the piece cannot fall. A soft-drop row scores 1.
	 */
	public boolean fall( teStats stats, boolean soft )
	{
		if ( !canFall() ) return false;
		// The ghost is left alone here: moving down one row changes neither the column nor the
		// facing, so the landing row stays the same.
		++y;
		if ( soft ) stats.scored( 1 );
		return true;
	}

	/** Drops to the bottom, 2 points a row. */
	public void hardDrop( teStats stats )
	{
		int n = 0;
		while ( canFall() )
		{
			++y;
			++n;
		}
		// A piece that is already resting scores 0.
		stats.scored( 2 * n );
	}

	/** Returns true when the piece locked out (no mino on row 10 or lower). */
	public boolean lock()
	{
		return shape.lock( well, x, y, face );
	}

	public void recalcGhost()
	{
		ghostY = y;
		while ( shape.canFall( well, x, ghostY, face ) )
			++ghostY;
	}

	/**
	 * Draws the piece, and its ghost when the option is on; (wx,wy) is the pixel position of
	 * column 0, row 10.
	 */
	void paint( Graphics g, int wx, int wy )
	{
		int sz = teRenderer.MINO_SIZE;
		int px = wx + x * sz;
		if ( tetris.ghost )
			shape.paintGhost( g, px, wy + ( ghostY - 10 ) * sz, face );
		shape.paint( g, shape.minoType, px, wy + ( y - 10 ) * sz, face );
	}
}
