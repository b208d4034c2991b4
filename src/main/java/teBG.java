/*
 * Paints the game backgrounds and the records screens. draw() fills a surface with a vertical
 * red-blue gradient, then a grid of randomly lit squares whose colour shifts row by row, using
 * 16.16 fixed-point steps. Each drawRecords method repaints bluelava.bg with variant 1 of that
 * background, then lays out labels and values centred on screen using the shared static fonts,
 * which must be assigned before drawing.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class teBG {

    static Random rand;
    public static blFont alpha5;
    public static blFont alpha5d;
    public static blFont alpha8;
    public static blFont alpha10, alpha10b, alpha10d;
    public static blFont alpha16;
    public static blFont alpha5noat, gameFont, gameScoreFont;

    public static void draw(Image img, int what) {
        draw(img.getGraphics(), img.getWidth(), img.getHeight(), what);
    }

    public static void draw(Graphics g, int w, int h, int what) {
        int v;
        int i, x, y, squaresize, n;

        // number of squares (vertical count)
        n = 12;
        // number of colour variants
        v = 5;
        if (rand == null) {
            rand = new Random();
        }
        // what picks one of five colour variants. Values 1 to 5 map to variants 0 to 4, anything
        // below 1 maps to variant 0, and larger values wrap, so 7 gives variant 1.
        i = what - 1;
        if (i < 0) {
            i = 0;
        }
        i = i % v;
        // The gradient runs from (8i, 0, 40-8i) at the top to (51i, 0, 255-51i) at the bottom, so
        // variant 0 is blue from 40 to 255 with no red. Steps are 16.16 fixed point: with h = 215
        // the blue step is (215<<16)/215, which is 1.0 per line. h must be above zero.
        int sr = i * 8;
        int sb = 40 - (i * 8);
        int dr = i * 51;
        int db = 255 - (i * 51);
        int ri = ((dr - sr) << 16) / h;
        int bi = ((db - sb) << 16) / h;
        sr = sr << 16;
        sb = sb << 16;
        for (y = 0; y < h; y++) {
            g.setColor(sr >> 16, 0, sb >> 16);
            g.drawLine(0, y, w, y);
            sr += ri;
            sb += bi;
        }
        // The squares start at four fifths of the bottom colour and move towards the full bottom
        // colour over 12 rows, while green rises by 5 per row from 0. For variant 0, blue goes
        // from 204 towards 255 in steps of about 4.25.
        sr = dr - dr / v;
        int sg = 0;
        sb = db - db / v;
        dr = i * 51;
        db = 255 - (i * 51);
        ri = ((dr - sr) << 16) / n;
        // fixed green step per row (16.16 fixed point)
        int gi = 0x50000;
        bi = ((db - sb) << 16) / n;
        sr = sr << 16;
        sg = sg << 16;
        sb = sb << 16;
        // h must be at least 11 so that the cell size h/11 is not zero before w is divided by it.
        // Each square is drawn 2 pixels smaller than its cell, leaving a gap.
        squaresize = h / (n - 1);
        y = 1;
        int squaresize2 = squaresize - 2;
        // Thirteen rows are drawn from y = 1 and can run past the bottom edge. Each channel is
        // clamped to the 0..255 range after stepping.
        for (n = 0; n <= 12; n++) {
            g.setColor(sr >> 16, sg >> 16, sb >> 16);
            sr += ri;
            if (sr > 0xff0000) {
                sr = 0xff0000;
            } else if (sr < 0) {
                sr = 0;
            }
            sg += gi;
            if (sg > 0xff0000) {
                sg = 0xff0000;
            } else if (sg < 0) {
                sg = 0;
            }
            sb += bi;
            if (sb > 0xff0000) {
                sb = 0xff0000;
            } else if (sb < 0) {
                sb = 0;
            }
            x = 1;
            for (i = 0; i <= w / squaresize; i++) {
                // nextInt() is positive about half the time, so roughly half the cells in each row
                // are filled.
                if (rand.nextInt() > 0) {
                    g.fillRect(x, y, squaresize2, squaresize2);
                }
                x += squaresize;
            }
            y += squaresize;
        }
        rand = null;
    }

    static void drawRecordsClassic(String title, int score, int level, int lines, int eff, int power) {
        int w, h, y, c, q;
        draw(bluelava.bg, 1);
        Graphics g = bluelava.bg.getGraphics();
        w = bluelava.getWidth();
        h = bluelava.getHeight();
        // The block below the two titles is about 62 pixels tall and is centred vertically: with h
        // = 208 it starts at y = 79. Paired values sit at q and c + q, which for w = 176 gives x =
        // 46 and x = 134.
        y = 6 + (h - 62) / 2;
        c = w / 2;
        q = 2 + c / 2;
        alpha10d.draw(g, localString.texts[localString.MARATHON], c, 2, blFont.CENTER);
        alpha10d.draw(g, title, c, 26, blFont.CENTER);
        alpha10.draw(g, "SCORE", c, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(score), c, y, blFont.CENTER);
        y += 25;
        alpha10.draw(g, "LEVEL", q, y, blFont.CENTER);
        alpha10.draw(g, "LINES", c + q, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(level), q, y, blFont.CENTER);
        alpha16.draw(g, Integer.toString(lines), c + q, y, blFont.CENTER);
        y += 25;
        alpha10.draw(g, "EFFICIENCY", q, y, blFont.CENTER);
        alpha10.draw(g, "POWER", c + q, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(eff) + "%", q, y, blFont.CENTER);
        alpha16.draw(g, Integer.toString(power), c + q, y, blFont.CENTER);
    }

    static void drawRecordsCountdown(String title, int score, int level, int lines) {
        int w, h, y, c, q;
        draw(bluelava.bg, 1);
        Graphics g = bluelava.bg.getGraphics();
        w = bluelava.getWidth();
        h = bluelava.getHeight();
        y = 6 + (h - 40) / 2;
        c = w / 2;
        q = c / 2;
        alpha16.draw(g, localString.texts[localString.ULTRA], c, 2, blFont.CENTER);
        alpha16.draw(g, title, c, 26, blFont.CENTER);
        alpha10.draw(g, "SCORE", c, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(score), c, y, blFont.CENTER);
        y += 25;
        alpha10.draw(g, "LEVEL", q, y, blFont.CENTER);
        alpha10.draw(g, "LINES", c + q, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(level), q, y, blFont.CENTER);
        alpha16.draw(g, Integer.toString(lines), c + q, y, blFont.CENTER);
    }

    static void drawRecordsFast40(String title, int score, int time) {
        int w, h, y, c;
        draw(bluelava.bg, 1);
        Graphics g = bluelava.bg.getGraphics();
        w = bluelava.getWidth();
        h = bluelava.getHeight();
        y = 6 + (h - 40) / 2;
        c = w / 2;
        alpha16.draw(g, localString.texts[localString.FORTY_LINES], c, 2, blFont.CENTER);
        alpha16.draw(g, title, c, 26, blFont.CENTER);
        alpha10.draw(g, "TIME", c, y, blFont.CENTER);
        y += 15;
        // time is counted in tenths and printed with one decimal place, so 1234 becomes 123.4.
        String s = Integer.toString(time / 10) + "." + Integer.toString(time % 10);
        alpha16.draw(g, s, c, y, blFont.CENTER);
        y += 25;
        alpha10.draw(g, "SCORE", c, y, blFont.CENTER);
        y += 15;
        alpha16.draw(g, Integer.toString(score), c, y, blFont.CENTER);
    }
}
