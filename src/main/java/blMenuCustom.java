import javax.microedition.lcdui.Graphics;

/**
 * A blMenu for lists longer than the screen: only the rows that fit between the soft key labels
 * are shown, and the window scrolls to keep the selection in view.
 */
public class blMenuCustom extends blMenu
{
	public blMenuCustom(String schemeName, String menuTitle)
	{
		super(schemeName, menuTitle);
	}

	public void build()
	{
		super.build();
		// room left with a soft key label's height kept free above and below
		int room = bluelava.getHeight() - 2 * (scheme.itemFont.getHeight() + 4) - (h - rows * rowH);
		if (rows * rowH > room)
		{
			// At least one row is shown, even when the room is smaller than a row.
			rows = Math.max(1, room / rowH);
			// The frame height and position must follow the smaller row count.
			layout();
		}
	}

	public void draw(Graphics g)
	{
		// the window follows the selection
		if (selected >= 0 && selected < top) top = selected;
		if (selected >= top + rows) top = selected - rows + 1;

		super.draw(g);

		// arrows in the gaps above and below the rows while more items lie that way
		int cx = x + w / 2;
		int ry = y + titleH;
		g.setColor(scheme.frameColor);
		if (top > 0)
			g.fillTriangle(cx, ry, cx - 3, ry + 3, cx + 3, ry + 3);
		// The next arrow goes in the PAD gap below the last row shown.
		ry += PAD + rows * rowH;
		if (top + rows < items.size())
			g.fillTriangle(cx - 3, ry, cx + 3, ry, cx, ry + 3);
	}
}
