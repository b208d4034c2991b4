/*
 * Checks the game rules directly on the model classes: the well clearing rows, piece kicks and
 * spawning, the next queue and hold, level and score in teStats, the end of Ultra and 40 Lines
 * games, records in teGameStatPack and saved prefs. Most tests build these objects by hand and set
 * positions and counters directly; two start the MIDlet through Phone before touching the game
 * thread or the record store. Game type, start level and top scores are static fields of tetris,
 * so @Before puts type and level back for each test and @After stops any running MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules under play, Ultra, 40 Lines, records and persistence: well, piece, stats, records and prefs. */
public class RulesTest {

	/**
	 * These fields are static and earlier tests change them, so each test starts in classic mode
	 * at level 1 with sound off.
	 */
	@Before
	public void quiet() {
		blSound.mute(true);
		tetris.gametype = tetris.GAMETYPE_CLASSIC;
		tetris.start_level = 1;
	}

	@After
	public void stop() throws Exception {
		Phone.stop();
	}

	/**
	 * Sets column, row and facing straight after construction, skipping the spawn position.
	 */
	static tePiece piece(teTetri t, teWell w, int x, int y, int face) {
		tePiece p = new tePiece(t, w);
		p.x = x;
		p.y = y;
		p.face = face;
		return p;
	}

	/** facing, column, row */
	static String at(tePiece p) {
		// One string, e.g. "2,2,21", lets a single assert check facing, column and row together.
		return p.face + "," + p.x + "," + p.y;
	}

	@Test
	public void fullRowsGoAndTheRowsAboveDropUnlinkedFromThem() {
		teWell w = new teWell();
		// Rows 27 and 29 are full; rows 28 and 26 each hold one block.
		for (int x = 0; x < teWell.WIDTH; x++) {
			w.getLine(29).setBlock(x, (byte) 1, (byte) 0);
			w.getLine(27).setBlock(x, (byte) 1, (byte) 0);
		}
		w.getLine(28).setBlock(0, (byte) 2, (byte) 0xf); // linked to both full rows
		w.getLine(26).setBlock(5, (byte) 3, (byte) 0xa); // linked up and down
		// needsCleaning counts full rows: here 2.
		assertEquals(2, w.needsCleaning());
		w.eliminate();
		assertEquals(0, w.needsCleaning());
		// Row 28 drops one row, past cleared row 29, to 29; row 26 drops two, past rows 27 and 29,
		// to 28.
		assertEquals(1, w.getLine(29).mask);
		assertEquals(2, w.getLine(29).type[0]);
		assertEquals(0x5, w.getLine(29).neighbours[0]); // up and down links gone
		assertEquals(1 << 5, w.getLine(28).mask);
		// The block from row 26 keeps only 0x8: the 0x2 link pointed into cleared row 27, while
		// row 25 above it was not cleared.
		assertEquals(0x8, w.getLine(28).neighbours[5]);
		// Rows 0 to 27 are empty after the drop.
		for (int y = 0; y < 28; y++)
			assertEquals(0, w.getLine(y).mask);
	}

	@Test
	public void turnsKickOffTheWallAndTheFloorInOrderOrFail() {
		teWell w = new teWell();
		// I upright at the left wall: the third kick (+2,+1) is the first that fits
		tePiece p = piece(new teTetriI(), w, 0, 20, 1);
		assertTrue(p.rotateCW());
		// Rotation tries its kicks in order and keeps the first that fits.
		assertEquals("2,2,21", at(p));
		// T flat on the floor: turning right needs the kick one up and left
		p = piece(new teTetriT(), w, 4, 29, 0);
		assertTrue(p.rotateCW());
		assertEquals("1,3,28", at(p));
		assertTrue(p.rotateCCW() && p.rotateCCW());
		assertEquals("3,3,28", at(p)); // 0 wraps to 3

		// buried T: no kick fits, nothing changes
		for (int y = 25; y < 30; y++)
			for (int x = 0; x < teWell.WIDTH; x++)
				if (y < 28 || (y == 28 && x != 4) || (y == 29 && (x < 3 || x > 5)))
					w.getLine(y).setBlock(x, (byte) 1, (byte) 0);
		// The filled cells leave free only this T's own cells, row 29 columns 3-5 and row 28
		// column 4, so every turn and kick collides.
		p = piece(new teTetriT(), w, 4, 29, 0);
		assertFalse(p.rotateCW());
		assertFalse(p.rotateCCW());
		assertEquals("0,4,29", at(p));
	}

