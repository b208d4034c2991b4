/**
 * Describes the T piece: four minos, a row of three with one block above the centre in face 0,
 * placed around the pivot the caller passes as (x, y). isFree rejects a face when its columns or
 * lowest row leave the allowed range, or when any covered cell is used in the well. canFall
 * applies the same test to the cells the piece would move into one row down. The mask 7 << x-1
 * covers columns x-1, x and x+1 in one row. centerX and centerY scale the per-face table entries
 * by half of teRenderer.MINO_SIZE.
 */
public class teTetriT extends teTetri
{
	static int cx[] = {-1,-2,-1,0 };
	static int cy[] = {0,-1,-2,-1 };
	
	// constructor
	teTetriT()
	{
		minos[0].set(0,0);
		minos[1].set(0,-1);
		minos[2].set(-1,0);
		minos[3].set(1,0);		
		
		minoType = 7; maxFace = 3; setMarksType1(); init();	
	}

    public boolean isFree(teWell w, int x, int y, int face)
    {
        switch(face)
    	{
    		case 0:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 29 ){ return false; }
    			if (w.isBlockUsed(x, y-1)){ return false; }
    			if (w.isMaskUsed(7 << x-1, y)){ return false; }
    			break;
    		case 1:
    			if ( x < 0 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if ( w.isBlockUsed(x, y-1)){ return false; }
    			if ( w.isMaskUsed(3 << x, y)){ return false; }
    			if ( w.isBlockUsed(x,y+1) ){ return false; }
    			break;
    		case 2:
    			if ( x < 1 ){ return false; }
    			if ( x > 8 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if (w.isMaskUsed(7 << x-1, y)){ return false; }
    			if (w.isBlockUsed(x, y+1)){ return false; }
    			break;
    		case 3:
    			if ( x < 1 ){ return false; }
    			if ( x > 9 ){ return false; }
    			if ( y > 28 ){ return false; }
    			if (w.isBlockUsed(x,y-1)){ return false; }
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
    			// Face 0 only needs row y+1 clear across all three columns, because the top block
    			// rests above the middle one.
    			if ( w.isMaskUsed(7 << x-1, y+1) ){ return false; }
    			break;    			
    		case 1:
    			if ( y >= 28 ){ return false; }
    			if ( w.isBlockUsed(x+1,y+1) ){ return false; }
    			if ( w.isBlockUsed(x,y+2) ){ return false; }
    			break;
    		case 2:
    			if ( y >= 28 ){ return false; }
    			if (w.isMaskUsed(7 << x-1, y+1)){ return false; }
    			if (w.isBlockUsed(x, y+2)){ return false; }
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
		// For face 1, cx is -2, so the offset is -2 * MINO_SIZE / 2, which is -MINO_SIZE.
		return( cx[face] * teRenderer.MINO_SIZE / 2 );
    }

    public int centerY(int face)
    {
		return( cy[face] * teRenderer.MINO_SIZE / 2 );
    }
       
}
