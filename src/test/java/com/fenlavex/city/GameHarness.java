package com.fenlavex.city;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Paths;

/**
 * Runs the real Game, RenderGame and AssetLoader on libGDX's headless backend (files, preferences,
 * net) with the real assets, a stand-in GL that compiles every shader, mocked audio, an 800x480
 * screen and a touch that the test moves. Frames run on the test's thread.
 */
class GameHarness {
	static int runs;

	final Communicator communicator = mock(Communicator.class);
	final GL20 gl = mock(GL20.class);
	final HeadlessApplication app;
	final Preferences prefs;
	final File prefsFolder;
	Game game;
	float delta = 0.04f;

	int touchX, touchY, key = -1;
	boolean touched, justTouched;
	InputProcessor processor;

	GameHarness() {
		this(new File("target/prefs/" + ProcessHandle.current().pid() + "-" + runs++));
	}

	/**
	 * A harness whose preferences are in the given folder, as a new start on the same device.
	 */
	GameHarness(File prefsFolder) {
		this.prefsFolder = prefsFolder;
		when(communicator.getLanguage()).thenReturn("en");
		when(communicator.getPackage()).thenReturn("com.fenlavex.city");
		// Nothing can answer on port 0, so no promotion comes up unless the test serves its own.
		if(System.getProperty(Downloader.SERVER_SETTING) == null) System.setProperty(Downloader.SERVER_SETTING, "http://localhost:0/");
		// Preferences live under the home folder; these go to a folder of the test's own.
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		config.preferencesDirectory = Paths.get(HeadlessFiles.externalPath).relativize(prefsFolder.getAbsoluteFile().toPath()).toString();
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		prefs = app.getPreferences("city");

		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 800; }
			public int getHeight() { return 480; }
			public float getDeltaTime() { return delta; }
			public GL20 getGL20() { return gl; }
		};
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Gdx.input = new MockInput() {
			public int getX() { return touchX; }
			public int getY() { return touchY; }
			public boolean isTouched() { return touched; }
			public boolean justTouched() { return justTouched; }
			public boolean isKeyPressed(int k) { return k == key; }
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
	}

	/**
	 * The program's own start: create, then frames through loading.
	 */
	Game create() {
		game = new Game(communicator);
		game.create();
		for(int i = 0; i < 2000 && game.state == Game.STATE_LOADING; i++) frame();
		return game;
	}

	/**
	 * Starts, presses Play and waits for the intro to hand over to the game.
	 */
	RenderGame play() {
		create();
		touch(400, 180);
		frames(2);
		return game.rendG;
	}

	/**
	 * Plays on from a saved game past the tutorial, with these coins and material.
	 */
	RenderGame playSaved(int coins, int material) {
		prefs.putBoolean("tutorialCompleted", true);
		prefs.putInteger("coins", coins);
		prefs.putInteger("material", material);
		prefs.putFloat("targetExperience", 700);
		prefs.putFloat("camX", 1500);
		prefs.putFloat("camY", 1500);
		prefs.putFloat("camZoom", 1);
		prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
		prefs.putBoolean("quarryPlaced", true);
		return play();
	}

	void frame() {
		app.executeRunnables();
		game.render();
		justTouched = false;
	}

	void frames(float seconds) {
		for(float t = 0; t < seconds; t += delta) frame();
	}

	/**
	 * A tap at (x, y) of the 800x480 layout, y pointing up: down for one frame, then up.
	 */
	void touch(float x, float y) {
		touchX = Math.round(x);
		touchY = Math.round(480 - y);
		touched = justTouched = true;
		processor.touchDown(touchX, touchY, 0, 0);
		frame();
		touched = false;
		processor.touchUp(touchX, touchY, 0, 0);
		frame();
	}

	/**
	 * Taps the centre of a map tile, wherever the camera is.
	 */
	void tapTile(int tileX, int tileY) {
		Vector3 p = game.rendG.cam.project(new Vector3(tileX * 100 + (tileY % 2 == 0 ? 50 : 100), tileY * 25 + 25, 0));
		touch(p.x, p.y);
	}

	/**
	 * Two taps on a free tile: the preview, then the build.
	 */
	void place(int tileX, int tileY) {
		tapTile(tileX, tileY);
		tapTile(tileX, tileY);
	}
}
