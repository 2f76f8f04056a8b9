/*
 * Tests the money, material and building shops through their side buttons and two slot positions,
 * 193 and 331 at height 271. Checks include the placing flags, the texture, and the mocked
 * no-coins sound, counted with verify. Funds and level are set through playSaved or written
 * straight onto world between visits. Each visit ends with Done or the close circle, followed by 1
 * s of frames so the shop is fully closed before the next opens.
 */
package com.fenlavex.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

/**
 * The money, material and building shops: buying, refusing, paging and closing.
 */
public class ShopTest {
	GameHarness h = new GameHarness();

	@Test
	public void eachShopSellsItsFirstItemForPlacing() {
		RenderGame world = h.playSaved(100000, 100000);
		// 745, 344 opens the money shop, 745, 247 the material shop, and 745, 149 the building
		// shop.
		h.touch(745, 344);
		h.touch(193, 271);
		assertTrue(world.placingMoney);
		assertSame(world.assets.moneyR[0], world.placingTexture);
		h.frames(0.5f);
		h.touch(744, 42); // Done
		h.frames(1);

		h.touch(745, 247);
		h.touch(331, 271); // second slot: level 3
		assertFalse(world.placingMaterial);
		h.touch(193, 271);
		assertTrue(world.placingMaterial);
		h.frames(0.5f);
		h.touch(744, 42);
		h.frames(1);

		h.touch(745, 149);
		h.touch(331, 271);
		assertTrue(world.placingBuilding);
		assertEquals(1, world.itemToPlace);
		assertSame(world.assets.buildingR[1], world.placingTexture);
		// With ample funds, no purchase in this test plays the refusal sound.
		verify(world.assets.no_coinsS, never()).play();
	}

	@Test
	public void buyingRefusesShortFundsLockedLevelsAndASixthFirstGenerator() {
		RenderGame world = h.playSaved(40, 1000);
		h.touch(745, 149); // buildings: the first costs 50 coins
		h.touch(193, 271);
		assertFalse(world.placingBuilding);
		verify(world.assets.no_coinsS).play();
		h.touch(679, 366); // close
		h.frames(1);

		world.coins = 100000;
		world.material = 10;
		h.touch(745, 149); // the same building, with coins enough but too little material
		h.touch(193, 271);
		assertFalse(world.placingBuilding);
		// times(2) counts both refusals, the one for coins and the one for material.
		verify(world.assets.no_coinsS, times(2)).play();
		h.touch(679, 366);
		h.frames(1);

		world.material = 100000;
		// Five first generators made already blocks a sixth, even though the funds are ample.
		world.money0Made = 5;
		h.touch(745, 344);
		h.touch(193, 271);
		assertFalse(world.placingMoney);
		h.touch(331, 271); // the second needs level 3
		assertFalse(world.placingMoney);
		world.level = 3;
		h.touch(331, 271);
		assertTrue(world.placingMoney);
	}

	@Test
	public void pagesWrapBothWays() {
		RenderGame world = h.playSaved(0, 0);
		// 44 buildings on 11 pages means 4 per page. The second slot of page 1 therefore holds
		// building 1 × 4 + 1 = 5.
		h.touch(745, 149); // 44 buildings: pages 0 to 10
		// 167, 117 goes back a page and wraps from 0 to 10. 644, 117 goes forward and wraps from
		// 10 to 0.
		h.touch(167, 117);
		assertEquals(10, world.shop.shopPage);
		h.touch(644, 117);
		assertEquals(0, world.shop.shopPage);
		h.touch(644, 117);
		assertEquals(1, world.shop.shopPage);
		h.touch(331, 271); // building 5 needs level 2
		assertFalse(world.placingBuilding);
		h.touch(679, 366);
		h.frames(1);

		h.touch(745, 344); // 5 generators: pages 0 and 1
		// A shop opens on page 0 even though the building shop was left on page 1.
		assertEquals(0, world.shop.shopPage);
		h.touch(167, 117);
		assertEquals(1, world.shop.shopPage);
		h.touch(644, 117);
		assertEquals(0, world.shop.shopPage);
	}

	@Test
	public void closingShowsAnInterstitialOnlyWhenTheAdTimerAllows() {
		RenderGame world = h.playSaved(0, 0);
		h.touch(745, 344);
		h.touch(679, 366);
		verify(h.communicator, never()).showInterstitial();
		h.frames(1);
		assertFalse(world.shop.active);

		// A timer this close to running out lets the next close show the interstitial. Closing
		// then resets the timer to AD_COOLDOWN.
		world.adTimer = 0.01f;
		h.touch(745, 344);
		h.touch(679, 366);
		verify(h.communicator).showInterstitial();
		assertEquals(RenderGame.AD_COOLDOWN, world.adTimer, 0.1f);
	}
}
