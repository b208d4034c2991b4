/**
 * Describes the Z piece in four faces around a pivot at (x, y); face 0 fills columns x-1 and x in
 * row y-1, and columns x and x+1 in row y. isFree first keeps the pivot inside per-face column
 * limits and the lowest occupied row no greater than 29. It then tests each covered cell. canFall
 * tests only the cells directly below the piece's lower edge. Horizontal pairs are tested in one
 * isMaskUsed call, with 3 shifted to the leftmost column. centerX and centerY give per-face
 * offsets in half-mino units.
 */
public class teTetriZ extends teTetri
{
	static int cx[] = {-1,-2,-1,0 };
	static int cy[] = {0,-1,-2,-1 };
	
	// constructor
	teTetriZ()
	{
		minos[0].set(0,0);
		minos[1].set(0,-1);
		minos[2].set(1,0);
		minos[3].set(-1,-1);
		
		minoType = 4; maxFace = 3; setMarksType1(); init();	
	}

    public boolean isFree(teWell w, int x, int y, int face)
    {
        switch(face)
    	{
    		case 0:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 29 ){ return false; }
    			if ( w.isMaskUsed(3 << x-1, y-1)){ return false; }
    			if ( w.isMaskUsed(3 << x, y)){ return false; }
    			break;
    		case 1:
    			if ( x < 0 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if ( w.isBlockUsed(x+1,y-1)){ return false; }
    			if ( w.isMaskUsed(3 << x, y)){ return false; }
    			if ( w.isBlockUsed(x,y+1) ){ return false; }
    			break;
    		case 2:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if (w.isMaskUsed(3 << x-1, y)){ return false; }
    			if (w.isMaskUsed(3 << x, y+1)){ return false; }
    			break;
    		case 3:
    			if ( x < 1 ){ return false; }
    			// Face 3 covers columns x-1 and x, so the pivot may sit at x = 9 but not at 0.
    			if ( x > 9 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if ( w.isBlockUsed(x,y-1)){ return false; }
    			if ( w.isMaskUsed(3 << x-1, y)){ return false; }
    			if ( w.isBlockUsed(x-1,y+1)){ return false; }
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
    			// (x-1, y) lies under the upper-left block, which hangs past the bottom pair.
    			if ( w.isBlockUsed(x-1,y) ){ return false; }
    			if ( w.isMaskUsed(3 << x, y+1) ){ return false; }
    			break;
    		case 1:
    			if ( y >= 28 ){ return false; }
    			if ( w.isBlockUsed(x+1,y+1) ){ return false; }
    			if ( w.isBlockUsed(x,y+2) ){ return false; }
    			break;
    		case 2:
    			if ( y >= 28 ){ return false; }
    			if ( w.isBlockUsed(x-1,y+1) ){ return false; }
    			if ( w.isMaskUsed(3 << x, y+2) ){ return false; }
    			break;
    		case 3:
    			if ( y >= 28 ){ return false; }
    			if ( w.isBlockUsed(x,y+1) ){ return false; }
    			if ( w.isBlockUsed(x-1,y+2) ){ return false; }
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
