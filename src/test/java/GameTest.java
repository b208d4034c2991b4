import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Play (demo and full), Ultra, 40 Lines, records, through keys on the running MIDlet. */
public class GameTest {

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	/** The game's sim once its first piece falls. */
	static teSim play() throws Exception {
		Phone.press(Phone.FIRE);
		Phone.waitFor("tetris");
		teSim sim = ((tetris) Phone.dest("tetris")).sim;
		assertNotNull(next(sim, null));
		return sim;
	}

	/** Waits for a falling piece other than last; null once the game has ended. */
	static tePiece next(teSim sim, tePiece last) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			tePiece p = sim.thePiece;
			// The end check comes first, so a piece left over after the game ends is not taken as
			// the next one.
			if (sim.phase == sim.endPhase || !bluelava.isActiveDest("tetris"))
				return null;
			// The phase check keeps a piece that is still locking from counting as a new one.
			if (sim.phase == sim.fallPhase && p != null && p != last)
				return p;
			Thread.sleep(20);
		}
		throw new AssertionError("no new piece");
	}

	/** Hard drop (UP) until the piece is gone. */
	static void drop(teSim sim, tePiece p) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		// Keeps pressing until the piece changes or 5 s pass; the assert then fails if the piece
		// never left.
		while (sim.thePiece == p && System.currentTimeMillis() < end)
			Phone.press(Phone.UP);
		assertNotSame(p, sim.thePiece);
	}

	static void toFullMainMenu() throws Exception {
		Phone.toMainMenu();
		Phone.unlockAndRestart();
	}

	/** GAME -> game type list -> the type, back to the main menu on PLAY. */
	static void chooseGameType(int type) throws Exception {
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor("gameselect");
		// Counts down from the first game type, so type is also the number of presses.
		Phone.press(Phone.DOWN, type);
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");
		assertEquals(type, tetris.gametype);
		Phone.press(Phone.UP);
	}

	/** The records outcome once the game thread, which put it up, has ended. */
	static records outcome(teSim sim) throws Exception {
		Phone.waitFor("records", 10000);
		// The join makes sure the game thread is done before the outcome is read.
		sim.join(5000);
		assertFalse(sim.isAlive());
		records r = (records) Phone.dest("records");
		assertTrue(r.isOutcome);
		assertEquals(localString.texts[localString.NEW_HIGH_SCORE], r.title); // new record
		return r;
	}

	@Test
	public void demoMovesRotatesDropsHoldsAndEndsInThePurchaseDialogAfter14Pieces() throws Exception {
		Phone.toMainMenu();
		teSim sim = play();
		tePiece p = sim.thePiece;
		int x = p.x;
		Phone.press(Phone.LEFT);
		assertEquals(x - 1, p.x);
		Phone.press(Phone.RIGHT);
		assertEquals(x, p.x);
		Phone.press(Phone.FIRE);
		// One clockwise turn, unless the shape has a single facing and refuses to turn.
		assertEquals(p.shape.maxFace == 0 ? 0 : 1, p.face);

		// the ghost row is where the hard drop lands
		assertTrue(tetris.ghost);
		// Position taken before the drop: each mino must then sit on a used cell at the ghost row.
		int gx = p.x, gy = p.ghostY, face = p.face;
		drop(sim, p);
		for (int m = 0; m < teTetri.TETRI_MINOS; m++)
			assertTrue(sim.theWell.isBlockUsed(gx + p.shape.getMinoX(m, face), gy + p.shape.getMinoY(m, face)));
		assertTrue(sim.theStats.score > 0);

		// hold: the piece goes to the hold box, the queue gives the next; once per piece
		p = next(sim, p);
		Phone.press('0');
		// A second hold on the same piece is refused, so the current piece stays.
		assertSame(p, sim.holdPiece);
		tePiece q = sim.thePiece;
		assertNotSame(p, q);
		Phone.press('0');
		assertSame(q, sim.thePiece);

		// spread the pieces so the demo ends by its count, not by topping out
		int drops = 1;
		// Shifts cycle through left, right and centre, so the stacks stay low.
		int[] shift = { -4, 4, -2, 2, 0 };
		for (p = next(sim, p); p != null; p = next(sim, p)) {
			int s = shift[drops % shift.length];
			Phone.press(s < 0 ? Phone.LEFT : Phone.RIGHT, Math.abs(s));
			drop(sim, p);
			drops++;
		}
		Phone.waitFor("purchase");
		sim.join(5000);
		assertFalse(sim.isAlive());
		// drops counts every hard drop, starting with the first one above.
		assertEquals(14, drops);
		assertEquals(14, sim.theStats.pieces);
	}

	@Test
	public void fullGameTopsOutToTheRecordsOutcomeAndTheRecordSurvivesARestart() throws Exception {
		toFullMainMenu();
		teSim sim = play();
		for (tePiece p = sim.thePiece; p != null; p = next(sim, p))
			drop(sim, p);
		records r = outcome(sim);
		int score = r.score;
		assertTrue(score > 0);
		assertEquals(score, tetris.topScore);
		Phone.press(Phone.FIRE);
		Phone.waitFor("mainmenu");

		// Cleared in memory, so only the stored record can bring it back after the restart.
		tetris.topScore = 0;
		Phone.restart();
		Phone.skipToMainMenu();
		assertEquals(score, tetris.topScore);

		// RECORDS shows the best of the current game type; any key goes back
		Phone.press(Phone.DOWN, 2);
		Phone.press(Phone.FIRE);
		Phone.waitFor("records");
		r = (records) Phone.dest("records");
		assertFalse(r.isOutcome);
		assertEquals(score, r.score);
		Phone.press('5');
		Phone.waitFor("mainmenu");
	}

	@Test
	public void ultraEndsAtTheTimeLimitInTheRecordsOutcome() throws Exception {
		toFullMainMenu();
		chooseGameType(tetris.GAMETYPE_ULTRA);
		teSim sim = play();
		drop(sim, sim.thePiece);
		// 600 ms short of the limit, so three heartbeats of 200 ms end the game.
		teStats.timeElapsed = teStats.ULTRA_TIME - 600;
		records r = outcome(sim);
		assertTrue(sim.theStats.getTime() >= teStats.ULTRA_TIME);
		assertTrue(r.score > 0);
		assertEquals(r.score, tetris.topScoreCD);
	}

	@Test
	public void fortyLinesEndsWhenTheFortiethLineIsClearedWithTheTime() throws Exception {
		toFullMainMenu();
		chooseGameType(tetris.GAMETYPE_40LINES);
		teSim sim = play();
		tePiece p = sim.thePiece;
		// the bottom row full but for the cells the piece lands on
		int holes = 0;
		// Cells the piece covers in the bottom row at its landing place, in facing 0, since it has
		// not turned.
		for (int m = 0; m < teTetri.TETRI_MINOS; m++)
			if (p.ghostY + p.shape.getMinoY(m, 0) == 29)
				holes |= 1 << (p.x + p.shape.getMinoX(m, 0));
		for (int c = 0; c < teWell.WIDTH; c++)
			if ((holes & 1 << c) == 0)
				sim.theWell.getLine(29).setBlock(c, (byte) 1, (byte) 0);
		// With 39 lines, this clear is the fortieth.
		sim.theStats.lines = 39;
		drop(sim, p);
		records r = outcome(sim);
		assertEquals(40, sim.theStats.lines);
		assertTrue(r.time > 0);
		assertEquals(r.time, tetris.topTime40);
	}
}
