package com.fenlavex.city;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

/**
 * Decorative building (category 0). It is built like the generators but produces nothing; the
 * arrays below are indexed by type, one entry per building region.
 */
public class Building extends Tile {
	/**
	 * Every building takes the same time to build, in seconds.
	 */
	protected final static float SECS_TO_COMPLETE = 600;
	/**
	 * The building art stands on its tile, so no building needs an offset.
	 */
	protected final static float[] Y_OFFSET = new float[44];
	/**
	 * Rows of {id, dx, dy, ...}: no building covers more than its own tile.
	 */
	protected static final int[][] EXTRA_LARGE = {};

	private float deg;
	private boolean up;
	private float delta;

	public Building(RenderGame game, int type, int tileX, int tileY, boolean buildBar, boolean flipTexture) {
		this.game = game;
		assets = game.assets;
		this.type = type;
		batch = game.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		showBuildProgress = buildBar;
		textureFlipped = flipTexture;
		category = RenderGame.BUILDING;

		// Odd rows are shifted half a tile right, as for every tile.
		if ((tileY % 2 == 0)) {
			pos.x = ((tileX) * 100) + 50;
		}
		else {
			pos.x = ((tileX) * 100) + 100;
		}

		pos.y = tileY * 25;
	}

	public void activateTile(int seconds) {

	}

	public void update(float delta) {
		this.delta = delta;
		if (showBuildProgress) {
			progressTimer+=delta;
			// Clearing the flag makes finishedBuilding run once.
			if (progressTimer >= SECS_TO_COMPLETE) {
				progressTimer = SECS_TO_COMPLETE;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
	}

	private void finishedBuilding() {
		// Pays half the coin price in experience, as the generators do.
		game.addScore(0, 0, Shop.BUILDING_MONEY[type]/2, pos.x, pos.y);
	}

	public void draw() {
		if (showBuildProgress) {
			// The hammer swings up at 300°/s past 80°, then falls back at 80°/s below 0°.
			if (!up) {
				deg+=delta*300;
				if (deg > 80) {
					up = true;
				}
			}
			else {
				deg-=delta*80;
				if (deg < 0) {
					up = false;
				}
			}
			batch.draw(assets.constructionR[0], pos.x-(assets.w(assets.constructionR[0]))/2, pos.y, assets.w(assets.constructionR[0]), assets.h(assets.constructionR[0]));
			batch.draw(assets.hammerR, pos.x + 7, pos.y + 50,(assets.w(assets.hammerR))/2, 0, assets.w(assets.hammerR), assets.h(assets.hammerR), 1, 1, deg);

			batch.draw(assets.progressBkR, pos.x-18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
			batch.draw(assets.progressBarR, pos.x-18, pos.y + 19, assets.w(assets.progressBarR)*progressTimer/SECS_TO_COMPLETE, assets.h(assets.progressBarR));
			batch.draw(assets.progressOutlineR, pos.x-19, pos.y + 17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
		}
		else if (textureFlipped) {
			// A scale of -1 on x about the centre mirrors the sprite in place.
			batch.draw(assets.buildingR[type], pos.x - assets.w(assets.buildingR[type]) / 2, pos.y + Y_OFFSET[type], assets.w(assets.buildingR[type]) / 2, assets.h(assets.buildingR[type]) / 2, assets.w(assets.buildingR[type]), assets.h(assets.buildingR[type]), -1, 1, 0);
		}
		else {
			batch.draw(assets.buildingR[type], pos.x-(assets.w(assets.buildingR[type]))/2, pos.y + Y_OFFSET[type], assets.w(assets.buildingR[type]), assets.h(assets.buildingR[type]));
		}
	}

	public void drawTimer() {
		if (showBuildProgress) {
			batch.draw(assets.cropTimerR, pos.x - 32, pos.y - 5, assets.w(assets.cropTimerR)*0.55f, assets.h(assets.cropTimerR)*0.55f);
			assets.font.setColor(0.5f, 0.5f, 0.5f, 1);
			assets.font.getData().setScale(0.26f);
			assets.font.draw(batch, Money.getFormatedTime(MathUtils.floor(SECS_TO_COMPLETE - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
			assets.font.setColor(1, 1, 1, 1);
		}
	}

	public int getTimeRemaining() {
		// Whole minutes, rounded up.
		return MathUtils.ceil((SECS_TO_COMPLETE - progressTimer) / 60);
	}

	public void collect() {

	}
}
