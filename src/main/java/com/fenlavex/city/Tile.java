/*
 * Abstract base for map tiles. It holds grid position, category, type, colour, a progress timer,
 * display flags and per-side road flags, and declares per-frame update and draw, collect,
 * activation for a number of seconds and timer queries, which each subclass supplies.
 */
package com.fenlavex.city;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public abstract class Tile {
    AssetLoader assets;
    RenderGame game;
    Tile roadTile;
    SpriteBatch batch;
    protected int category, tileX, tileY, color, type;
    protected float progressTimer;
    protected boolean showBuildProgress, textureFlipped, showTimer;
    protected boolean ASPH_UP, ASPH_DOWN, ASPH_LEFT, ASPH_RIGHT;
    protected int adjacentRoad;
    Random gen = new Random();
    Vector2 pos = new Vector2();
    public abstract void update(float delta);
    public abstract void draw();
    public abstract void collect();
    public abstract void activateTile(int seconds);
    public abstract void drawTimer();
    
    public abstract int getTimeRemaining();
}
