/*
 * Dialog that picks the game type: item 0 is marathon, 1 is ultra and 2 is forty lines, each with
 * up to three wrapped hint lines. It opens on the stored tetris.gametype and, on confirmation,
 * stores the choice, saves prefs and pops itself. In the demo, the other two types show the locked
 * text and cannot be chosen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class gameselect extends blDest {

    blMenu menu;

    public gameselect() {
    }

    public void create(Object obj) {
        String ultraHint;
        String lines40Hint;

        // With owns_bg false, push skips generateBG for this dest, and a full repaint draws the
        // dests below it as well.
        owns_bg = false; // no background dialog (restore later!)
        menu = new blMenu("basic", localString.texts[localString.PICK]);

        // build hints
        // limit available space (overflow stuff);
        int hint_cw = menu.maxMenuSize / menu.scheme.hintFont.getWidth();

        // demo overrides
        if (bluelava.isDemo) {
            ultraHint = localString.texts[localString.LOCKED];
            lines40Hint = localString.texts[localString.LOCKED];
        } else {
            ultraHint = localString.texts[localString.ULTRA_HINT];
            lines40Hint = localString.texts[localString.FORTY_LINES_HINT];
        }

        // construct menu
        blMenuItem mi;
        mi = new blMenuItem(0, localString.texts[localString.MARATHON]);
        makeHints(mi, localString.texts[localString.MARATHON_HINT], hint_cw);
        menu.addItem(mi);
        mi = new blMenuItem(1, localString.texts[localString.ULTRA]);
        makeHints(mi, ultraHint, hint_cw);
        menu.addItem(mi);
        mi = new blMenuItem(2, localString.texts[localString.FORTY_LINES]);
        makeHints(mi, lines40Hint, hint_cw);
        menu.addItem(mi);

        menu.build();
        // Starts on the type stored in prefs.
        menu.select(tetris.gametype);	// set current menuing
    }

    public void makeHints(blMenuItem blmi, String hints, int max_cw) {
        // Wraps to menu.maxMenuSize with the hint font; lines past the third are dropped.
        Vector hintLines = blDialog.wordWrap(menu.scheme.hintFont, new String[]{hints}, menu.maxMenuSize);
        int lines = Math.min(3, hintLines.size()); //three lines max
        for (int i = 0; i < lines; i++)
            blmi.addHint((String) (hintLines.elementAt(i)));
    }

    public void destroy() {
        menu = null;
    }

    public void paint(Graphics g, boolean force) {
        menu.draw(g);
        if (!force)
            bluelava.updateAll();
    }

    public boolean keyPressed(int key) {
        if (menu.keyPressed(key)) {
            bluelava.update();
            return true;
        }
        // Item 0 is always accepted, and items 1 and 2 only outside the demo; a locked choice
        // keeps the dialog open.
        if ((key == KEY_FIRE) || (key == KEY_SELECT)) {

            // the demo only allows the first game type
            if ((!bluelava.isDemo) || (menu.getSelected() <= 0)) {
                tetris.gametype = (byte) (menu.getSelected());
                bluelava.savePrefs();
                // Marking the dialog as an owner just before pop makes pop regenerate the
                // background from the topmost remaining owner.
                owns_bg = true; // (restore earlier!)
                bluelava.pop();
            }
        }
        return true;
    }
}
