/*
 * Quarry tile that holds up to six collectable charges, counted in color, and refills them on a
 * twelve-hour cycle. Each collect uses one charge, awards score scaled by game.level, and picks a
 * sprite from how many charges remain. update runs the refill clock in progressTimer, and
 * activateTile adds elapsed seconds to it. A pulsing hand icon is drawn while any charge is left.
 */
package com.fenlavex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Quarry extends Tile {
	private float delta;
	private float iconDeg;
	private float iconPulse;

	protected static final float TWELVE_HOURS = 12 * 60 * 60; //43200 - secs in 12hrs

	protected static final int QUARRY[] = {0, 1, 0, 2, 1, 1};

	public Quarry(RenderGame game, int type, int tileX, int tileY) {
		this.game = game;
		assets = game.assets;
		this.type = type;
		batch = game.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		category = RenderGame.QUARRY;

		// Marks four grid cells as taken: this one, the cells at tileY+1 and tileY+2 in the same
		// column, and tileX-1 on row tileY+1, so tileX must be at least 1 and tileY+2 must lie
		// inside the grid.
		game.tileOccupied[tileX][tileY] = true;
		game.tileOccupied[tileX][tileY+1] = true;
		game.tileOccupied[tileX-1][tileY+1] = true;
		game.tileOccupied[tileX][tileY+2] = true;

		color = 6;

		if ((tileY % 2 == 0)) {
			pos.x = ((tileX) * 100) + 50;
		}

		else {
			pos.x = ((tileX) * 100) + 100;
		}

		pos.y = tileY * 25;
	}

	public void activateTile(int seconds) {
		progressTimer += seconds;
	}

	public void update(float delta) {
		this.delta = delta;
		iconDeg+=160*delta;
		// iconDeg grows 160 degrees per second, so the scale swings between 0.91 and 1.03 once
		// every 2.25 seconds.
		iconPulse = 0.97f + (0.06f * MathUtils.sinDeg(iconDeg));

		progressTimer+=delta;
		// Once elapsed time reaches 43200 seconds, the charges refill to 6, the fullest sprite
		// returns and the clock restarts.
		if (progressTimer >= TWELVE_HOURS) {
			color = 6;
			type = 2;
			progressTimer = 0;
		}
	}

	public void draw() {
		batch.draw(assets.quarryR[type], pos.x-(assets.w(assets.quarryR[type]))/2 - 1, pos.y + 3, assets.w(assets.quarryR[type]), assets.h(assets.quarryR[type]));

		if (color > 0) {
			batch.draw(assets.handR, pos.x - 60, pos.y - 22, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), iconPulse/3.5f, iconPulse/3.5f, -30);
		}
	}

	public void drawTimer() {
		batch.draw(assets.cropTimerR, pos.x - 32, pos.y - 5, assets.w(assets.cropTimerR)*0.55f, assets.h(assets.cropTimerR)*0.55f);
		assets.font.setColor(0.5f, 0.5f, 0.5f, 1);
		assets.font.getData().setScale(0.26f);
		// Shows the time left until refill; 100 seconds in leaves 43100, which formats as 11h58m.
		assets.font.draw(batch, getFormatedTime(MathUtils.floor(TWELVE_HOURS - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
		assets.font.setColor(1, 1, 1, 1);
	}

	private String getFormatedTime(int time) {
		String tString;
		int seconds = time % 60;
		int minutes = (time / 60) % 60;
		int hours = (time / 3600) % 24;

		tString = seconds + "s";

		if (time >= 60) {
			if (hours > 0) {
				if (minutes > 0) {
					tString = hours + "h" + minutes + "m";
				}
				else {
					tString = hours + "h";
				}
			}
			else if (seconds > 0) {
				tString = minutes + "m" + seconds + "s";
			}
			else {
				tString = minutes + "m";
			}
		}
		return tString;
	}

	public int getTimeRemaining() {
		return 9999999;
	}

	public void collect() {
		// color counts the remaining charges: above 3 keeps sprite 2, 1 to 3 selects sprite 1, and
		// 0 or below selects sprite 0.
		color--;
		if (color > 3) {
			type = 2;
		}
		else if (color > 0) {
			type = 1;
		}
		else {
			type = 0;
		}
		// The first two score values each get (level+1)*50, for example 150 at level 2.
		game.addScore((game.level+1) * 50, (game.level+1) * 50, 0, pos.x, pos.y);
	}
}
