/**
 * Describes the S piece for the well. The constructor sets four mino offsets around a pivot. For
 * each of four faces, isFree tests whether the piece fits with its pivot at (x, y), and canFall
 * tests the cells just under it. Both check bounds first, then test single cells with isBlockUsed
 * or two neighbouring columns at once with isMaskUsed, whose mask 3 << x sets bits x and x+1.
 * centerX and centerY turn a face into a pixel offset of half a mino per table unit.
 */
public class teTetriS extends teTetri
{
	static int cx[] = {-1,-2,-1,0 };
	static int cy[] = {0,-1,-2,-1 };

	// constructor
	teTetriS()
	{
		minos[0].set(0,0);
		minos[1].set(0,-1);
		minos[2].set(-1,0);
		minos[3].set(1,-1);

		minoType = 3; maxFace = 3; setMarksType1(); init();
	}

    public boolean isFree(teWell w, int x, int y, int face)
    {
        switch(face)
    	{
    		case 0:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			// Face 0 reaches down only to row y, so y up to 29 is allowed; the other faces
    			// reach row y+1 and stop at 28.
    			if ( y > 29 ){ return false; }
    			if ( w.isMaskUsed(3 << x, y-1)){ return false; }
    			// 3 << x-1 parses as 3 << (x-1) because shift binds looser than subtraction; with
    			// x = 4 it covers columns 3 and 4.
    			if ( w.isMaskUsed(3 << x-1, y)){ return false; }
    			break;
    		case 1:
    			if ( x < 0 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if ( w.isBlockUsed(x, y-1)){ return false; }
    			if ( w.isMaskUsed(3 << x, y)){ return false; }
    			if ( w.isBlockUsed(x+1,y+1) ){ return false; }
    			break;
    		case 2:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if (w.isMaskUsed(3 << x, y)){ return false; }
    			if (w.isMaskUsed(3 << x-1, y+1)){ return false; }
    			break;
    		case 3:
    			if ( x < 1 ){ return false; }
    			if ( x > 9 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if (w.isBlockUsed(x-1, y-1)){ return false; }
    			if (w.isMaskUsed(3 << x-1, y)){ return false; }
    			if (w.isBlockUsed(x, y+1)){ return false; }
    			break;
    	}
    	return true;
    }

    public boolean canFall(teWell w, int x, int y, int face)
    {
    	switch(face)
    	{
    		case 0:
    			if ( y >= 29 ){ return false; }
    			// (x+1, y) is the cell under the upper-right block, which overhangs the bottom
    			// pair.
    			if ( w.isBlockUsed(x+1, y ) ){ return false; }
    			if ( w.isMaskUsed(3 << x-1, y+1) ){ return false; }
    			break;
    		case 1:
    			if ( y >= 28 ){ return false; }
    			if ( w.isBlockUsed(x,y+1) ){ return false; }
    			if ( w.isBlockUsed(x+1,y+2) ){ return false; }
    			break;
    		case 2:
    			if ( y >= 28 ){ return false; }
    			if (w.isBlockUsed(x+1,y+1)){ return false; }
    			if (w.isMaskUsed(3 << x-1, y+2)){ return false; }
    			break;
    		case 3:
    			if ( y >= 28 ){ return false; }
    			if (w.isBlockUsed(x-1,y+1)){ return false; }
    			if (w.isBlockUsed(x,y+2)){ return false; }
    			break;
    	}
    	return true;
    }

    public int centerX(int face)
    {
		return( cx[face] * teRenderer.MINO_SIZE / 2 );
    }

    public int centerY(int face)
    {
		return( cy[face] * teRenderer.MINO_SIZE / 2 );
    }

}
