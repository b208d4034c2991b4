/*
 * Sets up the game's fonts, menu schemes, screens and sound, and stores its preferences. The
 * constructor reads the game locale once: for "ru" it builds device fonts, otherwise it loads
 * bitmap font resources. It then registers menu schemes and every screen with bluelava under
 * string keys, which other screens use as next destinations. init() switches to device fonts and
 * registers the font-dependent schemes and screens again, and start() pushes the first screen.
 * loadPrefs and savePrefs must read and write the same fields in the same order, and the two reset
 * methods clear records without touching the billing locale.
 */
import com.priterio.MoLanguage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;

public class blGame 
{
	// -------------------------------------
	Font  smallFont, mediumFont, largeFont;
	/**
	 * Font for the about dialog: alpha8 under "ru", gameScoreFont otherwise.
	 */
	blFont aboutFont;

	// sets up fonts, menu schemes and screens
	public blGame() 
	{
		// Read once and used twice, for the font choice and for which legal screen gets
		// registered.
		String locale = localString.getGameLocale();
		teBG.gameFont = new blFont("/alpha8b.fnt");
		teBG.gameScoreFont = new blFont("/alpha8.fnt");

		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		
		if ("ru".equals(locale)) // device fonts instead of bitmap fonts
		{
			// The second argument is an RGB colour, so one device font yields several coloured
			// variants.
			teBG.alpha5 = new blFont(smallFont, 0xffffff);
			teBG.alpha5d = new blFont(smallFont, 0xff8e00);
			teBG.alpha8 = new blFont(smallFont, 0xffffff);
			teBG.alpha10 = new blFont(mediumFont, 0xffffff);
			teBG.alpha10b = new blFont(mediumFont, 0xc0ffff);
			teBG.alpha10d = new blFont(mediumFont, 0xff8e00);
			teBG.alpha16 = new blFont(largeFont, 0xff8e00);
			teBG.alpha5noat = new blFont(smallFont, 0xffffff);
			aboutFont = teBG.alpha8;
		}
		else
		{
			teBG.alpha5 = new blFont("/a5.fnt");
			teBG.alpha5d = new blFont("/a5d.png", 7, 10, 6, 10, 32);
			teBG.alpha8 = new blFont("/a8.fnt");
			// These fields hold the same objects as the game fonts instead of loading new ones.
			teBG.alpha10 = teBG.gameScoreFont;
			teBG.alpha10b = teBG.gameFont;
			teBG.alpha10d = new blFont("/a10d.png", 12, 15, 11, 15, 32);
			teBG.alpha16 = new blFont("/alpha12c.fnt");
			teBG.alpha5noat = teBG.gameScoreFont;
			aboutFont = teBG.gameScoreFont;
		}
		
		// Schemes receive the font objects current at this call, so they must come after the teBG
		// fields are set; a later reassignment of those fields does not change a scheme already
		// added.
		blMenu.addScheme(teBG.alpha10, teBG.alpha10, teBG.alpha5, 0x4080ff, 0, 0xFFB040, "basic");
		blMenu.addScheme(teBG.alpha10, teBG.alpha5, teBG.alpha5, 0x4080ff, 0, 0xFFB040, "small");
		
		// screens
		bluelava.addDest(new SplashScreen("/samsung.png","JMDTlogo"),"splash"); 
		// The splash screen registered just above names "JMDTlogo" as its next destination, so
		// this key must match that string exactly.
		bluelava.addDest(new JMDTlogo(),"JMDTlogo");			
		bluelava.addDest(new LangSelect(),"langSelect");			
		bluelava.addDest(new mainmenu(),"mainmenu");			
		bluelava.addDest(new records(),"records");			

		bluelava.addDest(new options(),"options");
		bluelava.addDest(new clearscores(),"clearscores");

		bluelava.addDest(new gameselect(),"gameselect");

		bluelava.addDest(new tetris(),"tetris");
		bluelava.addDest(new paused(),"paused");

		bluelava.addDest(new website(),"website");

		bluelava.addDest(new exitconfirm(),"exitconfirm");

		bluelava.addDest(new blDialog(blDialog.OK,teBG.alpha10,"help.txt"),"help");
		bluelava.addDest(new blDialog(blDialog.OK, aboutFont, "about.txt"), "about");

		// Both branches register "ttclegal" and both lead to "mainmenu": an image splash for "ru",
		// a text dialog with a countdown for other locales.
		if ("ru".equals(locale))
		{
			bluelava.addDest(new SplashScreen("/ru_legal.png", "mainmenu"), "ttclegal");
		}
		else
		{
			blDialog td = new blDialog(blDialog.PRESS_ANY_KEY, teBG.alpha5, "legal.txt");
			td.setNextDest("mainmenu");
			td.enableCountDown(13);
			td.setBackground(0);
			
			bluelava.addDest(td, "ttclegal");
		}
		// Billing screens use device fonts in every locale, not the bitmap fonts chosen above.
		blFont billingFont = new blFont(mediumFont, 0xFFFFFF);
		blMenu.addScheme(new blFont(smallFont, 0xFFFFFF), new blFont(smallFont, 0xFFFFFF), teBG.alpha5, 0x4080ff, 0, 0xFFB040, "billing");
		blMenuCustom.addScheme(new blFont(smallFont, 0xFFFFFF), new blFont(smallFont, 0xFFFFFF), teBG.alpha5, 0x4080ff, 0, 0xFFB040, "billingscroll");

		bluelava.addDest(new CountrySelect(),"countrySelect");
		bluelava.addDest(new BillingLangSelect(),"billingLangSelect");
		// The last argument names a registered key to go to next, which chains the dialogs:
		// "purchaseNotice" leads to "purchase", which leads to "countrySelect".
		bluelava.addDest(new blDialog(blDialog.OK, billingFont, MoLanguage.txt_body_xx, "mainmenu"),"noBilling");
		bluelava.addDest(new blDialog(blDialog.OK_CANCEL,billingFont, localString.txt_body_info,"billingThanks"),"billingInfo");
		bluelava.addDest(new BillingThanks(billingFont),"billingThanks"); 
		bluelava.addDest(new blDialog(blDialog.OK_CANCEL,billingFont, MoLanguage.txt_body_buy, "countrySelect"),"purchase");
		bluelava.addDest(new blDialog(blDialog.OK_EXIT, billingFont, MoLanguage.txt_body_buy, "countrySelect"), "purchaseOnExit");
		bluelava.addDest(new blDialog(blDialog.OK, billingFont, MoLanguage.txt_body_help, null),"purchaseHelp");
		bluelava.addDest(new blDialog(blDialog.OK_CANCEL, billingFont, MoLanguage.txt_body_notice, "purchase"),"purchaseNotice");

		// Sound players are loaded last, after every screen is registered.
		blSound.init();
	}
	
