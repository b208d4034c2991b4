/*
 * Builds the No/Yes menu on create, drops it on destroy, and draws it clipped to the full layout
 * area.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Yes/No dialog for exiting. Item 1 exits (the demo through the purchase offer), anything else
 * closes the dialog.
 */
public class exitconfirm extends blDest {

    blMenu menu;

    public exitconfirm() {
    }

    public void create(Object obj) {
        menu = new blMenu("basic", localString.texts[localString.EXIT]);
        menu.addItem(new blMenuItem(0, localString.texts[localString.NO]));
        menu.addItem(new blMenuItem(1, localString.texts[localString.YES]));
        menu.build();
    }

    public void destroy() {
        menu = null;
    }

    public void paint(Graphics g, boolean force) {
        // The clip is reset to the full layout size before and after drawing, so no earlier clip
        // cuts the menu and none is left behind for later painting.
        g.setClip(0, 0, bluelava.getWidth(), bluelava.getHeight());

        menu.draw(g);
        g.setClip(0, 0, bluelava.getWidth(), bluelava.getHeight());
    }

    public boolean keyPressed(int key) {
        // Menu navigation is consumed with a partial repaint; every other key is consumed too, but
        // only FIRE or SELECT acts.
        if (menu.keyPressed(key)) {
            bluelava.update();
            return true;
        }
        if ((key == KEY_FIRE) || (key == KEY_SELECT)) {
            // swap replaces the dialog itself with the purchase offer and leaves the dests below
            // it in place.
            if (menu.getSelected() == 1) {
                // the demo leaves through the purchase offer
                if (bluelava.isDemo)
                    bluelava.swap("purchaseOnExit", null);
                else
                    bluelava.exit();
            } else
                bluelava.pop();
        }
        return true;
    }
}
