/**
 * Runs one game on its own thread as a loop over phase objects. Generation pops the next piece,
 * falling drops it at a rate set by the level, lock waits before fixing it, elimination clears
 * lines with a fade, and end blinks the piece and moves to the records screen. Input methods move
 * the piece only in the falling or lock phase; they share the busy flag with the phase code and
 * cut waits short through wakeUp(). delay() paces every phase, corrects for drift and stalls while
 * paused. destroy() ends the loop.
 */
class teSim extends Thread {

    public boolean playing;
    boolean suicide;
    /**
     * A nesting count: pause() increments it and resume() decrements it, and only the first pause
     * and the last resume change any state.
     */
    int paused;
    boolean wokenUp;
    boolean softDrop;
    public tePiece thePiece = null;
    public teWell theWell;
    public teNext nextQueue;
    public teStats theStats;
 
    /**
     * init() runs once, through setPhase(), when the phase is entered. run() is called repeatedly
     * by the main loop for as long as the phase stays current.
     */
    abstract class tePhase {
 
        public abstract void init(teSim game);
 
        public abstract void run(teSim game);
    }
    tePhase phase;
 
    class tePhaseGeneration extends tePhase {
 
        public void init(teSim game) {
            // when demo is over, switch over to end phase
            if (bluelava.isDemo) {
                // demoCount starts at 14 in run(), so a demo game generates 14 pieces and the 15th
                // generation sends the player to the purchase screen.
                if (--demoCount < 0) {
                    bluelava.only("purchase", null);
                    game.setPhase(game.endPhase);
                    return;
                }
            }
            game.softDrop = false;
            game.canHold = true;
            System.gc();
            game.theStats.nextPiece();
            game.theStats.processLevelUp(game);
        }
 
        public void run(teSim game) {
            game.theWell.touch();
            bluelava.update();
            // Every new piece waits half a second, which a wakeUp() can cut short.
            delay(500L);
            game.thePiece = game.nextQueue.pop(game.theWell);
            // A new piece that does not fit where it spawns ends the game.
            if (!game.thePiece.isFree(0, 0, -1)) {
                game.setPhase(game.endPhase);
                return;
            }
            game.setPhase(game.fallPhase);
            game.theWell.touch();
            bluelava.update();
        }
    }
    tePhaseGeneration genPhase;
 
    class tePhaseFalling extends tePhase {
 
        /* delay between each fall, in ms */
        long rate;
 
        public void init(teSim game) {
            game.softDrop = false;
            int lev = game.theStats.level;
            // Level 1 falls every 1000 ms, level 9 every 200 ms, level 10 every 100 ms, level 14
            // every 40 ms, and level 15 and above every 25 ms.
            if (lev >= 15) {
                // instant fall!
                rate = 25L;
            } else if (lev < 10) {
                rate = 1000 - (lev - 1) * 100;
            } else {
                rate = 100 - (lev - 10) * 15;
            }
        }
 
        public void run(teSim game) {
            long r;
            boolean soft = game.softDrop;
            r = soft ? 25L : rate;
            // softDrop is read before the wait, so a soft drop only takes effect on the next
            // cycle. delay() returns false when woken, so a woken cycle skips its fall and the
            // next run starts a fresh wait.
            if (game.delay(r)) {
                // Spins until an input method clears busy, so a fall step never runs in the middle
                // of a move or rotation.
                while (game.busy) {
                }
                if (game.thePiece != null) {
                    busy = true;
                    if (!game.thePiece.fall(game.theStats, soft)) {
                        game.setPhase(lockPhase);
                    }
                    busy = false;
                }
            }
        }
    }
    tePhaseFalling fallPhase;
 
    class tePhaseLock extends tePhase {
 
        public void init(teSim game) {
        }
 
