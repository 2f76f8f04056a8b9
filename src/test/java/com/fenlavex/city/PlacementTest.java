/*
 * Plays from a saved game through GameHarness and checks placement, construction, production and
 * levelling by reading RenderGame's fields directly. Shop choices and taps use fixed points of the
 * 800x480 layout, and map taps go through the camera. A test sometimes sets fields or adds tiles
 * by hand to reach a state quickly. Frames advance in steps of the harness delta, so durations are
 * approximate.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

/**
 * Placing, building, producing and levelling up.
 */
public class PlacementTest {
	/**
	 * Each test gets a fresh harness and so its own saved state.
	 */
	GameHarness h = new GameHarness();

	/**
	 * Returns the first tile that is not a car and still shows build progress, or null. With a
	 * single construction under way, that tile is the one just placed.
	 */
	Tile last(RenderGame world) {
		for(Tile t: world.tiles) {
			if(t.category != RenderGame.CAR && t.showBuildProgress) return t;
		}
		return null;
	}

	@Test
	public void firstTapPreviewsSecondBuildsFlippedAndPays() {
		RenderGame world = h.playSaved(1000, 1000);
		// This opens the shop that holds the decorative buildings.
		h.touch(745, 149);
		h.touch(193, 271); // building 0: 50 coins, 45 material
		h.frames(0.5f);
		h.touch(754, 327); // Flip
		h.frames(0.3f);

		// The first tap only sets the preview spot and costs nothing.
		h.tapTile(15, 60);
		assertEquals(15, world.toPlaceX);
		assertEquals(60, world.toPlaceY);
		assertEquals(1000, world.coins);
		h.tapTile(15, 60);
		// The second tap on the same spot builds: 1000 - 50 = 950 coins and 1000 - 45 = 955
		// material.
		assertEquals(950, world.coins);
		assertEquals(955, world.material);
		assertTrue(world.tileOccupied[15][60]);
		Tile building = last(world);
		assertTrue(building instanceof Building);
		assertTrue(building.textureFlipped);
		// the spot is cleared, so the next building needs two fresh taps
		assertEquals(-1, world.toPlaceX);

		h.touch(744, 42); // Done
		h.frames(1);
		assertFalse(world.placingBuilding);
		// Leaving placement mode fades the GUI back to full opacity.
		assertEquals(1, world.alpha[RenderGame.A_GUI], 0);
	}

	@Test
	public void aPreviewNeedsEveryCoveredTileFree() {
		RenderGame world = h.playSaved(1000, 1000);
		world.tileOccupied[14][61] = true; // the gold mine covers (x-1, y+1) from an even row
		h.touch(745, 344);
		h.touch(193, 271);
		h.frames(0.5f);
		h.tapTile(15, 60);
		// Because one covered tile is taken, no preview is set and the spot stays at -1.
		assertEquals(-1, world.toPlaceX);

		// Row 58 is even, so the mine covers its base and (14, 59), (15, 60) and (15, 59).
		h.place(15, 58);
		for(int[] covered: new int[][] {{15, 58}, {14, 59}, {15, 60}, {15, 59}}) {
			assertTrue(world.tileOccupied[covered[0]][covered[1]]);
		}
		assertEquals(1, world.money0Made);
		// The build sound is a mock from the harness audio, so its play call can be verified.
		verify(world.assets.buildS).play();
	}

	@Test
	public void constructionShowsItsTimerAndEndsWithExperience() {
		RenderGame world = h.playSaved(1000, 1000);
		h.touch(745, 149);
		h.touch(193, 271);
		h.frames(0.5f);
		h.place(15, 60);
		h.touch(744, 42);
		h.frames(1);

		Tile building = last(world);
		// After about one second of building, (600 - 1) / 60 = 9.98 minutes remain, which rounds
		// up to 10.
		assertEquals(10, building.getTimeRemaining());
		// Tapping a tile under construction selects it and turns on its timer.
		h.tapTile(15, 60);
		assertSame(building, world.tileToPlant);
		assertTrue(building.showTimer);

		// Moving the timer to 0.1 s from the end avoids running the full 600 s.
		building.progressTimer = Building.SECS_TO_COMPLETE - 0.1f;
		h.frames(0.2f);
		assertFalse(building.showBuildProgress);
		// Finishing pays half the 50-coin price as experience, which is not enough to reach the
		// 700 target.
		assertEquals(Shop.BUILDING_MONEY[0] / 2, world.experience, 0);
	}

	@Test
	public void generatorsPayOnTheirTicks() {
		RenderGame world = h.playSaved(0, 0);
		// These tiles are added straight to the world, without shop or payment and without a build
		// bar, so they produce at once.
		world.tiles.add(new Money(world, 0, 15, 60, false, false));
		world.tiles.add(new Material(world, 0, 12, 60, false, false));
		h.frames(10);
		// Within ten seconds each generator has paid one unit, and each payment shows one floating
		// score text.
		assertEquals(1, world.coins);
		assertEquals(1, world.material);
		assertEquals(2, world.scoreText.size);
		h.frames(2);
		// Two seconds later both floating texts are gone.
		assertEquals(0, world.scoreText.size);
	}

	@Test
	public void levelUpPlaysTheStarUntilItsDoneEvent() {
		RenderGame world = h.playSaved(0, 0);
		// 699 of the 700 target is one short, so the level stays at 0.
		world.addScore(0, 0, 699, 0, 0);
		assertEquals(0, world.level);
		world.addScore(0, 0, 1, 0, 0);
		assertEquals(1, world.level);
		assertEquals(0, world.experience, 0);
		// Reaching 700 raises the level, resets experience to 0 and sets the new target to 700 ×
		// 1.3 = 910.
		assertEquals(910, world.targetExperience, 0.01f);
		assertTrue(world.starAnimation);
		verify(world.assets.lvl_upS).play();
		h.frames(1);
		// While the star plays, the dark backdrop is at full opacity.
		assertEquals(1, world.alpha[RenderGame.A_BLACK], 0);
		assertTrue(world.starAnimation);

		h.frames(1.2f);
		// By about 2.2 s in, the star has ended and the backdrop is fading out.
		assertFalse(world.starAnimation);
		assertEquals(0, world.targetAlpha[RenderGame.A_BLACK], 0);
		world.addScore(0, 0, 910, 0, 0);
		assertEquals(2, world.level);
		// The next target grows by the same factor: 910 × 1.3 = 1183.
		assertEquals(1183, world.targetExperience, 0.01f);
	}

	@Test
	public void tileLookupsFollowTheRowParityOfTheBase() {
		RenderGame world = h.playSaved(0, 0);
		// In bulldozer mode, a tap on a map tile removes what stands there.
		world.bulldozer = true;
		// from an odd row the gold mine's (0, 1) offset keeps x: (15, 61) covers (15, 62)
		Tile odd = new Money(world, 0, 15, 61, false, false);
		world.tiles.add(odd);
		world.tileOccupied[15][62] = true;
		// Both the GUI alpha and its target are set to zero, so the GUI is hidden at once instead
		// of fading.
		world.alpha[RenderGame.A_GUI] = world.targetAlpha[RenderGame.A_GUI] = 0;
		h.frames(0.3f);
		h.tapTile(14, 62);
		// (14, 62) is not covered by the odd-row mine, so nothing is removed.
		assertEquals(1, world.tiles.size);
		h.tapTile(15, 62);
		assertEquals(0, world.tiles.size);
		// Removing the mine from its covered tile frees that tile too.
		assertFalse(world.tileOccupied[15][62]);
		verify(world.assets.bulldozerS).play();
	}
}