	@Test
	public void piecesSpawnOnRowTenBlockOutWhenItIsTakenAndLockOutAboveIt() {
		teTetri[] all = { new teTetriT(), new teTetriJ(), new teTetriL(), new teTetriS(), new teTetriZ(), new teTetriI(), new teTetriO() };
		teWell full = new teWell();
		for (int x = 0; x < teWell.WIDTH; x++)
			full.getLine(10).setBlock(x, (byte) 1, (byte) 0);
		for (int i = 0; i < all.length; i++) {
			tePiece p = new tePiece(all[i], new teWell());
			int top = 99;
			// The top row of a spawned piece is its row plus the smallest mino offset at facing 0;
			// every shape must give 10.
			for (int m = 0; m < teTetri.TETRI_MINOS; m++)
				top = Math.min(top, p.y + all[i].getMinoY(m, 0));
			assertEquals(10, top);
			assertTrue(p.isFree(0, 0, -1));
			// The same spawn check fails when row 10 is full.
			assertFalse(new tePiece(all[i], full).isFree(0, 0, -1));
		}
		// an O locked on rows 8-9 is wholly above the field; on rows 9-10 it is not
		assertTrue(piece(new teTetriO(), new teWell(), 4, 9, 0).lock());
		// lock returns true for the lock-out case, so an O with one row inside the field gives
		// false.
		assertFalse(piece(new teTetriO(), new teWell(), 4, 10, 0).lock());
	}

	@Test
	public void aNewGameFillsTheNextQueueAfreshAndHoldWaitsForTheGameThread() throws Exception {
		teNext n = new teNext();
		n.init();
		// Two inits in a row must leave exactly NEXT_QSIZE entries, not twice as many.
		n.init();
		assertEquals(teNext.NEXT_QSIZE, n.queue.size());

		Phone.start();
		Phone.waitFor("JMDTlogo");
		teSim sim = new teSim();
		sim.nextQueue.init();
		tePiece p = sim.nextQueue.pop(sim.theWell);
		sim.thePiece = p;
		sim.phase = sim.fallPhase;
		sim.canHold = true;
		sim.busy = true; // the game thread is moving or locking the piece
		sim.hold();
		// While busy, hold changes nothing: the piece stays and the hold slot stays empty.
		assertSame(p, sim.thePiece);
		assertNull(sim.holdPiece);
		sim.busy = false;
		sim.hold();
		// Once not busy, the piece moves to the hold slot and a new one takes its place.
		assertSame(p, sim.holdPiece);
		assertNotSame(p, sim.thePiece);
	}

	@Test
	public void levelRisesEveryTenLinesFromTheStartLevelAtTheNextPiece() {
		tetris.start_level = 3;
		teStats s = new teStats();
		s.levelUp(null);
		assertEquals(3, s.level);
		s.clearedLines(4);
		s.clearedLines(4);
		s.checkLevelUp(null);
		// After 8 lines nothing is pending, so processLevelUp leaves level 3.
		s.processLevelUp(null);
		assertEquals(3, s.level);
		s.clearedLines(2); // 10 lines
		s.checkLevelUp(null);
		// At 10 lines checkLevelUp alone does not change the level; processLevelUp applies it.
		assertEquals(3, s.level);
		s.processLevelUp(null);
		assertEquals(4, s.level);
	}

	@Test
	public void scoreByLinesAndLevelAndDropsNeverNegative() {
		tetris.start_level = 2;
		teStats s = new teStats();
		s.levelUp(null);
		int[] points = { 100, 300, 500, 800 };
		for (int n = 1; n <= 4; n++) {
			int before = s.score;
			s.clearedLines(n);
			// At level 2 the gains are 200, 600, 1000 and 1600 for one to four lines.
			assertEquals(2 * points[n - 1], s.score - before);
		}
		s.score = 0;
		tePiece p = new tePiece(new teTetriO(), new teWell()); // pivot row 11, lands on 29
		assertTrue(p.fall(s, false) && p.fall(s, true));
		// The plain fall scores nothing, the soft fall 1.
		assertEquals(1, s.score); // soft drop only
		p.hardDrop(s);
		// After two falls the pivot is on row 13; the hard drop to 29 covers 16 rows at 2 points
		// each, 32.
		assertEquals(1 + 2 * 16, s.score);
		s.score = 0;
		s.scored(-1);
		// A negative amount leaves the score at 0.
		assertEquals(0, s.score);
	}