        public void run(teSim game) {
            // The lock delay is 500 ms. If it runs out, the piece locks, unless a move has left
            // room beneath it, in which case falling resumes.
            if (delay(500L)) { 
                if (game.thePiece != null) {
                    if (!game.busy) {
                        busy = true;
                        if (game.thePiece.canFall()) {
                            game.setPhase(game.fallPhase);
                        } else {
                            // lock() reports a lock out, which ends the game instead of checking
                            // for lines.
                            boolean lockout = game.thePiece.lock();
                            game.thePiece = null;
                            if (lockout) {
                                // lock out condition
                                game.setPhase(game.endPhase);
                            } else {
                                // else, proceed to line elimination
                                game.setPhase(game.elimPhase);
                            }
                        }
                        busy = false;
                    }
                }
            } else if (game.thePiece != null) {
                // woken up by a player move
                game.theStats.scored(-1);
                // Woken early by a successful move: falling resumes if the piece now has room.
                // Otherwise the phase stays and its next run starts a new 500 ms wait.
                if (game.thePiece.canFall()) {
                    game.setPhase(game.fallPhase);
                }
            }
        }
    }
    tePhaseLock lockPhase;
 
    class tePhaseEliminate extends tePhase {
 
        public void init(teSim game) {
        }
 
        public void run(teSim game) {
            // needsCleaning() gives the number of lines to remove; 0 or less goes straight to the
            // next piece.
            int l = game.theWell.needsCleaning();
            if (l <= 0) {
                game.setPhase(game.genPhase);
                blSound.play(blSound.SND_LOCK);
                return;
            } else {
                game.theStats.clearedLines(l);
                // Each elimination state is shown for one frame in the order 255, 0, 255, 192,
                // 128, 64, 0, and only then does eliminate() remove the rows.
                game.theWell.setElimState(255);
                bluelava.update();
                game.theWell.setElimState(0);
                bluelava.update();
                game.theWell.setElimState(255);
                bluelava.update();
                game.theWell.setElimState(192);
                bluelava.update();
                game.theWell.setElimState(128);
                bluelava.update();
                game.theWell.setElimState(64);
                bluelava.update();
                game.theWell.setElimState(0);
                game.theWell.eliminate();
                bluelava.update();
                // The level-up check runs after the rows are gone and before the next piece is
                // generated.
                game.theStats.checkLevelUp(game);
                game.setPhase(game.genPhase);
            }
        }
    }
    tePhaseEliminate elimPhase;
 
    class tePhaseEnd extends tePhase {
 
        public void init(teSim game) {
            game.theStats.pause();
            bluelava.disableHeart();
            tetris.pauseOK = false;
        }
 
        public void run(teSim game) {
            blSound.stop();
            blSound.play(blSound.SND_GAMEOVER);
            tePiece p = game.thePiece;
            // blink current piece at game over
            if (p != null) {
                // Fifteen on-off cycles of 200 ms each last about 3 seconds, the same as the wait
                // used when no piece is left.
                for (int i = 0; i < 15; i++) {
                    game.thePiece = p;
                    bluelava.update();
                    game.delay(100L);
                    game.thePiece = null;
                    bluelava.update();
                    game.delay(100L);
                }
            } else {
                game.delay(3000L);
            }
            // The game leaves only if its screen is still the active one. Clearing playing ends
            // the run() loop.
            if (bluelava.isActiveDest("tetris")) {
                game.playing = false;
                if (bluelava.isDemo) {
                    bluelava.only("purchase", null);
                } else {
                    bluelava.swap("records", game.theStats.pack());
                }
            }
        }
    }
    tePhaseEnd endPhase;
    tePhase phaseStack;
    boolean canHold;
    tePiece holdPiece;
    boolean holdDirty;
    static boolean movingLeft, movingRight;
    boolean busy;
    /**
     * The time of the last wake-up, which delay() uses to subtract time already spent since then.
     */
    long nodrift;
    int demoCount;

