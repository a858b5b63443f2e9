/*
 * Checks the three download placeholders for items, fates and fortune signs. Each one sends a
 * request when it is built and shows a three-line loading tip until the matching update call
 * stores the reply. After that, the placeholder already built and any new one for the same player
 * and id show the reply. New ones send nothing, until clearCache empties the store. Utilities.sent
 * records every outgoing segment and is cleared between steps, so each assertSent sees only the
 * requests of that step.
 */
package com.talritia.loong.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sumsharp.loong.LoongActivity;
import com.sumsharp.loong.common.Tool;
import com.sumsharp.loong.common.Utilities;
import com.sumsharp.loong.image.ImageSet;
import com.sumsharp.loong.item.Fate;
import com.sumsharp.loong.item.FortuneSign;
import com.sumsharp.loong.item.GameItem;
import com.sumsharp.loong.net.UWAPSegment;
import com.torberio.games.xiaojiang.jjsg.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameItemDownloadTest {

	/**
	 * assertOwn compares the tip icon with assertSame, so tips must carry this very object.
	 */
	private final ImageSet own = new ImageSet(new byte[] { 1 }, "own");

	@Before
	public void start() {
		// Building the activity sets LoongActivity.instance, which assertLoading needs to read the
		// loading string.
		Robolectric.buildActivity(LoongActivity.class).setup();
		Utilities.sent.clear();
		// The placeholder store is static, so it is emptied before each test and no reply leaks
		// across tests.
		GameItemDownload.clearCache();
	}

	@Test
	public void tipsRequestShowLoadingThenTheReply() throws Exception {
		IShowable item = new GameItemDownload(3, 7, "Sword", 101, 3);
		IShowable fate = new FateDownload(3, 8, "Fate", 101, 4);
		IShowable sign = new FortuneSignDownload(3, "Sign", 101, 1);
		// Each segment holds the player, a kind (0 item, 1 fate, 2 sign) and the id, which is 0
		// for a sign, in construction order.
		assertSent(new int[] { 3, 0, 7 }, new int[] { 3, 1, 8 }, new int[] { 3, 2, 0 });
		// Icon 101 is loaded from the asset pack, so the loading tip carries that file's bytes.
		byte[] png = Files.readAllBytes(Paths.get("src/main/assets/icon/101.png"));
		assertArrayEquals(png, assertLoading(item.toTip(null), "Sword", 3).icon.data);
		assertLoading(fate.toTip(null), "Fate", 4);
		assertLoading(sign.toTip(null), "Sign", 1);
		assertFalse(item.isNeedUpdate() || fate.isNeedUpdate() || sign.isNeedUpdate());

		// The placeholders built above see these replies: their tips switch to the new names and
		// they report that they need an update.
		GameItemDownload.updateItem(3, new GameItem(7, "Sword+1", 3, own));
		GameItemDownload.updateFate(3, new Fate(8, "Fate+1", 4, own));
		GameItemDownload.updateSign(3, new FortuneSign(5, "Sign+1", 1, own));
		assertOwn(item, "Sword+1", true);
		assertOwn(fate, "Fate+1", true);
		assertOwn(sign, "Sign+1", true);

		Utilities.sent.clear();
		// With the replies stored, fresh placeholders show them at once, need no update and send
		// no request.
		assertOwn(new GameItemDownload(3, 7, "Sword", 101, 3), "Sword+1", false);
		assertOwn(new FateDownload(3, 8, "Fate", 101, 4), "Fate+1", false);
		assertOwn(new FortuneSignDownload(3, "Sign", 101, 1), "Sign+1", false);
		assertSent();
	}

	@Test
	public void keyHoldsPlayerAndIdAndClearCacheEmptiesAll() {
		// a negative id too: its sign must not spill over the player
		for (int id : new int[] { 7, -1 }) {
			// Player 3's entries are stored for this id, so player 4 with the same id must miss
			// and request while player 3 hits and sends nothing.
			GameItemDownload.updateItem(3, new GameItem(id, "Sword", 3, own));
			GameItemDownload.updateFate(3, new Fate(id, "Fate", 4, own));
			Utilities.sent.clear();
			IShowable item = new GameItemDownload(4, id, "Axe", 999, 0);
			new FateDownload(4, id, "Fate", 999, 0);
			new GameItemDownload(3, id, "Sword", 101, 3);
			new FateDownload(3, id, "Fate", 101, 4);
			// Only the two player 4 requests appear, so the stored key tells players apart for
			// both 7 and -1.
			assertSent(new int[] { 4, 0, id }, new int[] { 4, 1, id });
			// no icon 999 in the pack: the tip shows without one
			assertNull(assertLoading(item.toTip(null), "Axe", 0).icon);
		}
		GameItemDownload.updateSign(3, new FortuneSign(5, "Sign", 1, own));
		GameItemDownload.clearCache();
		Utilities.sent.clear();
		// After clearCache all three kinds request again, the sign included.
		new GameItemDownload(3, 7, "Sword", 101, 3);
		new FateDownload(3, 7, "Fate", 101, 4);
		new FortuneSignDownload(3, "Sign", 101, 1);
		assertSent(new int[] { 3, 0, 7 }, new int[] { 3, 1, 7 }, new int[] { 3, 2, 0 });
	}

	/**
	 * A loading tip has a title in the big font coloured by quality, a line with null text, and
	 * the loading string in the normal font. The tip is returned so callers can check its icon.
	 */
	private static ShowObjectTip assertLoading(ShowObjectTip tip, String name, int quality) {
		assertEquals(3, tip.lines.size());
		ShowObjectTip.Line title = tip.lines.get(0), loading = tip.lines.get(2);
		assertEquals(name, title.text);
		assertSame(Utilities.fontBig, title.font);
		assertEquals(Tool.getQuanlityColor(quality), title.color);
		assertNull(tip.lines.get(1).text);
		assertEquals(LoongActivity.instance.getString(R.string.Common_Loading), loading.text);
		assertSame(Utilities.font, loading.font);
		return tip;
	}

	/**
	 * A filled tip has a single line with the reply's name and the reply's own icon.
	 */
	private void assertOwn(IShowable showable, String name, boolean needUpdate) {
		ShowObjectTip tip = showable.toTip(null);
		assertEquals(1, tip.lines.size());
		assertEquals(name, tip.lines.get(0).text);
		assertSame(own, tip.icon);
		assertEquals(needUpdate, showable.isNeedUpdate());
	}

	private static void assertSent(int[]... values) {
		// Count and order must both match; every segment has type 56 and subtype 6.
		assertEquals(values.length, Utilities.sent.size());
		for (int i = 0; i < values.length; i++) {
			UWAPSegment s = Utilities.sent.get(i);
			assertEquals(56, s.type);
			assertEquals(6, s.subType);
			assertArrayEquals(values[i], s.values);
		}
	}
}
