/*
 * A production building on the staggered tile grid, whose int type indexes every per-type table.
 * While showBuildProgress is set, update advances progressTimer toward SECS_TO_COMPLETE[type] and
 * draw shows scaffolding and a progress bar; on completion, half the shop price goes to addScore
 * once. After that, update calls addScore every TICK_CD[type] seconds, and activateTile credits
 * time spent away in bulk. The deg and up fields drive a single back-and-forth animation that the
 * construction hammer and the finished building's tools share.
 */
package com.fenlavex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;

public class Material extends Tile{
	
	/**
	 * Per-type pixel lift added to the finished sprite's y when drawing.
	 */
	protected static final float[] Y_OFFSET = {4, 5, 0, 1, 8, 8, 8,
		8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 10, 16, 8
		, 8, 8, 5, 8, 15, 8, 8, 8, 8, 6, 8, 8, 8, 8, 14, 7
		, 8, 8, 8, 8, 8, 4, 12, 4, 8, 2, 2, 4, 8, 8, 8, 8, 8, 8, 8, 8,
		8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
	
	/**
	 * Build time in seconds for each type; type 4 takes 24000 s, which drawTimer shows as 6h40m.
	 */
	protected static final float[] SECS_TO_COMPLETE = {5, 2000, 5000, 12000, 24000};
	
	private float timer;
	/**
	 * Seconds between production ticks for each type; type 0 ticks every 9.8 s.
	 */
	private float[] TICK_CD = {9.8f, 4.9f, 2.9f, 1.9f, .9f};
	
	/* layouts of the buildings; only their length is used, to pick the construction sprite */
	protected static final int[] WOOD_CUTTER = {0, 0, 1, 0, 2, 1, 1};
	protected static final int[] SMALL_QUARRY = {1, 0, 1, 0, 2, 1, 1};
	protected static final int[] MILL = {2, 0, 1, 0, 2, 1, 1, -1, 2, 0, 3, 0, 4, 1, 3, 1, 2};
	protected static final int[] FACTORY = {3, 0, 1, 0, 2, 1, 1, -1, 2, 0, 3, 0, 4, 1, 3, 1, 2};

	/**
	 * Indexed by type; drawConstruction uses only each layout's length, 7 or 17, to pick the small
	 * or the large scaffold.
	 */
	protected static final int[][] EXTRA_LARGE = new int[][] {WOOD_CUTTER, SMALL_QUARRY, MILL, FACTORY};
	
	ParticleEffect smoke, smoke2;
	
	private float deg;
	private boolean up;
	private float delta;
	private int craneF;
	private float craneT;
	
	public Material(RenderGame game, int type, int tileX, int tileY, boolean buildBar, boolean flipTexture) {
		this.game = game;
		assets = game.assets;
		this.type = type;
		this.batch = game.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		showBuildProgress = buildBar;
		textureFlipped = flipTexture;
		category = RenderGame.MATERIAL;
		timer = TICK_CD[type];
		
		if(type == 0) {
			game.material0Made++;
		}
		
		// Odd rows are shifted half a tile to the right: tileX 2, tileY 2 gives x 250, y 50, while
		// tileX 2, tileY 3 gives x 300, y 75.
		if(tileY%2 == 0) pos.x = tileX * 100 + 50;
		else pos.x = tileX * 100 + 100;
		
		pos.y = tileY * 25;
		
		// Smoke is loaded only for types 2 and 3, which are exactly the drawTools cases that draw
		// it.
		if(type == 2) {
			smoke = new ParticleEffect();
			smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			if(textureFlipped) smoke.setPosition(pos.x - 14, pos.y + 50 + 127);
			else smoke.setPosition(pos.x + 15, pos.y + 175);
		}
		else if(type == 3) {
			smoke = new ParticleEffect();
			smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			smoke2 = new ParticleEffect();
			smoke2.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			if(textureFlipped) {
				smoke.setPosition(pos.x - 33, pos.y + 198);
				smoke2.setPosition(pos.x + 7, pos.y + 217);
			}
			else {
				smoke.setPosition(pos.x - 7, pos.y + 217);
				smoke2.setPosition(pos.x + 33, pos.y + 197);
			}
		}
	}
	
	public void startBuildBar() {
		showBuildProgress = true;
	}
	
	@Override
	public void activateTile(int seconds) {
		// Credits elapsed time in bulk with float division: 98 s for type 0 adds 98 / 9.8 = 10 to
		// game.material, and fractional shares are kept.
		game.material += (seconds / TICK_CD[type]);
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		if(showBuildProgress) {
			progressTimer += delta;
			// Clamping keeps the bar at full width and getTimeRemaining at 0; finishedBuilding
			// runs once because the flag is cleared in the same step.
			if(progressTimer >= SECS_TO_COMPLETE[type]) {
				progressTimer = SECS_TO_COMPLETE[type];
				showBuildProgress = false;
				finishedBuilding();
			}
		}
		else {
			// Production only starts once building is done; on expiry the timer resets to the full
			// period, so any overshoot from the frame is dropped.
			timer -= delta;
			if(timer <= 0) {
				game.addScore(0, 1, 0, pos.x, pos.y);
				timer = TICK_CD[type];
			}
		}
	}
	
	/**
	 * Called only when the build is completed
	 */
	private void finishedBuilding() {
		game.addScore(0, 0, Shop.MATERIAL_MONEY[type] / 2, pos.x, pos.y - 35);
	}

	@Override
	public void draw() {
		if(showBuildProgress) {
			drawConstruction();
		}
		else {
			
			// Flipped draws mirror the sprite around its centre through a scaleX of -1.
			if(textureFlipped)  {
				batch.draw(assets.materialR[type], pos.x - assets.w(assets.materialR[type]) / 2, pos.y + Y_OFFSET[type],
						assets.w(assets.materialR[type]) / 2, assets.h(assets.materialR[type]) / 2,
						assets.w(assets.materialR[type]), assets.h(assets.materialR[type]), -1, 1, 0);
			}
			else {
				batch.draw(assets.materialR[type], pos.x - assets.w(assets.materialR[type]) / 2, pos.y + Y_OFFSET[type],
						assets.w(assets.materialR[type]), assets.h(assets.materialR[type]));
			}
			drawTools();
		}
		if(showBuildProgress) {
			batch.draw(assets.progressBkR, pos.x - 18, pos.y + 19, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
			// The bar width scales with progress; halfway through the build it is half of the full
			// width.
			batch.draw(assets.progressBarR, pos.x - 18, pos.y + 19, (assets.w(assets.progressBarR) * progressTimer) / SECS_TO_COMPLETE[type],
					assets.h(assets.progressBarR));
			batch.draw(assets.progressOutlineR, pos.x-19, pos.y+17, assets.w(assets.progressOutlineR), assets.h(assets.progressOutlineR));
		}
	}
	
	/**
	 * Draws the hammer and scaffolding 
	 */
	private void drawConstruction() {
		if(!up) {
			// The hammer swings up at 300°/s until it passes 80°, then falls back at 80°/s, about
			// 0.27 s up and 1 s down.
			deg += 300 * delta;
			if(deg > 80) up = true;
		}
		else {
			deg -= 80 * delta;
			if(deg < 0) up = false;
		}
		
		
		switch(EXTRA_LARGE[type].length) {
		case 7:
			batch.draw(assets.constructionR[2], pos.x - assets.w(assets.constructionR[2]) / 2, pos.y, assets.w(assets.constructionR[2]),
					assets.h(assets.constructionR[2]));
			batch.draw(assets.hammerR, pos.x + 7, pos.y + 50, assets.w(assets.hammerR) / 2, 0, assets.w(assets.hammerR), assets.h(assets.hammerR), 1, 1, deg); 
			break;
		case 17:
			craneT += delta;
			// The crane steps through frames 0, 1 and 2, advancing every half second and wrapping
			// back to 0.
			if(craneT > .5f) {
				craneT = 0;
				craneF++;
				if(craneF > 2) craneF = 0;
			}
			batch.draw(assets.constructionR[3], pos.x - assets.w(assets.constructionR[3]) / 2 + 1, pos.y, assets.w(assets.constructionR[3]),
					assets.h(assets.constructionR[3]));
			batch.draw(assets.craneR[craneF], pos.x - assets.w(assets.craneR[craneF]) / 2 - 90, pos.y + 70, assets.w(assets.craneR[craneF]),
					assets.h(assets.craneR[craneF]));
			batch.draw(assets.hammerR, pos.x + 7, pos.y + 75, assets.w(assets.hammerR) / 2, 0, assets.w(assets.hammerR), assets.h(assets.hammerR), 1, 1, deg); 
			break;
		}
	}
	
	/**
	 * Continues from whatever deg and up the construction swing left behind, so the first tool
	 * cycle after completion can start mid-swing.
	 */
	private void drawTools() {
		switch(type) {
		case 0:
			if(!up) {
				deg += 10 * delta;
				if(deg > 8) up = true;
			}
			else {
				deg -= 25 * delta;
				if(deg < 0) up = false;
			}
			if(textureFlipped) {
				float angle = 140;
				// The saw slides 0 to 8 px along a 20° line, or a 140° line when mirrored, giving
				// a back-and-forth cut.
				batch.draw(assets.sawR, pos.x - 20 + MathUtils.cosDeg(angle) * deg, pos.y + 17 + MathUtils.sinDeg(angle) * deg,
						assets.w(assets.sawR) / 2, assets.h(assets.sawR), assets.w(assets.sawR), assets.h(assets.sawR), 1, 1, -235); 
			}
			else {
				float angle = 20;
				batch.draw(assets.sawR, pos.x - 6 + MathUtils.cosDeg(angle) * deg, pos.y + 36 + MathUtils.sinDeg(angle) * deg,
						assets.w(assets.sawR) / 2, assets.h(assets.sawR), assets.w(assets.sawR), assets.h(assets.sawR), 1, 1, 0); 
			}
			break;
		case 1:
			if(!up) {
				deg += 300 * delta;
				if(deg > 80) up = true;
			}
			else {
				deg -= 80 * delta;
				if(deg < 0) up = false;
			}
			batch.draw(assets.pickaxeR, pos.x, pos.y + 49, assets.w(assets.pickaxeR) / 2, 0, assets.w(assets.pickaxeR), assets.h(assets.pickaxeR), 1, 1, deg); 
			break;
		case 2:
			if(!up) {
				deg += 10 * delta;
				if(deg > 8) up = true;
			}
			else {
				deg -= 25 * delta;
				if(deg < 0) up = false;
			}
			float angle2 = 20;
			// ParticleEffect.draw with delta both advances the smoke and renders it.
			smoke.draw(batch, delta);
			if(textureFlipped) {
				batch.draw(assets.sawR, pos.x + 91 + MathUtils.cosDeg(angle2) * deg, pos.y + 80 + MathUtils.sinDeg(angle2) * deg,
						assets.w(assets.sawR) / 2, assets.h(assets.sawR), assets.w(assets.sawR), assets.h(assets.sawR), 1, 1, 0); 
			}
			else {
				batch.draw(assets.sawR, pos.x - 84 + MathUtils.cosDeg(angle2) * deg, pos.y + 44 + MathUtils.sinDeg(angle2) * deg,
						assets.w(assets.sawR) / 2, assets.h(assets.sawR), assets.w(assets.sawR), assets.h(assets.sawR), 1, 1, 0); 
			}
			break;
		case 3:
			smoke.draw(batch, delta);
			smoke2.draw(batch, delta);
			break;
		}
	}
	
	@Override
	public void collect() {
		
	}

	@Override
	public void drawTimer() {
		if(showBuildProgress) {
			batch.draw(assets.cropTimerR, pos.x - 32, pos.y - 5, assets.w(assets.cropTimerR) * .55f, assets.h(assets.cropTimerR) * .55f);
			assets.font.setColor(.5f, .5f, .5f, 1f);
			assets.font.getData().setScale(.26f);
			// Shows the whole seconds left, rounded down.
			assets.font.draw(batch, getFormatedTime(MathUtils.floor(SECS_TO_COMPLETE[type] - progressTimer)), pos.x - 14, pos.y + 13, 100, Align.left, true);
			assets.font.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Under a minute gives "Ns", under an hour gives "XmYs" or "Xm", and above that gives "XhYm"
	 * or "Xh" with the seconds dropped; for example, 125 gives 2m5s and 3600 gives 1h. Hours are
	 * taken modulo 24.
	 */
	private String getFormatedTime(int time) {
		int s, m, h;
		s = time % 60;
		m = (time / 60) % 60;
		h = (time / 3600) % 24;
		
		String tString = s + "s";
		if(time >= 60) {
			if(h > 0) {
				if(m > 0) {
					tString = h + "h" + m + "m";
				}
				else {
					tString = h + "h";
				}
			}
			else {
				if(s > 0) tString = m + "m" + s + "s";
				else tString = m + "m";
			}
		}
		return tString;
	}
	
	@Override
	public int getTimeRemaining() {
		// Whole minutes left, rounded up: 61 s remaining gives 2.
		return MathUtils.ceil((SECS_TO_COMPLETE[type] - progressTimer) / 60f);
	}
	
}
