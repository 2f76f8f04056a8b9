package com.fenlavex.city;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;

/**
 * The world's particle effects, drawn in world space over the tiles.
 */
public class Particles {
	RenderGame game;
	Array<ParticleEffect> effects = new Array<ParticleEffect>();

	public Particles(RenderGame game) {
		this.game = game;
	}

	/**
	 * Draws and advances each effect, and drops the ones that have finished.
	 */
	public void draw(float delta) {
		for(int i=effects.size-1; i>=0; i--) {
			ParticleEffect effect = effects.get(i);
			effect.draw(game.batch, delta);
			if(effect.isComplete()) {
				effect.dispose();
				effects.removeIndex(i);
			}
		}
	}
}
