/*
 * Pause overlay with resume, an optional sound toggle and end game. On each activation the first
 * paint draws the game underneath before the menu, and later paints draw only the menu. End game
 * stops sound and replaces the screen stack with the main menu, while resume pops back to the
 * game.
 */
import javax.microedition.lcdui.Graphics;

public class paused extends blDest {
	blMenu
		menu;
	boolean bJustActivated = false;
	
	public void create(Object obj) {
		menu = new blMenu("basic", localString.texts[localString.PAUSED]);
		blMenuItem mi;

		mi = new blMenuItem(0, localString.texts[localString.RESUME]);
		menu.addItem(mi);
		
		if(blSound.hasSound()) {
			mi = new blMenuItem(1, localString.texts[localString.SOUND]);
			mi.setType(3);
			mi.setValue(blSound.isMute()?0:1);
			menu.addItem(mi);
		}

		mi = new blMenuItem(2, localString.texts[localString.ENDGAME]);
		menu.addItem(mi);

		menu.build();
	}
	
	public void destroy() {
		menu = null;
	}

	public void resume() {
		menu.refresh();
	}
	
	public void activated() {
		bJustActivated = true; //the game should be drawn in a clean state first
	}
	
	public void paint(Graphics g, boolean force) {
		if (bJustActivated)
		{
			// Paints the game once so the menu overlays a current game image rather than stale
			// pixels.
			tetris.theTetris.paint(g, force);
			bJustActivated = false;
		}
		menu.draw(g);
		if(!force) bluelava.updateAll();
	}
	
	public boolean keyPressed(int key) {
		if(menu.keyPressed(key)) {
			bluelava.update();
			if(menu.getSelected()==1) {
				if(key==KEY_LEFT || key==KEY_RIGHT || key==KEY_FIRE
						|| key==KEY_SELECT ) {
					blSound.mute(menu.getItemValue(1)==0);
					bluelava.savePrefs();
					// Turning sound on plays the lock sound as confirmation.
					if(menu.getItemValue(1)==1) blSound.play(blSound.SND_LOCK);
				}
			}
			return true;
		}
		else {
			if(key==KEY_FIRE || key==KEY_SELECT) {
				switch(menu.getSelected()) {
				case 0: // RESUME
					bluelava.pop();
					bluelava.savePrefs();
					break;

				case 2: // END GAME
					blSound.stop();
					bluelava.only("mainmenu", null);
					break;
				}
			}
		}
		return true;
	}
}