	/**
	 * Repeats the "ru" font setup and registers the schemes, the legal screen, help and about
	 * again under the same keys, so they pick up the device fonts.
	 */
	public void init()
	{
		teBG.alpha5 = new blFont(smallFont, 0xffffff);
		teBG.alpha5d = new blFont(smallFont, 0xff8e00);
		teBG.alpha8 = new blFont(smallFont, 0xffffff);
		teBG.alpha10 = new blFont(mediumFont, 0xffffff);
		teBG.alpha10b = new blFont(mediumFont, 0xc0ffff);
		teBG.alpha10d = new blFont(mediumFont, 0xff8e00);
		teBG.alpha16 = new blFont(largeFont, 0xff8e00);
		teBG.alpha5noat = new blFont(smallFont, 0xffffff);
		
		aboutFont = teBG.alpha8;

		bluelava.addDest(new SplashScreen("/ru_legal.png", "mainmenu"), "ttclegal");

		// Added after the fonts are replaced, for the same reason as in the constructor.
		blMenu.addScheme(teBG.alpha10, teBG.alpha10, teBG.alpha5, 0x4080ff, 0, 0xFFB040, "basic");
		blMenu.addScheme(teBG.alpha10, teBG.alpha5, teBG.alpha5, 0x4080ff, 0, 0xFFB040, "small");

		bluelava.addDest(new blDialog(blDialog.OK,teBG.alpha10,"help.txt"),"help");
		bluelava.addDest(new blDialog(blDialog.OK, aboutFont, "about.txt"), "about");
	}

