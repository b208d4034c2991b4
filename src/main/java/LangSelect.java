import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Allows language selection prior to showing legal screen.
 */
public class LangSelect extends blDest implements Layout
{

	//=========================================================================
	// Members
	//=========================================================================

	/** Array of the flag images */
	private Image[] flagImages;

	/** Width of the flag images */
	private int flagWidth;

	/** Height of the flag images */
	private int flagHeight;

	/** The font used to display language names in */
	private Font flagLabelFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );

	/** Which flag is selected */
	private int languageSelected;


	//=========================================================================
	// blDest Methods
	//=========================================================================

	public void create( Object param )
	{
		String[] languages = localString.GAME_LANGUAGE_CODES;
		flagImages = new Image[ languages.length ];
		try
		{
			for ( int i = 0; i < languages.length; i++ )
			{
				flagImages[i] = Image.createImage( "/flag-" + languages[i] + ".png" );
			}
		}
		catch (Exception e)
		{
			Log.print( "Error loading flag images", e );
			return;
		}
		// Every flag is framed using the first flag's size, so all flag images are expected to be
		// the same size.
		flagHeight = flagImages[0].getHeight();
		flagWidth = flagImages[0].getWidth();
		languageSelected = 0;
	}

	public void destroy()
	{
		flagImages = null;
	}

	public void paint( Graphics g, boolean restore )
	{
		g.setColor( 255, 255, 255 );
		g.fillRect( 0, 0, bluelava.getWidth(), bluelava.getHeight() );

		String [] languageNames = localString.GAME_LANGUAGE_NAMES;
		
		// Draw flags
		g.setFont( flagLabelFont );
		int y = FLAG_Y;
		int x = FLAG_X;
		int labelY = FLAG_LABEL_Y;
		int labelX = FLAG_LABEL_X;
		// Flags are stacked FLAG_DY apart with labels on the same row. For example, the third flag
		// is at y = 25 + 2*30 = 85.
		for ( int i = 0; i < flagImages.length; i++ )
		{
			g.drawImage( flagImages[i], x, y, Graphics.TOP | Graphics.LEFT );
			if ( languageSelected == i )
			{
				g.setColor( 0, 0, 255 );
				// The highlight box leaves a 2 px margin around the flag.
				g.drawRect( x - 2, y - 2, flagWidth + 4, flagHeight + 4 );
				g.setColor( 0, 0, 0 );
				g.drawString( languageNames[i], labelX, labelY, Graphics.TOP | Graphics.LEFT );
			}
			else
			{
				g.setColor( 128, 128, 128 );
				g.drawString( languageNames[i], labelX, labelY, Graphics.TOP | Graphics.LEFT );
			}
			y += FLAG_DY;
			labelY += FLAG_DY;
		}
	}

	public boolean keyPressed( int key )
	{
		switch ( key )
		{
			// UP and DOWN move the selection, clamped to the first and last flag.
			case KEY_UP:
				{
					if ( languageSelected > 0 )
					{
						languageSelected--;
						bluelava.update();
					}
					break;
				}

			case KEY_DOWN:
				{
					if ( languageSelected < flagImages.length - 1 )
					{
						languageSelected++;
						bluelava.update();
					}
					break;
				}

			case KEY_FIRE:
				{
					// The locale is set before the swap so the legal screen uses the chosen
					// language.
					localString.setGameLocale( localString.GAME_LANGUAGE_CODES[ languageSelected ] );
					// Russian needs the game reinitialised after the locale change.
					if ( localString.GAME_LANGUAGE_CODES[languageSelected].equals( "ru" ) )
					{
						bluelava.game.init();
					}
					bluelava.swap( "ttclegal", null );
					break;
				}
		}
		return true;
	}
}
