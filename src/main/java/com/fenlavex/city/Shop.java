/*
 * Modal shop screen for three categories: money generators, material generators and buildings.
 * load must run before update, draw or purchaseItem, because it points the active texture, cost
 * and unlock arrays at one category's tables and fades the shop in. update maps taps on fixed
 * circles to close, page-turn or one of four item slots per page. purchaseItem checks resources,
 * level and the first-generator cap, then hands the item to the game for placement and closes into
 * build mode. draw shows item details only once the fade-in alpha reaches exactly 1.
 */
package com.fenlavex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;

public class Shop {
    /**
     * Two buildings unlock per level, so index i needs level i/2; for example, index 5 needs level
     * 2, which the lock overlay shows as level 3.
     */
    protected static final int[] UNLOCK_LEVEL_BUILDING = {
        0, 0, 1, 1,   2, 2, 3, 3,
        4, 4, 5, 5,   6, 6, 7, 7,
        8, 8, 9, 9,   10,10,11,11,
        12,12,13,13,  14,14,15,15,
        16,16,17,17,  18,18,19,19,
        20,20,21,21,  22,22,23,23,
        24,24,25,25,  26,26,27,27,
        28,28,29,29,  30,30,31,31,
        32,32,33,33};
    /**
     * Generator index k needs the level at index k here, shared by both generator shops.
     */
    protected static final int[] UNLOCK_LEVEL_GENERATOR = {
        0, 3, 8, 12, 20, 30};
    
    /**
     * Index 0 of each generator table costs nothing in either resource; purchaseItem caps that
     * free item at five placements.
     */
    protected static final int[] MONEY_MONEY = {0, 4000, 8000, 16000, 32000};
    protected static final int[] MONEY_MATERIAL =    {0, 3500, 6000, 12000, 28000};
    protected static final int[] MATERIAL_MONEY =    {0, 4000, 8000, 16000, 32000};
    protected static final int[] MATERIAL_MATERIAL = {0, 3500, 6000, 12000, 28000};
    
    protected static final int[] BUILDING_MONEY = {
        50,60,65,45,90,70,80,
        350,550,750,1000,
        5000,6000,4000,4500,4300,500,5800,5100,6500,7800,
        500,8200,5000,8000,6000,10000,
        550,15000,4000,9500,2500,4500,
        750,800,1000,
        35000,5000,25000,30000,
        20000,8500,7500,9000,
        0,0,0,0,0,0,0,0,0,0,
        0,0,0,0,0,0,0,0,0,0,
        50,50,50,50,50,50,50,50};
    protected static final int[] BUILDING_MATERIAL = {
        45,55,50,10,80,20,30,
        280,450,700,1200,
        6200,6500,3000,4100,4600,200,5000,6000,7000,7000,
        200,8400,5500,6500,4000,12000,
        200,8000,1500,10000,1850,5000,
        150,300,350,
        30000,1000,22500,28500,
        18000,5000,4500,5000,
        0,0,0,0,0,0,0,0,
        0,0,0,0,0,0,0,0,
        50,50,50,50,50,50,50,50,50,50,50,50};
    
    boolean active;
	/**
	 * Slot circles are roughly 138 units apart, the same step draw uses to lay out the four slots
	 * of a page.
	 */
	Circle shopCloseCirc = new Circle(679, 366, 35), shopNextCirc = new Circle(644, 117, 50), shopPrevCirc = new Circle(167, 117, 50);
	Circle shop0Circ = new Circle(193, 271, 40), shop1Circ = new Circle(331, 271, 40), shop2Circ = new Circle(468, 271, 40),
			shop3Circ = new Circle(605, 271, 40);
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	public int[] activeMoneyCost, activeMaterialCost, activeUnlock;
	TextureRegion[] activeTexture;
	private int shop;
	public int shopPage;

	public Shop(RenderGame game) {
		this.game = game;
		this.assets = game.assets;
		this.batch = game.batch;
	}

