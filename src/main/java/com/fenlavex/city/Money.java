/*
 * Money-making building tile that first runs a build phase and then pays out on a fixed cycle.
 * While showBuildProgress is set, update advances progressTimer toward SECS_TO_COMPLETE[type],
 * draw shows scaffolding and a progress bar, and drawTimer shows the time left. When the build
 * ends, finishedBuilding awards a one-off amount and the tile switches to its payout phase. In
 * that phase update counts timer down from TICK_CD[type] and adds score each time it runs out,
 * while draw shows the building sprite and animated tools. The deg and up fields hold one swinging
 * angle, shared by the scaffold hammer and the tool animations.
 */
package com.fenlavex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Money extends Tile {
	protected final static int MONEY_MADE = 5;
	protected final static float[] SECS_TO_COMPLETE = {5, 2000, 5000, 12000, 24000};
	protected final static float[] Y_OFFSET = {6,4,4,0,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,10,16,8,8,8,5,8,15,8,8,8,8,6,8,8,8,8,14,7,8,8,8,8,8,4,12,4,8,2,2,4,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8};

	/**
	 * Seconds between payouts, indexed by type, so type must be 0 to 4; activateTile also divides
	 * by it.
	 */
	private float[] TICK_CD = {9.3f, 4.6f, 2.8f, 1.8f, 0.85f};

	private float timer;
	/**
	 * Current swing angle in degrees and whether it is on its way back down; drawConstruction and
	 * drawTools both step these each frame.
	 */
	private float deg;
	private boolean up;

	/**
	 * Frame time stored by update so the draw helpers animate at the same rate.
	 */
	private float delta;

	protected static final int GOLDMINE[] = {0,0,1,0,2,1,1};
	protected static final int WATER_STATION[] = {1,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};

	protected static final int BANK[] = {2,0,1,0,2,1,1};
	protected static final int CITY_BANK[] = {3,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};
	protected static final int LARGE_BANK[] = {4,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};

	/**
	 * drawConstruction reads only each entry's length, 7 or 17, to choose the small or the large
	 * scaffold drawing for a type.
	 */
	protected static final int[][] EXTRA_LARGE = {
			GOLDMINE,
			WATER_STATION,
			BANK,
			CITY_BANK,
			LARGE_BANK
	};

	private int craneF;
	private float craneT;

	public Money(RenderGame game, int type, int tileX, int tileY, boolean buildBar, boolean flipTexture) {
		this.game = game;
		assets = game.assets;
		this.type = type;
		batch = game.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		showBuildProgress = buildBar;
		textureFlipped = flipTexture;
		category = RenderGame.MONEY;

		// The timer does not run during the build, so the first payout comes one full cycle after
		// building finishes.
		timer = TICK_CD[type];

		if (type == 0)
			game.money0Made++;

		// Rows are staggered: even rows sit at tileX*100+50, odd rows half a tile further right at
		// tileX*100+100, and each row is 25 units above the last, so tileX 2, tileY 3 gives (300,
		// 75).
		if ((tileY % 2 == 0)) {
			pos.x = ((tileX) * 100) + 50;
		}

		else {
			pos.x = ((tileX) * 100) + 100;
		}

		pos.y = tileY * 25;
	}

	public void activateTile(int seconds) {
		// Adds one coin per full payout cycle in the given seconds, truncating the float sum: type
		// 0 over 93 seconds adds 93/9.3 = 10 coins, and over 90 seconds adds 9.
		game.coins = (int)(game.coins + (seconds / TICK_CD[type]));
	}

	public void update(float delta) {
		this.delta = delta;
		if (showBuildProgress) {
			progressTimer+=delta;
			if (progressTimer >= SECS_TO_COMPLETE[type]) {
				// Clamping keeps the bar fraction in draw at 1 or less, and clearing
				// showBuildProgress makes finishedBuilding run once.
				progressTimer = SECS_TO_COMPLETE[type];
				showBuildProgress = false;
				finishedBuilding();
			}
		}
		else {
			timer-=delta;
			if (timer <= 0) {
				game.addScore(1, 0, 0, pos.x, pos.y);
				// Resets to a full cycle rather than adding one, so any time past zero in this
				// frame is dropped.
				timer = TICK_CD[type];
			}
		}
	}

	private void finishedBuilding() {
		// One-off reward of half this type's Shop.MONEY_MONEY value, with integer division
		// rounding down.
		game.addScore(0, 0, Shop.MONEY_MONEY[type]/2, pos.x, pos.y);
	}

	private void drawConstruction() {
		// Hammer swings up at 300 degrees per second until past 80, then back at 80 per second
		// until below 0.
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
		switch (EXTRA_LARGE[type].length) {
			case 7:
				batch.draw(assets.constructionR[2], pos.x-(assets.w(assets.constructionR[2]))/2, pos.y + 3, assets.w(assets.constructionR[2]), assets.h(assets.constructionR[2]));
				batch.draw(assets.hammerR, pos.x + 7, pos.y + 50,(assets.w(assets.hammerR))/2, 0, assets.w(assets.hammerR), assets.h(assets.hammerR), 1, 1, deg);
				break;
			case 17:
				// Crane frame advances every half second through 0, 1, 2 and then wraps to 0.
				craneT+=delta;
				if (craneT > 0.5f) {
					craneT = 0;
					craneF++;
					if (craneF > 2) {
						craneF = 0;
					}
				}
				batch.draw(assets.constructionR[3], pos.x-(assets.w(assets.constructionR[3]))/2 + 1, pos.y, assets.w(assets.constructionR[3]), assets.h(assets.constructionR[3]));
				batch.draw(assets.craneR[craneF], pos.x-(assets.w(assets.craneR[craneF]))/2 - 90, pos.y + 70, assets.w(assets.craneR[craneF]), assets.h(assets.craneR[craneF]));
				batch.draw(assets.hammerR, pos.x + 7, pos.y + 75,(assets.w(assets.hammerR))/2, 0, assets.w(assets.hammerR), assets.h(assets.hammerR), 1, 1, deg);
				break;
		}
	}

	public void draw() {
		if (showBuildProgress) {
			drawConstruction();
		}
		else {
			// Drawing with x scale -1 around the sprite's own centre mirrors it in place.
			if (textureFlipped) {
				batch.draw(assets.moneyR[type], pos.x - assets.w(assets.moneyR[type]) / 2, pos.y + Y_OFFSET[type], assets.w(assets.moneyR[type]) / 2, assets.h(assets.moneyR[type]) / 2, assets.w(assets.moneyR[type]), assets.h(assets.moneyR[type]), -1, 1, 0);
			} else {
				batch.draw(assets.moneyR[type], pos.x-(assets.w(assets.moneyR[type]))/2, pos.y + Y_OFFSET[type], assets.w(assets.moneyR[type]), assets.h(assets.moneyR[type]));
			}

			drawTools();
		}
		if (showBuildProgress) {
			batch.draw(assets.progressBkR, pos.x-18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
			// Bar width is the elapsed share of the build time; halfway through gives half the
			// full width.
			batch.draw(assets.progressBarR, pos.x-18, pos.y + 19, assets.w(assets.progressBarR)*progressTimer/SECS_TO_COMPLETE[type], assets.h(assets.progressBarR));
			batch.draw(assets.progressOutlineR, pos.x-19, pos.y + 17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
		}
	}

	private void drawTools() {
		// Only types 0 and 1 have tool animations; other types draw nothing here.
		switch (type) {
			case 0:
				// Pickaxe swings up at 320 degrees per second to past 120 and back at 80; when
				// flipped it sits on the other side and turns the other way.
				if (!up) {
					deg+=delta*320;
					if (deg > 120) {
						up = true;
					}
				}
				else {
					deg-=delta*80;
					if (deg < 0) {
						up = false;
					}
				}
				if (textureFlipped) {
					batch.draw(assets.pickaxeR, pos.x + 10, pos.y + 60,(assets.w(assets.pickaxeR))/2, 0, assets.w(assets.pickaxeR), assets.h(assets.pickaxeR), 1, 1, -deg);
				}
				else {
					batch.draw(assets.pickaxeR, pos.x - 33, pos.y + 60,(assets.w(assets.pickaxeR))/2, 0, assets.w(assets.pickaxeR), assets.h(assets.pickaxeR), 1, 1, deg);
				}
				break;
			case 1:
				// Here deg is a sideways shift, sliding the panner back and forth by about 9 units
				// at 20 per second.
				if (!up) {
					deg+=delta*20;
					if (deg > 9) {
						up = true;
					}
				}
				else {
					deg-=delta*20;
					if (deg < 0) {
						up = false;
					}
				}
				if (textureFlipped) {
					batch.draw(assets.gold_pannerR, pos.x - 64 + deg, pos.y + 83, (assets.w(assets.gold_pannerR)) / 2, 0, assets.w(assets.gold_pannerR), assets.h(assets.gold_pannerR), 1, 1, 0);
				}
				else {
					batch.draw(assets.gold_pannerR, pos.x + 24 + deg, pos.y + 83, (assets.w(assets.gold_pannerR)) / 2, 0, assets.w(assets.gold_pannerR), assets.h(assets.gold_pannerR), 1, 1, 0);
				}
				break;
		}
	}

	public void drawTimer() {
		if (showBuildProgress) {
			batch.draw(assets.cropTimerR, pos.x - 32, pos.y - 5, assets.w(assets.cropTimerR)*0.55f, assets.h(assets.cropTimerR)*0.55f);
			// The font is shared, so its colour is set to grey only for this text and put back to
			// white afterwards.
			assets.font.setColor(0.5f, 0.5f, 0.5f, 1);
			assets.font.getData().setScale(0.26f);
			assets.font.draw(batch, getFormatedTime(MathUtils.floor(SECS_TO_COMPLETE[type] - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
			assets.font.setColor(1, 1, 1, 1);
		}
	}

	static String getFormatedTime(int time) {
		String tString;
		// Hours wrap at 24 and are shown with minutes only, dropping seconds: 3725 gives 1h2m,
		// 3600 gives 1h, 90 gives 1m30s, 120 gives 2m, and anything under 60 gives seconds alone,
		// such as 45s.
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
		// Remaining build time in minutes, rounded up: 125 seconds left gives ceil(2.08) = 3.
		return MathUtils.ceil((SECS_TO_COMPLETE[type] - progressTimer) / 60);
	}

	public void collect() {

	}
}
