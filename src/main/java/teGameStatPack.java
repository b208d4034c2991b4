/**
 * Builds the end-of-game summary and, as a side effect of construction, updates the records in
 * tetris for the current game type, then saves preferences. Efficiency is score × level × 100 /
 * (PERFECT_SCORE × 15) and stays 0 when lines is 0 or less. Power is score / (1192 + eff/2): score
 * 11927 at level 15 gives eff 9 and power 9. Classic and ultra records accept ties. The 40-lines
 * record needs lines of 0 or less and a time no greater than the stored best. The time argument is
 * divided by 100.
 */
public class teGameStatPack {

    static final int PERFECT_SCORE = 119274;
    public int score;
    public int level;
    public int lines;
    public int eff;
    public int power;
    public int time;
    public boolean record;
    
    public teGameStatPack(int score, int level, int lines, long time) {
        this.score = score;
        this.level = level;
        this.lines = lines;
        // technical efficiency
        eff = 0;
        if (lines > 0) {
            eff = score * level * 100 / (PERFECT_SCORE * 15);
        }
        power = score / (1192 + eff / 2);
        this.time = (int) (time / 100);
        record = false;
        switch (tetris.gametype) {
            case tetris.GAMETYPE_CLASSIC: {
                if (score >= tetris.topScore) {
                    // update game records
                    tetris.topScore = score;
                    tetris.topLevel = level;
                    tetris.topLines = lines;
                    tetris.topEfficiency = eff;
                    tetris.topRating = power;
                    record = true;
                }
                break;
            }
            case tetris.GAMETYPE_ULTRA: {
                if (score >= tetris.topScoreCD) {
                    tetris.topScoreCD = score;
                    tetris.topLevelCD = level;
                    tetris.topLinesCD = lines;
                    record = true;
                }
                break;
            }
            case tetris.GAMETYPE_40LINES: {
                if (!(lines > 0) && this.time <= tetris.topTime40) {
                    tetris.topTime40 = this.time;
                    tetris.topScore40 = score;
                    record = true;
                }
                break;
            }
        }
        bluelava.savePrefs();
    }
}
