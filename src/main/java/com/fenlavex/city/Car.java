/*
 * Moves a car along asphalt road tiles on a staggered grid whose odd rows sit half a tile to the
 * right. The constructor places the car at its tile's center and counts it in game.carsActive.
 * Each update moves it toward targetPos until it is within 3 units. The car then picks a random
 * allowed direction from its current road tile, finds the matching neighbor in game.tiles and aims
 * at it, or asks the game to remove it if none exists. draw selects a sprite by color and
 * direction, mirroring it for UP and DOWN.
 */
package com.fenlavex.city;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Car extends Tile {

    /**
     * targetPos is the point the car is heading for; dirVect is the unit vector toward it, set
     * once per target.
     */
    Vector2 targetPos = new Vector2();
    Vector2 dirVect = new Vector2();
    private float speed = 1;

    /**
     * The values are even so that direction and direction + 1 index an (x, y) pair in
     * ADJACENT_ROAD.
     */
    protected final static int UP = 0, RIGHT = 2, DOWN = 4, LEFT = 6;
    private int direction;

    TextureRegion roadTexture[];
    /**
     * Reused, and cleared, on every target choice.
     */
    Array<Integer> possibleDirection = new Array<>();

    // Tile offsets (x, y) per direction, indexed by direction and direction + 1
    protected static final int ADJACENT_ROAD[] =
        {1, 1, 1, -1, 0, -1, 0, 1};

    /**
     * Counts itself in game.carsActive. roadTile must be set before the first update, since
     * choosing a target reads it.
     */
    public Car(RenderGame renderGame, int type, int x, int y, boolean onStart) {
        // Spawn car on road

        game = renderGame;
        // type and onStart do not affect the car.
        assets = game.assets;
        batch = game.batch;
        tileX = x;
        tileY = y;
        category = RenderGame.CAR;
        game.carsActive++;

        // 0, 1 or 2, which selects the red, white or purple sprites in draw.
        color = gen.nextInt(3);

        // Odd rows are shifted half a tile; x = 2 gives pos (300, 100) on row 3 and (250, 125) on
        // row 4.
        if (y % 2 == 0)
            pos.x = x * 100 + 50;
        else
            pos.x = x * 100 + 100;
        pos.y = y * 25 + 25;
        // With the target equal to pos, the first update falls under the 3-unit check and picks a
        // route immediately.
        targetPos.x = pos.x;
        targetPos.y = pos.y;

    }

    @Override
    public void activateTile(int seconds) {

    }

    @Override
    public void update(float d) {
        // At speed 1 the car moves 60 units per second, one unit per frame at 60 fps. The frame
        // that picks a new target does not move it, and the new direction is measured from where
        // the car actually stands.
        if (pos.dst(targetPos) < 3) {
            aquireNewTarget();
        }
        else {
            pos.x += dirVect.x * speed * d * 60;
            pos.y += dirVect.y * speed * d * 60;
        }
    }

    private void aquireNewTarget() {

        // Three cases remove the car: a road tile with no adjacent road, no asphalt direction
        // flags, or no asphalt tile found at the chosen neighbor.
        possibleDirection.clear();
        Tile targetRoadTile = null;

        if (roadTile.adjacentRoad > 0) {

            if (roadTile.ASPH_UP)
                possibleDirection.add(UP);
            if (roadTile.ASPH_RIGHT)
                possibleDirection.add(RIGHT);
            if (roadTile.ASPH_DOWN)
                possibleDirection.add(DOWN);
            if (roadTile.ASPH_LEFT)
                possibleDirection.add(LEFT);

            if (possibleDirection.size > 0) {
                int newDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
                // The draw is repeated while it would reverse the current direction. With a single
                // adjacent road no redraw happens, so the car can turn back at a dead end.
                if (roadTile.adjacentRoad > 1) { // If there's more than one route currently

                    while ((newDirection == RIGHT && direction == LEFT) || (newDirection == UP && direction == DOWN)
                        || (newDirection == DOWN && direction == UP) || (newDirection == LEFT && direction == RIGHT))
                        newDirection = possibleDirection.get(gen.nextInt(possibleDirection.size));
                }
                direction = newDirection;

                // Check for tile map for next road tile
                for (int i = 0; i < game.tiles.size; i++) {
                    // Linear scan of every tile; the first asphalt road at the neighbor position
                    // wins.
                    Tile t = game.tiles.get(i);
                    // Only asphalt (color 0) roads are followed.
                    if (t.category == RenderGame.ROAD && t.color == 0) {
                        // On even rows the x offset is one less. From (3, 4), UP gives (3 + 1 - 1,
                        // 4 + 1) = (3, 5), and from (3, 5) UP gives (4, 6); each step moves +50,
                        // +25 in world units.
                        if (tileY % 2 == 0) {
                            if (t.tileX == tileX + ADJACENT_ROAD[direction] -1 && t.tileY == tileY + ADJACENT_ROAD[direction+1]) {
                                targetRoadTile = t;
                                break;
                            }
                        }
                        else {
                            if (t.tileX == tileX + ADJACENT_ROAD[direction] && t.tileY == tileY + ADJACENT_ROAD[direction+1]) {
                                targetRoadTile = t;
                                break;
                            }
                        }
                    }
                }
                if (targetRoadTile != null) {
                    targetPos.x = targetRoadTile.pos.x;
                    // The car aims 25 units above the road tile's position.
                    targetPos.y = targetRoadTile.pos.y + 25;

                    dirVect.x = targetPos.x - pos.x;
                    dirVect.y = targetPos.y - pos.y;

                    // Normalizes to unit length; a step of (50, 25) has length about 55.9 and
                    // gives roughly (0.894, 0.447).
                    float hyp = (float) Math.sqrt(dirVect.x * dirVect.x + dirVect.y * dirVect.y);
                    dirVect.x /= hyp;
                    dirVect.y /= hyp;

                    // roadTile and the tile coordinates switch to the destination as soon as it is
                    // chosen, before the car arrives, so removeCar and the next choice both use
                    // the destination.
                    roadTile = targetRoadTile;

                    tileX = targetRoadTile.tileX;
                    tileY = targetRoadTile.tileY;
                }
                else
                    game.removeCar(tileX, tileY);
            }
            else
                game.removeCar(tileX, tileY);
        }
        else
            game.removeCar(tileX, tileY);
    }

    @Override
    public void draw() {

        // Sprites are centered on pos with the origin at their center. RIGHT and DOWN use the
        // Right sprite, LEFT and UP the Left sprite, and DOWN and UP draw with x scale -1 to
        // mirror it. A color outside 0 to 2 draws nothing.
        switch (color) {
            case 0:

                if (direction == RIGHT)
                    batch.draw(assets.carRedRightR, pos.x - assets.w(assets.carRedRightR) / 2, pos.y - assets.h(assets.carRedRightR) / 2,
                        assets.w(assets.carRedRightR) / 2, assets.h(assets.carRedRightR) / 2, assets.w(assets.carRedRightR), assets.h(assets.carRedRightR), 1, 1, 0);
                else if (direction == DOWN)
                    batch.draw(assets.carRedRightR, pos.x - assets.w(assets.carRedRightR) / 2, pos.y - assets.h(assets.carRedRightR) / 2,
                        assets.w(assets.carRedRightR) / 2, assets.h(assets.carRedRightR) / 2, assets.w(assets.carRedRightR), assets.h(assets.carRedRightR), -1, 1, 0);
                else if (direction == LEFT)
                    batch.draw(assets.carRedLeftR, pos.x - assets.w(assets.carRedLeftR) / 2, pos.y - assets.h(assets.carRedLeftR) / 2,
                        assets.w(assets.carRedLeftR) / 2, assets.h(assets.carRedLeftR) / 2, assets.w(assets.carRedLeftR), assets.h(assets.carRedLeftR), 1, 1, 0);
                else if (direction == UP)
                    batch.draw(assets.carRedLeftR, pos.x - assets.w(assets.carRedLeftR) / 2, pos.y - assets.h(assets.carRedLeftR) / 2,
                        assets.w(assets.carRedLeftR) / 2, assets.h(assets.carRedLeftR) / 2, assets.w(assets.carRedLeftR), assets.h(assets.carRedLeftR), -1, 1, 0);
                break;

            case 1:
                if (direction == RIGHT)
                    batch.draw(assets.carWhiteRightR, pos.x - assets.w(assets.carWhiteRightR) / 2, pos.y - assets.h(assets.carWhiteRightR) / 2,
                        assets.w(assets.carWhiteRightR) / 2, assets.h(assets.carWhiteRightR) / 2, assets.w(assets.carWhiteRightR), assets.h(assets.carWhiteRightR), 1, 1, 0);
                else if (direction == DOWN)
                    batch.draw(assets.carWhiteRightR, pos.x - assets.w(assets.carWhiteRightR) / 2, pos.y - assets.h(assets.carWhiteRightR) / 2,
                        assets.w(assets.carWhiteRightR) / 2, assets.h(assets.carWhiteRightR) / 2, assets.w(assets.carWhiteRightR), assets.h(assets.carWhiteRightR), -1, 1, 0);
                else if (direction == LEFT)
                    batch.draw(assets.carWhiteLeftR, pos.x - assets.w(assets.carWhiteLeftR) / 2, pos.y - assets.h(assets.carWhiteLeftR) / 2,
                        assets.w(assets.carWhiteLeftR) / 2, assets.h(assets.carWhiteLeftR) / 2, assets.w(assets.carWhiteLeftR), assets.h(assets.carWhiteLeftR), 1, 1, 0);
                else if (direction == UP)
                    batch.draw(assets.carWhiteLeftR, pos.x - assets.w(assets.carWhiteLeftR) / 2, pos.y - assets.h(assets.carWhiteLeftR) / 2,
                        assets.w(assets.carWhiteLeftR) / 2, assets.h(assets.carWhiteLeftR) / 2, assets.w(assets.carWhiteLeftR), assets.h(assets.carWhiteLeftR), -1, 1, 0);
                break;

            case 2:
                if (direction == RIGHT)
                    batch.draw(assets.carPurpleRightR, pos.x - assets.w(assets.carPurpleRightR) / 2, pos.y - assets.h(assets.carPurpleRightR) / 2,
                        assets.w(assets.carPurpleRightR) / 2, assets.h(assets.carPurpleRightR) / 2, assets.w(assets.carPurpleRightR), assets.h(assets.carPurpleRightR), 1, 1, 0);
                else if (direction == DOWN)
                    batch.draw(assets.carPurpleRightR, pos.x - assets.w(assets.carPurpleRightR) / 2, pos.y - assets.h(assets.carPurpleRightR) / 2,
                        assets.w(assets.carPurpleRightR) / 2, assets.h(assets.carPurpleRightR) / 2, assets.w(assets.carPurpleRightR), assets.h(assets.carPurpleRightR), -1, 1, 0);
                else if (direction == LEFT)
                    batch.draw(assets.carPurpleLeftR, pos.x - assets.w(assets.carPurpleLeftR) / 2, pos.y - assets.h(assets.carPurpleLeftR) / 2,
                        assets.w(assets.carPurpleLeftR) / 2, assets.h(assets.carPurpleLeftR) / 2, assets.w(assets.carPurpleLeftR), assets.h(assets.carPurpleLeftR), 1, 1, 0);
                else if (direction == UP)
                    batch.draw(assets.carPurpleLeftR, pos.x - assets.w(assets.carPurpleLeftR) / 2, pos.y - assets.h(assets.carPurpleLeftR) / 2,
                        assets.w(assets.carPurpleLeftR) / 2, assets.h(assets.carPurpleLeftR) / 2, assets.w(assets.carPurpleLeftR), assets.h(assets.carPurpleLeftR), -1, 1, 0);
                break;
        }
    }

    @Override
    public void collect() {

    }

    @Override
    public int getTimeRemaining() {

        return 0;
    }

    @Override
    public void drawTimer() {

    }
}
