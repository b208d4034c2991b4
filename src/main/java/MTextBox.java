/*
 * Draws a canvas in one of two modes: a numeric entry box under a shaded title bar, or, when a
 * non-negative result is given, a plain white message with a wrapped title and body. Typed digits
 * collect in the static body string, which every instance shares and getString reads back.
 * parseStr word-wraps the text for both modes and treats '%' as a forced line break. Each
 * constructor starts a thread whose only job is one repaint, and hideNotify updates the input
 * flags on bluelava.inst when the canvas is hidden.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MTextBox extends Canvas implements Runnable,CommandListener{

    /**
     * The maximum number of digits accepted into body.
     */
    private int len = 6;
    private int headbackColor = 0x979797;
    private int headBarColor = 0x2681c0;
    private int headfontColor = 0x0c1820;
    private Font  headfont =  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    private int backColor = 0xe5eef4;
    private int boxLineColor = 0x000000;
    private int fontColor = 0x000000;
    private Font  font =  Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private int w = 240;
    private int h = 320;
    /**
     * Height of the coloured strip under the title: one sixth of the head font height.
     */
    private int headBarH = headfont.getHeight() /6;

    private int w_draw = 50;
    private int h_draw = 2;

    /**
     * These defaults assume a 240 by 320 screen; the constructors replace them with the real
     * canvas size when it is known.
     */
    private int boxW = w - w_draw * 2;
    private int boxH = font.getHeight();

    private int  headboxW = w;
    private int headboxH = headfont.getHeight() + headfont.getHeight() /3;

    private String[] title = null;
    /**
     * Static, so typed digits are shared across instances, and every constructor overwrites them.
     */
    public static String body = "";
    private String[] bodyMsg = null;

    Thread th;
    /**
     * -1 makes paint show the input box; 0 or more makes it show the message.
     */
    int result = -1;

    public MTextBox()
    {

    }

    public MTextBox(String title,String mbody)
    {
      if (body != null && body.equals(""))
      {
        body = mbody;
      }

      result = -1;
       body = mbody;
       setFullScreenMode(false);
       int wh = this.getWidth();
       int hh = this.getHeight();


       // getWidth can report 0, and then the defaults stay. The box is as wide as nine 'A'
       // characters and centred: on a 240 px screen with a 90 px box, w_draw is 75.
       if(wh > 0)
       {
         w = wh;
         h = hh;
         boxW = font.stringWidth("AAAAAAAAA");
         boxH = font.getHeight();
         headboxW = w;
         headboxH = headfont.getHeight() + headfont.getHeight() /3;
         w_draw = (w -boxW)/2;
       }

       title = title.trim();
       // If wrapping fails, the whole title becomes a single line.
       this.title = parseStr(title, headboxW,headfont);

      if(this.title == null)
      {
          this.title = new String[1];
          this.title[0] = title;
      }

      if(th==null)
      {
        th= new Thread(this);
        th.start();
      }

 }
    public MTextBox(String title,String mbody,int result)
    {
      this.result = result;
       body = mbody;
       setFullScreenMode(false);
       int wh = this.getWidth();
       int hh = this.getHeight();


       if(wh > 0)
       {
         w = wh;
         h = hh;
         boxW = font.stringWidth("AAAAAAAAA");
         boxH = font.getHeight();
         headboxW = w;
         headboxH = headfont.getHeight() + headfont.getHeight() /3;
         w_draw = (w -boxW)/2;
       }

       title = title.trim();
       this.title = parseStr(title, headboxW,headfont);
       // Only this constructor wraps body, because only message mode draws it line by line.
       bodyMsg = parseStr(body,headboxW,font);
       // parseStr returns null for a null body or a failed wrap; the body is then one line, or none.
       if(bodyMsg == null)
           bodyMsg = (body == null) ? new String[0] : new String[] { body };

      if(this.title == null)
      {
          this.title = new String[1];
          this.title[0] = title;
      }

      if(th==null)
      {
        th= new Thread(this);
        th.start();
      }

 }

 public void run()
    {
         repaint();
    }
  /**
   * A hide that was not a cancellation clears pinInputAttempted; the cancelled flag is reset after
   * every hide, so it covers a single hide only.
   */
  public void hideNotify() {
    if (!bluelava.inst.inputCancelled) {
      // Input was not cancelled: reset the input attempt flag
      bluelava.inst.pinInputAttempted = false;
    }
    bluelava.inst.inputCancelled = false;
  }

    //取出输入字符
    public void keyPressed(int keyCode)
    {    
      if(body==null)
      {
        body="";
      }
      // Key codes 48 to 57 are stored as keyCode - 48, so '0' to '9' become the digits 0 to 9.
      if (keyCode >= 48 && keyCode <= 57)
      {
        // Digits beyond len (6) are ignored.
        if(body.length()<len)
          body+= ""+(keyCode-48);
      }
      else if(keyCode == -8)
      {
        // Key code -8 removes the last digit and does nothing on an empty body.
        if(body.length()>0)
          body = body.substring(0,body.length()-1);
      }
      repaint();
      // serviceRepaints makes the new text appear before the method returns.
      serviceRepaints();
    }

    /**
     * The Object parameter makes this an overload rather than an override, so calls that pass a
     * CommandListener still reach the Displayable method.
     */
    public void setCommandListener(Object obj)
    {
    	System.out.println("MBox set listener");
    }

    public void commandAction(Command c, Displayable disp)
    {
    	System.out.println("command action");
    }

    //绘制输入的字

    public void paint(Graphics g)
    {
			int headEndH = 0;
			g.setFont(headfont);
			g.setColor(headfontColor);
			if (result >= 0)
			{
				// Body lines start just below the title. With a 20 px head font and two title
				// lines, headboxH is 26 and headEndH is 26/6 + 40 = 44.
				headEndH = headboxH/6 + headfont.getHeight()*title.length;
				g.setColor(0xffffff);
				g.fillRect(0,0,w,h);
				g.setColor(0x00000);
				for(int i=0;i<title.length;i++)
					{
						g.drawString(title[i], w/2, headboxH/10+headfont.getHeight()*i, Graphics.TOP|Graphics.HCENTER);
					}
				
					g.setFont(font);
					for(int j=0;j<bodyMsg.length;j++)
					{
						g.drawString(bodyMsg[j], w/2, headEndH+font.getHeight()*j, Graphics.TOP|Graphics.HCENTER);
					}
			}
			else
			{
				if(title!= null)
				{
					headEndH = headboxH/6 + headfont.getHeight()*title.length;
					// A shaded header goes behind the title, then the coloured strip with two dark
					// lines on its top edge; headEndH then moves past the strip, so the body area
					// starts below it.
					drawGridBar(g,headbackColor,0,0,headboxW,headEndH);
					drawGridBar(g,headBarColor,0,headEndH,headboxW,headBarH);
					g.setColor(0x544545);
					g.drawLine(0,headEndH-2,headboxW,headEndH-2);
					g.drawLine(0,headEndH-1,headboxW,headEndH-1);
					headEndH += headBarH;

					g.setColor(headfontColor);
					for(int i=0;i<title.length;i++)
					{
						g.drawString(title[i], w/2, headboxH/10+headfont.getHeight()*i, Graphics.TOP|Graphics.HCENTER);
					}
				}

				g.setColor(backColor);
				g.fillRect(0,headEndH,w,h-headEndH);

				// The entry box sits a third of the screen height below the header. The gradient's
				// end x is w_draw + boxW, matching the outline drawn next.
				drawGridBar(g,headbackColor,w_draw,headEndH+h_draw+h/3,w_draw+boxW,boxH);
				g.setColor(boxLineColor);
				g.drawRect(w_draw,headEndH+h_draw+h/3,boxW,boxH);
				g.setFont(font);
				g.setColor(fontColor);
				if(body != null)
					g.drawString(body, w/2, headEndH+h_draw+h/3, Graphics.TOP|Graphics.HCENTER);
			}        
    }
    
    /**
     * Fills barH + 1 horizontal lines from x startW to x barW, working from the bottom row upward
     * and adding 3 to each channel per row, capped at 255. For example, 0x979797 (151 per channel)
     * gives 154 on the bottom row and 157 on the row above, so the top row is the lightest.
     */
    private void drawGridBar(Graphics g,int backColor,int startW,int startH,int barW,int barH)
		{
			int red = (backColor >> 16) & 0xff;
			int green = (backColor >> 8) & 0xff;
			int blue = backColor & 0xff;

			int redI = 3;
			int greenI = 3;
			int blueI = 3;

			for(int i=barH;i>=0;i--)
			{
				red += redI;
				green += greenI;
				blue += blueI;
				if(red >255) red = 255;
				if(green >255) green = 255;
				if(blue >255) blue = 255;
				g.setColor(red,green,blue);
				g.drawLine(startW, startH+i, barW, startH+i);
			}
		}

 
    //取要返回的输入字符
    public void setString(String inStr)
    {
        // This also replaces the shared static text that every instance shows.
        body = inStr;
    	repaint();
    }

    public String getString()
    {     
        return body;
    }
    /**
     * Wraps txt into lines narrower than w - 14 pixels, using inFont, or a medium system font when
     * inFont is null. It returns trimmed lines, an empty array for empty text, and null on any
     * exception, such as a null txt or more than 60 lines.
     */
    public static String[] parseStr(String txt,int w,Font inFont)
    {
         Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
         if (inFont != null) {
             font = inFont;
         }
       try
       {
            String[] tempStr = new String[60];
            String printTemp = "";
            int printLine = 0;
            for(int i=0; i<txt.length(); i++)   {

                boolean check = false;

                String oneChar = txt.substring(i,i+1);

                if(oneChar.equals("%")) {
                    tempStr[printLine] = printTemp;
                    printTemp = "";
                    printLine++;
                    check = true;
                } else
                    printTemp += oneChar;
                if(check==false){

                int stringW = font.stringWidth(printTemp);

                // A line is closed when it grows too wide or when the last character is reached.
                if(stringW > w - 14 || i == txt.length() - 1)    {
                    String desStr;
                    // A break after ?, !, ., or a space, or just before a space, is kept as it is;
                    // a break inside a word is moved back to the last space.
                    if(!oneChar.equals("?") && !oneChar.equals("!") && !oneChar.equals(".") && !oneChar.equals(" ") && i<txt.length()-1)   {
                            String nextChar = txt.substring(i+1,i+2);
                            if(!nextChar.equals(" "))  {
                                // Move back to the last space so words are not split; a line with
                                // no space is split before the character that made it too wide.
                                String whole = printTemp;
                                int last = i;
                                for(int j=printTemp.length()-1; j>=0; j--) {
                                    i--;
                                    desStr = printTemp.substring(j,j+1);
                                    printTemp = printTemp.substring(0,j);
                                    if(desStr.equals(" "))
                                    {
                                        // Leaves i on the space, so the outer loop resumes at the
                                        // character after it.
                                        i++;
                                        j=0;
                                    }
                                }
                                if(printTemp.length() == 0) {
                                    printTemp = whole.substring(0, whole.length() - 1);
                                    // Setting i back makes the outer loop handle the character
                                    // that overflowed again, starting a new line.
                                    i = last - 1;
                                }
                            }
                    }

                    tempStr[printLine] = printTemp;
                    printTemp = "";
                    printLine++;
               }
               }
            }

            String[] lines = new String[printLine];

            for(int i=0; i<printLine; i++) {
                // trim removes the spaces that breaks leave at line edges.
                lines[i] = tempStr[i].trim();
            }
            return lines;
       }
       catch(Exception eo)
       {
            System.out.println("parse string err:"+eo);
            return null;
       }
     }
}
