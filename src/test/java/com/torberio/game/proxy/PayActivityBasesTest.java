/*
 * Checks the two pay screen bases that CommonGameProxy.charge starts, and the order creator.
 * BasePayActivity shows the unit price and a count, recomputes the total as the count changes and
 * hands count and total to onPay. XMChargePointBasePayActivity fetches charge points from the
 * server into a list and hands the chosen one to onOrderCreate, or closes if the fetch fails.
 * XMOrderCreator posts orders whose price is the charge money times the count. The server runs for
 * each test only; answers collects what the pay callback receives.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torberio.R;

import example.gameproxy.GameProxyServer;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityBasesTest {

	/** A game's pay screen on BasePayActivity: it keeps what onPay is handed. */
	public static class CountPayActivity extends BasePayActivity {
		/**
		 * The screen is built by Robolectric from its class, so the result is read through a
		 * static field; each onPay overwrites it.
		 */
		static String paid;

		void doOnCreate(Bundle savedInstanceState) {
		}

		void onPay(XMChargeParams params, int num, XMMoney totalMoney) {
			// The total is in fen: 25 at 0.1 yuan is 2.5 yuan, so 250.
			paid = params.getItemName() + " " + num + " " + totalMoney.valueOfRMBFen();
		}
	}

	/** A game's pay screen on XMChargePointBasePayActivity: it keeps the item bought. */
	public static class PointPayActivity extends XMChargePointBasePayActivity {
		static String bought;

		void doOnCreate(Bundle savedInstanceState) {
		}

		protected void onOrderCreate(ChargePointItem item, XMChargeParams params) {
			bought = item.getChargeName() + " " + params.getItemName();
		}
	}

	private GameProxyServer server;
	private final Answers answers = new Answers();

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void basePayActivityShowsThePriceAndHandsOnTheCount() {
		CountPayActivity pay = charge(CountPayActivity.class, "元宝", 0.1f);
		// The count starts at 300, so 300 at 0.1 yuan shows a total of 30.0.
		assertEquals("商品：元宝 单价：人民币0.1元 300 应付人民币 30.0 元", shown(pay, R.id.textView_itemName,
				R.id.textView_unitPrice, R.id.editText_num, R.id.xm_id_you_should_poy, R.id.textView_rmb,
				R.id.xm_id_pay_unit_name));
		// Setting the text recomputes the total: 25 × 0.1 = 2.5.
		type(pay, R.id.editText_num, "25");
		assertEquals("2.5", shown(pay, R.id.textView_rmb));
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("元宝 25 250", CountPayActivity.paid);
		type(pay, R.id.editText_num, "");
		// An empty count shows a total of 0.0.
		assertEquals("0.0", shown(pay, R.id.textView_rmb));

		pay = charge(CountPayActivity.class, "月卡", 25f);
		type(pay, R.id.editText_num, "2");
		pay.findViewById(R.id.btn_pay).performClick();
		// Two at 25 yuan is 50 yuan, handed on as 5000 fen.
		assertEquals("月卡 2 5000", CountPayActivity.paid);
		// The return button reports "user cancel" as a failure to the game's callback and finishes
		// the screen.
		pay.findViewById(R.id.btn_return).performClick();
		assertEquals("[fail user cancel]", answers.toString());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void nonNumericCountFallsBackToThreeHundred() {
		CountPayActivity pay = charge(CountPayActivity.class, "元宝", 0.1f);
		type(pay, R.id.editText_num, "12");
		// The "12" typed first shows that a non-numeric count falls back to 300, not to the last
		// number that parsed.
		type(pay, R.id.editText_num, "12a");
		assertEquals("30.0", shown(pay, R.id.textView_rmb));
		pay.findViewById(R.id.btn_pay).performClick();
		// The fallback also reaches onPay: 300 at 0.1 yuan is 3000 fen.
		assertEquals("元宝 300 3000", CountPayActivity.paid);
	}

	@Test
	public void chargePointsAreListedAndBought() throws Exception {
		PointPayActivity pay = charge(PointPayActivity.class, "元宝", 1f);
		final ListView list = (ListView) pay.findViewById(R.id.list_xm_pay);
		// The list fills from a background fetch, so the test runs the main looper until all three
		// rows are there.
		TestServer.waitUntil(() -> list.getChildCount() == 3);
		String[] names = { "60元宝", "300元宝", "月卡" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_pay_item_name)).getText());
		}
		list.getChildAt(1).findViewById(R.id.tv_pay_item_buy).performClick();
		// Buying hands on the row's charge point together with the charge's own item name, and the
		// screen stays open.
		assertEquals("300元宝 元宝", PointPayActivity.bought);
		list.getChildAt(2).findViewById(R.id.tv_pay_item_buy).performClick();
		assertEquals("月卡 元宝", PointPayActivity.bought);
		assertFalse(pay.isFinishing());
	}

	@Test
	public void chargePointScreenClosesWhenTheFetchFails() throws Exception {
		// With the server down before the screen opens, the fetch fails.
		server.stop();
		final PointPayActivity pay = charge(PointPayActivity.class, "元宝", 1f);
		TestServer.waitUntil(() -> "获取计费点失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast the screen closes with a delay: it is still open at 1400 ms and
		// finishing by 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertFalse(pay.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void orderCreatorSendsTheTotalAndExtrasAndGetsASignedOrder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The total is 2.5 yuan, so a count of 4 gives 1000 fen and a count of 3 gives 750.
		XMChargeParams params = new XMChargeParams("cb-7", XMMoney.createFromRMBYuan(new BigDecimal("2.5")), 1015,
				"元宝", "desc", "元宝", "demo", "xiaojiang", answers, null);
		final List<XMOrderCreator.XMOrder> orders = new ArrayList<XMOrderCreator.XMOrder>();
		XMOrderCreator.AfterOrderCreation after = new XMOrderCreator.AfterOrderCreation() {
			public void afterOrderCreationSuccess(XMOrderCreator.XMOrder order) {
				orders.add(order);
			}

			public void afterOrderCreationFailed(String msg, Exception e) {
			}
		};
		// The first creator passes an extras map, which is posted with the order fields. The
		// second passes a pay type string instead. Each creation finishes in the background, so
		// the test waits for it before starting the next.
		new XMOrderCreator(activity, Collections.singletonMap("ext", "x1")).createOwnOrderAndDo(params, 4, null, after);
		TestServer.waitUntil(() -> orders.size() == 1);
		new XMOrderCreator(activity, "alipay").createOwnOrderAndDo(params, 3, null, after);
		TestServer.waitUntil(() -> orders.size() == 2);

		Map<String, String> first = server.orders.get(orders.get(0).getXMOrderId());
		// The server keeps each order's posted fields by order id: the extra "ext" joins
		// callBackInfo, channel, game and the price in fen.
		assertEquals("{callBackInfo=cb-7, channel=demo, ext=x1, game=xiaojiang, price=1000}",
				new TreeMap<String, String>(first).toString());
		assertEquals("alipay 750", server.orders.get(orders.get(1).getXMOrderId()).get("payType") + " "
				+ server.orders.get(orders.get(1).getXMOrderId()).get("price"));
		assertNotEquals(orders.get(0).getXMOrderId(), orders.get(1).getXMOrderId());
		// Each order gets its own id, and the signed order string carries that id, the 750 total
		// and the game name before its signature.
		assertTrue(orders.get(1).getSignedOrder(), orders.get(1).getSignedOrder()
				.startsWith("out_trade_no=" + orders.get(1).getXMOrderId() + "&total_fee=750&subject=xiaojiang&sign="));
	}

	private <A extends Activity> A charge(Class<A> screen, String item, float price) {
		// The charger's getPayActivityClass picks which screen charge starts; the price is in
		// yuan.
		new CommonGameProxy(null, new PayXMCharger() {
			public Class<?> getPayActivityClass() {
				return screen;
			}
		}).charge(RuntimeEnvironment.getApplication(), "1015", item, "desc", item, price, "cb", answers, "xiaojiang");
		// charge only records an intent to start the screen. The screen is built from that intent
		// so it gets the charge extras, and the looper is idled to run work posted during setup.
		A pay = Robolectric.buildActivity(screen,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return pay;
	}

	private static String shown(Activity activity, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// Texts are joined with single spaces, with none before the first.
			text.append(text.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
		}
		return text.toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
