/*
 * Confirmation dialog for erasing saved scores, with No as item 0 and Yes as item 1. Choosing Yes
 * resets the game's prefs and saves them, and either confirmation pops the dialog.
 */
import javax.microedition.lcdui.Graphics;

public class clearscores extends blDest {

    blMenu menu;

    public clearscores() {
    }

    public void create(Object obj) {
        menu = new blMenu("basic", localString.texts[localString.ERASE]);
        menu.addItem(new blMenuItem(0, localString.texts[localString.NO]));
        menu.addItem(new blMenuItem(1, localString.texts[localString.YES]));
        menu.build();
    }

    public void destroy() {
        menu = null;
    }

    public void paint(Graphics g, boolean force) {
        menu.draw(g);
        // A partial paint asks for a full repaint, so the dests below are drawn behind the dialog.
        if (!force)
            bluelava.updateAll();
    }

    public boolean keyPressed(int key) {
        // Navigation keys that the menu handles only repaint the active dest.
        if (menu.keyPressed(key)) {
            bluelava.update();
            return true;
        }
        // FIRE and SELECT confirm. The dialog is closed for either choice, and every key is
        // consumed.
        if ((key == KEY_FIRE) || (key == KEY_SELECT)) {
            if (menu.getSelected() == 1) {
                bluelava.game.resetPrefs();
                bluelava.savePrefs();
            }
            bluelava.pop();
        }
        return true;
    }
}
