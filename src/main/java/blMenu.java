import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A framed menu drawn centred over whatever is on screen: a title bar in the frame colour, the
 * items on the background colour with the selected one on a highlight bar, and the selected
 * item's hint lines in a section under the items.
 */
public class blMenu
{
	// the fonts and colours of a menu look, registered by name
	static class Scheme
	{
		blFont titleFont, itemFont, hintFont;
		int frameColor, backColor, selectColor;
	}

	static Hashtable schemes = new Hashtable();

	/**
	 * All menus share the registered schemes. build() and draw() read the scheme, so the name
	 * passed to the constructor must be registered before a menu is built.
	 */
	static final int MARGIN = 4;	// screen edge to frame
	static final int BORDER = 2;	// frame thickness
	static final int PAD = 4;		// frame to text

	public Scheme scheme;
	// usable text width inside the widest menu
	public int maxMenuSize;
	// index of the selected item, -1 for none
	public int selected;

	String title;
	Vector items = new Vector();

	// frame position and size, set by build()
	int x, y, w, h;
	int titleH, rowH, hintLines;
	// first item shown and number of rows shown (all of them, unless a subclass scrolls)
	int top, rows;

	// c1 frame and title bar, c2 background, c3 selection bar
	public static void addScheme(blFont titleFont, blFont itemFont, blFont hintFont, int c1, int c2, int c3, String name)
	{
		Scheme s = new Scheme();
		s.titleFont = titleFont;
		s.itemFont = itemFont;
		s.hintFont = hintFont;
		s.frameColor = c1;
		s.backColor = c2;
		s.selectColor = c3;
		schemes.put(name, s);
	}

	public blMenu(String schemeName, String menuTitle)
	{
		// An unregistered name leaves scheme null.
		scheme = (Scheme)schemes.get(schemeName);
		title = menuTitle;
		// The first item starts selected. On an empty menu, getSelected() still answers -1 through
		// its range check.
		selected = 0;
		// The screen width less margin, border and padding on both sides. For example, a 176-pixel
		// screen gives 176 - 2 * (4 + 2 + 4) = 156.
		maxMenuSize = bluelava.getWidth() - 2 * (MARGIN + BORDER + PAD);
	}

	public void addItem(blMenuItem mi)
	{
		items.addElement(mi);
	}

	blMenuItem item(int i)
	{
		return (blMenuItem)items.elementAt(i);
	}

	// the item's line with the value v shown after the text
	String label(blMenuItem mi, int v)
	{
		// Range items show the number. Toggles show YES only for 1; any other value shows NO.
		if (mi.type == 1) return mi.txt + " " + v;
		if (mi.type == 2 || mi.type == 3)
			return mi.txt + " " + localString.texts[v == 1 ? localString.YES : localString.NO];
		return mi.txt;
	}

	// works out the frame size from the widest text and centres it on screen
	public void build()
	{
		int tw = scheme.titleFont.stringWidth(title);
		hintLines = 0;
		for (int i = 0; i < items.size(); i++)
		{
			blMenuItem mi = item(i);
			// Measuring the label at both bounds covers the widest value a range item can reach,
			// because LEFT and RIGHT keep it between min and max.
			tw = Math.max(tw, scheme.itemFont.stringWidth(label(mi, mi.min)));
			tw = Math.max(tw, scheme.itemFont.stringWidth(label(mi, mi.max)));
			for (int j = 0; j < mi.hint_lines; j++)
				tw = Math.max(tw, scheme.hintFont.stringWidth(mi.hint[j]));
			hintLines = Math.max(hintLines, mi.hint_lines);
		}
		// The frame is never wider than the screen less its margins. For example, text 100 pixels
		// wide gives a frame of 100 + 12 = 112.
		w = Math.min(bluelava.getWidth() - 2 * MARGIN, tw + 2 * (BORDER + PAD));
		x = (bluelava.getWidth() - w) / 2;
		// The title is drawn at y + 2, so the bar leaves 2 pixels above and below it.
		titleH = scheme.titleFont.getHeight() + 4;
		// Labels are drawn at ry + 1, centred in the extra 2 pixels.
		rowH = scheme.itemFont.getHeight() + 2;
		top = 0;
		// Here all items are shown; a subclass may cut rows and call layout() again.
		rows = items.size();
		layout();
	}

