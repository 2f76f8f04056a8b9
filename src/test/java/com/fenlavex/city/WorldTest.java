/*
 * Tests quarries, the camera controller, saving on pause and loading on start, and the build
 * notification. Input comes through the harness processor and tapTile. The save tests pause one
 * harness and then open a new one on the same prefs folder, so what they check is only what pause
 * wrote. initiate_time is moved back by hand to fake time spent away.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import org.junit.Test;

/**
 * Quarries, the camera, saving and loading, and the notification.
 */
public class WorldTest {
	GameHarness h = new GameHarness();

	@Test
	public void aQuarryGivesSixCollectionsThenShowsItsRefillTimer() {
		h.play();
		h.game.pause(); // quit during the tutorial: the next start is a new map, and places them again
		h = new GameHarness(h.prefsFolder);
		RenderGame world = h.play();
		// Cell 0, 5 is occupied by a quarry that the new map placed.
		assertTrue(world.tileOccupied[0][5]);
		// The camera is fixed and funds are zeroed so that taps land predictably and gains count
		// exactly.
		world.cam.position.set(400, 240, 0);
		world.cam.zoom = 1;
		world.coins = world.material = 0;
		h.frames(0.3f);
		for(int i = 0; i < 6; i++) h.tapTile(1, 5);
		// Six collections give 300, that is 50 coins and 50 material each. The quarry is then
		// drawn empty, type 0.
		assertEquals(300, world.coins);
		assertEquals(300, world.material);
		assertEquals(0, world.tileToPlant.type);
		// A seventh tap, on another quarry cell, pays nothing and shows the refill timer instead.
		h.tapTile(1, 6);
		assertEquals(300, world.coins);
		assertTrue(world.tileToPlant.showTimer);

		// Passing twelve hours as elapsed time refills all six collections, shown as colour 6.
		world.tileToPlant.activateTile((int)Quarry.TWELVE_HOURS);
		h.frame();
		assertEquals(6, world.tileToPlant.color);
		assertEquals(2, world.tileToPlant.type); // drawn full again
	}

	@Test
	public void dragPansPinchZoomsFlingGlidesAndTheViewStaysInTheWorld() {
		RenderGame world = h.playSaved(0, 0);
		h.processor.touchDown(400, 240, 0, 0);
		h.processor.touchDragged(300, 340, 0);
		h.processor.touchDragged(200, 440, 0);
		h.frame();
		assertEquals(1700, world.cam.position.x, 1);
		assertEquals(1700, world.cam.position.y, 1);
		h.processor.touchDown(600, 440, 1, 0);
		h.processor.touchDragged(700, 440, 1);
		// The pinch grows the finger gap from 400 to 500 px, a zoom ratio of 400 / 500 = 0.8.
		assertEquals(0.8f, world.cam.zoom, 0.01f); // 400 px apart to 500
		// The gap shrinks to 200 px, which asks for twice the starting zoom. The zoom is held at
		// MAX_ZOOM.
		h.processor.touchDragged(400, 440, 1);
		assertEquals(CamController.MAX_ZOOM, world.cam.zoom, 0);
		h.processor.touchUp(400, 440, 1, 0);
		h.processor.touchUp(200, 440, 0, 0);

		// A negative x velocity keeps moving the camera toward larger x for a while after the
		// fling. Within 3 s the glide has ended.
		world.controller.fling(-1000, 0, 0);
		h.frame();
		float glided = world.cam.position.x;
		h.frames(1);
		assertTrue(world.cam.position.x > glided);
		h.frames(3);
		assertFalse(world.controller.flinging);
		h.processor.touchDown(400, 240, 0, 0);
		h.processor.touchDragged(-100000, 100000, 0);
		h.frame();
		// The far clamp is 3000 minus 400 and 240 scaled by the zoom. Dragging far past it leaves
		// the camera exactly at that bound on both axes.
		assertEquals(3000 - CamController.MAX_ZOOM * 400, world.cam.position.x, 0.01f);
		assertEquals(3000 - CamController.MAX_ZOOM * 240, world.cam.position.y, 0.01f);
	}

	@Test
	public void pauseSavesAndANewStartRestoresAndPaysForTheTimeAway() {
		RenderGame world = h.playSaved(10, 20);
		world.tiles.add(new Money(world, 0, 15, 60, false, true));
		Tile building = new Building(world, 3, 10, 40, true, false);
		world.tiles.add(building);
		Road road = new Road(world, 0, 20, 40, false);
		world.tiles.add(road);
		world.tiles.add(new Road(world, 0, 20, 41, false)); // up from an even row
		road.activateTile(0);
		world.level = 2;
		world.experience = 123;
		world.hasRatedApp = true;
		world.cam.position.set(1234, 1456, 0);
		world.cam.zoom = 1.3f;
		h.game.pause();
		// The start time is moved 93 s back and flushed, so the next harness reads the shifted
		// value.
		h.prefs.putLong("initiate_time", h.prefs.getLong("initiate_time") - 93).flush();

		GameHarness again = new GameHarness(h.prefsFolder);
		RenderGame loaded = again.play();
		assertFalse(loaded.tutorial);
		assertEquals(2, loaded.level);
		assertEquals(123, loaded.experience, 0);
		assertTrue(loaded.hasRatedApp);
		assertEquals(1234, loaded.cam.position.x, 0);
		assertEquals(1456, loaded.cam.position.y, 0);
		assertEquals(1.3f, loaded.cam.zoom, 0);
		// 93 s away pay 93 / 9.3 = 10 coins, and the construction advanced 93 s
		assertEquals(20, loaded.coins);
		assertEquals(20, loaded.material);
		// The four tiles are the mine, the building and the two roads.
		assertEquals(4, loaded.tiles.size);
		// The mine at 15, 60 also occupies 15, 62, two rows up, the same footprint as the mine at
		// 15, 58 in the road tests.
		assertTrue(loaded.tileOccupied[15][62]);
		assertTrue(loaded.tileOccupied[10][40]);
		for(Tile t: loaded.tiles) {
			if(t.category == RenderGame.MONEY) assertTrue(t.textureFlipped);
			else if(t.category == RenderGame.BUILDING) assertTrue(t.progressTimer >= 92 && t.progressTimer < 97); // and the frames since, in whole seconds
			else if(t.tileY == 40) {
				// loaded roads keep their saved links; nothing works them out again
				assertTrue(t.ASPH_UP);
				assertEquals(1, t.adjacentRoad);
			}
		}

		again.game.pause();
		// Resuming without a reload also pays for the time away: 93 s more gives 10 more coins, 20
		// + 10 = 30.
		again.prefs.putLong("initiate_time", again.prefs.getLong("initiate_time") - 93);
		again.game.resume();
		assertEquals(30, loaded.coins);
	}

	@Test
	public void pauseSchedulesTheNotificationForTheSoonestBuild() {
		RenderGame world = h.playSaved(0, 0);
		Tile mine = new Money(world, 1, 15, 60, true, false); // 2000 s: 34 min
		world.tiles.add(mine);
		world.tiles.add(new Money(world, 0, 12, 40, true, false)); // 5 s: too soon to tell
		h.game.pause();
		// 2000 s is 33.3 min, and the notification reports 34, a count rounded up. The 5 s mine
		// does not set the time.
		verify(h.communicator).setNotification(anyString(), eq(world.lang.notif), eq(34), anyInt());

		mine.progressTimer = 1700; // 5 min left, but never sooner than ten
		h.game.pause();
		// eq(10) matches only this second pause, since the first pause asked for 34.
		verify(h.communicator).setNotification(anyString(), eq(world.lang.notif), eq(10), anyInt());
	}
}