    /**
     * updateLoading() is called between steps to advance the loading display.
     */
    teSim() {
        bluelava.updateLoading();
        theWell = new teWell();
        bluelava.updateLoading();
        nextQueue = new teNext();
        bluelava.updateLoading();
        theStats = new teStats();
        bluelava.updateLoading();
        phase = null;
        genPhase = new tePhaseGeneration();
        bluelava.updateLoading();
        fallPhase = new tePhaseFalling();
        bluelava.updateLoading();
        lockPhase = new tePhaseLock();
        bluelava.updateLoading();
        elimPhase = new tePhaseEliminate();
        bluelava.updateLoading();
        endPhase = new tePhaseEnd();
        bluelava.updateLoading();
        playing = true;
        paused = 0;
        movingLeft = false;
        movingRight = false;
        busy = false;
        touchHold();
    }

    /**
     * suicide makes every later delay() return at once, and wakeUp() releases the wait in
     * progress, so the loop sees playing false and exits.
     */
    public void destroy() {
        suicide = true;
        playing = false;
        wakeUp();
    }

    public void run() {
        bluelava.updateLoading();
        // The queue must be filled before the generation phase, because generation pops from it.
        nextQueue.init();
        bluelava.updateLoading();
        theStats.levelUp(this);
        bluelava.updateLoading();
        nodrift = System.currentTimeMillis();
        bluelava.updateLoading();
        bluelava.stopLoading();
        theStats.resume();
        demoCount = 14;
        setPhase(genPhase);

        blSound.play(blSound.SND_GAMESTART);
        bluelava.update(); // initial update

        theStats.resume();
        theStats.start();
        while (playing) {
            // A true result from tickle() means time ran out. The game then ends here without the
            // end phase: phase is cleared and the stats pack goes straight to the records screen.
            if (!theStats.tickle()) {
                bluelava.update();
                if (phase != null) {
                    phase.run(this);
                }
            } else {
                // Timed out: GAME OVER
                bluelava.disableHeart();
                phase = null;
                theStats.pause();
                bluelava.update();
                teGameStatPack sp = theStats.pack();
                blSound.play(blSound.SND_TETRISX2);
                delay(3000L);
                bluelava.swap("records", sp);
                break;
            }
        }
    }

    /**
     * init() runs on the calling thread, so hold() and hardDrop() enter their new phase on the
     * input side. The falling phase recomputes its rate from the current level each time it is
     * entered.
     */
    public void setPhase(tePhase newPhase) {
        phase = newPhase;
        phase.init(this);
    }

    public void moveLeft() {
        if (busy) {
            return;
        }
        if (phase == fallPhase) {
            busy = true;
            if (thePiece.moveLeft()) {
                bluelava.update();
            }
            busy = false;
        } else if (phase == lockPhase) {
            busy = true;
            if (thePiece.moveLeft()) {
                wakeUp();
                bluelava.update();
            }
            busy = false;
        }
    }

    public void moveRight() {
        if (busy) {
            return;
        }
        if (phase == fallPhase) {
            busy = true;
            if (thePiece.moveRight()) {
                bluelava.update();
            }
            busy = false;
        } else if (phase == lockPhase) {
            busy = true;
            if (thePiece.moveRight()) {
                wakeUp();
                bluelava.update();
            }
            busy = false;
        }
    }

    public void rotateCW() {
        if (busy) {
            return;
        }
        if (phase == fallPhase) {
            busy = true;
            if (thePiece.rotateCW()) {
                bluelava.update();
            }
            busy = false;
        } else if (phase == lockPhase) {
            busy = true;
            if (thePiece.rotateCW()) {
                wakeUp();
                bluelava.update();
            }
            busy = false;
        }
    }

    public void rotateCCW() {
        if (busy) {
            return;
        }
        if (phase == fallPhase) {
            busy = true;
            if (thePiece.rotateCCW()) {
                bluelava.update();
            }
            busy = false;
        } else if (phase == lockPhase) {
            busy = true;
            if (thePiece.rotateCCW()) {
                wakeUp();
                bluelava.update();
            }
            busy = false;
        }
    }

