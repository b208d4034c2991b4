/*
 * Main menu screen: create builds items whose keys are action ids, with a demo layout that adds
 * purchase entries in billing text. generateBG draws the logo and current game-type name into the
 * background and decides where and how the menu is aligned. paint draws the items over that
 * background, highlighting the selected one, and keyPressed moves the selection or pushes the
 * screen for the chosen item's id. Setting the static needsCreation flag makes the next paint
 * rebuild the items.
 */
import com.priterio.MoLanguage;
import com.priterio.MoMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class mainmenu extends blDest {
	
	/**
	 * Static so any code can request a rebuild; paint then runs destroy and create before drawing.
	 */
	static boolean
		needsCreation=false;
	
	/**
	 * Each item's key is the action id that keyPressed switches on, not its position; menusel
	 * holds the position.
	 */
	blMenuItem[]
		menuItems;
	
	/**
	 * generateBG sets menu_bottom, menu_x and menu_just; create sets menuDy to the layout's item
	 * spacing.
	 */
	int
		menu_bottom,
		menu_x,
		menusel,
		menu_just,
		menuDy;
	
	boolean
		loading;
	
	blFont
		normalFont;
	blFont
		selectionFont;

	public void activated() {
		// Clears the billing locale each time this screen becomes active, so later billing text
		// uses the game locale unless lastBillingLocale restores one.
		localString.undoSetBillingLocale();
	}

	public void create(Object obj) {
		
		owns_bg = true;
		
		if(bluelava.isDemo) {
			
			normalFont = teBG.alpha5;
			selectionFont = teBG.alpha5d;
			
			// Passing true fetches these labels in the game locale, so they match the rest of the
			// menu.
			String purchaseText = localString.getBillingString(MoLanguage.txt_menu_order, true);
			String purchaseHelpText = localString.getBillingString(MoLanguage.txt_menu_help, true);
			String enterCodeText = localString.getBillingString(MoLanguage.txt_menu_enter, true);
					
			// The purchase labels are uppercased when the font has no lowercase glyphs.
			if(!normalFont.hasLowerCase()) {
				purchaseText = localString.toUpperCase(purchaseText);
				purchaseHelpText = localString.toUpperCase(purchaseHelpText);
				enterCodeText = localString.toUpperCase(enterCodeText);
			}
			
			// Mode 0 keeps Records and uses id 10 for the purchase notice; other modes drop
			// Records and use id 7, which pushes the purchase screen directly.
			if(((MoMIDlet)bluelava.inst).getGameMode() == 0) {
			 	menuItems = new blMenuItem[] {
					new blMenuItem(0, localString.texts[localString.PLAY_DEMO]),
					new blMenuItem(1, localString.texts[localString.GAME]),
					new blMenuItem(2, localString.texts[localString.RECORDS]),
					new blMenuItem(10, purchaseText),
					new blMenuItem(9, purchaseHelpText),
					new blMenuItem(8, enterCodeText),
					new blMenuItem(3, localString.texts[localString.HELP]),
					new blMenuItem(4, localString.texts[localString.OPTIONS]),
					new blMenuItem(5, localString.texts[localString.ABOUT]),
					new blMenuItem(6, localString.texts[localString.EXIT])	
				 };
				
				menuDy = Layout.MAINMENU1_DY;
				
			} else {
				
			 	menuItems = new blMenuItem[] {
					new blMenuItem(0, localString.texts[localString.PLAY_DEMO]),
					new blMenuItem(1, localString.texts[localString.GAME]),
					new blMenuItem(7, purchaseText),
					new blMenuItem(9, purchaseHelpText),
					new blMenuItem(8, enterCodeText),
					new blMenuItem(3, localString.texts[localString.HELP]),
					new blMenuItem(4, localString.texts[localString.OPTIONS]),
					new blMenuItem(5, localString.texts[localString.ABOUT]),
					new blMenuItem(6, localString.texts[localString.EXIT])
				 };
				
				menuDy = Layout.MAINMENU2_DY; 
				 
			}
			
		} else {
			
			normalFont = teBG.alpha5noat;
			selectionFont = teBG.alpha10d;
			
		 	menuItems = new blMenuItem[] {
				new blMenuItem(0, localString.texts[localString.PLAY]),
				new blMenuItem(1, localString.texts[localString.GAME]),
				new blMenuItem(2, localString.texts[localString.RECORDS]),
				new blMenuItem(3, localString.texts[localString.HELP]),
				new blMenuItem(4, localString.texts[localString.OPTIONS]),
				new blMenuItem(5, localString.texts[localString.ABOUT]),
				new blMenuItem(6, localString.texts[localString.EXIT])
			 };
			
			menuDy = Layout.MAINMENU3_DY;
		}
		
		needsCreation = false;
	}
	
	public void destroy() {
		menuItems = null;
	}

	public void generateBG(Graphics g, int width, int height) {
		Image tlogo;
		try {
			tlogo = Image.createImage("/tlogo.png");
		} catch(IOException e) {
			// If the logo is missing, the layout fields keep their previous values.
			return;
		}
		String gameName = localString.texts[localString.MARATHON];
		if(tetris.gametype==tetris.GAMETYPE_ULTRA) {
			gameName = localString.texts[localString.ULTRA];
		}
		if(tetris.gametype==tetris.GAMETYPE_40LINES) {
			gameName = localString.texts[localString.FORTY_LINES];
		}
		teBG.draw(bluelava.bg, -1);
		// Spacing left after the logo and three 36-pixel rows, split in three; height 320 and a
		// 60-pixel logo give (320-7-60-108)/3 = 48, which selects the centered layout with
		// menu_bottom 272.
		int gap = (height-7-tlogo.getHeight()-3*36)/3;
		if(gap>2) {
			menu_x = width/2;
			menu_just = blFont.CENTER;
			int x = 1+(width-tlogo.getWidth())/2;
			g.drawImage(tlogo, x+4, gap, Graphics.LEFT|Graphics.TOP);
			teBG.alpha16.draw(g, gameName, menu_x, gap+40, blFont.CENTER);
			menu_bottom = height-gap;
		}
		else {
			// Short screens, where gap is 2 or less, draw the logo at the top left and right-align
			// the menu near the right edge.
			menu_x = width-4;
			menu_just = blFont.RIGHT;
			g.drawImage(tlogo, 4, 11, Graphics.LEFT|Graphics.TOP);
			menu_bottom = height-4;
		}
	}
	
	public void paint(Graphics g, boolean force) {
		
		if(needsCreation) {
			destroy();
			create(null);
		}
		g.drawImage(bluelava.bg, 0, 0, Graphics.LEFT|Graphics.TOP);
		
		if(!loading){
			// The first item is centered 116 pixels above menu_bottom, e.g. 156 when menu_bottom
			// is 272, and each later item is menuDy lower.
			int y = menu_bottom- 38-78;
			for(int i=0; i<menuItems.length; i++) {
				blFont font;
				if(menusel==i) {
					font = selectionFont;
				}
				else {
					font = normalFont;
				}
				// Subtracting half the font height centers each label on its row.
				int drawY = y-font.getHeight()/2;
				font.draw(g, menuItems[i].txt, menu_x, drawY, menu_just);
				y += menuDy;
			}
		}else{
			teBG.alpha10.draw(g, localString.texts[localString.LOADING] , bluelava.getWidth()/2, bluelava.getHeight()- 24, blFont.CENTER);
			// The loading text is also drawn into the background image so it stays on later
			// repaints, before loading starts.
			teBG.alpha10.draw(bluelava.bg.getGraphics(), localString.texts[localString.LOADING] , bluelava.getWidth()/2, bluelava.getHeight()- 24, blFont.CENTER);
			bluelava.startLoading();
		}
	}
	

	public boolean keyPressed(int key) {
		switch(key) {
			case KEY_DOWN:
				if(menusel<menuItems.length-1) {
					menusel++;
					bluelava.update();
				}
				break;
				
			case KEY_UP:
				if(menusel>0) {
					menusel--;
					bluelava.update();
				}
				break;
			case KEY_FIRE:
			case KEY_SELECT:
			 
				switch(menuItems[menusel].key) {
					case 0: // PLAY
						// loading is set so the update paints the loading text and calls
						// startLoading before the swap to the game screen.
						loading = true;
						bluelava.update();
						bluelava.swap("tetris", null);
						loading = false;
						break;
						
					case 1: // GAME
						bluelava.push("gameselect", null);
						break;
					case 10:// Purchase notice
						bluelava.push("purchaseNotice", null);
						break;
					case 7:
						bluelava.push("purchase", null);
						break;
					case 9:// Purchase help
						bluelava.push("purchaseHelp", null);
						break;
					case 8:
						PinInput pinInput = new PinInput(bluelava.inst);
						pinInput.start();
						break;				
					case 2: // RECORDS
						
						// In demo mode the Records id opens the purchase screen instead.
						if(bluelava.isDemo) {
							bluelava.push("purchase", null);
						} else {
							bluelava.push("records", null);
						}
						
						break;
					case 3: // HELP
						bluelava.push("help", null);
						break;
						
					case 4: // OPTIONS
						bluelava.push("options", null);
						break;

					case 5: // ABOUT
						bluelava.push("about", null);
						break;
						
					case 6: // EXIT
						bluelava.push("exitconfirm", null);
						break;
				}
				break;
		}
		// Every key is reported as handled.
		return true;
	}
	
	
	
}
