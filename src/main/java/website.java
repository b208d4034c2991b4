/*
 * Shows the URL from the BLW-VisitWebsiteURL application property as a menu: uppercased, without
 * its first character, and split into 16-character lines. Any key press pops this screen.
 */
import javax.microedition.lcdui.Graphics;

public class website extends blDest
{
	blMenu menu;
	int CHAR_PER_LINE = 16;
	
	public void create(Object extra)
	{
   		String url = bluelava.inst.getAppProperty("BLW-VisitWebsiteURL");
   		url = url.toUpperCase().substring(1);

   		menu = new blMenu("basic",localString.texts[localString.VISIT]);

   		int i = 0;
   		while ( url.length() > 0 )
   		{
           	// A 20-character remainder yields a 16-character item, then a 4-character one.
           	if ( url.length() >= CHAR_PER_LINE ){ menu.addItem( new blMenuItem(i,url.substring(0,CHAR_PER_LINE) ) ); url = url.substring(CHAR_PER_LINE); }
           	else{ menu.addItem( new blMenuItem(i,url ) ); url = ""; }
       		i++;
   		}
   		menu.build();
		menu.selected = -1;
	}
	
	public void destroy()
	{
		menu = null;
	}
	
	public void paint(Graphics g, boolean mustUpdate)
	{
		menu.draw(g);
	}

	public boolean keyPressed(int keyCode)
	{
		bluelava.pop(); 
    	return true;
	}

}
