/*
 * Draws and measures text either with a platform lcdui Font or with a fixed-advance bitmap font
 * cut from a glyph strip image. The strip comes either from a packed resource with its own header
 * or from an image plus explicit metrics, and its glyphs may be split over two rows. draw aligns x
 * using stringWidth, chooses the path by whether lcduiFont is set, and restores the caller's clip
 * afterwards.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class blFont
{
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    /**
     * sx and sy give one glyph cell in the image, kx the advance per character, and ky the line
     * height as well as the offset to the second row; fc is the character code stored first.
     */
    int sx, sy; // pixels
    int kx, ky; // pixels
    int fc; // chars
    Image img; // a table of bitmap chars

    Font lcduiFont = null;
    int lcduiFontColor;

    // variable pitch wrapped bmps

    boolean wrapped = false;
    int charsForRow=0;        // remaining chars are on 2nd row

    public blFont(Font font, int color)
    {
        lcduiFont = font;
        lcduiFontColor = color;
        sx = 1024; // really big, allow tiles to be entirely drawn
        sy = font.getHeight();
        // kx takes the width of 'N' as a nominal per-character width for this font.
        kx = font.charWidth('N');
        ky = sy;
        fc = 0;
        img = null;
    }

    public blFont(String font)
    {
        wrapped = false;
        try
        {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(font));

            // Expects 'F' and '1', then fc, sx, sy, kx and ky as single bytes, then a 16-bit PNG
            // length followed by the PNG data; any other header returns with img unset.
            if (in.readUnsignedByte() != 'F') return;
            if (in.readUnsignedByte() != '1') return;
            fc = in.readByte();
            sx = in.readByte();
            sy = in.readByte();
            kx = in.readByte();
            ky = in.readByte();

            int pngsize = in.readShort();
            byte[] png = new byte[pngsize];
            int loaded = 0;
            // read may return fewer bytes than requested, so this loops until the whole PNG has
            // been read.
            while (loaded < pngsize)
                loaded += in.read(png, loaded, pngsize-loaded);
            img = Image.createImage(png, 0, png.length);

            in.close();
        }
        catch (IOException e)
        {
            Log.print("blFont", e);
        }
    }

    public blFont(String src,int sx,int sy,int kx,int ky,int fc) {
        this( src, sx, sy, kx, ky, fc, false, 0);
    }

    public blFont(String src,int sx,int sy,int kx,int ky,int fc, boolean wrap, int charsForRow) {
        try {
            this.fc = fc;
            this.sx = sx;
            this.sy = sy;
            this.kx = kx;
            this.ky = ky;
            this.charsForRow = charsForRow;
            this.wrapped = wrap;

            img = Image.createImage(src);
        } catch (Exception e) {
        }
    }
    public boolean hasLowerCase()
    {
        return (lcduiFont != null);
    }

    public void draw(Graphics g, String str, int x, int y, int flags)
    {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        switch (flags)
        {
            case CENTER :
            x -= stringWidth(str) / 2;
            break;
            case RIGHT :
            x -= stringWidth(str);
            break;
            case LEFT :
            default :
            break;
        }

        if (lcduiFont != null)
        {
            int oldColor = g.getColor();
            // The system font is drawn with the clip widened to the whole screen; the caller's
            // clip saved above is restored after either path.
            g.setClip(0, 0, bluelava.getWidth(), bluelava.getHeight());
            g.setFont(lcduiFont);
            g.setColor(lcduiFontColor);
            g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(oldColor);
        }
        else
        {
            drawBitmapFont(g, str, x, y);
        }

        g.setClip(cx, cy, cw, ch);
    }

    private void drawBitmapFont(Graphics g, String str, int x, int y)
    {
        int l = str.length();
        for (int i=0; i<l; i++) {
            int c = str.charAt(i);
            // high characters are stored further down in the glyph table
            if (c >= 191) c -= 100;
            // Codes below fc give a negative c and draw nothing, but x still advances by kx.
            c -= fc;
            if (c >= 0) {
                // The clip limits drawing to one cell, and the whole strip is shifted left by c*sx
                // so that glyph c lands in it. For example, with fc 32 and sx 8, 'A' (65) gives c
                // = 33 and the strip is drawn at x - 264.
                g.setClip(x, y, sx, sy);
                // Glyphs from charsForRow onwards sit on the second row, so the strip is also
                // shifted up by ky.
                if (wrapped && (c >= charsForRow)) {
                    c -= charsForRow;
                    g.drawImage(img, x - (c * sx), y - ky, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(img, x - (c * sx), y, Graphics.TOP | Graphics.LEFT);
                }
            } 
            x += kx;
        }
    }
    public int getRealWidth()  { return sx; }
    public int getRealHeight() { return sy; }
    public int getWidth()  { return kx; }
    public int getHeight() { return ky; }
    public int stringWidth(String s)
    {
        if (s == null)
            return 0;
        if (lcduiFont != null)
            return lcduiFont.stringWidth(s);
        // Bitmap fonts advance a fixed kx per character: 10 chars at kx 6 measure 60 px.
        return s.length() * getWidth();
    }

    public int substringWidth(String str, int offset, int len)
    {
        if (lcduiFont != null)
            return lcduiFont.substringWidth(str, offset, len);
        return len * getWidth();
    }

    public int charWidth(char ch)
    {
        if (lcduiFont != null)
            return lcduiFont.charWidth(ch);
        return getWidth();
    }
}
