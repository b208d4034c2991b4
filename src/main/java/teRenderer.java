import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game screen: the hold piece and the level, lines and time on the left, the score
 * above the well, the next queue on the right. The bottom-left corner stays free for the pause
 * label.
 */
public class teRenderer
{
	/** Cell size in pixels: the 20 visible rows make a 200-pixel field. */
	static int MINO_SIZE = 10;

	/** Mino images by [piece type - 1][neighbour mask]. */
	static Image[][] minos;
	/** Ghost images by neighbour mask. */
	static Image[] ghosts;

	/** Piece colours by type 1..7: J, L, S, Z, I, O, T. */
	private static final int[] COLOURS = { 0x2050ff, 0xff8000, 0x20d020, 0xe02020, 0x20d0f0, 0xf0e020, 0xa030e0 };
	private static final int WELL_COLOUR = 0x101020;
	private static final int GHOST_COLOUR = 0x8080a0;

	Image bg;
	int width, height;
	/** Pixel position of column 0, row 10. */
	int wx, wy;

	public void init( int w, int h )
	{
		int sz = MINO_SIZE;
		width = w;
		height = h;
		wx = ( w - teWell.WIDTH * sz ) / 2;
		// The field's bottom edge meets the screen's bottom edge. A 176 by 220 screen gives wx =
		// (176 - 100) / 2 = 38 and wy = 220 - 200 = 20.
		wy = h - 20 * sz;

		// Sixteen entries cover every combination of the four neighbour bits.
		minos = new Image[COLOURS.length][16];
		for ( int t = 0; t < COLOURS.length; ++t )
		{
			int c = COLOURS[t];
			for ( int n = 0; n < 16; ++n )
				minos[t][n] = makeMino( c, blend( c, 0xffffff ), blend( c, 0 ), n );
		}
		ghosts = new Image[16];
		for ( int n = 0; n < 16; ++n )
			ghosts[n] = makeMino( WELL_COLOUR, GHOST_COLOUR, GHOST_COLOUR, n );

		bg = Image.createImage( w, h );
		teBG.draw( bg, 1 );
	}

	/** Half way between two colours. */
	private static int blend( int a, int b )
	{
		// Clearing the low bit of each channel before the shift stops it from falling into the
		// next channel down. For example, 0xff8000 and 0xffffff give 0x7f4000 + 0x7f7f7f =
		// 0xfebf7f.
		return ( ( a & 0xfefefe ) >> 1 ) + ( ( b & 0xfefefe ) >> 1 );
	}

	/**
	 * One cell with an edge on each side that has no neighbour (mask bits: 8 up, 4 right, 2 down,
	 * 1 left); light edges on top and left, dark on bottom and right.
	 */
	private static Image makeMino( int fill, int light, int dark, int n )
	{
		int e = MINO_SIZE - 1;
		Image img = Image.createImage( MINO_SIZE, MINO_SIZE );
		Graphics g = img.getGraphics();
		g.setColor( fill );
		g.fillRect( 0, 0, MINO_SIZE, MINO_SIZE );
		g.setColor( light );
		if ( ( n & 8 ) == 0 ) g.drawLine( 0, 0, e, 0 );
		if ( ( n & 1 ) == 0 ) g.drawLine( 0, 0, 0, e );
		g.setColor( dark );
		if ( ( n & 4 ) == 0 ) g.drawLine( e, 0, e, e );
		if ( ( n & 2 ) == 0 ) g.drawLine( 0, e, e, e );
		return img;
	}

