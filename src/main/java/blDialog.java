/*
 * Displays a paged, word-wrapped text dialog whose text comes from a resource file, the billing
 * info or a single billing string. The type constant chooses the softkey labels and the key
 * handling. create loads the text and computes the page layout, paint draws the current page with
 * its bars and arrows, and keyPressed pages or leaves. Leaving, including through the optional
 * heartbeat countdown, always goes through gotoNextDest.
 */
import com.priterio.MoLanguage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class blDialog extends blDest
{

    public static final int PRESS_ANY_KEY = 0;
    public static final int OK = 1;
    public static final int OK_CANCEL = 2;
    public static final int OK_BACK = 3;
    public static final int OK_EXIT = 4;
    public static final int EXIT = 5;
    
    private static final int MARGIN_TOP = 2;
    private static final int MARGIN_BOTTOM = 2;
    private static final int MARGIN_LEFT = 4;
    private static final int MARGIN_RIGHT = 4;

    /**
     * Shared by all dialogs and loaded once in create; if loading fails they stay null, no arrows
     * are drawn and wordWrap keeps the plain margins.
     */
    private static Image arrowUp;
    private static Image arrowDown;
    
    
    protected final int type;
    protected final blFont font;
    protected final String filename;
    /**
     * Set to -1 when the text comes from filename; paint checks for that value to choose the
     * generic YES/NO/DONE labels instead of billing strings.
     */
    protected final int billingLanguageText;
    private String title;
    private int lineHeight;
    private int linesPerPage;
    private Vector displayText;
    private int page;
    private int numPages;
    private boolean keypressOK;
	private int countDownBeats;
	private int beatsLeft;
	private boolean countDownEnabled;
    private String nextDest;
    /**
     * A negative value makes generateBG draw the themed background; any other value is a solid
     * fill colour, and init gives OK dialogs black.
     */
    private int backgroundColor = -1;

    public blDialog(int type, blFont font, String filename)
    {
        this.type = type;
        this.font = font;
        this.billingLanguageText = -1;
        this.filename = filename;

        init();
    }
    
    public blDialog(int type, blFont font, int billingLanguageText, String nextDest)
    {
        this.type = type;
        this.font = font;
        this.billingLanguageText = billingLanguageText;
        this.filename = null;

        setNextDest(nextDest);
        init();
    }
    
    private void init()
    {
        if (type == OK)
        	setBackground(0); // background is black
        else setBackground(-1);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setBackground(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setNextDest(String nextDest)
    {
        this.nextDest = nextDest;
    }
    
	public void enableCountDown(int ticks)
	{
		this.countDownEnabled = true;
		this.countDownBeats = ticks;
		this.beatsLeft = ticks;
	}
	
	public void disableCountDown()
		{ this.countDownEnabled = false; }

    private Vector wordWrap(blFont font, String[] lines)
    {
        int marginLeft;
        int marginRight;
        
        // Space for the arrows is reserved only when they loaded and the dialog is not
        // PRESS_ANY_KEY. OK dialogs add the arrow width on the right only; the other types add it
        // on both sides.
        if ((arrowUp != null) && (type != PRESS_ANY_KEY))
        {
            if (type == OK)
            {
                marginLeft = MARGIN_LEFT;
                marginRight = MARGIN_RIGHT + arrowUp.getWidth();
            }
            else
            {
                marginLeft = MARGIN_TOP + arrowUp.getWidth();
                marginRight = MARGIN_BOTTOM + arrowUp.getWidth();
            }
        }
        else 
        {
            marginLeft = MARGIN_LEFT;
            marginRight = MARGIN_RIGHT;
        }

        int maxWidth = bluelava.getWidth() - marginLeft - marginRight;

        return wordWrap(font, lines, maxWidth);
    }

    /**
     * Greedy word wrap: startIndex marks where the current output line begins and lastSpaceIndex
     * the last break that still fits. Each pass measures up to the next space and either extends
     * the line or emits it. With a bitmap font of 6 px per char and maxWidth 30, "aaa bbb ccc"
     * gives "aaa", "bbb", "ccc", since any two words measure 42 px.
     */
    public static Vector wordWrap(blFont font, String[] lines, int maxWidth)
    {
        Vector text = new Vector();
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            // Null or empty source lines become blank output lines, so spacing between paragraphs
            // is kept.
            if ((line == null) || (line.length() == 0))
            {
                text.addElement(""); // blank line
                continue;
            }

            int startIndex = 0;
            int lastSpaceIndex = -1;
            while (lastSpaceIndex < line.length())
            {
                int spaceIndex = line.indexOf(' ', lastSpaceIndex + 1);
                if (spaceIndex == -1)
                {
                    spaceIndex = line.length();
                }
                int length = font.substringWidth(line, startIndex, spaceIndex - startIndex);
                if (length > maxWidth)
                {
                    // No space fits in this segment, so the word itself is cut. The loop drops
                    // characters from the end until the rest fits, but it stops at one character,
                    // so each cut still moves forward even when a single character is wider than
                    // maxWidth.
                    if (lastSpaceIndex < startIndex)
                    {
                        // line is longer than maxWidth without a space
                        int endIndex;
                        for (endIndex = (spaceIndex - 1); endIndex > (startIndex + 1); endIndex--)
                        {
                            char ch = line.charAt(endIndex);
                            length -= font.charWidth(ch);
                            if (length <= maxWidth)
                                break; // fits on line
                        }
                        text.addElement(line.substring(startIndex, endIndex));
                        startIndex = endIndex;
                        lastSpaceIndex = startIndex - 1;
                        continue; //try again
                    }
                    // Emits up to the last fitting space and drops the space itself;
                    // lastSpaceIndex is left unchanged, so the next search starts right after it.
                    text.addElement(line.substring(startIndex, lastSpaceIndex));
                    startIndex = lastSpaceIndex + 1;
                    continue; // try again
                }
                else lastSpaceIndex = spaceIndex;
            }
            // What is left after the last break, or the whole line when it fits, becomes the final
            // output line.
            if (startIndex < line.length())
                text.addElement(line.substring(startIndex));
        }

        return text;
    }

    public void create(Object params)
    {
        keypressOK = false;
        owns_bg = true;

        if (arrowUp == null)
		{
			try
			{
				arrowUp = Image.createImage("/arrow-up.png");
			}
			catch (Exception e) { }
		}

		if (arrowDown == null)
		{
			try
			{
				arrowDown = Image.createImage("/arrow-down.png");
			}
			catch (Exception e) { }
		}

        String[] lines;
        if (filename != null)
            lines = localString.loadStrings(filename);
        else
        {
            // txt_body_info selects the whole billing info text instead of a single billing string.
            if (billingLanguageText == localString.txt_body_info)
            {
                lines = localString.getBillingInfo();
            }
            else
            {
                String billingString = localString.getBillingString(billingLanguageText, false);
                // Bitmap fonts report no lower case, so billing text is upper-cased before
                // splitting.
                if (!font.hasLowerCase())
                    billingString = localString.toUpperCase(billingString);
                lines = localString.split(billingString);
            }
        }

        displayText = wordWrap(font, lines);

        // Reserves a softkey bar, an optional title bar of the same height, and the top and bottom
        // margins; lines are spaced 2 px less than the font height. For example, font height 12
        // with a title on a 160 px screen gives h = 14+14+2+2 = 32 and linesPerPage = 128/10 = 12.
        int softkeyHeight = ((font.getHeight() + 2));
        int titleHeight = (title == null ? 0 : softkeyHeight);
        int h = ((titleHeight + softkeyHeight) + MARGIN_TOP + MARGIN_BOTTOM);
        lineHeight = (font.getHeight() - 2);
        linesPerPage = (bluelava.getHeight() - h) / lineHeight;
        page = 0;
        // Rounds up, so a partly filled last page counts: 25 lines at 12 per page give (25+11)/12
        // = 3. Empty text gives zero pages.
        numPages = (displayText.size() + linesPerPage - 1) / linesPerPage;
    }

    public void activated()
    {
        keypressOK = true;
		// The countdown restarts from its full length on each activation, not only the first.
		if (countDownEnabled)
		{
			beatsLeft = countDownBeats;
			bluelava.enableHeart();
		}
    }

	public boolean heartbeat()
	{
		if (countDownEnabled)
		{
			// For as long as heartbeat keeps being called with beatsLeft at zero or below, it
			// calls gotoNextDest again; super.heartbeat still forces the two-second repaint.
			beatsLeft--;
			if (beatsLeft <= 0)
				gotoNextDest();
		}

		return super.heartbeat();
	}

    public void generateBG(Graphics g, int width, int height)
    {
        if (backgroundColor < 0)
            teBG.draw(bluelava.bg, 0xffffffff);
        else 
        {
	        g.setColor(backgroundColor);
	        g.fillRect(0, 0, width, height);
        }
    }

    public void destroy()
    {
        displayText = null;
        page = 0;
        numPages = 0;
    }

    public boolean keyPressed(int key)
    {
        Log.print("blDialog KeyPressed :"+key+", type:"+type);
        // For PRESS_ANY_KEY dialogs the key value does not matter; keys that arrive before
        // activated sets keypressOK are ignored.
        if (type == PRESS_ANY_KEY)
        {
            if (keypressOK)
                gotoNextDest();
            return true;
        }

        switch (key)
        {
            case KEY_UP :
            case KEY_LEFT :
            // Paging stays within 0..numPages-1 and repaints only when the page actually changes.
            if (page > 0)
            {
                page--;
                bluelava.update();
            }
            break;
            case KEY_DOWN :
            case KEY_RIGHT :
            if (page < numPages - 1)
            {
                page++;
                bluelava.update();
            }
            break;
            case KEY_FIRE :
            case KEY_SELECT :
            case KEY_LEFTSOFTKEY :
            // Fire, select and the left softkey confirm: EXIT dialogs quit the application and
            // every other type leaves through gotoNextDest.
            if (type == EXIT) {
                bluelava.exit();
            } else gotoNextDest();
            break;
            case KEY_RIGHTSOFTKEY :
            // The right softkey goes back one dest for OK_CANCEL and OK_BACK, or to the main menu
            // when nothing can be popped; it quits for OK_EXIT and does nothing for the other
            // types.
            if (type == OK_CANCEL || type == OK_BACK)
            {
                if (bluelava.canPop())
                    bluelava.pop();
                else bluelava.only("mainmenu", null);
            }
            else if (type == OK_EXIT)
            {
                bluelava.exit();
            }
        }

        return true;

    }

    private void gotoNextDest()
    {
        // With no next dest the dialog returns to the previous dest, or to a fresh main menu when
        // the stack cannot be popped.
        if (nextDest == null)
        {
            if (bluelava.canPop())
                bluelava.pop();
            else bluelava.only("mainmenu", null);
        }
        else
        {
        	// Going to the main menu replaces the whole stack through only; any other dest is
        	// pushed on top, so popping it comes back to this dialog.
        	if (nextDest.equals("mainmenu")) 
        	{
            	bluelava.only(nextDest, null); // no need to revisit dialogs
        	}
        	else bluelava.push(nextDest, null);
        }
    }

    public void paint(Graphics g, boolean force)
    {
        int softkeyHeight = ((font.getHeight() + 2));
        int titleHeight = (title == null ? 0 : softkeyHeight);

        int w = bluelava.getWidth();
        int h = bluelava.getHeight();
        int b = h - softkeyHeight;

        g.drawImage(bluelava.bg, 0,0, Graphics.TOP|Graphics.LEFT);

        if (title != null)
        {
            g.setColor(0, 0, 128);
            g.fillRect(0,0,w,softkeyHeight);

            font.draw(g, title, w/2, 1, blFont.CENTER);
        }

        // Only the slice of displayText for the current page is drawn; end is clamped for a
        // shorter last page.
        int start = page * linesPerPage;
        int end = start + linesPerPage;
        if (end > displayText.size())
            end = displayText.size();
        int x = (type == OK ? MARGIN_LEFT : bluelava.getWidth() / 2);
        // OK dialogs draw left-aligned starting below the title; the others centre the text block
        // above the softkey bar. For example, b = 146 with 3 lines of 10 px starts at 73 - 15 =
        // 58.
        int y = (type == OK ? MARGIN_TOP + titleHeight : b/2 - (((end - start) * lineHeight)/2));
        int align = (type == OK ? blFont.LEFT : blFont.CENTER);

        for (int i = start; i < end; i++)
        {
            font.draw(g, (String)displayText.elementAt(i), x, y, align);

            y+= lineHeight;
        }
        
        if (type == PRESS_ANY_KEY)
        {
            // The press-key prompt is hidden while a countdown is running, since the dialog will
            // move on by itself.
            if (!countDownEnabled)
                font.draw(g, localString.texts[localString.PRESS_KEY], bluelava.getWidth()/2, bluelava.getHeight()-20, blFont.CENTER);
        }
        else
        {
            g.setColor(0, 0, 128);
            g.fillRect(0,b,w,softkeyHeight);

            String leftSoftkey;
            String rightSoftkey;

            // Dialogs built from a file use the generic labels; billing dialogs use billing
            // strings, and among them only OK_CANCEL, OK_EXIT and OK_BACK get a right label.
            if (billingLanguageText == -1)
            {
                if ((type == OK_CANCEL) || (type == OK_BACK) || (type == OK_EXIT))
                {
                    leftSoftkey = localString.texts[localString.YES];
                    rightSoftkey = localString.texts[localString.NO];
                }
                else
                {
                    leftSoftkey = localString.texts[localString.DONE];
                    rightSoftkey = null;
                }
            }
            else
            {
                leftSoftkey = localString.getBillingString(MoLanguage.txt_commInfo_ok, false);
                if ((type == OK_CANCEL) || (type == OK_EXIT))
                { 
                    rightSoftkey =  localString.getBillingString(MoLanguage.txt_commBuy_cancel, false);
                }
                else if (type == OK_BACK)
                { 
                	rightSoftkey =  localString.getBillingString(MoLanguage.txt_commInfo_back, false);
                }
                else rightSoftkey = null;
            }

            if (rightSoftkey != null)
            	font.draw(g, rightSoftkey, w-3, b-1, blFont.RIGHT);
            if (leftSoftkey != null)
            	font.draw(g, leftSoftkey, 2, b-1, blFont.LEFT);
        }

        // Each arrow shows only when there is another page in that direction: up just under the
        // title area, down just above the softkey bar.
        if (page > 0 && arrowUp != null)
        {
            g.drawImage(arrowUp, w - 1, titleHeight, Graphics.RIGHT | Graphics.TOP);
        }
        if (page < numPages - 1 && arrowDown != null)
        {
            g.drawImage(arrowDown, w - 1, b - 1, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
