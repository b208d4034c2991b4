import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Represents the next tetriminos queue.
 * 
 */
public class teNext {

    public static final int NEXT_QSIZE = 4;
    Random rand = new Random();
    teBag bag = new teBag();
    /** Current next queue. */
    Vector queue = new Vector(NEXT_QSIZE);
    boolean dirty;
    boolean paused = false;
    /**
     * Stays true until init fills the queue, so paint never reads an empty queue.
     */
    boolean not_ready;

    /** Implements a random bag tetriminos generator. 
     */
    class teBag {

        private Vector pieces = new Vector(7);
        /**
         * The same seven piece objects are reused for every bag, so a piece drawn twice is the
         * same instance.
         */
        teTetri tstore[] = new teTetri[7];

        void init() {
            tstore[0] = new teTetriT();
            tstore[1] = new teTetriJ();
            tstore[2] = new teTetriL();
            tstore[3] = new teTetriS();
            tstore[4] = new teTetriZ();
            tstore[5] = new teTetriI();
            tstore[6] = new teTetriO();
        }

        /** get a new tetrimino from the bag.
         * @param random a random integer
         * @return the new tetrimino 
         */
        public teTetri Pick(int random) {
            int s = pieces.size();
            if (s == 0) {
                Refill();
                s = pieces.size();
            }
            // nextInt may be negative. -(random + 1) maps every negative value, Integer.MIN_VALUE
            // too, onto 0 and up, so the index is never negative.
            if (random < 0) {
                random = -(random + 1);
            }
            // Removing the chosen piece means each of the 7 appears once per bag before a refill.
            random = random % s;
            teTetri t = (teTetri) pieces.elementAt(random);
            pieces.removeElementAt(random);
            return t;
        }

        private void Refill() {
            for (int i = 0; i < 7; i++) {
                pieces.addElement(tstore[i]);
            }
        }
    }

    teNext() {
        touch();
        not_ready=true;
    }

    /** (Re)initialize the next queue. */
    public void init() {
        bag.init();
        queue.removeAllElements();
        for( int i=0 ; i<NEXT_QSIZE ; i++ ) {
            queue.addElement(bag.Pick(rand.nextInt()));
        }
        touch();
        not_ready=false;
    }

    /** Draws the contents of the next queue.
     * @param g where to draw
     * @param y y position of the first item
     */
    public void paint(Graphics g, int x, int y, int spacing) {
        // The dirty flag is cleared even when paused or not ready, because the blank state is then
        // what is shown.
        clean();
        teTetri t;
        if (!paused && !not_ready) {
            for( int i=0 ; i<NEXT_QSIZE ; i++ ) {
                t = (teTetri) queue.elementAt(i);
                t.paintFrame(g, x + t.centerX(0), y + t.centerY(0), 0);
                t.paint(g, t.minoType, x + t.centerX(0), y + t.centerY(0), 0);
                y += spacing;
            }
        } 
    }

    /** Pops a new tetrimino from the queue. 
     * @param well the well in which to create our new tetrimino. 
     * @return the new piece
     */
    public tePiece pop(teWell well) {
        teTetri n;
        n = (teTetri) (queue.elementAt(0));
        queue.removeElementAt(0);
        queue.addElement(bag.Pick(rand.nextInt()));
        touch();
        return new tePiece(n, well);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void touch() {
        dirty = true;

    }

    public void clean() {
        dirty = false;
    }

    /** Pauses or unpauses the queue display. */
    public void setPaused(boolean wanted) {
        paused = wanted;
        touch();
    }
}