	@Test
	public void ultraEndsAtTheTimeLimitNotCountingPausesAndFortyLinesAtForty() {
		teStats s = new teStats();
		s.resume();
		tetris.gametype = tetris.GAMETYPE_ULTRA;
		teStats.timeElapsed = teStats.ULTRA_TIME - 1;
		assertFalse(s.tickle());
		s.pause();
		teStats.timeElapsed += 10000; // heartbeats while paused
		assertFalse(s.tickle());
		s.resume();
		// Resuming restores the elapsed time saved at pause, so the 10000 added while paused is
		// dropped.
		assertEquals(teStats.ULTRA_TIME - 1, teStats.timeElapsed);
		teStats.timeElapsed++;
		// Reaching ULTRA_TIME ends the game.
		assertTrue(s.tickle());

		tetris.gametype = tetris.GAMETYPE_40LINES;
		s.lines = 39;
		assertFalse(s.tickle());
		assertEquals(1, s.getLines()); // lines left
		s.lines = 40;
		assertTrue(s.tickle());

		tetris.gametype = tetris.GAMETYPE_CLASSIC;
		// Classic mode does not end through tickle here.
		assertFalse(s.tickle());
	}

	@Test
	public void recordsTakeTiesButFortyLinesOnlyWhenAllLinesAreClearedInTime() {
		tetris.topScore = 500;
		assertFalse(new teGameStatPack(499, 1, 5, 0).record);
		// A tie with the top score is a record, and the record's level becomes topLevel.
		assertTrue(new teGameStatPack(500, 2, 5, 0).record);
		assertEquals(2, tetris.topLevel);

		tetris.gametype = tetris.GAMETYPE_ULTRA;
		tetris.topScoreCD = 700;
		assertFalse(new teGameStatPack(699, 1, 5, 0).record);
		assertTrue(new teGameStatPack(700, 3, 9, 0).record);
		// An Ultra record stores its lines in topLinesCD.
		assertEquals(9, tetris.topLinesCD);

		tetris.gametype = tetris.GAMETYPE_40LINES;
		tetris.topTime40 = 900; // 90 s
		// topTime40 is in tenths of a second while the pack's time is in milliseconds: 900 means
		// 90000 ms.
		assertFalse(new teGameStatPack(100, 1, 1, 10000).record); // a line left
		// 90100 ms is over the 90 s best, so no record.
		assertFalse(new teGameStatPack(100, 1, 0, 90100).record);
		// Exactly 90000 ms ties the best and counts.
		assertTrue(new teGameStatPack(200, 1, 0, 90000).record);
		assertEquals(200, tetris.topScore40);
		assertTrue(new teGameStatPack(300, 1, 0, 60000).record);
		// 60000 ms becomes 600 tenths.
		assertEquals(600, tetris.topTime40);
	}

	@Test
	public void prefsAreWrittenAndReadBackFromTheRecordStore() throws Exception {
		Phone.start();
		Phone.waitFor("JMDTlogo");
		localString.setBillingLocale("fr");
		blSound.mute(true);
		tetris.ghost = false;
		tetris.start_level = 7;
		tetris.topScore = 1;
		bluelava.savePrefs();
		// a second save replaces the first
		tetris.topScore = 11; tetris.topLevel = 12; tetris.topEfficiency = 13; tetris.topRating = 14; tetris.topLines = 15;
		tetris.topScoreCD = 21; tetris.topLevelCD = 22; tetris.topLinesCD = 23;
		tetris.topScore40 = 31; tetris.topTime40 = 32; tetris.gametype = 2;
		// The second save must replace the first, so only the later values come back.
		bluelava.savePrefs();

		// Everything is reset and locale and mute are changed, so loadPrefs has to restore each
		// saved value.
		bluelava.game.resetAllPrefs();
		localString.setBillingLocale("en");
		blSound.mute(false);
		bluelava.loadPrefs();
		int[] got = { tetris.topScore, tetris.topLevel, tetris.topEfficiency, tetris.topRating, tetris.topLines,
				tetris.topScoreCD, tetris.topLevelCD, tetris.topLinesCD, tetris.topScore40, tetris.topTime40,
				tetris.gametype, tetris.start_level };
		assertArrayEquals(new int[] { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 2, 7 }, got);
		assertFalse(tetris.ghost);
		assertTrue(blSound.isMute());
		assertEquals("fr", localString.getBillingLocale());
		// Loading sets lastBillingLocale too, not only the billing locale.
		assertEquals("fr", localString.lastBillingLocale);
	}
}