	/**
	 * Leaving without a selection brings the GUI back; with one, the build layer fades in instead.
	 * The game is then told, per category, whether an item was chosen, and 0.2 is written to
	 * game.tapCD.
	 */
	public void close(boolean buildingSelected) {
		game.targetAlpha[RenderGame.A_SHOP] = 0f;

		if (!buildingSelected) {
			game.targetAlpha[RenderGame.A_GUI] = 1;
		} else {
			game.targetAlpha[RenderGame.A_BUILD] = 1f;
			game.flipTexture = false;
		}

		switch (shop) {
		case 0:
			game.buildingMoney(buildingSelected);
			break;
		case 1:
			game.buildingMaterial(buildingSelected);
			break;
		case 2:
			game.buildingBuilding(buildingSelected);
			break;
		}
		
		game.tapCD = 0.2f;
	}

	public void dispose() {
		assets.loadShop(false);
		active = false;
	}

	public void purchaseItem(int item) {
		// Taps on empty slots of a partly filled last page give indexes past the end and are
		// ignored here.
		if (item < activeTexture.length) {
			// The refusal sound plays only for missing coins or material, not when the level is
			// too low or the free item's cap of five is reached.
			if (game.coins < activeMoneyCost[item] || game.material < activeMaterialCost[item])
				assets.no_coinsS.play();

			// Index 0 in either generator shop is blocked once five of it have been placed, as
			// counted by money0Made or material0Made.
			if (game.coins >= activeMoneyCost[item] && game.material >= activeMaterialCost[item]
					&& game.level >= activeUnlock[item] 
					&& !(shop == 0 && item == 0 && game.money0Made >= 5) 
					&& !(shop == 1 && item == 0 && game.material0Made >= 5)) {
				// purchase yay!
				switch (shop) {
				case 0:
					game.placingMoney = true;
					game.placingTexture = assets.moneyR[item];
					break;
				case 1:
					game.placingMaterial = true;
					game.placingTexture = assets.materialR[item];
					break;
				case 2:
					game.placingBuilding = true;
					game.placingTexture = assets.buildingR[item];
					break;
				}
				// The item index is used later by the game together with the placing flag and
				// texture set above.
				game.itemToPlace = item;
				close(true);
			}
		}
	}

	public void load(int fromCategory) {// 0=moneygenerator 1=materialgenerator
										// 2=building
		shop = fromCategory;

		switch (fromCategory) {
		case 0:
			activeTexture = assets.moneyR;
			activeMoneyCost = MONEY_MONEY;
			activeMaterialCost = MONEY_MATERIAL;
			activeUnlock = UNLOCK_LEVEL_GENERATOR;
			break;
		case 1:
			activeTexture = assets.materialR;
			activeMoneyCost = MATERIAL_MONEY;
			activeMaterialCost = MATERIAL_MATERIAL;
			activeUnlock = UNLOCK_LEVEL_GENERATOR;
			break;
		case 2:
			activeTexture = assets.buildingR;
			activeMoneyCost = BUILDING_MONEY;
			activeMaterialCost = BUILDING_MATERIAL;
			activeUnlock = UNLOCK_LEVEL_BUILDING;
			break;
		}

		// Shows the shop and hides the GUI; paging starts from the first page each time the shop
		// opens.
		game.targetAlpha[RenderGame.A_SHOP] = 1;
		game.targetAlpha[RenderGame.A_GUI] = 0;
		shopPage = 0;
		assets.loadShop(true);
		active = true;
	}

