/*
 * Loads and holds the game's art and sound, showing a loading screen while that happens. The
 * constructor loads the loading-screen texture directly and queues every other asset in an
 * AssetManager. update, called once per frame, advances the queue and draws the screen with a
 * progress bar. Once the queue is empty it waits, fades the screen out, copies each asset into a
 * package field, sets done and frees the loading-screen resources. Other classes then read those
 * fields, and the w and h helpers, to draw.
 */
package com.fenlavex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Random;

public class AssetLoader {

    public AssetManager manager;

    /**
     * Scale factors from the 800x480 layout to the real screen; a 1600x960 screen gives Sx = Sy =
     * 2. They are computed once, when the class loads, so Gdx.graphics must already exist by then.
     */
    protected final static float Sx = (float)Gdx.graphics.getWidth() / 800;
    protected final static float Sy = (float)Gdx.graphics.getHeight() / 480;

    BitmapFont font;
    Texture fontT, blackT, cropShopT;
    TextureAtlas backgrounds, items;
    Texture shopT, itemsT, loadingScreenT;

    TextureRegion fontR, blackR, backgroundR, shopR;
    TextureRegion expBkR, expBarR, expStarR, expLevelR;
    TextureRegion progressBkR, progressBarR, progressOutlineR, loadingScreenR, loadingProgressR;
    TextureRegion eyelidR, cloudR, cloudShadowR, roadR[] = new TextureRegion[11], roadDirtR[] = new TextureRegion[11], roadSandR[] = new TextureRegion[11];
    TextureRegion cropTimerR, fenceBkR, shopLockedR, shopNewR, clockR;
    TextureRegion introCloudR, introPlayR, introMoyR, introTitleR;
    TextureRegion icon_roadR, icon_buildingsR, icon_bulldozerR, icon_moneyR, icon_materialR, icon_rateR;
    TextureRegion stat_moneyR, stat_materialR;
    TextureRegion testR, buildingR[] = new TextureRegion[44], roadTypeR[] = new TextureRegion[3];
    TextureRegion moneyR[] = new TextureRegion[5], materialR[] = new TextureRegion[4], handR, doneR;
    TextureRegion constructionR[] = new TextureRegion[4];
    TextureRegion craneR[] = new TextureRegion[3], quarryR[] = new TextureRegion[3];
    TextureRegion pickaxeR, sawR, gold_pannerR, hammerR, carRedRightR, carRedLeftR, carWhiteRightR, carWhiteLeftR, carPurpleRightR, carPurpleLeftR,
        button_flipR, airplaneR, airplane_shadowR;
    Music music;
    Sound plantS, harvestS, buildS, bulldozerS, lvl_upS, no_coinsS;

    SkeletonData starData;

    /**
     * Becomes true only after createTextureRegions has run, so the region, font, sound and music
     * fields are null until then.
     */
    public boolean done;
    Random gen = new Random();

    /**
     * alpha is the loading screen's opacity. alphaCD is the delay, in seconds, between the queue
     * finishing and the fade starting.
     */
    float alpha = 1, alphaCD = 0.5f;
    /**
     * Used only to draw the loading screen, and disposed with it in disposeLoading.
     */
    SpriteBatch batch = new SpriteBatch();

    public AssetLoader () {

        // Loaded synchronously, outside the manager, so it can be drawn while the manager is still
        // loading everything else.
        loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
        loadingScreenT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The sheet keeps the 800x480 screen at the top and a 380x30 progress strip starting at y
        // = 482.
        loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);
        loadingProgressR = new TextureRegion(loadingScreenT, 0, 482, 380, 30);

        // Linear filtering is passed only for font.png; the other textures queued below load with
        // the manager's default parameters.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;

        manager = new AssetManager();
        manager.load("star/skeleton.atlas", TextureAtlas.class);
        manager.load("font.png", Texture.class, param);
        manager.load("items.pack", TextureAtlas.class);
        manager.load("background.png", Texture.class);
        manager.load("blackT.png", Texture.class);