	public void paint( Graphics g, teSim sim )
	{
		int sz = MINO_SIZE;
		teWell well = sim.theWell;
		teStats stats = sim.theStats;
		boolean paused = well.paused;
		// lx is the middle of the strip left of the well; rx is the middle of the strip right of
		// it.
		int lx = wx / 2;
		int rx = ( wx + teWell.WIDTH * sz + width ) / 2;

		g.setClip( 0, 0, width, height );
		// The background image covers the whole screen, so every frame is drawn in full.
		g.drawImage( bg, 0, 0, Graphics.TOP | Graphics.LEFT );

		// hold and next first, so the well covers a wide piece that reaches over its edge
		int y = 2;
		teBG.gameFont.draw( g, "HOLD", lx, y, blFont.CENTER );
		teBG.gameFont.draw( g, "NEXT", rx, y, blFont.CENTER );
		y += teBG.gameFont.getHeight() + 2 * sz;
		tePiece hp = sim.holdPiece;
		// The hold piece is hidden while paused, like the field.
		if ( hp != null && !paused )
		{
			teTetri t = hp.shape;
			t.paintFrame( g, lx + t.centerX( 0 ), y + t.centerY( 0 ), 0 );
			t.paint( g, t.minoType, lx + t.centerX( 0 ), y + t.centerY( 0 ), 0 );
		}
		sim.nextQueue.paint( g, rx, y, 5 * sz / 2 );
		sim.cleanHold();

		// stats under the hold piece
		y += 2 * sz;
		long time = stats.getTime();
		if ( tetris.gametype == tetris.GAMETYPE_ULTRA )
			time = time < teStats.ULTRA_TIME ? teStats.ULTRA_TIME - time : 0;
		int s = (int) ( time / 1000 );
		y = paintStat( g, "LEVEL", Integer.toString( stats.level ), lx, y );
		y = paintStat( g, "LINES", Integer.toString( stats.getLines() ), lx, y );
		// Seconds are always two digits: 65 s shows as 1:05.
		paintStat( g, "TIME", s / 60 + ( s % 60 < 10 ? ":0" : ":" ) + s % 60, lx, y );

		// score above the well
		teBG.alpha5.draw( g, "SCORE", wx, ( wy - teBG.alpha5.getHeight() ) / 2, blFont.LEFT );
		teBG.gameScoreFont.draw( g, Integer.toString( stats.score ), wx + teWell.WIDTH * sz, ( wy - teBG.gameScoreFont.getHeight() ) / 2, blFont.RIGHT );

		// the well
		g.setColor( 0x606080 );
		g.drawRect( wx - 1, wy - 1, teWell.WIDTH * sz + 1, 20 * sz + 1 );
		g.setColor( WELL_COLOUR );
		g.fillRect( wx, wy, teWell.WIDTH * sz, 20 * sz );
		// dirty is cleared before the paused return, so the paused frame also counts as drawn.
		well.dirty = false;
		if ( paused ) return;
		int e = well.elimState;
		// Rows 0 to 9 lie above the visible field and are never drawn.
		for ( int r = 10; r < teWell.HEIGHT; ++r )
		{
			teWell.teLine l = well.getLine( r );
			int py = wy + ( r - 10 ) * sz;
			if ( e >= 0 && l.mask == teWell.FULL )
			{
				// a row being eliminated flashes at the elimination level
				g.setColor( e, e, e );
				g.fillRect( wx, py, teWell.WIDTH * sz, sz );
				continue;
			}
			for ( int x = 0; x < teWell.WIDTH; ++x )
				if ( ( l.mask & ( 1 << x ) ) != 0 )
					g.drawImage( minos[l.type[x] - 1][l.neighbours[x]], wx + x * sz, py, Graphics.TOP | Graphics.LEFT );
		}

		tePiece p = sim.thePiece;
		if ( p != null )
		{
			// minos above row 10 are not shown
			g.setClip( wx, wy, teWell.WIDTH * sz, 20 * sz );
			p.paint( g, wx, wy );
			// The clip is restored for whatever is drawn after this frame.
			g.setClip( 0, 0, width, height );
		}
	}

	/** Draws a label and its value centred at x; returns the y below them. */
	private static int paintStat( Graphics g, String label, String value, int x, int y )
	{
		teBG.alpha5.draw( g, label, x, y, blFont.CENTER );
		y += teBG.alpha5.getHeight() + 2;
		teBG.gameScoreFont.draw( g, value, x, y, blFont.CENTER );
		return y + teBG.gameScoreFont.getHeight() + 8;
	}

	public void destroy()
	{
		minos = null;
		ghosts = null;
		bg = null;
	}
}