	public void update(float delta) {
		boolean justTouched = game.justTouched;
		float x = game.x, y = game.y;

		// During the tutorial, only the scripted tap in updateShopTutorial is handled; close and
		// paging are unavailable.
		if (game.tutorial) {
			updateShopTutorial(x, y, justTouched);
		} else {
			if (justTouched) {
				if (shopCloseCirc.contains(x, y)) {
					close(false);
					// An interstitial is requested only when the shop is closed by its close
					// button, not after a purchase.
					game.showInterstitial();
				} else if (shopNextCirc.contains(x, y)) {
					shopPage++;
					// Pages hold four items, so the last page index is (length-1)/4; with six
					// textures, pages are 0 and 1, and next from 1 wraps to 0.
					if (shopPage > (activeTexture.length-1) / 4)
						shopPage = 0;
				} else if (shopPrevCirc.contains(x, y)) {
					shopPage--;
					if (shopPage < 0)
						shopPage = (activeTexture.length-1) / 4;
				} else if (shop0Circ.contains(x, y)) {
					purchaseItem(shopPage * 4 + 0);
				} else if (shop1Circ.contains(x, y)) {
					purchaseItem(shopPage * 4 + 1);
				} else if (shop2Circ.contains(x, y)) {
					purchaseItem(shopPage * 4 + 2);
				} else if (shop3Circ.contains(x, y)) {
					purchaseItem(shopPage * 4 + 3);
				}
			}
		}
	}

	public void draw() {
		float r = game.alpha[RenderGame.A_SHOP];
		batch.setColor(1, 1, 1, r);
		batch.draw(assets.blackR, 0, 0, 800, 480);
		// The panel scales by the fade alpha r around its centre while sliding from (520,300) at
		// r=0 to (112,44) at r=1.
		batch.draw(assets.shopR, 520 - 408 * r, 300 - 256 * r, assets.w(assets.shopR) / 2,
				assets.h(assets.shopR) / 2, assets.w(assets.shopR), assets.h(assets.shopR), r, r, 0);
		if (game.alpha[RenderGame.A_SHOP] == 1) {
			assets.font.getData().setScale(1);
			assets.font.setColor(1, 1, 1, 1);
			assets.font.draw(batch, Integer.toString(shopPage + 1), 0, 122, 800, Align.center, true);

			for (int i = 0; i < 4; i++) {
				int j = i + shopPage * 4;
				// The last page may hold fewer than four items.
				if (j > activeTexture.length-1)
					break;
				
				drawVanity(j, i);
				drawValuesGenerated(j, i);
				drawItemLocked(j, i);

				// Cost labels appear only when both costs are positive, so free items such as
				// generator index 0 show no price.
				if (activeMoneyCost[j] > 0 && activeMaterialCost[j] > 0) {
					batch.draw(assets.stat_moneyR, 138 * i + 223, 172, assets.w(assets.stat_moneyR) * 0.65f,
							assets.h(assets.stat_moneyR) * 0.65f);
					batch.draw(assets.stat_materialR, 138 * i + 223, 134,
							assets.w(assets.stat_materialR) * 0.65f, assets.h(assets.stat_materialR) * 0.65f);
					
					assets.font.getData().setScale(0.65f);
					assets.font.draw(batch, Integer.toString(activeMoneyCost[j]), 138 * i + 120, 205, 100,
							Align.right, true);
					assets.font.draw(batch, Integer.toString(activeMaterialCost[j]), 138 * i + 120, 162, 100,
							Align.right, true);
				}
			}
			
			drawGenerator0Made();
			if (game.tutorial)
				drawShopTutorial();
		}
		batch.setColor(1, 1, 1, 1);
	}
	
	private void drawValuesGenerated(int j, int i) {
		if (shop != 2) {
			assets.font.getData().setScale(0.6f);
			if (shop == 0) {
				batch.draw(assets.stat_moneyR, 130 + 138 * i, 316, assets.w(assets.stat_moneyR) * 0.6f,
						assets.h(assets.stat_moneyR) * 0.6f);
			} else if (shop == 1) {
				batch.draw(assets.stat_materialR, 128 + 138 * i, 320,
						assets.w(assets.stat_materialR) * 0.65f, assets.h(assets.stat_materialR) * 0.65f);
			}

			// Generators show j+1 plus signs as their relative yield; for example, index 2 shows
			// "+++".
			String text = "+";
			for (int k = 0; k < j; k++)
				text += "+";
			assets.font.draw(batch, text, i * 138 + 164, 350, 100, Align.left, true);
		}
	}

