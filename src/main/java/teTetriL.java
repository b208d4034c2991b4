/**
 * L piece of type 2: the mirror of J, with the extra cell above the right end of the row at facing
 * 0 and the same mark set. isFree tests the bounds and all four cells for a facing. canFall tests
 * the cell below the lowest cell of each column.
 */
public class teTetriL extends teTetri
{
	static int[] cx = new int[] { -1, -2, -1, 0 };
	static int[] cy = new int[] { 0, -1, -2, -1 };

	teTetriL()
	{
		minos[0].set( 0, 0 );
		minos[1].set( 1, 0 );
		minos[2].set( -1, 0 );
		minos[3].set( 1, -1 );

		minoType = 2;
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
			// The extra cell is at (x+1, y-1), above the right end of the row.
			if ( well.isBlockUsed( x + 1, y - 1 ) ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y ) ) return false;
			break;

		case 1:
			if ( x < 0 ) return false;
			if ( x > 8 ) return false;
			if ( y > 28 ) return false;
			if ( well.isBlockUsed( x, y - 1 ) ) return false;
			if ( well.isBlockUsed( x, y ) ) return false;
			// Facing 1 puts the corner at (x+1, y+1), so the bottom-row mask spans columns x and
			// x+1.
			if ( well.isMaskUsed( 0x00000003 << ( x ), y + 1 ) ) return false;
			break;

		case 2:
			if ( x < 1 ) return false;
			if ( x > 8 ) return false;
			if ( y > 28 ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y ) ) return false;
			// Facing 2 puts the corner at (x-1, y+1), below the left end of the row.
			if ( well.isBlockUsed( x - 1, y + 1 ) ) return false;
			break;

		case 3:
			if ( x < 1 ) return false;
			if ( x > 9 ) return false;
			if ( y > 28 ) return false;
			// Facing 3 puts the corner at (x-1, y-1): the top row spans x-1 and x, so x starts at
			// 1.
			if ( well.isMaskUsed( 0x00000003 << ( x - 1 ), y - 1 ) ) return false;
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
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y + 1 ) ) return false;

			break;

		case 1:
			if ( y >= 28 ) return false;
			if ( well.isMaskUsed( 0x00000003 << ( x ), y + 2 ) ) return false;

			break;

		case 2:
			if ( y >= 28 ) return false;
			if ( well.isMaskUsed( 0x00000007 << ( x - 1 ), y + 1 ) ) return false;
			if ( well.isBlockUsed( x - 1, y + 2 ) ) return false;

			break;

		case 3:
			if ( y >= 28 ) return false;
			// The cell under the corner (x-1, y-1) is (x-1, y); the cell under the column bottom
			// is (x, y+2).
			if ( well.isBlockUsed( x - 1, y ) ) return false;
			if ( well.isBlockUsed( x, y + 2 ) ) return false;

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
