import javax.microedition.lcdui.Graphics;

/**
*
*  A base class that represents a Dest in bluelava.
*
*  bluelava uses a "destlist" to decide which things should be created
*  and when. Your application should extend this class and implement
*  the functions you need. bluelava will manage the creation/deletion of
*  those functions, and bluelava will call those functions on that object
*  when the screen is pushed, popped, paused or unpaused, etc.
*
**/
public class blDest
{
    public static final int
        KEY_UP          = 1,
        KEY_DOWN        = 2,
        KEY_LEFT        = 3,
        KEY_RIGHT       = 4,
        KEY_FIRE        = 5,
        KEY_0           = 10,
        KEY_1           = 11,
        KEY_2           = 12,
        KEY_3           = 13,
        KEY_4           = 14,
        KEY_5           = 15,
        KEY_6           = 16,
        KEY_7           = 17,
        KEY_8           = 18,
        KEY_9           = 19,
        KEY_STAR        = 20,
        KEY_POUND       = 21,
        KEY_SELECT      = 22,
        KEY_LEFTSOFTKEY = 23,
        KEY_RIGHTSOFTKEY= 24;

    //For your application's convinience.

    String dest_id;
    boolean owns_bg;

    /**
    *
    *  Your Interesting Functions
    *
    **/

    public void create(Object params) { }
    /**
     * The default activation starts heartbeats and deactivating stops them. An override that skips
     * either must manage the heartbeat itself.
     */
    public void activating() { bluelava.enableHeart(); }
    public void activated() { }
    public void pause() { }
    public void resume() { }
    public void deactivating() { bluelava.disableHeart(); }
    public void deactivated() { }
    public void destroy() { }

    public void generateBG(Graphics g, int width, int height) { }
    public void paint(Graphics g, boolean repaintBG) { }

    /**
     * Key handlers return true by default. The return value is passed back to bluelava.
     */
    public boolean keyPressed(int key) { return true; }
    public boolean keyReleased(int key) { return true; }
    public boolean keyRepeated(int key) { return true; }



    public long _time = -1;
    /**
     * Repaints when more than 2000 ms have passed since the last forced update. _time starts at
     * -1, so the first heartbeat always repaints.
     */
    public boolean heartbeat()
    {
        // force a repaint at least every two seconds
        if (System.currentTimeMillis() - _time > 2000)
        {
            bluelava.update();
            _time = System.currentTimeMillis();
        }
    
        // Returns true in every case. Subclasses return this value after their own work.
        return true;
    }

    public void setID(String s)
    {
        dest_id = s;
    }
}
