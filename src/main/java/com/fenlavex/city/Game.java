/*
 * Runs the game from libGDX's lifecycle callbacks: create builds the shared SpriteBatch, assets,
 * language and the RenderGame that owns gameplay. render polls the asset loader until it is done,
 * then switches to the running state for good. While running, each frame maps the touch into an
 * 800×480 space, fades music toward targetVolume, handles the back key, updates and draws
 * RenderGame, and may overlay a cross-promotion ad. Downloader reports finished pieces through
 * customAdLoaded, and render later decides whether to show them.
 */
package com.fenlavex.city;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Game implements ApplicationListener {
	
	public float rumbleT, totalRumbleT, rumblePower;
	protected static final int STATE_LOADING = 0, STATE_RUNNING = 1;
	SpriteBatch batch;
	Random gen = new Random();
	AssetLoader assets;
	RenderGame rendG;
	public float delay;
	public boolean menuOpen, resetScreen;
	private float x, y;
	private float promptTimer = 1.5f;
	private boolean justTouched;
	private float delta;
	//music levels
	public float targetVolume = .6f;
	
	/**
	 * Hit areas for the custom ad, in the same 800×480 space as x and y.
	 */
	Rectangle customAdRect = new Rectangle(91, 62, 599, 356);
	Circle customAdCircle = new Circle(674, 402, 40);
	
	/**
	 * The three ready flags are set by customAdLoaded and are cleared together by render;
	 * displayCustom keeps the overlay up and freezes game updates.
	 */
	private boolean customImageReady, customPackageReady, customTextReady, displayCustom;
	
	int state = STATE_LOADING;
	Communicator communicator;
	Preferences prefs;
	
	Language language;
	Downloader downloader;
	
	Game(Communicator c) {
		communicator = c;
	}
	
	@Override
	public void create() {		
		prefs = Gdx.app.getPreferences("city");		
		batch = new SpriteBatch();
		assets = new AssetLoader();
		
		String lang = communicator.getLanguage();
		language = new Language(lang);
		
		downloader = new Downloader(this);
		
		rendG = new RenderGame(batch, assets, communicator, prefs, this);
		
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
		batch.dispose();
		assets.dispose();
	}

	@Override
	public void pause() {
		if(state != STATE_LOADING) {
			if(downloader != null) {
				downloader.dispose();
				displayCustom = false;
			}
			// Muted here and again on resume, so render fades the music back in from silence at
			// delta/8 per second, about 4.8 s to reach 0.6.
			if(assets.music != null) assets.music.setVolume(0);
			rendG.setNotification();
			rendG.save();
		}
	}
	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		
		if(state != STATE_LOADING) {
			rendG.simulateTime();
			
			if(assets.music != null) assets.music.setVolume(0);
		}
	}

	@Override
	public void resize(int width, int height) {
	}
	

	@Override
	public void render() {
		// Scales the touch to an 800-wide space; a tap at 400 on a 1600-pixel-wide screen gives
		// 200.
		x = Gdx.input.getX() * 800 / Gdx.graphics.getWidth();
		// Input Y grows downward, so it is flipped before scaling: with height 960, a tap at 240
		// gives (960-240)*480/960 = 360.
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		
		
		// This uses the previous frame's delta, because delta is only refreshed on the next line.
		if(delay >= 0) {
			delay -= delta;
		}
		// Clamped to 0.04 s so that a long stall is simulated as one short step rather than as a
		// jump.
		delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(state == STATE_RUNNING) {
			if(rendG.adTimer >= 0) rendG.adTimer -= delta;
			
			if(promptTimer > 0) promptTimer -= delta;
			
			// The ad only proceeds once the package name has arrived, 1.5 s of running time have
			// passed, prefs does not hold the package, and, off desktop, the package is not this
			// app's own. The image is preferred over the text prompt, and all flags are cleared so
			// that the decision is made once per download.
			if(customPackageReady && promptTimer <= 0 && !prefs.contains(downloader.packageName)
					&& (Gdx.app.getType() == Application.ApplicationType.Desktop || !downloader.packageName.equals(communicator.getPackage())) ) {
				if(customImageReady) displayCustom = true;
				else if(customTextReady) showDownloadPrompt();
				customImageReady = false;
				customTextReady = false;
				customPackageReady = false;
			}
			
			if(assets.music != null) {
				if(assets.music.getVolume() < targetVolume) {
					assets.music.setVolume(assets.music.getVolume() + (delta / 8f));
					if(assets.music.getVolume() > targetVolume) assets.music.setVolume(targetVolume);
				}
				else if(assets.music.getVolume() > targetVolume) {
					assets.music.setVolume(assets.music.getVolume() - (delta / 5f));
					if(assets.music.getVolume() < targetVolume) assets.music.setVolume(targetVolume);
				}
				
				if(!assets.music.isPlaying()) {
					assets.music.play();
				}
			}
			if(!displayCustom) {
				// delay debounces the back key: after one dialog is requested, it must drop below
				// zero, about 0.5 s later, before another can open.
				if(Gdx.input.isKeyPressed(Keys.BACK) && delay < 0) {
					delay = .5f;
					communicator.confirm(new ConfirmInterface() {

						@Override
						public void yes() {
							Gdx.app.exit();
						}

						@Override
						public void no() {
						}
						
					}, language.exit);
				}
			}
			
			if(!displayCustom) rendG.update(delta);
			
			//draw the screen with the batch
			batch.begin();
			
			rendG.draw();
			
			if(displayCustom) renderCustomAd();
			
			batch.end();
		}
		else if(state == STATE_LOADING) {
			// Once the loader reports done, the state flips and initiate runs exactly once,
			// because nothing sets the state back to loading.
			assets.update(delta);
			if(assets.done) {
				state = STATE_RUNNING;
				rendG.initiate();
			}
		}
	}
	
	
	public void showDownloadPrompt() {
		downloader.dispose();
		communicator.confirm(new ConfirmInterface() {

			@Override
			public void yes() {
				prefs.putBoolean(downloader.packageName, true);
				rendG.coins += 1000;
				communicator.openURL("market://details?id=" + downloader.packageName);
			}

			@Override
			public void no() {
			}
			
		}, downloader.promoText);
	}
	
	public void renderCustomAd() {
		batch.setColor(1, 1, 1, 1);
		batch.draw(downloader.blackR, 0, 0, 800, 480);
		batch.draw(downloader.customAdR, 90, 28, (assets.w(downloader.customAdR) * 1.6f),
				(assets.h(downloader.customAdR) * 1.6f));
		if(justTouched) {
			// A tap inside the rectangle but outside the circle opens the store page, records the
			// package in prefs and adds 1000 coins; any other tap only dismisses the overlay.
			if(customAdRect.contains(x, y) && !customAdCircle.contains(x, y)) {
				prefs.putBoolean(downloader.packageName, true);
				rendG.coins += 1000;
				displayCustom = false;
				downloader.dispose();
				communicator.openURL("market://details?id=" + downloader.packageName);
			}
			else {
				displayCustom = false;
				downloader.dispose();
			}
		}
	}
	
	/**
	 * Downloader calls this with one of its type constants; any other value is ignored.
	 */
	public void customAdLoaded(int type) {
		if(type == Downloader.IMAGE) {
			customImageReady = true;
		}
		else if(type == Downloader.PACKAGE) {
			customPackageReady = true;
		}
		else if(type == Downloader.TEXT) {
			customTextReady = true;
		}
	}

}
