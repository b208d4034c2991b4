/*
 * Shows either the result of a finished game or the stored best results for the current game type.
 * create() fills the fields from a teGameStatPack or from the records held in tetris. generateBG()
 * renders them into the shared background through the teBG layout for that game type. paint()
 * copies that background and adds a key prompt, and any key leaves the screen.
 */
import javax.microedition.lcdui.Graphics;

public class records extends blDest {

    boolean isOutcome;
    int score, level, lines, eff, power, time;
    String title;

    /* standard destination functions */
    @Override
    public void create(Object data) {
        owns_bg = true;
        // defaults...
        score = 0;
        level = 0;
        lines = 0;
        eff = 0;
        power = 0;
        time = 0;
        // A non-null data argument must be a teGameStatPack, which teSim passes when a game ends.
        // A null argument means the screen was opened to browse records, and isOutcome carries
        // that choice on to keyPressed().
        if (data != null) {
            teGameStatPack sp = (teGameStatPack) data;
            isOutcome = true;
            if (sp.record) {
                title = localString.texts[localString.NEW_HIGH_SCORE];
            } else {
                title = "GAME OVER";
            }
            score = sp.score;
            level = sp.level;
            lines = sp.lines;
            eff = sp.eff;
            power = sp.power;
            time = sp.time;
        } else {
            isOutcome = false;
            title = localString.texts[localString.RECORDS];
            // Each game type copies only the records it keeps, so the other fields stay at the
            // zero defaults set above. A game type that matches no case shows all zeros.
            switch (tetris.gametype) {
                case tetris.GAMETYPE_CLASSIC:
                    score = tetris.topScore;
                    level = tetris.topLevel;
                    lines = tetris.topLines;
                    eff = tetris.topEfficiency;
                    power = tetris.topRating;
                    break;
                case tetris.GAMETYPE_ULTRA:
                    score = tetris.topScoreCD;
                    level = tetris.topLevelCD;
                    lines = tetris.topLinesCD;
                    break;
                case tetris.GAMETYPE_40LINES:
                    score = tetris.topScore40;
                    time = tetris.topTime40;
                    break;
            }
        }
    }

    @Override
    public void generateBG(Graphics g, int width, int height) {
        switch (tetris.gametype) {
            case tetris.GAMETYPE_CLASSIC:
                teBG.drawRecordsClassic(title, score, level, lines, eff, power);
                break;
            case tetris.GAMETYPE_ULTRA:
                teBG.drawRecordsCountdown(title, score, level, lines);
                break;
            case tetris.GAMETYPE_40LINES:
                teBG.drawRecordsFast40(title, score, time);
                break;
        }
    }

    @Override
    public void paint(Graphics g, boolean fullRedraw) {
        // The stats are drawn into bluelava.bg by generateBG(), so paint only copies that image
        // and draws the prompt centred 17 pixels above the bottom edge.
        g.drawImage(bluelava.bg, 0, 0, Graphics.LEFT | Graphics.TOP);
        teBG.alpha5.draw(g, localString.texts[localString.PRESS_KEY],
                bluelava.getWidth() / 2,
                bluelava.getHeight() - 17,
                blFont.CENTER);
    }

    @Override
    public boolean keyPressed(int code) {
        // After a game the screen is replaced by the main menu. When browsing records it is
        // popped, returning to whatever screen pushed it. Every key is consumed by returning true.
        if (isOutcome) {
            bluelava.swap("mainmenu", null);
        } else {
            bluelava.pop();
        }
        return true;
    }
}
