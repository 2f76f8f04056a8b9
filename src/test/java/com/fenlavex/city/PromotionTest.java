/*
 * Runs the cross-promotion against a local HTTP server that serves files read from stubs/promo,
 * with Downloader pointed at it through a system property. Each test plays until the offer is up,
 * then checks what a tap or the confirm dialog pays and opens. Two tests then start a second
 * harness on the same prefs folder. After an accepted offer, that second run opens no URL and pays
 * nothing more. After a dismissed offer, the overlay shows again.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The cross-promotion, fetched from the promotion stand-in's files, served here by the test.
 */
public class PromotionTest {
	/**
	 * Set by serve; stop checks it for null because a test can fail before serve creates it.
	 */
	HttpServer server;
	/**
	 * JUnit builds a new instance for each test, so every test starts with its own harness.
	 */
	GameHarness h = new GameHarness();

	void serve(String... files) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		for(String file: files) {
			// Each file is read once, up front, and the handler replays the same bytes on every
			// request. A file that is not there makes serve throw IOException.
			byte[] body = Files.readAllBytes(Paths.get("stubs/promo", file));
			server.createContext("/" + file, exchange -> {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
		}
		server.start();
		// The port is only known once the server exists, so this is written after start and before
		// any play begins.
		System.setProperty(Downloader.SERVER_SETTING, "http://localhost:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stop() {
		// stop(0) does not wait for open exchanges to finish.
		if(server != null) server.stop(0);
	}

	/**
	 * Plays until the package, the last part fetched, has arrived, and the offer's 1.5 s are up.
	 */
	RenderGame playUntilOffered(GameHarness h) throws InterruptedException {
		// A harness whose prefs show a completed tutorial is played as saved. A fresh one starts a
		// saved game with 0 coins and 0 material.
		RenderGame world = h.prefs.contains("tutorialCompleted") ? h.play() : h.playSaved(0, 0);
		// The download runs apart from the frames. This polls up to 100 times, 50 ms apart, about
		// 5 s in all, with a frame after each sleep so the game can notice arrivals. If nothing
		// arrives, the test goes on and its asserts fail.
		for(int i = 0; i < 100 && h.game.downloader.packageName == null; i++) {
			Thread.sleep(50);
			h.frame();
		}
		h.frames(1.5f);
		return world;
	}

	@Test
	public void tappingTheImageAcceptsOnceAndForAll() throws Exception {
		serve("image.png", "text.txt", "package.txt");
		RenderGame world = playUntilOffered(h);
		h.touch(400, 240);
		assertEquals(1000, world.coins);
		verify(h.communicator).openURL("market://details?id=com.example.promoted");
		assertTrue(h.prefs.contains("com.example.promoted"));
		// Pause stores the state that the second harness reads from the same folder.
		h.game.pause();

		GameHarness again = new GameHarness(h.prefsFolder);
		RenderGame restarted = playUntilOffered(again);
		again.touch(400, 240);
		assertEquals(1000, restarted.coins);
		verify(again.communicator, never()).openURL(any());
	}

	/**
	 * The overlay is up while the world beneath it stands still: a construction does not advance.
	 */
	void assertOverlayUp(GameHarness h) {
		Tile building = new Building(h.game.rendG, 0, 15, 60, true, false);
		h.game.rendG.tiles.add(building);
		h.frame();
		// A frame with the overlay up must leave the timer at exactly 0, hence the zero tolerance.
		assertEquals(0, building.progressTimer, 0);
	}

	@Test
	public void theCloseCircleOrATapOutsideTheImageDismisses() throws Exception {
		serve("image.png", "text.txt", "package.txt");
		RenderGame world = playUntilOffered(h);
		assertOverlayUp(h);
		h.touch(674, 402);
		h.touch(400, 240); // the image would accept, were it still up
		assertEquals(0, world.coins);
		verify(h.communicator, never()).openURL(any());
		h.game.pause();

		GameHarness again = new GameHarness(h.prefsFolder);
		RenderGame restarted = playUntilOffered(again);
		assertOverlayUp(again);
		again.touch(40, 240);
		again.touch(400, 240);
		assertEquals(0, restarted.coins);
		verify(again.communicator, never()).openURL(any());
	}

	@Test
	public void withoutAnImageTheTextAsks() throws Exception {
		serve("text.txt", "package.txt");
		RenderGame world = playUntilOffered(h);
		// The captor gets hold of the dialog's callback, and calling yes() plays the player's
		// answer.
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		verify(h.communicator).confirm(answer.capture(), eq("Try our other game and get 1000 coins!"));
		answer.getValue().yes();
		assertEquals(1000, world.coins);
		verify(h.communicator).openURL("market://details?id=com.example.promoted");
	}
}