	// start the first screen via push
	public void start() 
	{
		// The splash screen then hands on to "JMDTlogo".
		bluelava.push("splash",null);
	}

	/**
	 * Reads fields in exactly the order savePrefs writes them; a stream shorter than that record
	 * makes the read methods throw.
	 */
	public void loadPrefs(DataInputStream dis) throws IOException
	{
		tetris.topScore = dis.readInt();
		tetris.topLevel = dis.readInt();
		tetris.topEfficiency = dis.readInt();
		tetris.topRating = dis.readInt();
		tetris.topLines = dis.readInt();
		tetris.topScoreCD = dis.readInt();
		tetris.topLevelCD = dis.readInt();
		tetris.topLinesCD = dis.readInt();
		tetris.topScore40 = dis.readInt();
		tetris.topTime40 = dis.readInt();
		blSound.mute(dis.readBoolean());
		tetris.gametype = dis.readByte();
		tetris.ghost = dis.readBoolean();
		tetris.start_level = dis.readByte();
		
		// two-letter billing locale, zero bytes when none was saved
		char c1 = (char)dis.readByte();
		char c2 = (char)dis.readByte();
		// The locale is applied only when both bytes are nonzero, which is how the two zero bytes
		// written by savePrefs for no locale are recognised.
		if (c1 != 0 && c2 != 0)
		{
			String locale = c1 + "" + c2;
			localString.setBillingLocale(locale);
			localString.lastBillingLocale = locale;
		}
	}

	public void savePrefs(DataOutputStream dos) throws IOException
	{
		dos.writeInt(tetris.topScore);
		dos.writeInt(tetris.topLevel);
		dos.writeInt(tetris.topEfficiency);
		dos.writeInt(tetris.topRating);
		dos.writeInt(tetris.topLines);
		dos.writeInt(tetris.topScoreCD);
		dos.writeInt(tetris.topLevelCD);
		dos.writeInt(tetris.topLinesCD);
		dos.writeInt(tetris.topScore40);
		dos.writeInt(tetris.topTime40);
		dos.writeBoolean(blSound.isMute());
		dos.writeByte(tetris.gametype);
		dos.writeBoolean(tetris.ghost);
		dos.writeByte(tetris.start_level);
		
		String locale = localString.getBillingLocale();
		// Two bytes are always written here, so the record keeps the same length whether or not a
		// locale exists.
		if (locale != null && locale.length()>=2)
		{
			dos.writeByte((byte)locale.charAt(0));
			dos.writeByte((byte)locale.charAt(1));
		}
		else
		{
			dos.writeByte(0);
			dos.writeByte(0);
		}
	}

	/**
	 * Clears records only for the current game type; records of other types stay, and an unmatched
	 * game type clears nothing.
	 */
	public void resetPrefs()
	{
		switch (tetris.gametype)
		{
			case tetris.GAMETYPE_CLASSIC:
				tetris.topScore = 0;
				tetris.topLevel = 0;
				tetris.topLines = 0;
				tetris.topEfficiency = 0;
				tetris.topRating = 0;
				break;
			case tetris.GAMETYPE_ULTRA:
				tetris.topScoreCD = 0;
				tetris.topLevelCD = 0;
				tetris.topLinesCD = 0;
				break;
			case tetris.GAMETYPE_40LINES:
				tetris.topScore40 = 0;
				// Reset to 9999 rather than 0, the same value resetAllPrefs uses.
				tetris.topTime40 = 9999;
				break;
		}
		return;
	}

	public void resetAllPrefs()
	{
		// don't reset locale and currency lang
		tetris.topScore = 0;
		tetris.topLevel = 0;
		tetris.topLines = 0;
		tetris.topEfficiency = 0;
		tetris.topRating = 0;
		tetris.topScoreCD = 0;
		tetris.topLevelCD = 0;
		tetris.topLinesCD = 0;
		tetris.topScore40 = 0;
		tetris.topTime40 = 9999;
		// Settings return to defaults as well as records.
		blSound.mute(false);
		tetris.gametype = 0;
		tetris.ghost = true;
		tetris.start_level = 1;
	}
}
