/**
 * J piece of type 1: a three-cell row with an extra cell above its left end at facing 0. isFree
 * checks the bounds and every covered cell for the given facing. canFall checks only the cells
 * directly beneath the lowest cell of each column.
 */
public class teTetriJ extends teTetri
{
	static int[] cx = new int[] { -1, -2, -1, 0 };
	static int[] cy = new int[] { 0, 0, -2, -1 };

	teTetriJ()
	{
		minos[0].set( 0, 0 );
		minos[1].set( -1, 0 );
		minos[2].set( 1, 0 );
		minos[3].set( -1, -1 );

		minoType = 1;
		maxFace = 3;

		setMarksType1();
		init();
	}

	public boolean isFree( teWell well, int x, int y, int facing )
	{
		switch ( facing )
		{
		case 0:
			if ( x < 1 ) return false;
			if ( x > 8 ) return false;
			if ( y > 29 ) return false;
			// The extra cell is at (x-1, y-1); the mask 0x7 << (x-1) covers the row y cells
			// x-1..x+1.
			if ( well.isBlockUsed( x - 1, y - 1 ) ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y ) ) return false;

			break;

		case 1:
			if ( x < 0 ) return false;
			if ( x > 8 ) return false;
			if ( y > 28 ) return false;
			// Facing 1 puts the corner at (x+1, y-1), so the mask on row y-1 covers columns x and
			// x+1.
			if ( well.isMaskUsed( 0x00000003 << ( x ), y - 1 ) ) return false;
			if ( well.isBlockUsed( x, y ) ) return false;
			if ( well.isBlockUsed( x, y + 1 ) ) return false;

			break;

		case 2:
			if ( x < 1 ) return false;
			if ( x > 8 ) return false;
			if ( y > 28 ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y ) ) return false;
			if ( well.isBlockUsed( x + 1, y + 1 ) ) return false;

			break;

		case 3:
			if ( x < 1 ) return false;
			if ( x > 9 ) return false;
			if ( y > 28 ) return false;
			if ( well.isBlockUsed( x, y - 1 ) ) return false;
			if ( well.isBlockUsed( x, y ) ) return false;
			// Facing 3 puts the corner at (x-1, y+1), so the bottom row spans columns x-1 and x.
			if ( well.isMaskUsed( 0x00000003 << ( x - 1 ), y + 1 ) ) return false;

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
			if ( well.isMaskUsed( 0x0000000007 << ( x - 1 ), y + 1 ) ) return false;

			break;

		case 1:
			if ( y >= 28 ) return false;
			// The cell beneath the corner (x+1, y-1) is (x+1, y); the cell beneath the vertical
			// column is (x, y+2).
			if ( well.isBlockUsed( x + 1, y ) ) return false;
			if ( well.isBlockUsed( x, y + 2 ) ) return false;

			break;

		case 2:
			// The corner sits at (x+1, y+1), so the lowest row is y+1 and y can be at most 28.
			if ( y >= 28 ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y + 1 ) ) return false;
			if ( well.isBlockUsed( x + 1, y + 2 ) ) return false;

			break;

		case 3:
			if ( y >= 28 ) return false;
			if ( well.isMaskUsed( 0x00000003 << ( x - 1 ), y + 2 ) ) return false;

			break;
		}
		return true;
	}

	public int centerX( int facing )
	{
		return cx[facing] * teRenderer.MINO_SIZE / 2;
	}

	public int centerY( int facing )
	{
		return cy[facing] * teRenderer.MINO_SIZE / 2;
	}
}
