package com.fenlavex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;

import java.nio.charset.StandardCharsets;

/**
 * Fetches the cross-promotion: its image, its text and the package it promotes, in that order, so
 * the package, which lets Game make the offer, comes last. Each arrival is handed to the game's
 * thread; a failed fetch only leaves its part out.
 */
public class Downloader {
	/**
	 * The promotion server is one setting, which defaults to this machine.
	 */
	protected static final String SERVER_SETTING = "promo.server", DEFAULT_SERVER = "http://localhost:8000/";
	protected static final int IMAGE = 0, PACKAGE = 1, TEXT = 2;

	Game game;
	String server;
	String packageName, promoText;
	Texture customAdT, blackT;
	TextureRegion customAdR, blackR;

	public Downloader(Game game) {
		this.game = game;
		server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
		fetch("image.png", IMAGE);
	}

	private void fetch(String file, final int type) {
		HttpRequest request = new HttpRequestBuilder().newRequest().method(HttpMethods.GET).url(server + file).build();
		Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse response) {
				if(response.getStatus().getStatusCode() == HttpStatus.SC_OK) {
					final byte[] data = response.getResult();
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							loaded(type, data);
						}
					});
				}
				fetchNext(type);
			}

			@Override
			public void failed(Throwable t) {
				fetchNext(type);
			}

			@Override
			public void cancelled() {
				fetchNext(type);
			}
		});
	}

	private void fetchNext(int type) {
		if(type == IMAGE) {
			fetch("text.txt", TEXT);
		}
		else if(type == TEXT) {
			fetch("package.txt", PACKAGE);
		}
	}

	/**
	 * Runs on the game's thread, where textures can be made.
	 */
	private void loaded(int type, byte[] data) {
		if(type == IMAGE) {
			Pixmap image = new Pixmap(data, 0, data.length);
			customAdT = new Texture(image);
			image.dispose();
			customAdR = new TextureRegion(customAdT);

			// The backdrop darkens the frozen world beneath the image without hiding it.
			Pixmap black = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			black.setColor(0, 0, 0, 0.7f);
			black.fill();
			blackT = new Texture(black);
			black.dispose();
			blackR = new TextureRegion(blackT);
		}
		else if(type == TEXT) {
			promoText = new String(data, StandardCharsets.UTF_8).trim();
		}
		else {
			packageName = new String(data, StandardCharsets.UTF_8).trim();
		}
		game.customAdLoaded(type);
	}

	public void dispose() {
		if(customAdT != null) customAdT.dispose();
		if(blackT != null) blackT.dispose();
	}
}