	private void drawGenerator0Made() {
		//special text for first currency generator put on map
		assets.font.getData().setScale(0.7f);
		if (shop == 0 && shopPage == 0) {
			// The placement count for the free first generator is drawn over slot 0 of the first
			// page, where no price is shown.
			assets.font.draw(batch, game.money0Made + "/5", 144, 204, 100, Align.center, true);
		}
		if (shop == 1 && shopPage == 0) {
			assets.font.draw(batch, game.material0Made + "/5", 144, 204, 100, Align.center, true);
		}
	}

	private void drawItemLocked(int j, int i) {
		if (game.level < activeUnlock[j]) {
			batch.draw(assets.shopLockedR, 138 * i + 144, 219, assets.w(assets.shopLockedR),
					assets.h(assets.shopLockedR));
			batch.draw(assets.expLevelR, i * 138 + 210, 276, assets.w(assets.expLevelR) * 0.7f,
					assets.h(assets.expLevelR) * 0.7f);
			assets.font.getData().setScale(0.7f);
			// Unlock levels are stored zero-based and displayed one higher.
			assets.font.draw(batch, Integer.toString(activeUnlock[j]+1), 138 * i + 184, 317, 100, Align.center, true);
			// Font and batch colours go back to opaque white after the lock overlay.
			assets.font.setColor(1, 1, 1, 1);
			batch.setColor(1, 1, 1, 1);
		}
	}

	private void drawVanity(int j, int i) {
		// The image is shrunk to fit a 90x90 box, keeping its aspect ratio, and is never enlarged;
		// for example, a 180x60 image gets scale 0.5 and is drawn 90x30, centred on (192+138i,
		// 268).
		float limit = 90;
		float scale = 1;
		if (assets.w(activeTexture[j]) > limit)
			scale *= limit / assets.w(activeTexture[j]);
		float tmpScale = 1;
		if (assets.h(activeTexture[j]) > limit)
			tmpScale *= limit / assets.h(activeTexture[j]);
		if (tmpScale < scale)
			scale = tmpScale;
		
		batch.draw(activeTexture[j], 192 + 138 * i - assets.w(activeTexture[j]) * scale / 2,
				268 - assets.h(activeTexture[j]) * scale / 2,
				assets.w(activeTexture[j]) * scale, assets.h(activeTexture[j]) * scale);
	}

	private void updateShopTutorial(float x, float y, boolean justTouched) {
		switch (game.tutStep) {
		case 1:
			// At tutorial steps 1 and 5, only a tap on the first slot buys item 0; the step then
			// advances whether or not purchaseItem accepted the purchase.
			if (justTouched && shop0Circ.contains(x, y)) {
				purchaseItem(0);
				game.tutStep++;
			}
			break;
		case 5:
			if (justTouched && shop0Circ.contains(x, y)) {
				purchaseItem(0);
				game.tutStep++;
			}
			break;
		}
	}

	private void drawShopTutorial() {
		switch (game.tutStep) {
		case 1:
			// A hand icon, pulsing with game.iconPulse and rotated -80 degrees, points at the
			// first slot during those same two steps.
			batch.draw(assets.handR, 70, 125, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2,
					assets.w(assets.handR), assets.h(assets.handR), game.iconPulse, game.iconPulse, -80);
			break;
		case 5:
			batch.draw(assets.handR, 70, 125, assets.w(assets.handR) / 2, assets.h(assets.handR) / 2,
					assets.w(assets.handR), assets.h(assets.handR), game.iconPulse, game.iconPulse, -80);
			break;
		}
	}
}