        manager.load("sounds/music.ogg", Music.class);
        manager.load("sounds/build.ogg", Sound.class);
        manager.load("sounds/bulldozer.ogg", Sound.class);
        manager.load("sounds/lvl_up.ogg", Sound.class);
        manager.load("sounds/plant.ogg", Sound.class);
        manager.load("sounds/harvest.ogg", Sound.class);
        manager.load("sounds/no_coins.ogg", Sound.class);
    }

    /**
     * Must not be called again once done is true, because disposeLoading has by then disposed the
     * batch and the loading texture that renderLoadingScreen uses. Example at d = 1/60: alphaCD
     * reaches 0 after 30 frames, then alpha drops 0.02 per frame and passes 0 about 50 frames
     * later.
     */
    public void update(float d) {
        manager.update();
        renderLoadingScreen();

        // A second manager.update() in the same frame loads a further step, and its result tells
        // whether every queued asset has finished.
        if (manager.update()) {
            alphaCD -= d;
            if (alphaCD <= 0) {
                alpha -= 1.2f * d;
                if (alpha < 0) {
                    alpha = 0;
                    createTextureRegions();
                    done = true;
                    disposeLoading();
                }
            }
        }
    }

    /**
     * At full opacity blending is turned off so the background draws opaque. During the fade the
     * tint's alpha makes it translucent instead.
     */
    public void renderLoadingScreen() {

        batch.begin();
        if (alpha == 1)
            batch.disableBlending();
        else
            batch.setColor(1, 1, 1, alpha);

        // Stretched to the whole screen rather than scaled by Sx and Sy.
        batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.enableBlending();
        // Bar width grows with progress; at progress 0.5 and Sx = 1 it is 190 of 380 pixels, drawn
        // from (210, 118).
        batch.draw(loadingProgressR, 210 * Sx, 118 * Sy, 380 * manager.getProgress() * Sx, 30 * Sy);
        // The tint persists on the batch, so this alpha also applies to the next frame's
        // background.
        batch.setColor(1, 1, 1, alpha);

        batch.end();
    }


    /**
     * Region width in pixels as a float; draw code halves it to center sprites.
     */
    public float w(TextureRegion t) {
        return t.getRegionWidth();
    }

    public float h(TextureRegion r) {
        return r.getRegionHeight();
    }

    /**
     * true loads the shop texture directly, outside the manager. false disposes it, so a false
     * call needs an earlier true call.
     */
    public void loadShop(boolean b) {
        if (b) {
            shopT = new Texture(Gdx.files.internal("shop.png"));
            shopT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            shopR = new TextureRegion(shopT, 0, 0, 600, 360);
        } else
            shopT.dispose();

    }

    /**
     * Needs the manager to have finished loading, because AssetManager.get throws for assets that
     * are not loaded. update calls it only after that.
     */
    public void createTextureRegions() {

        fontT = manager.get("font.png", Texture.class);
        TextureRegion fontR = new TextureRegion(fontT, 0, 0, 512, 512);
        font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);

        Texture backgroundT = manager.get("background.png", Texture.class);
        backgroundR = new TextureRegion(backgroundT, 0, 0, 1000, 1000);

        // findRegion returns null for a name the atlas does not contain, so a misspelled name
        // leaves that field null.
        items = manager.get("items.pack", TextureAtlas.class);
        testR = items.findRegion("test");
        progressBkR = items.findRegion("progressBk");
        progressBarR = items.findRegion("progressBar");
        progressOutlineR = items.findRegion("progressOutline");
        expBarR = items.findRegion("expBar");
        expBkR = items.findRegion("expBk");
        expStarR = items.findRegion("expStar");
        expLevelR = items.findRegion("expLevel");
        icon_bulldozerR = items.findRegion("icon_bulldozer");
        icon_moneyR = items.findRegion("icon_money");
        icon_materialR = items.findRegion("icon_material");
        icon_buildingsR = items.findRegion("icon_buildings");
        icon_rateR = items.findRegion("icon_rate");
        doneR = items.findRegion("done");
        cropTimerR = items.findRegion("cropTimer");
        fenceBkR = items.findRegion("fenceBk");
        shopLockedR = items.findRegion("shopLocked");
        clockR = items.findRegion("clock");
        introCloudR = items.findRegion("introCloud");
        introPlayR = items.findRegion("introPlay");
        introMoyR= items.findRegion("introMoy");
        introTitleR = items.findRegion("introTitle");
        eyelidR = items.findRegion("eyelid");
        cloudR = items.findRegion("cloud");
        cloudShadowR = items.findRegion("cloudShadow");
        handR = items.findRegion("hand");
        shopNewR = items.findRegion("shopNew");
        icon_roadR = items.findRegion("icon_road");
        stat_moneyR = items.findRegion("money");
        stat_materialR = items.findRegion("material");

        sawR = items.findRegion("saw");
        pickaxeR = items.findRegion("pickaxe");
        gold_pannerR = items.findRegion("gold_panner");
        hammerR = items.findRegion("hammer");
        carRedRightR = items.findRegion("carRedRight");
        carRedLeftR = items.findRegion("carRedLeft");
        carWhiteRightR = items.findRegion("carWhiteRight");
        carWhiteLeftR = items.findRegion("carWhiteLeft");
        carPurpleRightR = items.findRegion("carPurpleRight");
        carPurpleLeftR = items.findRegion("carPurpleLeft");
        button_flipR= items.findRegion("button_flip");
        airplaneR= items.findRegion("airplane");
        airplane_shadowR = items.findRegion("airplane_shadow");


        // The skeleton's atlas comes from the manager, but its JSON is read synchronously from the
        // file here.
        TextureAtlas starAtlas = manager.get("star/skeleton.atlas", TextureAtlas.class);
        SkeletonJson starJson = new SkeletonJson(starAtlas);
        starData = starJson.readSkeletonData(Gdx.files.internal("star/skeleton.json"));

        blackT = manager.get("blackT.png", Texture.class);
        blackR = new TextureRegion(blackT, 0, 0, 2, 2);

        // Arrays are filled from numbered names, such as building0 to building43; each loop count
        // matches its array's length.
        for (int i = 0; i < 3;i++)
            quarryR[i] = items.findRegion("quarry"+i);
        for (int i = 0; i < 3; i++)
            craneR[i] = items.findRegion("crane" + i);
        for (int i = 0; i < 3; i++)
            roadTypeR[i] = items.findRegion("roadType" + i);
        for (int i = 0; i < 5; i++)
            moneyR[i] = items.findRegion("money" + i);
        for (int i = 0; i < 4; i++)
            materialR[i] = items.findRegion("material" + i);
        for (int i = 0; i < 4; i++)
            constructionR[i] = items.findRegion("construction" + i);
        for (int i = 0; i < 44; i++)
            buildingR[i] = items.findRegion("building"+i);
        for (int i = 0; i < 11; i++) {
            roadR[i] = items.findRegion("road"+i);
            roadDirtR[i] = items.findRegion("roadDirt"+i);
            roadSandR[i] = items.findRegion("roadSand"+i);
        }
        // Music volume starts at 0.
        music = manager.get("sounds/music.ogg", Music.class);
        music.setVolume(0);
        buildS = manager.get("sounds/build.ogg", Sound.class);
        bulldozerS = manager.get("sounds/bulldozer.ogg", Sound.class);
        lvl_upS = manager.get("sounds/lvl_up.ogg", Sound.class);
        plantS = manager.get("sounds/plant.ogg", Sound.class);
        harvestS = manager.get("sounds/harvest.ogg", Sound.class);
        no_coinsS = manager.get("sounds/no_coins.ogg", Sound.class);
    }

    /**
     * Unloads everything the manager loaded. The loading-screen and shop textures are not held by
     * the manager.
     */
    public void dispose() {
        manager.clear();
    }

    /**
     * Called from update once the fade is over; after this, update and renderLoadingScreen cannot
     * be used.
     */
    public void disposeLoading() {
        loadingScreenT.dispose();
        batch.dispose();
    }
}
