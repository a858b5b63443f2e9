package com.torberio.game.proxy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.AliPay;
import com.torberio.R;
import com.torberio.game.proxy.Answers;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.TestServer;
import com.torberio.game.proxy.sucksfragment.SuckAlipayFragment;
import com.torberio.game.proxy.sucksfragment.SuckUnionPayFragment;
import com.unionpay.upomp.lthj.util.PluginHelper;
import com.yeepay.YiBaoPay;

import example.gameproxy.GameProxyServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XinMeiPayActivityTest {

	private GameProxyServer server;
	private final Answers answers = new Answers();

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stop() {
		// The paid flags are static and would otherwise carry over into the next test.
		server.stop();
		AliPay.setPaid(false);
		YiBaoPay.setPaid(false);
		PluginHelper.setPaid(false);
	}

	@Test
	public void chargeShowsTheItemAndTheFivePayMethods() {
		GameProxy.getInstance().charge(RuntimeEnvironment.getApplication(), "金币", 0.5f, "cb1", answers);
		Intent first = started();
		GameProxy.getInstance().charge(RuntimeEnvironment.getApplication(), "1016", "礼包", "desc", "大礼包", 4.99f, "cb2",
				answers);
		Intent second = started();
		GameProxy.getInstance().charge(RuntimeEnvironment.getApplication(), "1017", "月卡", "desc", "月卡", 25f, "cb3",
				answers, "othergame");
		Intent third = started();
		// The short charge overload is expected to carry the fixed 1015 元宝 point and the default
		// package name, not the item passed. The long overload's last argument replaces the
		// package name.
		assertEquals("1015 元宝 demo com.torberio.games.xiaojiang.jjsg", extras(first));
		assertEquals("1016 礼包 demo com.torberio.games.xiaojiang.jjsg", extras(second));
		assertEquals("1017 月卡 demo othergame", extras(third));

		XinMeiPayActivity pay = open(second);
		assertEquals("购买大礼包", pay.getTitle().toString());
		ListView list = (ListView) pay.findViewById(R.id.xm_pay_method_list);
		assertEquals(5, list.getChildCount());
		String[] names = { "支付宝", "银行卡", "移动充值卡", "联通充值卡", "电信充值卡" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
		}
		// The selected payment row is drawn in xm_color_bule and the rows not selected in
		// xm_color_light.
		assertEquals(color(R.color.xm_color_bule), ((TextView) list.getChildAt(0)).getCurrentTextColor());
		assertTrue(shown(pay) instanceof SuckAlipayFragment);
		assertEquals("大礼包", text(pay, R.id.textView_itemName));
		assertEquals("单价：4.99元", text(pay, R.id.textView_unitPrice));

		pick(pay, 3);
		assertEquals(color(R.color.xm_color_light), ((TextView) list.getChildAt(0)).getCurrentTextColor());
		assertEquals(color(R.color.xm_color_bule), ((TextView) list.getChildAt(3)).getCurrentTextColor());
		assertTrue(shown(pay) instanceof ChongZhiKaFragment);
		pick(pay, 1);
		assertTrue(shown(pay) instanceof SuckUnionPayFragment);
		pick(pay, 0);
		assertTrue(shown(pay) instanceof SuckAlipayFragment);
		// Before anything is typed, the total is 300 times the unit price: 4.99 gives 1497 here
		// and 0.5 gives 150 below.
		assertEquals(" 1497 ", text(pay, R.id.xm_pay_textview_total));

		pay.findViewById(R.id.bt_back_to_game).performClick();
		assertTrue(pay.isFinishing());
		// Going back to the game only finishes the activity; no answer reaches the callback.
		assertTrue(answers.isEmpty());
	}

	@Test
	public void alipayCreatesTheOrderAndHandsItOn() throws Exception {
		XinMeiPayActivity pay = charge("金币", 0.5f);
		assertEquals(" 150 ", text(pay, R.id.xm_pay_textview_total));
		type(pay, R.id.xm_edittext_pay_num, "3");
		// The total is the typed quantity times the unit price: 3 × 0.5 = 1.5, and 20 × 0.5 = 10.
		assertEquals(" 1.5 ", text(pay, R.id.xm_pay_textview_total));
		type(pay, R.id.xm_edittext_pay_num, "20");
		assertEquals(" 10 ", text(pay, R.id.xm_pay_textview_total));
		pay.findViewById(R.id.xm_zhifubao_button_pay).performClick();
		TestServer.waitUntil(() -> answers.size() == 1);
		assertEquals("fail fail: 6001 not paid", answers.get(0));
		assertTrue(pay.isFinishing());
		// The order price is in fen: 10 yuan is 1000. Below, 2 × 25 yuan gives 5000.
		assertEquals("alipay 1000 cb-金币", order("XM00000001"));

		AliPay.setPaid(true);
		pay = charge("月卡", 25f);
		type(pay, R.id.xm_edittext_pay_num, "2");
		pay.findViewById(R.id.xm_zhifubao_button_pay).performClick();
		TestServer.waitUntil(() -> answers.size() == 2);
		assertEquals("success success:5000 fen", answers.get(1));
		assertEquals("alipay 5000 cb-月卡", order("XM00000002"));
	}

	@Test
	public void failedOrderIsShownAndPaysNothing() throws Exception {
		XinMeiPayActivity pay = charge("金币", 0.5f);
		// A quantity of 0 makes price 0, which the server's createOrder refuses with status 400.
		// The activity must then show the toast and stay open.
		type(pay, R.id.xm_edittext_pay_num, "0");
		pay.findViewById(R.id.xm_zhifubao_button_pay).performClick();
		TestServer.waitUntil(() -> "创建订单失败".equals(ShadowToast.getTextOfLatestToast()));
		// Runs anything still queued on the main looper, so the checks below also cover work
		// posted after the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.orders.isEmpty());
		assertTrue(answers.isEmpty());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void unionPayLaunchesThePluginAndReadsItsRespCode() throws Exception {
		XinMeiPayActivity pay = charge("金币", 0.5f);
		IntentForResult plugin = unionPay(pay, "4");
		Map<String, String> order = server.orders.get("XM00000001");
		// The ext field is expected empty, hence the two spaces; 4 × 0.5 yuan gives 200 fen.
		assertEquals("xj unionpay  200", order.get("gameMark") + " " + order.get("payType") + " " + order.get("ext")
				+ " " + order.get("price"));
		answerFromPlugin(pay, plugin);
		assertEquals("fail fail: 9999", answers.get(0));
		assertTrue(pay.isFinishing());

		PluginHelper.setPaid(true);
		pay = charge("月卡", 25f);
		answerFromPlugin(pay, unionPay(pay, "3"));
		assertEquals("success success:7500 fen", answers.get(1));
		// Checks that the first plugin launch carried the signed order of the first order id.
		assertTrue(new String(plugin.intent.getByteArrayExtra("xml")).contains("<merchantOrderId>XM00000001<"));
	}

	@Test
	public void unionPayAnswerWithoutRespCodeFails() throws Exception {
		XinMeiPayActivity pay = charge("金币", 0.5f);
		IntentForResult plugin = unionPay(pay, "4");
		// Feeds back a reply that has no respCode element, so the activity has to report failure
		// instead of a code.
		shadowOf(pay).receiveResult(plugin.intent, Activity.RESULT_OK,
				new Intent().putExtra("xml", "<upomp><respDesc>none</respDesc></upomp>".getBytes()));
		assertTrue(answers.get(0), answers.get(0).startsWith("fail no respcode found"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void prepaidCardsOfTheThreeKindsChargeThroughYeepay() throws Exception {
		String[] kinds = { "SHEN_ZHOU_XING", "UNICOM", "TELECOM" };
		int[] faces = { R.id.bt_charge_10, R.id.bt_charge_50, R.id.bt_charge_200 };
		// Rows 2 to 4 pick the three card kinds; the cards are refused for i = 0 and 1, and only
		// the third, with paid on, is accepted.
		for (int i = 0; i < 3; i++) {
			if (i == 2) {
				YiBaoPay.setPaid(true);
			}
			XinMeiPayActivity pay = charge("元宝", 1f);
			pick(pay, 2 + i);
			pay.findViewById(faces[i]).performClick();
			type(pay, R.id.xm_edittext_input_chongzhikahao, "1300000000" + i);
			type(pay, R.id.xm_edittext_input_chongzhikaMIMA, "pw" + i);
			pay.findViewById(R.id.xm_button_chongzhikachongzhi).performClick();
			// A copy the lambda can capture, since i changes.
			final int n = i + 1;
			TestServer.waitUntil(() -> answers.size() == n);
			assertTrue(pay.isFinishing());
			// ShadowLog keeps every YiBaoPay line of the test, so entry i belongs to this round's
			// card.
			String log = ShadowLog.getLogsForTag("YiBaoPay").get(i).msg;
			assertTrue(log, log.contains(kinds[i] + " card 1300000000" + i));
		}
		assertEquals("fail fail: card refused", answers.get(0));
		assertEquals("fail fail: card refused", answers.get(1));
		assertEquals("success success:200 yuan", answers.get(2));
		// The face values 10, 50 and 200 yuan become orders of 1000, 5000 and 20000 fen.
		assertEquals("yeepay 1000 cb-元宝", order("XM00000001"));
		assertEquals("yeepay 5000 cb-元宝", order("XM00000002"));
		assertEquals("yeepay 20000 cb-元宝", order("XM00000003"));
	}

	@Test
	public void prepaidCardNeedsFaceValueNumberAndPassword() {
		// Checks happen in this order: face value, then card number, then password. A password of
		// a single space counts as missing, and no order is created.
		XinMeiPayActivity pay = charge("元宝", 1f);
		pick(pay, 4);
		pay.findViewById(R.id.xm_button_chongzhikachongzhi).performClick();
		assertEquals("请选择卡面金额", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.bt_charge_30).performClick();
		type(pay, R.id.xm_edittext_input_chongzhikaMIMA, "pw");
		pay.findViewById(R.id.xm_button_chongzhikachongzhi).performClick();
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.xm_edittext_input_chongzhikahao, "13000000001");
		type(pay, R.id.xm_edittext_input_chongzhikaMIMA, " ");
		pay.findViewById(R.id.xm_button_chongzhikachongzhi).performClick();
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.orders.isEmpty());
	}

	private XinMeiPayActivity charge(String item, float price) {
		// The callback info "cb-" plus the item comes back as the order's callBackInfo, which
		// order() reads.
		GameProxy.getInstance().charge(RuntimeEnvironment.getApplication(), item, price, "cb-" + item, answers);
		return open(started());
	}

	private static Intent started() {
		// Takes the intent off the application's queue of started activities, so each call returns
		// the next charge's start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String extras(Intent intent) {
		return intent.getStringExtra("chargeID") + " " + intent.getStringExtra("chargeName") + " "
				+ intent.getStringExtra("channel") + " " + intent.getStringExtra("packageName");
	}

	private static XinMeiPayActivity open(Intent intent) {
		// setup() runs the activity through create, start and resume; the idle then lets work
		// posted during those steps finish.
		XinMeiPayActivity pay = Robolectric.buildActivity(XinMeiPayActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return pay;
	}

	private static void pick(Activity pay, int row) {
		ListView list = (ListView) pay.findViewById(R.id.xm_pay_method_list);
		// Position and id are both the row index.
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static IntentForResult unionPay(XinMeiPayActivity pay, String count) throws Exception {
		pick(pay, 1);
		type(pay, R.id.xm_edittext_pay_num, count);
		// The charge's own start must be skipped; the helper waits until the next pending start is
		// the plugin's, with REQUEST_CODE, and then takes it off the queue.
		pay.findViewById(R.id.xm_zhifubao_button_pay).performClick();
		// the charge's own start is logged here too, with request code -1
		TestServer.waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null
				&& shadowOf(pay).peekNextStartedActivityForResult().requestCode == PluginHelper.REQUEST_CODE);
		return shadowOf(pay).getNextStartedActivityForResult();
	}

	private static void answerFromPlugin(XinMeiPayActivity pay, IntentForResult started) {
		Activity plugin = Robolectric.buildActivity(PluginHelper.PluginActivity.class, started.intent).create().get();
		shadowOf(pay).receiveResult(started.intent, shadowOf(plugin).getResultCode(),
				shadowOf(plugin).getResultIntent());
	}

	private String order(String id) {
		Map<String, String> order = server.orders.get(id);
		// Orders are keyed by id and hold the form fields the activity posted.
		return order.get("payType") + " " + order.get("price") + " " + order.get("callBackInfo");
	}

	private static Fragment shown(XinMeiPayActivity pay) {
		// The fragment currently in the payment method container.
		return pay.getSupportFragmentManager().findFragmentById(R.id.xm_pay_fragment_id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}
}
