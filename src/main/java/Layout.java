/**
 * Has all the ridculous constants relating to button/text/background
 * layout etc, e.g. maingame button coordinates etc.
 */
public interface Layout {

  // Language select screen layout
  final static int HEIGHT = 220;
  final static int FLAG_X = 40;
  final static int FLAG_Y = 25;
  /**
   * Labels start 40 px to the right of the flag's left edge, top-aligned with it.
   */
  final static int FLAG_LABEL_X = FLAG_X + 40;
  final static int FLAG_LABEL_Y = FLAG_Y;
  /**
   * Vertical step between one language row and the next.
   */
  final static int FLAG_DY = 30;

  final static int MAINMENU1_DY = 13;
  final static int MAINMENU2_DY = 13;
  final static int MAINMENU3_DY = 18;

}