    public void hardDrop() {
        if (busy) {
            return;
        }
        // A hard drop locks the piece at once and skips the lock delay. The wakeUp() releases the
        // loop's current wait so elimination runs next.
        if (phase == fallPhase || phase == lockPhase) {
            busy = true;
            thePiece.hardDrop(theStats);
            thePiece.lock();
            thePiece = null;
            setPhase(elimPhase);
            busy = false;
            wakeUp();
        }
    }

    public void softDropOn() {
        softDrop = true;
        // Waking the falling wait starts the 25 ms soft-drop rate without waiting out the current,
        // slower delay.
        if (phase == fallPhase) {
            wakeUp();
        }
    }

    public void softDropOff() {
        softDrop = false;
    }

    public void hold() {
        tePiece pp;
        if (busy) {
            return;
        }
        if (phase == fallPhase || phase == lockPhase) {
            // Hold works once per piece; generation sets canHold back to true. The held piece goes
            // back to face 0. The first hold takes a fresh piece from the queue, and later holds
            // swap with the stored piece and reset its position.
            if (canHold) {
                busy = true;
                canHold = false;
                pp = holdPiece;
                holdPiece = thePiece;
                holdPiece.face = 0;
                if (pp == null) {
                    thePiece = nextQueue.pop(theWell);
                } else {
                    thePiece = pp;
                    thePiece.resetPosition();
                }
                thePiece.recalcGhost();
                wakeUp();
                // A swapped-in piece that does not fit ends the game, as in generation.
                if (!thePiece.isFree(0, 0, -1)) {
                    setPhase(endPhase);
                } else {
                    setPhase(fallPhase);
                    touchHold();
                }
                busy = false;
            }
        }
    }

    /**
     * The wait is shortened by the time spent since the last wake. With nodrift 1000, now 1300 and
     * time 500, it waits 200 ms. A result of 0 or less becomes 1 ms because wait(0) would block
     * until notified. While paused, delay(0) blocks until resume() notifies, then the remaining
     * wait is redone. It returns false when woken or after destroy().
     */
    synchronized boolean delay(long time) {
        long now = System.currentTimeMillis();
        if (time > 0L) {
            time -= now - nodrift;
            if (time <= 0L) {
                time = 1L;
            }
        }
        try {
            if (suicide) {
                return false;
            }
            wait(time);
            nodrift = System.currentTimeMillis();
            if (paused > 0) {
                delay(0L);
                bluelava.update();
                return delay(time);
            }
        } catch (InterruptedException e) {
        }
        if (wokenUp) {
            // The wake-up flag is consumed here, so each wakeUp() cuts short only one wait.
            wokenUp = false;
            return false;
        }
        return true;
    }

    synchronized void wakeUp() {
        try {
            wokenUp = true;
            notifyAll();
        } catch (IllegalMonitorStateException e) {
        }
    }

    public void pause() {
        paused++;
        if (paused <= 1) {
            theStats.pause();
            movingLeft = false;
            movingRight = false;
            softDrop = false;
            theWell.setPaused(true);
            nextQueue.setPaused(true);
            touchHold();
            bluelava.update();
        }
    }

    /**
     * paused is reset to 0, so an extra resume() cannot leave the count negative.
     */
    public void resume() {
        paused--;
        if (paused <= 0) {
            theStats.resume();
            movingLeft = false;
            movingRight = false;
            softDrop = false;
            theWell.setPaused(false);
            nextQueue.setPaused(false);
            touchHold();
            paused = 0;
            wakeUp();
        }
    }

    /**
     * The hold flags tell the drawing code when the held piece needs repainting; touchHold() sets
     * the flag and cleanHold() clears it.
     */
    public boolean isHoldDirty() {
        return holdDirty;
    }

    public void touchHold() {
        holdDirty = true;
    }

    public void cleanHold() {
        holdDirty = false;
    }

    public boolean isPaused() {
        return (paused > 0);
    }
}
