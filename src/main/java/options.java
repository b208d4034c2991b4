/*
 * Options screen: create builds a blMenu with done, a level range, a ghost toggle, a sound toggle
 * only when sound exists, erase scores only outside demo mode, and a website entry only when
 * BLW-VisitWebsiteURL is non-empty. keyPressed applies sound changes at once, and deactivating
 * copies level and ghost back into tetris.
 */
import javax.microedition.lcdui.Graphics;

public class options extends blDest {
	blMenu
		menu;
	String
		url;
	boolean pushWebDest;
	
	public void create(Object obj) {
		menu = new blMenu("small", localString.texts[localString.OPTIONS]);
		blMenuItem mi;

		mi = new blMenuItem(0, localString.texts[localString.DONE]);
		menu.addItem(mi);
		
		mi = new blMenuItem(1, localString.texts[localString.LEVEL]);
		mi.setType(1);
		mi.setValue(tetris.start_level);
		// Limits the selectable starting level to 1–15.
		mi.setRange(1, 15);
		menu.addItem(mi);

		mi = new blMenuItem(2, localString.texts[localString.GHOST]);
		mi.setType(3);
		mi.setValue(tetris.ghost?1:0);
		menu.addItem(mi);

		if(blSound.hasSound()) {
			mi = new blMenuItem(3, localString.texts[localString.SOUND]);
			mi.setType(3);
			mi.setValue(blSound.isMute()?0:1);
			menu.addItem(mi);
		}
		
		if(!bluelava.isDemo) {			
			mi = new blMenuItem(4, localString.texts[localString.ERASE]);
			menu.addItem(mi);
		}

		url = bluelava.inst.getAppProperty("BLW-VisitWebsiteURL");
		if(url!=null && url.length()>0) {
			// A URL starting with 'D' registers and later pushes an in-app website screen; any
			// other URL is opened with launchBrowser.
			if(url.charAt(0)=='D') {
				bluelava.addDest(new website(), "website");
				pushWebDest = true;
			}
			
			mi = new blMenuItem(5, localString.texts[localString.WEBSITE]);
			menu.addItem(mi);
		}

		menu.build();
	}
	
	public void deactivating() {
		super.deactivating();
		// Level and ghost settings take effect only when the screen is left; sound is reapplied
		// here too.
		tetris.start_level = (byte)menu.getItemValue(1);
		tetris.ghost = menu.getItemValue(2)==1;

		if(blSound.hasSound()) {		
			blSound.mute(menu.getItemValue(3)==0);
		}
	}
	
	public void destroy() {
		menu = null;
	}
	
	public void paint(Graphics g, boolean force) {
		menu.draw(g);
		if(!force) bluelava.updateAll();
	}
	public boolean keyPressed(int key) {
		if(menu.keyPressed(key)) {
			bluelava.update();
			// A change to the sound item takes effect and is saved at once, and turning sound on
			// plays the lock sound as an audible check.
			if(menu.getSelected()==3) {
				if(key==KEY_LEFT || key==KEY_RIGHT || key==KEY_FIRE
						|| key==KEY_SELECT ) {
					blSound.mute(menu.getItemValue(3)==0);
					bluelava.savePrefs();
					if(menu.getItemValue(3)==1) blSound.play(blSound.SND_LOCK);
				}
			}
			return true;
		}
		else {
			if(key==KEY_FIRE || key==KEY_SELECT) {
				switch(menu.getSelected()) {
				case 0: // DONE
					bluelava.pop();
					bluelava.savePrefs();
					break;
				case 4:
					bluelava.push("clearscores", null);
					break;
				case 5: // website
					if(pushWebDest) {
						bluelava.push("website", null);
					}
					else {
						bluelava.launchBrowser(url);
					}
					break;
				}
			}
		}
		return true;
	}
}
