import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Game type menu. In demo mode only the first type can be chosen, and the others show the demo
 * hint.
 */
public class gameselect extends blDest {

    blMenu menu;

    public gameselect() {
    }

    public void create(Object obj) {
        String ultraHint;
        String lines40Hint;

        // Cleared so the dests below stay visible under the menu. It is set again before pop so
        // the background is regenerated on leaving.
        owns_bg = false; // no background dialog (restore later!)
        menu = new blMenu("basic", localString.texts[6]);

        // build hints
        // limit available space (overflow stuff);
        int hint_w = menu.maxMenuSize;
        int hint_cw = (hint_w / menu.scheme.hintFont.getWidth());

        // demo overrides
        if (bluelava.isDemo) {
            ultraHint = localString.texts[37];
            lines40Hint = localString.texts[37];
        } else {
            ultraHint = localString.texts[10];
            lines40Hint = localString.texts[12];
        }

        // construct menu
        blMenuItem mi;
        mi = new blMenuItem(0, localString.texts[7]);
        makeHints(mi, localString.texts[8], hint_cw);
        menu.addItem(mi);
        mi = new blMenuItem(1, localString.texts[9]);
        makeHints(mi, ultraHint, hint_cw);
        menu.addItem(mi);
        mi = new blMenuItem(2, localString.texts[11]);
        makeHints(mi, lines40Hint, hint_cw);
        menu.addItem(mi);

        menu.build();
        // The current game type is preselected.
        menu.select(tetris.gametype);	// set current menuing
    }

    public void makeHints(blMenuItem blmi, String hints, int max_cw) {
        Vector hintLines = blDialog.wordWrap(menu.scheme.hintFont, new String[]{hints}, menu.maxMenuSize);
        // At most three wrapped lines, so the width limit comes from maxMenuSize.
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
        if ((key == 5) || (key == 22)) {

            // the demo only allows the first game type
            if ((!bluelava.isDemo) || (menu.getSelected() <= 0)) {
                tetris.gametype = (byte) (menu.getSelected());
                bluelava.savePrefs();
                // Must be set before pop, because pop reads owns_bg to decide whether to redraw
                // the background.
                owns_bg = true; // (restore earlier!)
                bluelava.pop();
            }
        }
        return true;
    }
}
