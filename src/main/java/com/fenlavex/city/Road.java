/*
 * Road tile that picks its sprite from which of its four neighbouring cells also hold roads.
 * activateTile scans game.tiles for road tiles at the neighbour offsets, which differ between even
 * and odd rows. It sets type to a straight, corner, T or cross sprite index, and counts the
 * neighbours whose color is 0 in adjacentRoad. A new road can show a half-second build bar; when
 * it ends, finishedBuilding awards score and re-runs activateTile on the neighbours so they
 * connect to it. color selects which of the road texture sets in assets is used.
 */
package com.fenlavex.city;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Road extends Tile {
	/**
	 * Read in x, y pairs, with the x offset reduced by one on even rows: for tileX 3 on even tileY
	 * 4 the neighbours are (3,5), (2,5), (2,3), (3,3), and on odd tileY 5 they are (4,6), (3,6),
	 * (3,4), (4,4).
	 */
	protected static final int[] ADJACENT_ROAD = {1,1,0,1,0,-1,1,-1};//x, y offsets: up, left, down, right

	private float buildT;

	TextureRegion[] roadTexture;

	public Road(RenderGame game, int color, int tileX, int tileY, boolean buildBar) {
		this.game = game;
		assets = game.assets;
		batch = game.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		this.color = color;
		category = RenderGame.ROAD;
		if ((tileY % 2 == 0)) {
			pos.x = ((tileX) * 100) + 50;
		}

		else {
			pos.x = ((tileX) * 100) + 100;
		}

		pos.y = tileY * 25;

		switch (color) {
			case 0:
				roadTexture = assets.roadR;
				break;
			case 1:
				roadTexture = assets.roadDirtR;
				break;
			case 2:
				roadTexture = assets.roadSandR;
				break;
		}

		// Shapes this tile against its existing neighbours at once; the neighbours themselves are
		// refreshed only when the build finishes.
		if (buildBar) {
			startBuildBar();
			activateTile(0);
		}
	}

	public void startBuildBar() {
		showBuildProgress = true;
		buildT = 0;
	}

	/**
	 * Full scan of every tile; each road in one of the four neighbour cells recomputes its own
	 * shape so that it includes this road.
	 */
	private void updateSurroundingRoad() {
		for (int i = 0; i < game.tiles.size; i++) {
			Tile t = game.tiles.get(i);

			if (t.category == RenderGame.ROAD) {
				if ((tileY % 2 == 0)) {
					for (int j = 0; j < 8; j+=2) {
						if ((t.tileX == tileX + ADJACENT_ROAD[j] -1) && (t.tileY == tileY + ADJACENT_ROAD[j + 1])) {
							t.activateTile(0);
						}
					}
				} //if y is even

				else {
					for (int j = 0; j < 8; j+=2) {
						if ((t.tileX == tileX + ADJACENT_ROAD[j]) && (t.tileY == tileY + ADJACENT_ROAD[j + 1])) {
							t.activateTile(0);
						}
					}
				} //if y is odd
			}
		}
	}

	public void activateTile(int notUsed) {
		boolean UP = false, DOWN = false, RIGHT = false, LEFT = false;

		ASPH_UP = false;
		ASPH_DOWN = false;
		ASPH_RIGHT = false;
		ASPH_LEFT = false;

		// j steps over the pairs 0, 2, 4 and 6, matching up, left, down and right in
		// ADJACENT_ROAD.
		for (int i = 0; i < game.tiles.size; i++) {
			Tile t = game.tiles.get(i);

			if (t.category == RenderGame.ROAD) {
				if ((tileY % 2 == 0)) {
					for (int j = 0; j < 8; j+=2) {
						if ((t.tileX == tileX + ADJACENT_ROAD[j] -1) && (t.tileY == tileY + ADJACENT_ROAD[j + 1])) {
							if (j == 0) {
								UP = true;
								if (t.color == 0)
									ASPH_UP = true;
							}
							else if (j == 2) {
								LEFT = true;
								if (t.color == 0)
									ASPH_LEFT = true;
							}
							else if (j == 4) {
								DOWN = true;
								if (t.color == 0)
									ASPH_DOWN = true;
							}
							else {
								RIGHT = true;
								if (t.color == 0)
									ASPH_RIGHT = true;
							}
						}
					}
				} //if y is even

				else {
					for (int j = 0; j < 8; j+=2) {
						if ((t.tileX == tileX + ADJACENT_ROAD[j]) && (t.tileY == tileY + ADJACENT_ROAD[j + 1])) {
							if (j == 0) {
								UP = true;
								if (t.color == 0)
									ASPH_UP = true;
							}
							else if (j == 2) {
								LEFT = true;
								if (t.color == 0)
									ASPH_LEFT = true;
							}
							else if (j == 4) {
								DOWN = true;
								if (t.color == 0)
									ASPH_DOWN = true;
							}
							else {
								RIGHT = true;
								if (t.color == 0)
									ASPH_RIGHT = true;
							}
						}
					}
				} //if y is odd
			}
		}

		// Earlier tests win, so three-way matches are checked before corners. With neither up nor
		// down, including no neighbours at all, the sprite is 0; any other case, such as up and
		// down only or a single up or down, falls to 1.
		if (UP && LEFT && DOWN && RIGHT)
			type = 6;
		else if (UP && LEFT && DOWN) {
			type = 9;
		} else if (UP && RIGHT && DOWN) {
			type = 8;
		} else if (UP && LEFT && RIGHT) {
			type = 10;
		} else if (LEFT && RIGHT && DOWN) {
			type = 7;
		} else if (LEFT && DOWN) {
			type = 2;
		} else if (RIGHT && UP) {
			type = 3;
		} else if (UP && LEFT) {
			type = 4;
		} else if (DOWN && RIGHT) {
			type = 5;
		} else if (!UP && !DOWN) {
			type = 0;
		} else {
			type = 1;
		}

		// Counts only neighbours whose color is 0, giving a value from 0 to 4.
		adjacentRoad = 0;
		if (ASPH_UP)
			adjacentRoad++;

		if (ASPH_DOWN)
			adjacentRoad++;

		if (ASPH_RIGHT)
			adjacentRoad++;

		if (ASPH_LEFT)
			adjacentRoad++;
	}

	public void update(float delta) {
		if (showBuildProgress) {
			// Fills at twice real time, so the bar completes in half a second.
			buildT+=2*delta;

			if (buildT > 1) {
				// Clamping keeps the bar width at most full, and clearing showBuildProgress makes
				// finishedBuilding run once.
				buildT = 1;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
	}

	private void finishedBuilding() {
		game.addScore(0, 0, 50, pos.x, pos.y);
		updateSurroundingRoad();
	}

	public void draw() {
		if (color == 2) {
			// Roads with color 2 are drawn 1.5% larger, scaled around their centre.
			batch.draw(roadTexture[type], pos.x - (assets.w(roadTexture[type])) / 2, pos.y, assets.w(roadTexture[type]) / 2, assets.h(roadTexture[type]) / 2, assets.w(roadTexture[type]), assets.h(roadTexture[type]), 1.015f, 1.015f, 0);
		}
		else {
			batch.draw(roadTexture[type], pos.x-(assets.w(roadTexture[type]))/2, pos.y, assets.w(roadTexture[type]), assets.h(roadTexture[type]));
		}
		if (showBuildProgress) {
			batch.draw(assets.progressBkR, pos.x - 18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
			batch.draw(assets.progressBarR, pos.x - 18, pos.y + 19, assets.w(assets.progressBarR) * buildT, assets.h(assets.progressBarR));
			batch.draw(assets.progressOutlineR, pos.x - 19, pos.y + 17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
		}
	}

	public void drawTimer() {

	}

	public int getTimeRemaining() {
		return MathUtils.ceil((0 - progressTimer) / 60);
	}

	public void collect() {

	}
}
