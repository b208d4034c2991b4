/**
 * Straight piece of type 5, laid along x from -1 to 2 at facing 0. isFree and canFall test the
 * well for each facing within columns 0..9 and rows up to 29. Horizontal facings test a whole row
 * with a shifted four-bit mask, and vertical facings test single cells.
 */
public class teTetriI extends teTetri
{
	/**
	 * Center offsets in half-cell units for each facing; centerX and centerY scale them by
	 * MINO_SIZE / 2.
	 */
	static int[] cx = new int[] { -2, -1, 0, -1 };
	static int[] cy = new int[] { -1, -2, -1, 0 };

	teTetriI()
	{
		minos[0].set( 0, 0 );
		minos[1].set( 1, 0 );
		minos[2].set( 2, 0 );
		minos[3].set( -1, 0 );

		minoType = 5;
		maxFace = 3;

		setMarksType2();
		init();
	}

	public boolean isFree( teWell well, int x, int y, int facing )
	{
		switch ( facing )
		{
		case 0:
			if ( x < 1 ) return false;
			if ( x > 7 ) return false;
			if ( y > 29 ) return false;
			// Facing 0 covers columns x-1..x+2 on row y: at x = 4 the mask is 0xF << 3, bits 3 to
			// 6.
			if ( well.isMaskUsed( 0x0000000f << ( x - 1 ), y ) ) return false;

			break;

		case 1:
			if ( x < 0 ) return false;
			if ( x > 9 ) return false;
			// The vertical cells run from y-1 to y+2, so y may be at most 27 to keep the bottom
			// cell on row 29.
			if ( y > 27 ) return false;
			if ( well.isBlockUsed( x, y - 1 ) ) return false;
			if ( well.isBlockUsed( x, y ) ) return false;
			if ( well.isBlockUsed( x, y + 1 ) ) return false;
			if ( well.isBlockUsed( x, y + 2 ) ) return false;

			break;

		case 2:
			if ( x < 2 ) return false;
			if ( x > 8 ) return false;
			if ( y > 29 ) return false;
			// Facing 2 covers x-2..x+1 instead, hence the shift by x-2 and the range 2..8.
			if ( well.isMaskUsed( 0x0000000f << ( x - 2 ), y ) ) return false;

			break;

		case 3:
			if ( x < 0 ) return false;
			if ( x > 9 ) return false;
			if ( y > 28 ) return false;
			if ( well.isBlockUsed( x, y - 2 ) ) return false;
			if ( well.isBlockUsed( x, y - 1 ) ) return false;
			if ( well.isBlockUsed( x, y ) ) return false;
			if ( well.isBlockUsed( x, y + 1 ) ) return false;

			break;
		}
		return true;
	}

	public boolean canFall( teWell well, int x, int y, int facing )
	{
		switch ( facing )
		{
		case 0:
			if ( y >= 29 ) return false;
			if ( well.isMaskUsed( 0x0000000f << ( x - 1 ), y + 1 ) ) return false;
			break;

		case 1:
			if ( y >= 27 ) return false;
			// Only the cell under the bottom end, y+3, can block a vertical bar.
			if ( well.isBlockUsed( x, y + 3 ) ) return false;
			break;

		case 2:
			if ( y >= 29 ) return false;
			if ( well.isMaskUsed( 0x0000000f << ( x - 2 ), y + 1 ) ) return false;
			break;

		case 3:
			if ( y >= 28 ) return false;
			if ( well.isBlockUsed( x, y + 2 ) ) return false;
			break;
		}
		return true;
	}

	public int centerX( int facing )
	{
		// The multiplication comes first, so facing 0 gives -2 * MINO_SIZE / 2 = -MINO_SIZE.
		return cx[facing] * teRenderer.MINO_SIZE / 2;
	}

	public int centerY( int facing )
	{
		return cy[facing] * teRenderer.MINO_SIZE / 2;
	}
}
