package com.fenlavex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Turns the world gestures into camera moves: a drag pans, a pinch zooms, a fling glides on and
 * slows to a stop, and a tap is handed to the game.
 */
public class CamController implements GestureListener {
	/**
	 * The zoom range holds the new game's 1.6 and the intro's 0.9.
	 */
	protected static final float MIN_ZOOM = 0.5f, MAX_ZOOM = 1.8f;
	/**
	 * A glide loses this share of its speed per second, and stops below STOP_SPEED world units
	 * per second.
	 */
	protected static final float FLING_DRAG = 3, STOP_SPEED = 10;

	OrthographicCamera cam;
	RenderGame game;
	Vector2 flingVel = new Vector2();
	boolean flinging;
	float initialZoom = 1;

	public CamController(OrthographicCamera cam, RenderGame game) {
		this.cam = cam;
		this.game = game;
	}

	// Screen pixels to world units: the screen shows the 800x480 layout, scaled by the zoom.
	private float worldX(float pixels) {
		return pixels * 800f / Gdx.graphics.getWidth() * cam.zoom;
	}

	private float worldY(float pixels) {
		return pixels * 480f / Gdx.graphics.getHeight() * cam.zoom;
	}

	public void update() {
		if(flinging) {
			float delta = game.delta;
			cam.position.add(-flingVel.x * delta, flingVel.y * delta, 0);
			flingVel.scl(Math.max(0, 1 - FLING_DRAG * delta));
			if(flingVel.len() < STOP_SPEED) {
				flinging = false;
			}
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// A new touch stops the glide, and a pinch starts from the zoom at touch-down.
		flinging = false;
		initialZoom = cam.zoom;
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		game.tappedOnScreen();
		return true;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		flingVel.set(worldX(velocityX), worldY(velocityY));
		flinging = true;
		return true;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// The world follows the finger, so the camera moves the other way; screen y points down.
		cam.position.add(-worldX(deltaX), worldY(deltaY), 0);
		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		cam.zoom = MathUtils.clamp(initialZoom * initialDistance / distance, MIN_ZOOM, MAX_ZOOM);
		return true;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
