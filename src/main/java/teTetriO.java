/**
 * Square piece of type 6 covering columns x and x+1 on rows y-1 and y for every facing. isFree and
 * canFall therefore ignore facing, and all its marks are zero.
 */
public class teTetriO extends teTetri
{
	/**
	 * Same center for every facing: -MINO_SIZE across and 0 down.
	 */
	static int[] cx = new int[] { -2, -2, -2, -2 };
	static int[] cy = new int[] { 0, 0, 0, 0 };

	teTetriO()
	{
		minos[0].set( 0, 0 );
		minos[1].set( 1, 0 );
		minos[2].set( 0, -1 );
		minos[3].set( 1, -1 );

		minoType = 6;
		maxFace = 0;

		setMarksType3();
		init();
	}

	public boolean isFree( teWell well, int x, int y, int facing )
	{
		if ( x < 0 ) return false;
		if ( x > 8 ) return false;
		if ( y > 29 ) return false;
		if ( well.isMaskUsed( 0x00000003 << ( x ), y - 1 ) ) return false;
		if ( well.isMaskUsed( 0x00000003 << ( x ), y ) ) return false;
		return true;
	}

	public boolean canFall( teWell well, int x, int y, int facing )
	{
		if ( y >= 29 ) return false;
		// Only row y+1 under both columns can stop it, and y = 29 is the floor.
		if ( well.isMaskUsed( 0x00000003 << ( x ), y + 1 ) ) return false;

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