	// frame height and vertical position for the rows shown
	void layout()
	{
		// Title bar, gap, rows, gap, bottom border. For example, titleH 14, rowH 12 and 3 rows
		// give 14 + 4 + 36 + 4 + 2 = 60.
		h = titleH + PAD + rows * rowH + PAD + BORDER;
		// The hint section is sized for the longest hint of any item, so the frame keeps its size
		// as the selection moves. The extra PAD holds the divider.
		if (hintLines > 0) h += hintLines * scheme.hintFont.getHeight() + PAD;
		// y goes negative when the frame is taller than the screen.
		y = (bluelava.getHeight() - h) / 2;
	}

	// the values are drawn from the items on every draw, so a new layout is all it takes
	public void refresh()
	{
		build();
	}

	public void draw(Graphics g)
	{
		int cx = x + w / 2;
		g.setColor(scheme.frameColor);
		g.fillRect(x, y, w, h);
		g.setColor(scheme.backColor);
		// The fill starts under the title bar and leaves BORDER pixels of frame colour on the
		// sides and bottom.
		g.fillRect(x + BORDER, y + titleH, w - 2 * BORDER, h - titleH - BORDER);
		scheme.titleFont.draw(g, title, cx, y + 2, blFont.CENTER);

		int ry = y + titleH + PAD;
		// rows must not run past the last item: top + rows <= items.size().
		for (int i = top; i < top + rows; i++)
		{
			if (i == selected)
			{
				g.setColor(scheme.selectColor);
				g.fillRect(x + BORDER, ry, w - 2 * BORDER, rowH);
			}
			blMenuItem mi = item(i);
			scheme.itemFont.draw(g, label(mi, mi.val), cx, ry + 1, blFont.CENTER);
			ry += rowH;
		}

		if (hintLines > 0)
		{
			g.setColor(scheme.frameColor);
			// The divider sits in the middle of the PAD gap under the last row.
			g.drawLine(x + BORDER, ry + PAD / 2, x + w - BORDER - 1, ry + PAD / 2);
			ry += PAD;
			// With no selection, the hint section keeps its height but stays empty.
			if (selected >= 0)
			{
				blMenuItem mi = item(selected);
				for (int j = 0; j < mi.hint_lines; j++)
				{
					scheme.hintFont.draw(g, mi.hint[j], cx, ry, blFont.CENTER);
					ry += scheme.hintFont.getHeight();
				}
			}
		}
	}

	/**
	 * UP/DOWN move the selection (wrapping), LEFT/RIGHT step a range item within its bounds,
	 * LEFT/RIGHT/FIRE/SELECT flip a toggle. Returns false for a key the menu does not use.
	 */
	public boolean keyPressed(int key)
	{
		int n = items.size();
		// An empty menu takes no key; this also keeps the % n below from dividing by zero.
		if (n == 0) return false;
		switch (key)
		{
			case blDest.KEY_UP :
			// UP from the first item, or from no selection (-1), goes to the last. With 3 items, 0
			// becomes 2.
			selected = (selected > 0 ? selected : n) - 1;
			return true;
			case blDest.KEY_DOWN :
			// DOWN from the last item goes to 0, and from -1 it also goes to 0.
			selected = (selected + 1) % n;
			return true;
		}
		if (selected < 0) return false;

		blMenuItem mi = item(selected);
		if (mi.type == 1)
		{
			if (key == blDest.KEY_LEFT)
			{
				// At a bound the value stays put, but the key still counts as used.
				if (mi.val > mi.min) mi.val--;
				return true;
			}
			if (key == blDest.KEY_RIGHT)
			{
				if (mi.val < mi.max) mi.val++;
				return true;
			}
		}
		else if (mi.type == 2 || mi.type == 3)
		{
			if (key == blDest.KEY_LEFT || key == blDest.KEY_RIGHT
					|| key == blDest.KEY_FIRE || key == blDest.KEY_SELECT)
			{
				// Any value other than 0 becomes 0.
				mi.val = (mi.val == 0 ? 1 : 0);
				return true;
			}
		}
		// FIRE and SELECT on range or plain items fall through here, so the screen can act on
		// them.
		return false;
	}

	// key of the selected item, -1 when none
	public int getSelected()
	{
		if (selected < 0 || selected >= items.size()) return -1;
		return item(selected).key;
	}

	public void select(int key)
	{
		for (int i = 0; i < items.size(); i++)
			if (item(i).key == key) selected = i;
	}

	// value of the item with this key, 0 when the menu has no such item
	public int getItemValue(int key)
	{
		for (int i = 0; i < items.size(); i++)
			if (item(i).key == key) return item(i).val;
		return 0;
	}
}
