/*
 * Shows a splash image for a fixed number of painted frames. It then replaces itself with the
 * language select screen when there is more than one game language, or with the legal screen
 * otherwise. The heartbeat runs only while this screen is active: each beat asks for a repaint and
 * checks the frame count, and any key press skips the rest of the wait.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dest which displays the splash logo.
 */
public class JMDTlogo extends blDest
{

	//=========================================================================
	// Constants / Enumerations
	//=========================================================================

	private static final int HEARTBEATS      = 20;


	//=========================================================================
	// Members
	//=========================================================================

	/** The logo image */
	private Image logo;

	/** The number of frames drawn */
	private int frameIndex;


	//=========================================================================
	// Dest Methods
	//=========================================================================

	/**
	 * Creates the logo instance. See superclass description
	 * for meaning of the parameter.
	 */ 
	public void create( Object param )
	{
		try
		{
			// If the image cannot be loaded, logo stays null and paint fills the screen with black
			// instead.
			logo = Image.createImage( "/ea.png" );
		}
		catch (Exception e)
		{
			logo = null;
		}
		frameIndex = 0;
	}

	public void activated()
	{
		bluelava.enableHeart();
	}

	public void deactivating()
	{
		bluelava.disableHeart();
	}

	public boolean keyPressed( int c )
	{
		// Setting the count to the limit makes the next heartbeat leave the splash.
		frameIndex = HEARTBEATS;
		return true;
	}


	//=========================================================================
	// blDest Methods
	//=========================================================================

	public boolean heartbeat()
	{
		bluelava.update();

		// The count rises in paint, not here, so the wait lasts 20 drawn frames rather than 20
		// beats.
		if ( frameIndex >= HEARTBEATS )
		{
			if (localString.GAME_LANGUAGE_CODES.length > 1)
			{
				bluelava.swap( "langSelect", null );
			}
			else
			{
				bluelava.swap( "ttclegal", null );
			}
		}
		return true;
	}

	public void paint( Graphics g, boolean restore )
	{
		if (logo == null)
		{
			g.setColor( 0 );
			g.fillRect( 0, 0, bluelava.getWidth(), bluelava.getHeight() );
		}
		else
		{
			g.drawImage( logo, 0, 0, Graphics.TOP | Graphics.LEFT );
		}
		frameIndex++;
	}


}
