/*
 * Runs the city-builder's main screen. It keeps the map as an array of tiles plus an occupancy
 * grid on a staggered diamond layout, where odd rows sit half a tile to the right. Taps become
 * placements, removals, collections and shop actions. It draws the world and then a fixed 800x480
 * overlay. It expects initiate() after construction, then update(delta) and draw() each frame,
 * with draw() entered inside an open SpriteBatch. Panels fade through per-layer alpha values, and
 * setAlpha switches the mode flags when a fade-out finishes, so most mode changes are made by
 * setting a target alpha. save() writes the whole state to Preferences, and the load path reads it
 * back with the same indexed keys.
 */
package com.fenlavex.city;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class RenderGame {
	
	/**
	 * Seconds of the current frame, stored by update() so that draw-side helpers (clouds, intro,
	 * star animation, particles) advance with the same step.
	 */
	float delta;
	
	//Tile categories:
	//0) Building
	//1) Money
	//2) Material
	//3) Road Tiles
	//4) Car Tiles
	//5) Quarry
	
	protected static final int A_SHOP = 0;
	protected static final int A_BUILD = 1;
	protected static final int A_GUI = 2;
	protected static final int A_BULLDOZER = 3;
	protected static final int A_BLACK = 4;
	protected static final int A_CLOUD = 5;
	protected static final int A_INTRO = 6;
	protected static final int A_ROAD = 7;
	
	/**
	 * Category codes stored in each Tile's category field and in the saved "category" keys; they
	 * also select the extra-cell table in getExtraSizeArray.
	 */
	protected static final int BUILDING = 0, MONEY = 1, MATERIAL = 2, ROAD = 3, CAR = 4, QUARRY = 5;
	
	/**
	 * Grid size in columns and half-height rows. A row y is drawn at y*25 world units and a column
	 * x at x*100, plus 50 on odd rows.
	 */
	protected static final int WIDTH = 30, HEIGHT = 120;
	
	
	/**
	 * Fade speed per layer, in alpha units per second, indexed by the A_ constants: speed 3 takes
	 * a layer from 1 to 0 in about 0.33 s, while the cloud layer at 0.2 needs 5 s.
	 */
	protected static final float[] ALPHA_SPEED = new float[] {3, 3, 3, 3, 3, 0.2f, 2, 3};
	
	public int coins;
	public int material;
	public int level;
	float experience;
	/**
	 * Experience needed for the next level; addScore multiplies it by 1.3 on each level-up and
	 * save() persists it.
	 */
	float targetExperience = 700;
	
	public int carsActive; 
	
	public int tutStep;
	boolean tutorial;
	
	public float adTimer = 80;
	protected static final int AD_COOLDOWN = 240;
	
	/**
	 * Indices 0 to 10 are drawn as clouds and the last two (11 and 12) as airplanes, as decided by
	 * the i <= CLOUDS_MADE - 3 tests in drawClouds.
	 */
	protected static final int CLOUDS_MADE = 13;
	Random gen = new Random();
	private float[] cloudX = new float[CLOUDS_MADE];
	private float[] cloudY = new float[CLOUDS_MADE];
	private float[] cloudSpeed = new float[CLOUDS_MADE];
	private float[] cloudSize = new float[CLOUDS_MADE];
	
	/**
	 * True for every cell covered by a tile's main cell or by one of its extra cells. Placement
	 * checks it and removeTile clears it; indices are [column][row].
	 */
	boolean[][] tileOccupied = new boolean[WIDTH][HEIGHT];
	
	private float iconDeg;
	boolean intro = true;
	
	
	/**
	 * Cell chosen by the first tap of a placement; -1 means nothing is selected. A second tap on
	 * the same cell places itemToPlace there.
	 */
	public int toPlaceX = -1, toPlaceY = -1, itemToPlace;
	
	TextureRegion placingTexture;
	
	boolean bulldozer, placingRoad, placingMoney, placingMaterial, placingBuilding;
	boolean hasRatedApp;
	
	public int money0Made;
	public int material0Made;
	
	private boolean firstTime;
	private float eyelidT;
	
	Tile tileToPlant;
	
	/**
	 * Current and target opacity for each overlay layer, indexed by the A_ constants. The game
	 * starts with the GUI, intro cloud and intro layers visible, and setAlpha moves each current
	 * value toward its target every frame.
	 */
	float[] alpha = new float[] { 0, 0, 1, 0, 0, 1, 1, 0 };
	float[] targetAlpha = new float[] { 0, 0, 1, 0, 0, 1, 1, 0 };
	
	/**
	 * Opacity of the hint hand shown in the build panel after a tap on a blocked cell; update
	 * lowers it by 0.7 per second, so a full hint lasts about 1.4 s.
	 */
	private float handA;

	//Camera panning
	CamController controller;
	GestureDetector gestureDetector;
	
	Vector3 mouse = new Vector3();
	
	/**
	 * Short block on map taps after a GUI button is pressed, so the same touch is not also read as
	 * a map tap; tappedOnScreen ignores input while it is above zero.
	 */
	float tapCD;
	
	
	private int tmpX, tmpY;
	boolean flipTexture;
	
	boolean isTouched;
	boolean justTouched;
	
	public RenderGame(SpriteBatch b, AssetLoader assets, Communicator c, Preferences p, Game g) {
		game = g;
		prefs = p;
			
		communicator = c;
		this.assets = assets;
		batch = b;
		
		lang = new Language(communicator.getLanguage());
		
		//Initialize stuff
		particles = new Particles(this);
		
		shop = new Shop(this);
		renderer = new SkeletonRenderer();
		
		roadColorCirc[0] = new Circle(752, 436, 40);
		roadColorCirc[1] = new Circle(752, 349, 40);
		roadColorCirc[2] = new Circle(752, 265, 40);
		
		//Camera & Touch Controls		
		controller = new CamController(cam, this);
		// The libGDX GestureDetector takes a 20 px half tap square, a 0.5 s tap count interval, a
		// 2 s long press and a 0.15 s fling delay, and forwards gestures to the camera controller.
		gestureDetector = new GestureDetector(20, 0.5f, 2, 0.15f, controller);
		Gdx.input.setInputProcessor(gestureDetector);
		
		sorter = new Sort();
		
		// The camera starts at the centre of the 3000x3000 world covered by the background tiles
		// drawn in draw().
		cam.position.x = 1500;
		cam.position.y = 1500;
	}
	
	//Simulates how many building have built/any processes finished since the last time the player launched the app
	public void simulateTime() {
		// Offline progress: the elapsed seconds since the saved timestamp are added to every
		// tile's timer, and money and material tiles also receive the elapsed time through
		// activateTile. A clock set backwards gives a negative value, which is clamped to zero.
		if(prefs.contains("initiate_time")) {
			int sec_elapsed = (int)(System.currentTimeMillis() / 1000 - prefs.getLong("initiate_time"));
			if(sec_elapsed < 0) {
				sec_elapsed = 0;
			}
			for(int i=0; i<tiles.size; i++) {
				Tile t = tiles.get(i);
				t.progressTimer += sec_elapsed;
				if(t.category == MATERIAL || t.category == MONEY) {
					t.activateTile(sec_elapsed);
				}
			}
		}
	}
	
	private void load() {
		// Saved values are restored only once "tutorialCompleted" exists, so a game closed during
		// the tutorial starts again from the new-game defaults.
		if(prefs.contains("tutorialCompleted")) {
			targetExperience = prefs.getFloat("targetExperience");
			coins = prefs.getInteger("coins");	
			material = prefs.getInteger("material");
			cam.position.x = prefs.getFloat("camX");
			cam.position.y = prefs.getFloat("camY");
			cam.zoom = prefs.getFloat("camZoom");
			level = prefs.getInteger("level");
			experience = prefs.getFloat("experience");
			hasRatedApp = prefs.getBoolean("hasRatedApp");
			
			
			// save() refreshes initiate_time, so this is the time since the last save. It is
			// clamped at zero and added to every restored tile's timer.
			int sec_elapsed = (int)(System.currentTimeMillis() / 1000 - prefs.getLong("initiate_time"));
			if(sec_elapsed < 0) {
				sec_elapsed = 0;
			}
			loadTiles(sec_elapsed);
			
		} else {
			// New game: zoomed out to 1.6 so that the intro transition can zoom in to 0.9. The
			// timestamp is stored so that later elapsed-time checks have a base.
			cam.zoom = 1.6f;
			firstTime = true;
			tutorial = true;
			coins = 200;
			material = 400;
			
			prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
		}
		
		// A new map always gets its quarries. A saved game gets them once: the flag is written even
		// when neither spot is free.
		if(firstTime || !prefs.contains("quarryPlaced")) {
			attemptToPlaceQuarry();
		}
		
	}
	
	private void attemptToPlaceQuarry() {
		// Each quarry spot is checked on its main cell and three neighbouring cells. A quarry is
		// added only if all four are free, so either spot may be skipped on a crowded map.
		if(!(tileOccupied[1][4] || tileOccupied[1][5] || tileOccupied[0][5] || tileOccupied[1][6])) {
			tiles.add(new Quarry(this, 2, 1, 4));
		}
		if(!(tileOccupied[25][104] || tileOccupied[25][105] || tileOccupied[24][105] || tileOccupied[25][106])) {
			tiles.add(new Quarry(this, 2, 25, 104));
		}
		
		// The flag is flushed at once, so a saved game never gets quarries added twice even if it
		// is closed before the next save().
		prefs.putBoolean("quarryPlaced", true);
		prefs.flush();
	}

	private void loadTiles(int secondsElapsed) {
		// Reads back the keys written by save(), indexed 0 to tilesToLoad-1. If the count key is
		// absent, the default of zero loads nothing.
		for(int i=0; i<prefs.getInteger("tilesToLoad"); i++) {
			int tX = prefs.getInteger("tileX" + i);
			int tY = prefs.getInteger("tileY" + i);
			int type = prefs.getInteger("type" + i);
			int color = prefs.getInteger("color" + i);
			// The offline seconds are added to each stored timer, so buildings and producers
			// resume as if they had kept running.
			float progressTimer = prefs.getFloat("progressTimer" + i) + secondsElapsed;
			boolean showBuildProgress = prefs.getBoolean("showBuildProgress" + i);
			boolean textureFlipped = prefs.getBoolean("textureFlipped" + i);
			
			// Each branch rebuilds one category and marks its cells as occupied. Roads get their
			// stored asphalt flags and adjacentRoad back, while quarries get their stored color
			// state. An unknown category is skipped.
			switch(prefs.getInteger("category" + i)) {
			case BUILDING:
				Tile b = new Building(this, type, tX, tY, showBuildProgress, textureFlipped);
				b.progressTimer = progressTimer;
				tiles.add(b);
				occupyExtraTiles(tX, tY, type, BUILDING);
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
			case MONEY:
				Tile m = new Money(this, type, tX, tY, showBuildProgress, textureFlipped);
				m.progressTimer = progressTimer;
				m.activateTile(secondsElapsed);
				tiles.add(m);
				occupyExtraTiles(tX, tY, type, MONEY);
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
				
			case MATERIAL:
				Tile mat = new Material(this, type, tX, tY, showBuildProgress, textureFlipped);
				mat.progressTimer = progressTimer;
				mat.activateTile(secondsElapsed);
				tiles.add(mat);
				occupyExtraTiles(tX, tY, type, MATERIAL);
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
			case ROAD:
				Tile r = new Road(this, color, tX, tY, false);
				r.type = type;
				r.ASPH_UP = prefs.getBoolean("ASPH_UP" + i);
				r.ASPH_RIGHT = prefs.getBoolean("ASPH_RIGHT" + i);
				r.ASPH_DOWN = prefs.getBoolean("ASPH_DOWN" + i);
				r.ASPH_LEFT = prefs.getBoolean("ASPH_LEFT" + i);
				r.adjacentRoad = prefs.getInteger("adjacentRoad" + i);
				tiles.add(r);
				tileOccupied[tX][tY] = true;
				sortTiles();
				break;
			case QUARRY:
				Tile q = new Quarry(this, type, tX, tY);	
				q.color = color;
				q.progressTimer = progressTimer;
				tiles.add(q);
				
				sortTiles();
				break;
			}
		}
	}
	
	private float spawnCarCD = 1f;
	
	Array<Integer> availTiles = new Array<Integer>();
	
	public void spawnCars(int temp) {
		// Cars may exist only when there are at least 4 asphalt roads (color 0). One car is
		// allowed per 25 of them plus one: with 60 asphalt tiles, 60/25 = 2, so spawning continues
		// while carsActive is 2 or less.
		int asphalt = 0;
		for(int i=0;i<tiles.size;i++) {
			Tile t = tiles.get(i);
			if(t.category == ROAD && t.color == 0) {
				asphalt++;
			}
		}
		
		// carsActive is compared here and lowered by removeCar; this method never raises it.
		if(carsActive <= asphalt / 25 && asphalt >= 4) {
			availTiles.clear();
			for(int i=0; i<tiles.size;i++) {
				Tile t = tiles.get(i);
				if(t.category == ROAD && t.color == 0 && t.adjacentRoad > 0) {
					availTiles.add(i);
				}
			}
			
			if(availTiles.size > 0) {
				
				// A random asphalt tile with at least one adjacent road is picked as the car's
				// start, so isolated road pieces never get a car.
				Tile t = tiles.get(availTiles.get(gen.nextInt(availTiles.size)));
				Tile car = new Car(this, 0, t.tileX, t.tileY, false);
				car.roadTile = t;
				tiles.add(car);
				sortTiles();
			}
		}
	}

	/**
	 * load() runs first so that tiles, camera and currency exist before the level-up star
	 * animation is prepared.
	 */
	public void initiate() {
		
		load();
		
		starSkel = new Skeleton(assets.starData);
		starSkel.getRootBone().setScaleX(1.7f);
		starSkel.getRootBone().setScaleY(1.7f);
		
		starSkel.setX(400);
		starSkel.setY(240);
		
		starState = new AnimationState(new AnimationStateData(assets.starData));
		// Only a Spine event named "done" matters: it ends the star animation, which unpauses
		// gameplay in update, and starts fading out the black overlay.
		starState.addListener(new AnimationState.AnimationStateListener()
		{
			public void complete (TrackEntry entry) {}
			public void start (TrackEntry entry) {}
			public void end (TrackEntry entry) {}
			public void interrupt (TrackEntry entry) {}
			public void dispose (TrackEntry entry) {}

			public void event (TrackEntry entry, Event event) {
				if(event.getData().getName().equals("done")) {
					starAnimation = false;
					targetAlpha[A_BLACK] = 0;
				}
			}
		});
	}
	
	public void update(float delta) {
		
		this.delta = delta;
		
		// Converts the raw pointer into the 800x480 GUI space. On a 1600x960 screen a touch at
		// (800, 240) gives x = 400 and y = (960-240)*0.5 = 360, with y counted upward.
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		
		// The hint hand fades in every state, even while the intro or star animation is running.
		if(handA > 0) {
			handA -= 0.7f * delta;
		}
		
		setAlpha();
		
		if(justTouched && Gdx.app.getType() == Application.ApplicationType.Desktop) {
			System.out.println("x: " + x + " y: " + y);
		}
		
		if(introTransition) {
			updateIntroTransition();
		}
		
		if(!intro) {
			if(!starAnimation) {
				iconDeg += 160 * delta;
				iconPulse = 0.97f + 0.06f * MathUtils.sinDeg(iconDeg);
				
				// While the star animation plays, none of this block runs, so camera, tiles, cars
				// and input are frozen until its "done" event.
				controller.update();
				
				limitCamera();
				
				// World coordinates of the pointer, which tappedOnScreen uses to find the tapped
				// cell.
				mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				cam.unproject(mouse);
				
				for(Tile t: tiles) {
					t.update(delta);
				}
				
				// Walks backward so that removing faded score texts does not skip the next entry.
				for(int i=scoreText.size-1; i>=0; i--) {
					ScoreText st = scoreText.get(i);
					st.update(delta);
					
					if(st.alpha <= 0) {
						scoreText.removeIndex(i);
					}
				}
				
				// The first spawn check comes one second after play starts, and later checks come
				// every three seconds.
				spawnCarCD -= delta;
				if(spawnCarCD <= 0) {
					spawnCars(0);
					spawnCarCD = 3;
				}
				
				
				if(tapCD >= 0) {
					tapCD -= delta;
				}
				
				// An open shop or an active tutorial takes all input for the frame, so the normal
				// GUI buttons below are not read.
				if(shop.active) {
					shop.update(delta);
					return;
				}
				
				if(tutorial) {
					updateTutorial();
					return;
				}
				
				if(justTouched) { //Check all other input
					// The "done" button ends placement or bulldozing by fading out the panels. The
					// mode flags are cleared later, by setAlpha, when the fade ends, and an
					// interstitial is requested on the way.
					if(bulldozer || placingMoney || placingMaterial || placingBuilding) { //Check bulldozer stuff
						if(bottomRightCirc.contains(x, y)) {
							tapCD = 0.2f;
							targetAlpha[A_BULLDOZER] = 0;
							targetAlpha[A_BUILD] = 0;
							
							showInterstitial();
						}
						// The flip button applies only to sized items; while bulldozing the button
						// is not shown.
						if(!bulldozer && flipTextureCirc.contains(x, y)) {
							tapCD = 0.2f;
							flipTexture = !flipTexture;
						}
						
						return;
					} else if(placingRoad) {//Check road stuff
						
						if(bottomRightCirc.contains(x, y)) {
							tapCD = 0.2f;
							targetAlpha[A_ROAD] = 0;
							showInterstitial();
						}
						
						// Selecting a road type changes roadColor, which placeRoad uses as the new
						// tile's color, and changes the preview texture. Index 0 is the asphalt
						// type that spawnCars counts.
						for(int i=0; i<3;i++) {
							if(roadColorCirc[i].contains(x, y)) {
								roadColor = i;
								tapCD = 0.2f;
								
								if(i==0) {
									placingTexture = assets.roadR[0];
								} else if(i==1) {
									placingTexture = assets.roadDirtR[0];
								} else {
									placingTexture = assets.roadSandR[0];
								}
							}
						}
						
						return;
					}  
					
					
					else { //Check shop stuff
						// Shop pages 0, 1 and 2 open the money, material and building shops; road
						// building and the bulldozer skip the shop and start their modes directly.
						if(moneyCirc.contains(x, y)) {
							shop.load(0);
							return;
						} else if(materialCirc.contains(x, y)) {
							shop.load(1);
							return;
						} else if(buildingsCirc.contains(x, y)) {
							shop.load(2);
							return;
						} else if(roadCirc.contains(x, y)) {
							startBuildingRoad();
						} else if(bulldozerCirc.contains(x, y)) {
							tapCD = 0.2f;
							bulldozer = true;
							targetAlpha[A_GUI] = 0;
						} else if(rateCirc.contains(x, y) && !hasRatedApp) {
							// After the player confirms, the store page is opened and hasRatedApp
							// is set, which hides the rate icon; save() persists the flag.
							communicator.confirm(new ConfirmInterface() {
								@Override
								public void yes() {
									communicator.openURL("market://details?id=com.fenlavex.city");
									hasRatedApp = true;
								}
								@Override
								public void no() {
								}
							}, lang.rate_game);
						}
					}
				}
			}
		} else { //Intro
			if(justTouched) {
				if(playCirc.contains(x, y)) {
					// Play is accepted only once the intro layer is fully visible. Its fade-out
					// then ends the intro in setAlpha.
					if(alpha[A_INTRO] == 1) {
						targetAlpha[A_INTRO] = 0;
					}
					
				}
			}

		}
		
	}
	
	/**
	 * Hides the main GUI and enters road mode with the asphalt preview; the road panel itself
	 * appears when the GUI fade-out finishes in setAlpha.
	 */
	public void startBuildingRoad() {
		targetAlpha[A_GUI] = 0;
		tapCD = 0.2f;
		placingRoad(true);
		placingTexture = assets.roadR[0];
	}
	
	/**
	 * Each mode setter also drops any pending selection, so turning a mode on or off never keeps
	 * an old toPlace cell.
	 */
	public void placingRoad(boolean placingRoad) {
		this.placingRoad = placingRoad;
		clearToPlace();
	}
	public void buildingMoney(boolean placingMoney) {
		this.placingMoney = placingMoney;
		clearToPlace();
	}
	public void buildingMaterial(boolean placingMaterial) {
		this.placingMaterial = placingMaterial;
		clearToPlace();
	}
	public void buildingBuilding(boolean placingBuilding) {
		this.placingBuilding = placingBuilding;
		clearToPlace();
	}
	
	private void clearToPlace() {
		toPlaceX = -1;
		toPlaceY = -1;
	}
	
	private void placeMaterial() {
		// Placement needs both prices from the active shop entry. Type 0 is also capped at five,
		// counted by material0Made, and a rejected tap changes nothing.
		if(coins >= shop.activeMoneyCost[itemToPlace] && material >= shop.activeMaterialCost[itemToPlace]) {
			if(itemToPlace != 0 || material0Made < 5) {
				coins -= shop.activeMoneyCost[itemToPlace];
				material -= shop.activeMaterialCost[itemToPlace];
				assets.buildS.play();
				tiles.add(new Material(this, itemToPlace, toPlaceX, toPlaceY, true, flipTexture));
				occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, MATERIAL);
				tileOccupied[toPlaceX][toPlaceY] = true;
				// Re-entering the same mode clears the selection, so the next item needs two new
				// taps.
				buildingMaterial(true);
				sortTiles();
			}
		}
	}
	
	private void placeBuilding() {
		if(coins >= shop.activeMoneyCost[itemToPlace] && material >= shop.activeMaterialCost[itemToPlace]) {
			coins -= shop.activeMoneyCost[itemToPlace];
			material -= shop.activeMaterialCost[itemToPlace];
			assets.buildS.play();
			tiles.add(new Building(this, itemToPlace, toPlaceX, toPlaceY, true, flipTexture));
			occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, BUILDING);
			tileOccupied[toPlaceX][toPlaceY] = true;
			buildingBuilding(true);
			sortTiles();
		}
	}
	
	private void placeMoney() {
		if(coins >= shop.activeMoneyCost[itemToPlace] && material >= shop.activeMaterialCost[itemToPlace]) {
			if(itemToPlace != 0 || money0Made < 5) {
				coins -= shop.activeMoneyCost[itemToPlace];
				material -= shop.activeMaterialCost[itemToPlace];
				assets.buildS.play();
				tiles.add(new Money(this, itemToPlace, toPlaceX, toPlaceY, true, flipTexture));
				occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, MONEY);
				tileOccupied[toPlaceX][toPlaceY] = true;
				buildingMoney(true);
				sortTiles();
			}
		}
	}
	
	private void placeRoad() {
		// A road costs a flat 50 material and has only its main cell, so no extra-cell check is
		// made.
		if(material >= 50) {
			material -= 50;
			assets.buildS.play();
			tiles.add(new Road(this, roadColor, toPlaceX, toPlaceY, true));
			tileOccupied[toPlaceX][toPlaceY] = true;
			placingRoad(true);
			sortTiles();
		}
	}
	
	void sortTiles() {
		// Orders tiles by descending row, so tiles higher on the map are drawn first and lower
		// ones overlap them. It runs after every insertion and removal to keep that order.
		sorter.sort(tiles, new Comparator<Tile>(){ 
	        @Override
	        public int compare(Tile s1, Tile s2) {
	        	return s2.tileY - s1.tileY;
	        }
	    });
	}
	
	/**
	 * Removes every car on the given cell, walking backward so that removals do not skip entries,
	 * and lowers carsActive once per car removed.
	 */
	void removeCar(int tX, int tY) {
		for(int i=tiles.size-1;i>=0;i--) {
			Tile t = tiles.get(i);
			if(t.category == CAR && t.tileX == tX && t.tileY == tY) {
				tiles.removeIndex(i);
				carsActive--;
			}
		}
		sortTiles();
	}
	
	//Finds the tile at the given position, either as its main tile or as one of its extra tiles (cars are ignored)
	private Tile getTile(int tmpX, int tmpY) {
		// First pass: a tile whose main cell matches; cars are skipped so that a car does not hide
		// the road under it.
		for(Tile t: tiles) {
			if(t.tileX == tmpX && t.tileY == tmpY && t.category != CAR) {
				return t;
			}
		}
		
		// Second pass: the extra cells of money, material, building and quarry tiles, worked out
		// with the same parity shift as placement.
		for(Tile t: tiles) {
			int[] extraArray = getExtraSizeArray(t.type, t.category);
			
			if((t.category == MONEY || t.category == MATERIAL || t.category == BUILDING || t.category == QUARRY) && extraArray != null) {
				for(int i=0; i<extraArray.length; i+=2) {
					int tX, tY;
					// On an even base row, an offset into an odd row moves one column left,
					// because odd rows are drawn half a tile to the right.
					if(t.tileY % 2 == 0) {
						if(extraArray[i+1] % 2 == 0) {
							tX = t.tileX + extraArray[i];
						} else {
							tX = t.tileX + extraArray[i] - 1;
						}
						
						tY = t.tileY + extraArray[i+1];
					} else {
						tX = t.tileX + extraArray[i];
						tY = t.tileY + extraArray[i+1];
					}
					
					if(tmpX == tX && tmpY == tY) {
						return t;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Ends the batch without beginning it, so it must be entered with the batch already begun.
	 * drawGUI begins the batch again and leaves it open for the caller to end.
	 */
	public void draw() {
		
		cam.update();

		batch.setColor(1,  1, 1, 1);
		batch.setProjectionMatrix(cam.combined);
		
		// The nine 1000x1000 background pieces are opaque, so blending is turned off while drawing
		// them.
		batch.disableBlending();
		batch.draw(assets.backgroundR, 0, 2000, 1000, 1000);
		batch.draw(assets.backgroundR, 1000, 2000, 1000, 1000);
		batch.draw(assets.backgroundR, 2000, 2000, 1000, 1000);
		
		batch.draw(assets.backgroundR, 0, 1000, 1000, 1000);
		batch.draw(assets.backgroundR, 1000, 1000, 1000, 1000);
		batch.draw(assets.backgroundR, 2000, 1000, 1000, 1000);
		
		batch.draw(assets.backgroundR, 0, 0, 1000, 1000);
		batch.draw(assets.backgroundR, 1000, 0, 1000, 1000);
		batch.draw(assets.backgroundR, 2000, 0, 1000, 1000);
		batch.enableBlending();
		
		// Three passes keep roads under cars and cars under everything else; within each pass the
		// row order from sortTiles still applies.
		for(Tile t: tiles) {
			if(t.category == ROAD) {
				t.draw();
			}
		}
		for(Tile t: tiles) {
			if(t.category == CAR) {
				t.draw();
			}
		}
		for(Tile t: tiles) {
			if(!(t.category == CAR) && !(t.category == ROAD)) {
				t.draw();
			}
		}
		
		if(tileToPlant != null && tileToPlant.showTimer) {
			tileToPlant.drawTimer();
		}
		
		for(ScoreText st: scoreText) {
			st.draw();
		}

		// Half-transparent preview of the selected cell. The base diamond sits at x*100 on even
		// rows and x*100+50 on odd rows, and the item sprite is centred 50 units further right.
		if(toPlaceX >= 0 && toPlaceY >= 0) {
			batch.setColor(1, 1, 1, 0.5f);
			
			if(placingMoney || placingMaterial || placingBuilding) {
		
				if(toPlaceY % 2 == 0) {
					batch.draw(assets.testR, toPlaceX * 100, toPlaceY * 25, assets.w(assets.testR), assets.h(assets.testR));

					if(placingMoney) {
						drawExtras(MONEY);
						
						if(flipTexture) {
							// Flipping uses scale -1 around the texture centre, so the mirrored
							// sprite keeps the same position.
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Money.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Money.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					} else if(placingMaterial) {
						drawExtras(MATERIAL);
						if(flipTexture) {
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Material.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Material.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					} else {
						drawExtras(BUILDING);
						if(flipTexture) {
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Building.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {
							batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25 + Building.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					}
					
				} else {
					batch.draw(assets.testR, toPlaceX * 100 + 50, toPlaceY * 25, assets.w(assets.testR), assets.h(assets.testR));
					
					if(placingMoney) {
						drawExtras(MONEY);
						if(flipTexture) {
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Money.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {	
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Money.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					} else if(placingMaterial) {
						drawExtras(MATERIAL);
						
						if(flipTexture) {
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Material.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Material.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					} else {
						drawExtras(BUILDING);
						
						if(flipTexture) {
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Building.Y_OFFSET[itemToPlace], assets.w(placingTexture) / 2, assets.h(placingTexture) / 2, assets.w(placingTexture), assets.h(placingTexture), -1, 1, 0);	
						} else {
							batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25 + Building.Y_OFFSET[itemToPlace], assets.w(placingTexture), assets.h(placingTexture));
						}
					}
				}
			} else if(placingRoad) {
				// Roads preview only their own sprite, with no base diamond or extra cells.
				if(toPlaceY % 2 == 0) {
					batch.draw(placingTexture, toPlaceX * 100 + 50 - assets.w(placingTexture) / 2, toPlaceY * 25, assets.w(placingTexture), assets.h(placingTexture));
				} else {
					batch.draw(placingTexture, toPlaceX * 100 + 100 - assets.w(placingTexture) / 2, toPlaceY * 25, assets.w(placingTexture), assets.h(placingTexture));
				}
			}
			
			batch.setColor(1, 1, 1, 1);
		}
		
		// Particles and clouds are drawn last in world space, so they appear above the buildings.
		particles.draw(delta);
		
		
		drawClouds();

		batch.end();
		
		
		// Switches to the screen projection in drawGUI.
		drawGUI();
		
		
	}
	
	private void drawClouds() {
		//Draw dat clouds
		for(int i=0; i<CLOUDS_MADE;i++) {
			// A cloud whose speed is zero has never been set up. Such a cloud gets a random x
			// across the map, while a cloud past 3050 re-enters between -150 and -400; both get a
			// new height, speed and size.
			cloudX[i] += delta * cloudSpeed[i];
			
			if(cloudSpeed[i] == 0 || cloudX[i] > 3050) {
				if(cloudSpeed[i] == 0) {
					cloudX[i] = gen.nextFloat() * 3000;
				} else {
					cloudX[i] = -150 - gen.nextFloat() * 250;
				}
				
				cloudY[i] = gen.nextFloat() * 2800 + 200;
				
				// Clouds move at 5 to 13 units per second and the airplanes at 10 to 25.
				if(i <= CLOUDS_MADE - 3) {
					cloudSpeed[i] = 5 + gen.nextFloat() * 8;
				} else {
					cloudSpeed[i] = 10 + gen.nextFloat() * 15;
				}
				cloudSize[i] = 0.4f + gen.nextFloat() * 0.6f;
			}
			
			if(i <= CLOUDS_MADE - 3) {
				batch.draw(assets.cloudShadowR, cloudX[i] - 20 * cloudSize[i], cloudY[i] - 100, assets.w(assets.cloudShadowR) * cloudSize[i], assets.h(assets.cloudShadowR) * cloudSize[i]);
				batch.draw(assets.cloudR, cloudX[i], cloudY[i], assets.w(assets.cloudR) * cloudSize[i], assets.h(assets.cloudR) * cloudSize[i]);
			} else {
				// Airplanes use cloudSize only to offset their shadow and are drawn at full
				// texture size.
				batch.draw(assets.airplane_shadowR, cloudX[i] - 30 * cloudSize[i], cloudY[i] - 120, assets.w(assets.airplane_shadowR), assets.h(assets.airplane_shadowR));
				batch.draw(assets.airplaneR, cloudX[i], cloudY[i], assets.w(assets.airplaneR), assets.h(assets.airplaneR));
			}
		}

	}

	/**
	 * Draws a base diamond on each extra cell of the item being placed, with the same offset rule
	 * used in occupyExtraTiles and extrasGotSpace.
	 */
	private void drawExtras(int category) {
		int tX = 0, tY = 0;
		int[] extraArray = getExtraSizeArray(itemToPlace, category);
		
		if(extraArray != null) {
			for(int i=0; i<extraArray.length; i+=2) {
				if(toPlaceY % 2 == 0) {
					if(extraArray[i+1] % 2 == 0) {
						tX = toPlaceX + extraArray[i];
					} else {
						tX = toPlaceX + extraArray[i] - 1;
					}
					
					tY = toPlaceY + extraArray[i+1];
				} else {
					tX = toPlaceX + extraArray[i];
					tY = toPlaceY + extraArray[i+1];
				}
				
				if(tY % 2 == 0) {
					batch.draw(assets.testR, tX * 100, tY * 25, assets.w(assets.testR), assets.h(assets.testR));
				} else {
					batch.draw(assets.testR, tX * 100 + 50, tY * 25, assets.w(assets.testR), assets.h(assets.testR));
				}
				
				
			}
		}
	}
	
	/**
	 * Marks the extra cells of an item placed at (toPX, toPY) as occupied. The caller marks the
	 * main cell.
	 */
	private void occupyExtraTiles(int toPX, int toPY, int item, int category) {
		int tX = 0, tY = 0;
		int[] extraArray = getExtraSizeArray(item, category);
		
		if(extraArray != null) {
			for(int i=0; i<extraArray.length; i+=2) {
				if(toPY % 2 == 0) {
					if(extraArray[i+1] % 2 == 0) {
						tX = toPX + extraArray[i];
					} else {
						tX = toPX + extraArray[i] - 1;
					}
					
					tY = toPY + extraArray[i+1];
				} else {
					tX = toPX + extraArray[i];
					tY = toPY + extraArray[i+1];
				}	
				
				tileOccupied[tX][tY] = true;
			}
		}
	}
	
	private boolean extrasGotSpace(int xx, int yy) {
		int tX = 0, tY = 0;
		// getExtraSizeArray returns null for ROAD, so when nothing sized is being placed only the
		// main tile is checked.
		int cat = ROAD;
		// Picks the extra-cell table for the current mode.
		if(placingMoney) {
			cat = MONEY;
		} else if(placingMaterial) {
			cat = MATERIAL;
		} else if(placingBuilding) {
			cat = BUILDING;
		}
		int[] extraArray = getExtraSizeArray(itemToPlace, cat);
		
		if(extraArray != null) {
			for(int i=0; i<extraArray.length; i+=2) {
				if(yy % 2 == 0) {

					if(extraArray[i+1] % 2 == 0) {
						tX = xx + extraArray[i];
					} else {
						tX = xx + extraArray[i] - 1;
					}
					
					tY = yy + extraArray[i+1];
				} else {
					tX = xx + extraArray[i];
					tY = yy + extraArray[i+1];
				}	
				
				// The same bounds as a tapped cell apply to every extra cell: odd rows allow one
				// column fewer and rows stop at HEIGHT-2. Any cell out of bounds or occupied
				// rejects the selection.
				if(tX < 0 || tY < 0 || tY % 2 != 0 && tX > WIDTH - 2 || tY > HEIGHT - 2 || tileOccupied[tX][tY]) {
					return false;
				}
			}		
		}
		
		return true;
	}
	
	private int[] getExtraSizeArray(int item, int category) {
		int[] result = null;
		// Any category without its own case, including MONEY, falls through to the money table.
		int[][]array = Money.EXTRA_LARGE;
		
		switch(category) {
		case BUILDING:
			array = Building.EXTRA_LARGE;
			break;
		case MATERIAL:
			array = Material.EXTRA_LARGE;
			break;
		case ROAD:
			// Roads have no extra cells, so null is returned and callers treat them as one-cell
			// items.
			return result;
		case QUARRY:
			return Quarry.QUARRY;
		}

		for(int i=0; i<array.length; i++) {
			if(item == array[i][0]) {
				// Each table row is {item, dx, dy, dx, dy, ...}. The copy drops the leading item
				// id, so callers step through the result in (dx, dy) pairs. An item not in the
				// table gives null.
				result = Arrays.copyOfRange(array[i], 1, array[i].length);
				break;
			}
		}
		
		return result;
	}

	public void drawGUI() {
		// Switches the batch to fixed 800x480 screen coordinates, so GUI positions and the hit
		// circles below use the same space whatever the camera zoom.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();	
		
		if(shop.active) {
			shop.draw();
		}

		if(alpha[A_GUI] > 0) {
			batch.setColor(1, 1, 1, alpha[A_GUI]);
			batch.draw(assets.icon_bulldozerR, 725, 415, assets.w(assets.icon_bulldozerR), assets.h(assets.icon_bulldozerR));
			batch.draw(assets.icon_moneyR, 720, 317, assets.w(assets.icon_moneyR), assets.h(assets.icon_moneyR));
			batch.draw(assets.icon_materialR, 715, 226, assets.w(assets.icon_materialR), assets.h(assets.icon_materialR));
			batch.draw(assets.icon_buildingsR, 728, 124, assets.w(assets.icon_buildingsR), assets.h(assets.icon_buildingsR));	
			batch.draw(assets.icon_roadR, 717, 30, assets.w(assets.icon_roadR), assets.h(assets.icon_roadR));
			if(!hasRatedApp) {
				batch.draw(assets.icon_rateR, 4, 7, assets.w(assets.icon_rateR), assets.h(assets.icon_rateR));
			}
			batch.setColor(1, 1, 1, 1);
		}
		
		if(alpha[A_BUILD] > 0) {
			batch.setColor(1, 1, 1, alpha[A_BUILD]);

			drawBuildPlacingTexture();
			if(!tutorial) {
				batch.draw(assets.button_flipR, 720, 290, assets.w(assets.button_flipR) * 0.9f, assets.h(assets.button_flipR) * 0.9f);
			}
			
			batch.draw(assets.doneR, 720, 8, assets.w(assets.doneR) * 0.9f, assets.h(assets.doneR) * 0.9f);
			
			if(handA > 0) {
				batch.setColor(1, 1, 1, handA);
				batch.draw(assets.handR, 565, 50, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), 1, 1, -160);
			}
			
			batch.setColor(1, 1, 1, 1);
		}
		
		if(alpha[A_ROAD] > 0) {
			batch.setColor(1, 1, 1, alpha[A_ROAD]);
			for(int i=0; i<3;i++) {
				if(roadColor == i) {
					batch.draw(assets.roadTypeR[i], 728, 410 - i * 85, assets.w(assets.roadTypeR[i])/2, assets.h(assets.roadTypeR[i])/2, assets.w(assets.roadTypeR[i]), assets.h(assets.roadTypeR[i]), iconPulse, iconPulse, 0);
				} else {
					batch.draw(assets.roadTypeR[i], 728, 410 - i * 85, assets.w(assets.roadTypeR[i]), assets.h(assets.roadTypeR[i]));
				}
				
			}
			
			batch.draw(assets.doneR, 720, 8, assets.w(assets.doneR) * 0.9f, assets.h(assets.doneR) * 0.9f);
			batch.setColor(1, 1, 1, 1);
		}
		
		if(alpha[A_BULLDOZER] > 0) {
			batch.setColor(1, 1, 1, alpha[A_BULLDOZER]);
			batch.draw(assets.icon_bulldozerR, 725, 415, assets.w(assets.icon_bulldozerR)/2, assets.h(assets.icon_bulldozerR)/2, assets.w(assets.icon_bulldozerR), assets.h(assets.icon_bulldozerR), iconPulse, iconPulse, 0);
			batch.draw(assets.doneR, 720, 8, assets.w(assets.doneR) * 0.9f, assets.h(assets.doneR) * 0.9f);
			batch.setColor(1, 1, 1, 1);
		}
		
		batch.draw(assets.expBkR, 400 - assets.w(assets.expBkR) / 2, 430, assets.w(assets.expBkR), assets.h(assets.expBkR));
		// The bar width is the fraction of the way to the next level: 350 of 700 experience draws
		// the bar at half width.
		batch.draw(assets.expBarR, 314, 433.5f, assets.w(assets.expBarR) * (experience / targetExperience), assets.h(assets.expBarR));
		batch.draw(assets.expLevelR, 274.5f, 419, assets.w(assets.expLevelR) * 0.75f, assets.h(assets.expLevelR) * 0.75f);
		batch.draw(assets.expStarR, 473, 422, assets.w(assets.expStarR), assets.h(assets.expStarR));
		
		batch.draw(assets.stat_moneyR, 10, 427, assets.w(assets.stat_moneyR) * 0.9f, assets.h(assets.stat_moneyR) * 0.9f);
		batch.draw(assets.stat_materialR, 5, 387, assets.w(assets.stat_materialR), assets.h(assets.stat_materialR));
		
		assets.font.setColor(1, 1, 1, 1);
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(coins), 67, 470);
		assets.font.draw(batch, Integer.toString(material), 67, 425);
		assets.font.getData().setScale(0.75f);
		// level starts at 0, so the level is shown to the player as level + 1.
		assets.font.draw(batch, Integer.toString(level + 1), 250, 463, 100, Align.center, true);
		
		if(tutorial) {
			drawTutorial();
		}
		
		// The black overlay is drawn above the GUI and under the star animation, which darkens the
		// screen during a level-up.
		if(alpha[A_BLACK] > 0) {
			batch.setColor(1, 1, 1, alpha[A_BLACK]);
			batch.draw(assets.blackR, 0, 0, 800, 480);
			batch.setColor(1, 1, 1, 1);
		}
		
		if(starAnimation) {
			drawStarAnimation();
		}
		
		if(alpha[A_CLOUD] > 0) {
			batch.setColor(1, 1, 1, alpha[A_CLOUD]);
			
			// Each intro cloud moves outward along a fixed angle by cloudDst, which grows while
			// the intro transition runs.
			batch.draw(assets.introCloudR, 200 + MathUtils.cosDeg(90) * cloudDst, 380 + MathUtils.sinDeg(90) * cloudDst, assets.w(assets.introCloudR), assets.h(assets.introCloudR));
			batch.draw(assets.introCloudR, 215 + MathUtils.cosDeg(110) * cloudDst, 180 + MathUtils.sinDeg(110) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, -85 + MathUtils.cosDeg(170) * cloudDst, 180 + MathUtils.sinDeg(170) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, 390 + MathUtils.cosDeg(50) * cloudDst, 300 + MathUtils.sinDeg(50) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, 390 + MathUtils.cosDeg(310) * cloudDst, -50 + MathUtils.sinDeg(310) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, 210 + MathUtils.cosDeg(260) * cloudDst, 40 + MathUtils.sinDeg(260) * cloudDst, assets.w(assets.introCloudR) * 1.1f, assets.h(assets.introCloudR) * 1.1f);
			batch.draw(assets.introCloudR, -120 + MathUtils.cosDeg(190) * cloudDst, 50 + MathUtils.sinDeg(190) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, -60 + MathUtils.cosDeg(230) * cloudDst, -55 + MathUtils.sinDeg(230) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, -80 + MathUtils.cosDeg(150) * cloudDst, 320 + MathUtils.sinDeg(150) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			batch.draw(assets.introCloudR, 475 + MathUtils.cosDeg(10) * cloudDst, 110 + MathUtils.sinDeg(10) * cloudDst, assets.w(assets.introCloudR) * 1.2f, assets.h(assets.introCloudR) * 1.2f);
			
			// iconDeg advances here as well as in update. The title pulses at a tenth of the play
			// button's rate.
			iconDeg += delta * 100;
			float titlePulse = 0.97f + 0.06f * MathUtils.sinDeg(iconDeg * 0.1f);
			float playPulse = 0.97f + 0.06f * MathUtils.sinDeg(iconDeg);
			
			
			// The blink timer restarts between 1.5 and 2 s, and the eyelids are drawn only during
			// its last 0.3 s.
			eyelidT -= delta;
			if(eyelidT < 0) {
				eyelidT = 1.5f + gen.nextFloat() * 0.5f;
			}
			
			batch.draw(assets.introMoyR, 30, -27 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 - cloudDst * 1.8f, assets.w(assets.introMoyR), assets.h(assets.introMoyR));
			
			if(eyelidT < 0.3f) {
				batch.draw(assets.eyelidR, 45, 28 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 - cloudDst * 1.8f, assets.w(assets.eyelidR), assets.h(assets.eyelidR));
				batch.draw(assets.eyelidR, 131, 28 + MathUtils.sinDeg(iconDeg * 0.2f) * 10 - cloudDst * 1.8f, assets.w(assets.eyelidR), assets.h(assets.eyelidR));
			}
			
			// Title and play button fade with the intro layer, while the clouds and character
			// above follow the cloud layer's alpha.
			batch.setColor(1, 1, 1, alpha[A_INTRO]);
			batch.draw(assets.introTitleR, 215, 260, assets.w(assets.introTitleR) / 2, assets.h(assets.introTitleR) / 2, assets.w(assets.introTitleR), assets.h(assets.introTitleR), titlePulse, 1, 0);
			batch.draw(assets.introPlayR, 360, 130, assets.w(assets.introPlayR) / 2, assets.h(assets.introPlayR) / 2, assets.w(assets.introPlayR), assets.h(assets.introPlayR), playPulse, playPulse, 0);
			
			batch.setColor(1, 1, 1, 1);
		}
		
		
		
		
	}

	private void drawBuildPlacingTexture() {
		float limit = 90;
		float scale = 1;
		
		// Fits the preview icon inside a 90x90 box by the tighter ratio: a 180x120 texture gets
		// 0.5 from its width and 0.75 from its height, so it is drawn at 90x60.
		if(assets.w(placingTexture) > limit) {
			scale *= limit / assets.w(placingTexture);
		}
		
		float tmpScale = 1;
		if(assets.h(placingTexture) > limit) {
			tmpScale *= limit / assets.h(placingTexture);
		}
		if(tmpScale < scale) {
			scale = tmpScale;
		}
		
		// The icon keeps its top-right corner at (777, 460) and pulses slightly larger than its
		// fitted size.
		if(flipTexture) {
			batch.draw(placingTexture, 777 - assets.w(placingTexture) * scale, 460 - assets.h(placingTexture) * scale, (assets.w(placingTexture) * scale) / 2, (assets.h(placingTexture) * scale) / 2, assets.w(placingTexture) * scale, assets.h(placingTexture) * scale, -(iconPulse + 0.2f), iconPulse + 0.2f, 0);
		} else {
			batch.draw(placingTexture, 777 - assets.w(placingTexture) * scale, 460 - assets.h(placingTexture) * scale, (assets.w(placingTexture) * scale) / 2, (assets.h(placingTexture) * scale) / 2, assets.w(placingTexture) * scale, assets.h(placingTexture) * scale, iconPulse + 0.2f, iconPulse + 0.2f, 0);
		}
		
		assets.font.getData().setScale(0.5f);
		assets.font.setColor(1, 1, 1, 1);
		
		// Shows how many of the five allowed type-0 money or material tiles exist, matching the
		// cap in placeMoney and placeMaterial.
		if(placingMoney && itemToPlace == 0) { //Money
			assets.font.draw(batch, money0Made + "/" + 5, 698, 478, 100, Align.right, true);
		}
		
		if(placingMaterial && itemToPlace == 0) {
			assets.font.draw(batch, material0Made + "/" + 5, 698, 478, 100, Align.right, true);
		}
	}
	
	private void fenceExtras() {
		// Items 4 to 7 and items 8 to 11 each form a group. When itemToPlace lies in its group,
		// the other three items fill order[0..2] and get backgrounds from bottom to top.
		int start = 4;
		if(itemToPlace > 7) {
			start = 8;
		}
		
		int count = 0;
		int[] order = new int[3];
		for(int i=0; i<4; i++) {
			int j = start + i;
			if(j != itemToPlace) {
				batch.setColor(1, 1, 1, 0.4f);
				batch.draw(assets.fenceBkR, 711, count * 90 + 118, assets.w(assets.fenceBkR) * 0.75f, assets.h(assets.fenceBkR) * 0.75f);
				batch.setColor(1, 1, 1, 1);
				order[count] = j;
				count++;
			}
		}
		
		// The top circle selects order[2] and the bottom one order[0]. With itemToPlace = 5, order
		// is {4, 6, 7}, so a tap on the top circle selects 7.
		if(justTouched) {
			if(fenceTop.contains(x, y)) {
				itemToPlace = order[2];
			} else if(fenceMiddle.contains(x, y)) {
				itemToPlace = order[1];
			} else if(fenceBottom.contains(x, y)) {
				itemToPlace = order[0];
			}
		}
	}
	
	float cloudDst;

	
	private void updateIntroTransition() {
		// cloudDst grows at 100 units per second for the whole transition.
		cloudDst += delta * 100;
		
		// On a new game the camera zooms from 1.6 to 0.9 at 0.3 per second, which takes about 2.3
		// s.
		if(firstTime) {
			if(cam.zoom > 0.9f) {
				cam.zoom -= delta * 0.3f;
				if(cam.zoom < 0.9f) {
					cam.zoom = 0.9f;
				}
			}
		}
	}

	public void limitCamera() {
		// Keeps the view inside the 3000x3000 world: the visible half-width is 400*zoom, so x
		// stays between 400z and 3000-400z. At zoom 1.6 this gives 640 to 2360.
		if(cam.position.x > 400 - cam.zoom * 400 + 2600) {
			cam.position.x = 400 - cam.zoom * 400 + 2600;
		} else if(cam.position.x < cam.zoom * 400) {
			cam.position.x = cam.zoom * 400;
		}
		
		// y uses the half-height 240*zoom in the same way, staying between 240z and 3000-240z.
		if(cam.position.y < cam.zoom * 240) {
			cam.position.y = cam.zoom * 240;
		} else if(cam.position.y > 240 - cam.zoom * 240 + 2760) {
			cam.position.y = 240 - cam.zoom * 240 + 2760;
		}
	}
	
	public void save() {
		prefs.putBoolean("hasRatedApp", hasRatedApp);
		prefs.putInteger("coins", coins);	
		prefs.putInteger("material", material);
		prefs.putFloat("experience", experience);
		prefs.putFloat("targetExperience", targetExperience);
		prefs.putInteger("level", level);

		// The tile count tells loadTiles how many indexed entries to read.
		prefs.putInteger("tilesToLoad", tiles.size);
		// Stamping the save time lets the next load, or simulateTime, add the seconds that pass
		// while the game is closed.
		prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
		
		prefs.putFloat("camX", cam.position.x);
		prefs.putFloat("camY", cam.position.y);
		prefs.putFloat("camZoom", cam.zoom);

		//Tiles
		for(int i=0; i<tiles.size; i++) {
			Tile t = tiles.get(i);
			prefs.putInteger("color" + i, t.color);
			prefs.putInteger("tileX" + i, t.tileX);
			prefs.putInteger("tileY" + i, t.tileY);
			prefs.putInteger("category" + i, t.category);
			prefs.putInteger("type" + i, t.type);
			prefs.putBoolean("textureFlipped" + i, t.textureFlipped);
			

			// Only roads store their connection flags, and loadTiles reads them only for roads.
			if(t.category == ROAD) {
				prefs.putInteger("adjacentRoad" + i, t.adjacentRoad);
				prefs.putBoolean("ASPH_UP" + i, t.ASPH_UP);
				prefs.putBoolean("ASPH_RIGHT" + i, t.ASPH_RIGHT);
				prefs.putBoolean("ASPH_DOWN" + i, t.ASPH_DOWN);
				prefs.putBoolean("ASPH_LEFT" + i, t.ASPH_LEFT);
			} 
			
			prefs.putBoolean("showBuildProgress" + i, t.showBuildProgress);
			prefs.putFloat("progressTimer" + i, t.progressTimer);
			
		}
		
		prefs.flush();
	}
		
	
	/**
	 * x, y hold the pointer in 800x480 screen space with y upward, which is the space all the GUI
	 * circles use.
	 */
	float x, y;
	boolean tweening;
	float tweenT;
	float tweenTarget;
	float tweenY;
	float tweenOffset;
	boolean tweenIn;
	
	/**
	 * Advances the slide by delta and stops at TWEEN_TIME. tweenY eases from tweenOffset down by
	 * tweenTarget, from 480 to 0 when sliding in and from 0 to -480 when sliding out.
	 */
	public void tween() {
		if(tweening && tweenT < TWEEN_TIME) {
			tweenT += delta;
			if(tweenT >= TWEEN_TIME) {
				tweenT = TWEEN_TIME;
				tweening = false;
			}
			tweenY = tweenOffset - easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
		}
	}
	
	protected static final float TWEEN_TIME = 1.5f;
	
	/**
	 * Quadratic ease-in-out from b to b+c over duration d. The first half accelerates and the
	 * second decelerates: with c = 480 and d = 1.5, t = 0.75 gives 240.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {
		if ((t /= d / 2) < 1)
			return c / 2 * t * t + b;
		return -c / 2 * ((--t) * (t - 2) - 1) + b;
	}
	
	/**
	 * Resets the time and enables tween(), which must then be called each frame for tweenY to
	 * move.
	 */
	public void startTween(boolean in) {
		tweenIn = in;
		tweenTarget = 480;
		if(in) {
			tweenOffset = 480;
			
		} else { //Out
			tweenOffset = 0;
		}

		tweenY = tweenOffset;
		tweenT = 0;
		tweening = true;
	}
	
	
	//Actual input
	public void tappedOnScreen() {
		// Map taps are ignored while the shop, star animation or intro is showing, during tapCD,
		// and during tutorial steps 3 and 7, which wait for the "done" button.
		if(!shop.active && !(tapCD > 0) && !starAnimation && !intro && (!tutorial || (tutStep != 3 && tutStep != 7))) {
			float newX = mouse.x;
			float newY = mouse.y;
			
			// Splits the world into 100x50 cells. Each cell holds one even-row diamond at its
			// centre and quarters of four odd-row diamonds at its corners.
			int tileX = MathUtils.floor(newX / 100);
			int tileY = MathUtils.floor(newY / 50);
			
			// Offset from the cell centre; the diamond test halves x because the diamond is twice
			// as wide as it is tall.
			float centerX = newX - 50 - tileX * 100;
			float centerY = newY - 25 - tileY * 50;
			
			//Diamond hit test: is the point inside the even-row tile of this cell?
			
			boolean inside = Math.abs(centerX / 2) + Math.abs(centerY) < 25;
			

			// Example: a world point (120, 55) gives cell (1, 1) and offset (-30, -20). Since 15 +
			// 20 is not below 25, the point falls in the lower-left corner and selects column 0,
			// row 1.
			if(inside) { //Inside the normal tile, no modifications needed
				tmpX = tileX;
				tmpY = tileY * 2;
			} else if(centerY > 0 && centerX < 0) {
				tmpX = tileX - 1;
				tmpY = tileY * 2 + 1;
			} else if(centerY < 0 && centerX < 0) {
				tmpX = tileX - 1;
				tmpY = tileY * 2 - 1;
			} else if(centerY < 0 && centerX > 0) {
				tmpX = tileX;
				tmpY = tileY * 2 - 1;
			} else {
				tmpX = tileX;
				tmpY = tileY * 2 + 1;
			}
			

			// Any timer bubble opened by the last tap is closed before the new tap is handled.
			if(tileToPlant != null && tileToPlant.showTimer) {
				tileToPlant.showTimer = false;
			}
			
			// Bounds check: columns below 0 and rows below 0 or above HEIGHT-2 are rejected, and
			// odd rows allow one column fewer because they are shifted right.
			if(!(tmpX < 0 || tmpY < 0 || tmpY % 2 != 0 && tmpX > WIDTH - 2 || tmpY > HEIGHT - 2)) {
				// A free cell outside bulldozer mode is a placement tap. With no placement mode
				// active, a free cell only becomes the selection and nothing is built.
				if(!tileOccupied[tmpX][tmpY] && !bulldozer) { //place
					if(toPlaceX == tmpX && toPlaceY == tmpY) { //Second tap on the same tile confirms the placement
						if(placingRoad) {
							placeRoad();
						} else if(placingMoney) {
							placeMoney();
						} else if(placingMaterial) {
							placeMaterial();
						} else if(placingBuilding) {
							placeBuilding();
						}
					} else {
						if(extrasGotSpace(tmpX, tmpY)) { //The main tile is free, but the extra tiles still have to be checked
							toPlaceX = tmpX;
							toPlaceY = tmpY;
						}
					}
				} else if(!(placingMoney || placingRoad || placingMaterial || placingBuilding)) {
					//Not placing anything
					tileToPlant = getTile(tmpX, tmpY);
					
					// A bulldozer tap removes any tile except a car. Otherwise a tile under
					// construction shows its timer, and a quarry shows its timer while its color
					// is 0 or is collected.
					if(tileToPlant != null) {
						if(bulldozer) {
							removeTile(tileToPlant);
						} else if(tileToPlant.category != ROAD && tileToPlant.showBuildProgress) {
							tileToPlant.showTimer = true;
						} else if(tileToPlant.category == QUARRY) {
							if(tileToPlant.color == 0) { //In build progress, show timer
								tileToPlant.showTimer = true;
							} else {
								tileToPlant.collect();
							}
						}
					}
				} else {
					// Tapping an occupied cell while placing flashes the hint hand, which is drawn
					// only inside the build panel.
					handA = 1;
				}
			}
		}
	}

	public void removeTile(Tile t) {
		// Frees the main cell and lowers the type-0 counters that limit money and material
		// producers to five each.
		tileOccupied[t.tileX][t.tileY] = false;
		if(t.category == MONEY && t.type == 0) {
			money0Made--;
		}
		if(t.category == MATERIAL && t.type == 0) {
			material0Made--;
		}
		
		assets.bulldozerS.play();
		
		int i=0;
		// Finds the tile by identity, frees its extra cells with the same parity rule used for
		// placing, and removes it.
		for(Tile tile: tiles) {
			if(tile == t) {
				
				if(t.category != ROAD) {
					int tX = 0, tY = 0;
					int[] extraArray = getExtraSizeArray(t.type, t.category);

					if(extraArray != null) {
						for(int j=0; j<extraArray.length; j+=2) {
							if(t.tileY % 2 == 0) {
								if(extraArray[j+1] % 2 == 0) {
									tX = t.tileX + extraArray[j];
								} else {
									tX = t.tileX + extraArray[j] - 1;
								}
								
								tY = t.tileY + extraArray[j+1];
							} else {
								tX = t.tileX + extraArray[j];
								tY = t.tileY + extraArray[j+1];
							}	
							
							tileOccupied[tX][tY] = false;
						}
					}
				}
				
				tiles.removeIndex(i);
			}
			i++;
		}
	
		
		if(t.category == ROAD) { //Re-activate nearby road tiles because the adjacent road has changed (this one was erased)
			for(Tile tile : tiles) {
				if(tile.category == ROAD) {
					// Road.ADJACENT_ROAD holds four (dx, dy) pairs. The -1 column shift on even
					// rows matches the placement offset rule, and activateTile(0) lets each
					// neighbour update its connections.
					if(t.tileY % 2 == 0) {
						for(int j=0; j<8; j+=2) {
							if(tile.tileX == t.tileX + Road.ADJACENT_ROAD[j] - 1 && tile.tileY == t.tileY + Road.ADJACENT_ROAD[j+1]) {
								tile.activateTile(0);
							}
						}
					} else {
						for(int j=0; j<8; j+=2) {
							if(tile.tileX == t.tileX + Road.ADJACENT_ROAD[j] && tile.tileY == t.tileY + Road.ADJACENT_ROAD[j+1]) {
								tile.activateTile(0);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Moves each layer toward its target at ALPHA_SPEED per second and clamps it at the target.
	 * When a layer reaches a lower target, that is the point where modes switch.
	 */
	public void setAlpha() {
		for(int i=0; i<alpha.length; i++) {
			if(targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					
					//Remove from screen
					if(i == A_SHOP && shop.active) {
						shop.dispose();
					} else if(i == A_BUILD) {
						// The build panel has finished fading, so the GUI comes back and all sized
						// placement modes end.
						targetAlpha[A_GUI] = 1;
						buildingMoney(false);
						buildingMaterial(false);
						buildingBuilding(false);
					} else if(i == A_BULLDOZER) {
						targetAlpha[A_GUI] = 1;
						bulldozer = false;
					} else if(i == A_ROAD) {
						targetAlpha[A_GUI] = 1;
						placingRoad(false);
					} else if(i == A_GUI) {
						// The main GUI has finished hiding; if the bulldozer or road mode started
						// it, that mode's panel now fades in.
						if(bulldozer) {
							targetAlpha[A_BULLDOZER] = 1;
						} else if(placingRoad) {
							targetAlpha[A_ROAD] = 1;
						}
					} else if(i == A_INTRO) {
						// The intro has finished fading: play begins, and the intro clouds start
						// their 5 s fade while flying apart.
						introTransition = true;
						targetAlpha[A_CLOUD] = 0;
						intro = false;
					} else if(i == A_CLOUD) {
						introTransition = false;
					}
				}
			} else if(targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}
	
	SpriteBatch batch;

	boolean starAnimation;
	Communicator communicator;
	Game game;
	
	Preferences prefs;
	AssetLoader assets;

	private int roadColor;
	
	AnimationState starState;
	Skeleton starSkel;
	
	//Starshine
	SkeletonRenderer renderer;
	
	float iconPulse;
	
	boolean introTransition;
	
	/**
	 * Adds to the totals and shows a floating number for each positive amount; material text is
	 * drawn 35 units higher so it does not overlap.
	 */
	public void addScore(int coins, int mat, int exp, float locX, float locY) {
		this.coins += coins;
		experience += exp;
		material += mat;
		
		if(coins > 0) {
			scoreText.add(new ScoreText(this, coins, locX, locY, 0));
		}
		if(exp > 0) {
			scoreText.add(new ScoreText(this, exp, locX, locY, 1));
		}
		if(mat > 0) {
			scoreText.add(new ScoreText(this, mat, locX, locY + 35, 2));
		}  
		
		// One level is gained per call and any extra experience is dropped. The target then grows
		// by 1.3, from 700 to 910 to 1183.
		if(experience >= targetExperience) {
			level++;
			experience = 0;
			targetExperience *= 1.3f;
			startStarAnimation();
		} 

	}
	
	/**
	 * Starts the level-up sequence: update pauses gameplay while starAnimation is true, and the
	 * "done" event ends it.
	 */
	private void startStarAnimation() {
		assets.lvl_upS.play();
		starAnimation = true;
		starState.setAnimation(0, "animation", false);
		
		targetAlpha[A_BLACK] = 1;
	}
	

	/**
	 * The animation advances from the draw path, by the same delta that update stored.
	 */
	private void drawStarAnimation() {
		starState.update(delta);
		starState.apply(starSkel);
		starSkel.updateWorldTransform();
		renderer.draw(batch, starSkel);
	}

	/**
	 * An interstitial is requested only after adTimer has dropped below zero, and the timer is
	 * then reset to AD_COOLDOWN.
	 */
	public void showInterstitial() {
		if(adTimer < 0) {
			communicator.showInterstitial();
			adTimer = AD_COOLDOWN;
		}
		
	}

	/**
	 * Schedules one reminder for the earliest sized tile finishing in more than one second, but
	 * never earlier than 10 s. With no such tile the starting value 999999999 is passed on.
	 */
	public void setNotification() {
		int shortestTime = 999999999;
		int type = 0;
		for(int i=0;i<tiles.size;i++) {
			Tile t = tiles.get(i);
			if((t.category == MONEY || t.category == MATERIAL || t.category == BUILDING) && t.getTimeRemaining() < shortestTime && t.getTimeRemaining() > 1) {
				shortestTime = t.getTimeRemaining();
			}
		}
		
		if(shortestTime < 10) {
			shortestTime = 10;
		}
		communicator.setNotification("Moy City Builder", lang.notif, shortestTime, type);
	}

	/**
	 * Each step waits for one action before moving on. Steps 2 and 6 wait until the first type-0
	 * money or material tile exists.
	 */
	private void updateTutorial() {
		switch(tutStep) {
		case 0:
			if(justTouched) {
				if(moneyCirc.contains(x, y)) {
					shop.load(0);
					tutStep++;
				}
			}
			break;
		case 2: //Place money #1
			if(money0Made == 1) {
				tutStep++;
			}
			break;
		case 3: //Click done
			if(justTouched) {
				if(bottomRightCirc.contains(x, y)) {
					tutStep++;
					tapCD = 0.2f;
					targetAlpha[A_BULLDOZER] = 0;
					targetAlpha[A_BUILD] = 0;
				}
			}
			break;
		
		case 4: //Get materials
			if(justTouched) {
				if(materialCirc.contains(x, y)) {
					shop.load(1);
					tutStep++;
				}
			}
			break;
		case 6: //Place material
			if(material0Made == 1) {
				tutStep++;
			}
			break;
		case 7: //Click done
			if(justTouched) {
				if(bottomRightCirc.contains(x, y)) {
					tapCD = 0.2f;
					targetAlpha[A_BULLDOZER] = 0;
					targetAlpha[A_BUILD] = 0;
					// Finishing the tutorial stores the flag at once, so later launches load the
					// saved game instead of starting over.
					tutorial = false;
					
					prefs.putBoolean("tutorialCompleted", true);
					prefs.flush();
				}
			}
			break;
			
			
			
		}
		
	}

	/**
	 * Draws a pulsing hand pointing at the target for the current tutorial step; any other step
	 * draws nothing.
	 */
	private void drawTutorial() {
		switch(tutStep) {
		case 0:
			batch.draw(assets.handR, 580, 255, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -120);
			break;
		case 2:
			batch.draw(assets.handR, 385, 115, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -10);
			break;
		case 3: 
			batch.draw(assets.handR, 585, 48, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -160);
			break;
		case 4:
			batch.draw(assets.handR, 580, 155, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -120);
			break;
		case 6:
			batch.draw(assets.handR, 267, 65, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -10);
			break;
		case 7: 
			batch.draw(assets.handR, 585, 48, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2, assets.w(assets.handR), assets.h(assets.handR), iconPulse, iconPulse, -160);
			break;
		}
		
	}
	
	
	
	Sort sorter;
	
	/**
	 * World camera with an 800x480 viewport. Its zoom and position are saved, and limitCamera
	 * clamps them every frame.
	 */
	OrthographicCamera cam = new OrthographicCamera(800, 480);
	
	Shop shop;
	Language lang;
	
	Particles particles;
	

	
	/**
	 * All tiles, including cars, kept in descending row order by sortTiles. Indices are used as
	 * save keys, as spawn candidates and by removeCar.
	 */
	Array<Tile> tiles = new Array<Tile>();
	
	Array<ScoreText> scoreText = new Array<ScoreText>();
	
	/**
	 * Hit circles in 800x480 screen space with y upward, compared against x and y from update.
	 */
	Circle playCirc = new Circle(400, 180, 100);
	Circle bulldozerCirc = new Circle(745, 442, 40);
	Circle moneyCirc = new Circle(745, 344, 40);
	Circle materialCirc = new Circle(745, 247, 40);
	Circle buildingsCirc = new Circle(745, 149, 40);
	Circle roadCirc = new Circle(745, 50, 40);
	Circle flipTextureCirc = new Circle(754, 327, 40);
	Circle bottomRightCirc = new Circle(744, 42, 50);
	
	Circle rateCirc = new Circle(32, 32, 40);
	
	/**
	 * Road type buttons for colors 0 to 2, set up in the constructor at the same heights as the
	 * road type icons drawn in drawGUI.
	 */
	Circle[] roadColorCirc = new Circle[3];
	
	Circle fenceTop = new Circle(748, 334, 40);
	Circle fenceMiddle = new Circle(748, 246, 40);
	Circle fenceBottom = new Circle(748, 156, 40);

	
}
