/*
 * Drives the real Game through GameHarness with a mocked Communicator and checks what reaches the
 * platform. Questions never answer on their own, because the mocked confirm returns without
 * calling back. Each test captures the ConfirmInterface and calls yes or no itself, so it can
 * check what happens before and after the answer.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The start, the tutorial and the GUI's questions, through the real Game.
 */
public class GameTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own harness and a fresh
	 * preferences folder.
	 */
	GameHarness h = new GameHarness();

	@Test
	public void startLoadsThenPlayZoomsInOnANewGame() {
		Game game = h.create();
		RenderGame world = game.rendG;
		assertTrue(game.assets.done);
		assertTrue(world.intro);
		// A fresh game starts zoomed out at 1.6 in the intro.
		assertEquals(1.6f, world.cam.zoom, 0);

		// This is the spot the harness presses as Play.
		h.touch(400, 180);
		h.frames(1);
		assertFalse(world.intro);
		h.frames(3);
		// Three more seconds are enough for the zoom to settle exactly at 0.9.
		assertEquals(0.9f, world.cam.zoom, 0);
	}

	@Test
	public void tutorialBuysAndPlacesBothFirstGenerators() {
		RenderGame world = h.play();
		assertTrue(world.tutorial);

		h.touch(745, 344); // money shop
		assertTrue(world.shop.active);
		h.touch(193, 271); // first gold mine
		h.frames(0.5f);
		h.place(15, 60);
		h.frame();
		// The tutorial has reached step 3 only after the placement, and its Done tap then moves on
		// to the material half.
		assertEquals(3, world.tutStep);
		h.touch(744, 42); // Done
		h.frames(0.5f);

		h.touch(745, 247); // material shop
		h.touch(193, 271);
		h.frames(0.5f);
		h.place(12, 60);
		h.frame();
		assertEquals(7, world.tutStep);
		h.touch(744, 42);

		assertFalse(world.tutorial);
		// The flag is written to preferences, so a restart skips the tutorial.
		assertTrue(h.prefs.getBoolean("tutorialCompleted"));
		assertEquals(1, world.money0Made);
		assertEquals(1, world.material0Made);
	}

	@Test
	public void rateAsksAndYesOpensTheStoreAndHidesTheButton() {
		RenderGame world = h.playSaved(0, 0);
		// The rate button sits near the bottom-left corner of the 800x480 layout.
		h.touch(32, 32);
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		verify(h.communicator).confirm(answer.capture(), eq(world.lang.rate_game));

		// The answer is given by hand because the mocked confirm never calls back.
		answer.getValue().yes();
		verify(h.communicator).openURL("market://details?id=com.fenlavex.city");
		assertTrue(world.hasRatedApp);
		h.frames(0.5f);
		h.touch(32, 32);
		// A plain verify means exactly once in total, so the second tap, half a second later,
		// asked nothing.
		verify(h.communicator).confirm(any(), eq(world.lang.rate_game));
	}

	@Test
	public void backKeyAsksToExitInTheDevicesLanguageAndYesExits() {
		// This is stubbed before create, so the game that starts reads German.
		when(h.communicator.getLanguage()).thenReturn("de");
		h.create();
		// Spying on the headless app lets the test see whether exit is called, while the real app
		// still runs underneath.
		Gdx.app = spy(Gdx.app);
		h.key = Keys.BACK;
		h.frames(1);
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		// held down for a second, the key asks twice at most: once each half second
		verify(h.communicator, atLeastOnce()).confirm(answer.capture(), eq("Möchtest du das Spiel beenden?"));
		// Asking alone must not close the game, and only the yes answer exits.
		verify(Gdx.app, never()).exit();
		answer.getValue().yes();
		verify(Gdx.app).exit();
	}

	@Test
	public void musicFadesInAndKeepsPlaying() {
		h.playSaved(0, 0);
		// the mocked music reports volume 0 and not playing, so each frame raises it and plays it
		verify(h.game.assets.music, atLeastOnce()).setVolume(h.delta / 8);
		verify(h.game.assets.music, atLeastOnce()).play();
	}
}
