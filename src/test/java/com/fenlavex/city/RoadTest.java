/*
 * Tests road building, road shapes, cars and the bulldozer. Most steps drive a saved game through
 * harness taps and then read the results from world.tiles. The road and cars helpers scan that
 * list. Shapes are checked apart from play: the test builds a neighbourhood by hand and calls
 * activateTile on its centre.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Roads, the cars on them and the bulldozer.
 */
public class RoadTest {
	GameHarness h = new GameHarness();

	/**
	 * A linear scan that returns the first road at the tile, or null when there is none.
	 */
	Road road(RenderGame world, int x, int y) {
		for(Tile t: world.tiles) {
			if(t.category == RenderGame.ROAD && t.tileX == x && t.tileY == y) return (Road)t;
		}
		return null;
	}

	/**
	 * Counts CAR tiles, so the test can compare them with the world's own carsActive counter.
	 */
	int cars(RenderGame world) {
		int cars = 0;
		for(Tile t: world.tiles) {
			if(t.category == RenderGame.CAR) cars++;
		}
		return cars;
	}

	@Test
	public void roadModeBuildsTheChosenSurfaceForFiftyMaterialATile() {
		RenderGame world = h.playSaved(0, 220);
		h.touch(745, 50);
		h.frames(1);
		// After 1 s of frames, the road panel has faded fully in.
		assertEquals(1, world.alpha[RenderGame.A_ROAD], 0);
		h.touch(752, 349); // dirt
		assertEquals(world.assets.roadDirtR[0], world.placingTexture);
		h.frames(0.3f);
		// The game starts with 220 material, and each road costs 50. Four roads use 200 and leave
		// 20, so the fifth, at 13, 56, is refused.
		h.place(15, 60);
		h.place(15, 61); // up from an even row
		h.place(16, 62); // up from an odd row
		h.place(12, 64); // no neighbour
		h.place(13, 56); // refused: 20 material left
		assertEquals(20, world.material);
		assertEquals(null, road(world, 13, 56));
		h.frames(1);

		// straight up and down: 1; a lone road: 0
		assertEquals(1, road(world, 15, 60).type);
		assertEquals(1, road(world, 15, 61).type);
		assertEquals(1, road(world, 16, 62).type);
		assertEquals(0, road(world, 12, 64).type);
		assertEquals(1, road(world, 15, 61).color);
		assertEquals(0, road(world, 15, 61).adjacentRoad); // dirt is no asphalt
		// The Done button leaves road mode.
		h.touch(744, 42);
		h.frames(1);
		assertFalse(world.placingRoad);
	}

	@Test
	public void shapesCheckJunctionsBeforeCornersBeforeStraights() {
		RenderGame world = h.playSaved(0, 0);
		// neighbours of the odd-row road (15, 61): up (16, 62), left (15, 62), down (15, 60), right (16, 60)
		Road centre = new Road(world, 0, 15, 61, false);
		world.tiles.add(centre);
		int[][] around = {{16, 62}, {15, 62}, {15, 60}, {16, 60}};
		// The table lists four-way (6), then three-way (7 to 10), then corners (2 to 5), then
		// straights. With left and right, the type is 0, the same as a lone road. With only up, it
		// is 1, the same as up and down.
		int[][] shapes = {
			// up, left, down, right present -> type
			{1, 1, 1, 1, 6}, {1, 1, 1, 0, 9}, {1, 0, 1, 1, 8}, {1, 1, 0, 1, 10}, {0, 1, 1, 1, 7},
			{0, 1, 1, 0, 2}, {1, 0, 0, 1, 3}, {1, 1, 0, 0, 4}, {0, 0, 1, 1, 5}, {0, 1, 0, 1, 0}, {1, 0, 0, 0, 1}};
		// Every shape rebuilds the tile list from the centre alone, so no neighbour from an
		// earlier shape lingers. activateTile(0) then recomputes type and adjacentRoad.
		for(int[] shape: shapes) {
			world.tiles.clear();
			world.tiles.add(centre);
			for(int side = 0; side < 4; side++) {
				if(shape[side] == 1) world.tiles.add(new Road(world, 0, around[side][0], around[side][1], false));
			}
			centre.activateTile(0);
			assertEquals(shape[4], centre.type);
			// adjacentRoad equals the number of neighbours added here.
			assertEquals(shape[0] + shape[1] + shape[2] + shape[3], centre.adjacentRoad);
		}
	}

	@Test
	public void carsSpawnOnAsphaltAndLeaveWhereTheRoadEnds() {
		RenderGame world = h.playSaved(0, 1000);
		h.touch(745, 50);
		h.frames(1);
		h.place(15, 60);
		h.place(15, 61);
		h.frames(0.6f);
		h.place(16, 62);
		h.frames(3.5f);
		assertEquals(0, world.carsActive); // three asphalt tiles are too few
		h.place(16, 63);
		h.frames(3.5f);
		assertEquals(1, world.carsActive);
		assertEquals(1, cars(world));

		// leave the car only the road it is heading for
		Car car = null;
		for(Tile t: world.tiles) if(t.category == RenderGame.CAR) car = (Car)t;
		// removeTile shrinks the list, so the loop walks backwards to keep the indices it has not
		// reached valid.
		for(int i = world.tiles.size - 1; i >= 0; i--) {
			Tile t = world.tiles.get(i);
			if(t.category == RenderGame.ROAD && t != car.roadTile) world.removeTile(t);
		}
		// With no neighbour left, the road is a dead end. Within 3 s, the car and the counter are
		// both gone.
		assertEquals(0, car.roadTile.adjacentRoad);
		h.frames(3);
		assertEquals(0, world.carsActive);
		assertEquals(0, cars(world));
	}

	@Test
	public void bulldozerFreesCoveredTilesReshapesRoadsAndAFirstGeneratorSlot() {
		RenderGame world = h.playSaved(0, 1000);
		// The mine is added straight to the list, so the four cells it covers are marked occupied
		// by hand.
		world.tiles.add(new Money(world, 0, 15, 58, false, false));
		for(int[] covered: new int[][] {{15, 58}, {14, 59}, {15, 60}, {15, 59}}) {
			world.tileOccupied[covered[0]][covered[1]] = true;
		}
		h.touch(745, 50);
		h.frames(1);
		h.place(15, 62);
		h.place(15, 63);
		h.frames(1);
		// 15, 63 is up from the even row 62, so 15, 62 is a straight. Once the bulldozer removes
		// 15, 63, it becomes a lone road, type 0.
		assertEquals(1, road(world, 15, 62).type);
		h.touch(744, 42);
		h.frames(1);

		h.touch(745, 442); // bulldozer
		h.frames(1);
		assertTrue(world.bulldozer);
		h.tapTile(15, 63);
		assertEquals(0, road(world, 15, 62).type);
		assertFalse(world.tileOccupied[15][63]);
		h.tapTile(14, 59); // a tile the gold mine covers
		// Bulldozing any one covered cell frees all four, and money0Made then reads 0.
		assertEquals(0, world.money0Made);
		for(int[] covered: new int[][] {{15, 58}, {14, 59}, {15, 60}, {15, 59}}) {
			assertFalse(world.tileOccupied[covered[0]][covered[1]]);
		}
	}
}
