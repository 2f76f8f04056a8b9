/*
 * Floating reward label that starts at an offset from a given point, drifts upward and fades on
 * each update, and is drawn as an amount plus an icon. The tint and the icon depend on the reward
 * type: 0 coins, 1 experience, 2 material.
 */
package com.fenlavex.city;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScoreText {
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	protected static final float[] COLOR_COIN = new float[] { 1f, 221f/255f, 85f/255f };
	protected static final float[] COLOR_EXP = new float[] { 135f/255f, 170f/255f, 222f/255f };
	protected static final float[] COLOR_MATERIAL = new float[] { 220f/255f, 220f/255f, 220f/255f };
	public float alpha = 1;
	float[] activeColor = new float[3];
	
	private float x, y;
	private int value, type;
	
	public ScoreText(RenderGame game, int value, float x, float y, int type) {
		this.game = game;
		assets = game.assets;
		batch = game.batch;
		
		// The fixed +20/+110 offset lifts the label above the passed point; each icon is then
		// drawn left of and below this anchor.
		this.x = 20 + x;
		this.y = 110 + y;
		this.value = value;
		this.type = type;
		
		// Any type other than 0 or 1 gets the material tint, but draw gives an icon only to type
		// 2, so other types show text alone.
		if (type == 0)
			activeColor = COLOR_COIN;
		else if (type == 1)
			activeColor = COLOR_EXP;
		else
			activeColor = COLOR_MATERIAL;
	}
	
	public void update(float delta) {
		// The label rises 30 units per second and loses 0.6 alpha per second, so it becomes fully
		// transparent after about 1.67 s; alpha is clamped so it never goes negative.
		y += 30 * delta;
		alpha -= 0.6f * delta;
		if (alpha < 0)
			alpha = 0;
	}
	
	public void draw() {
		batch.setColor(1, 1, 1, alpha);
		assets.font.getData().setScale(0.6f);
		assets.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		// A value of 1 or less draws the icon without a number.
		if (value > 1)
			assets.font.draw(batch, Integer.toString(value), x, y);
		if (type == 0)
			batch.draw(assets.stat_moneyR, x-38, y-32, assets.w(assets.stat_moneyR)*0.65f, assets.h(assets.stat_moneyR)*0.65f);
		else if (type == 1)
			batch.draw(assets.expLevelR, x-25, y-26, assets.w(assets.expLevelR)*0.32f, assets.h(assets.expLevelR)*0.32f);
		else if (type == 2)
			batch.draw(assets.stat_materialR, x-40, y-26, assets.w(assets.stat_materialR)*0.65f, assets.h(assets.stat_materialR)*0.65f);
		// The batch comes from game.batch, so its colour is reset to opaque white for whatever
		// draws after this.
		batch.setColor(1, 1, 1, 1);
	}
}
