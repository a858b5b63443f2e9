/*
 * Base screen that receives charge params, shows a list layout without a title bar and asks
 * XMChargePointClient for the charge points of this game, channel, package and category. The game
 * and category values are read from manifest meta-data. A successful fetch fills the list, and
 * each row's buy button passes that row's item and the same params to the subclass's
 * onOrderCreate. A failed fetch closes the screen after a short delay. Subclasses add their own
 * setup in doOnCreate, which runs at the end of onCreateWithChargeParams.
 */
package com.torberio.game.proxy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torberio.R;

import java.util.ArrayList;
import java.util.List;

public abstract class XMChargePointBasePayActivity extends
		ActivityWithChargeParams {

	private ListView ls_xm_pay;
	private List<ChargePointItem> items;
	private ChargePointItem item;
	private static final int FINISH_ACTIVITY = 10000;

	/**
	 * This Handler is created with no looper argument, so it binds to the thread that constructs
	 * the activity, and finish() runs there. Its only message is the delayed close sent after a
	 * failed fetch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FINISH_ACTIVITY) {
				finish();
			}
		};
	};

	/**
	 * Kept so that every buy button passes the same params that opened the screen.
	 */
	private XMChargeParams params;

	@Override
	protected void onCreateWithChargeParams(Bundle savedInstanceState,XMChargeParams params) {
		this.params=params;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xm_pay_list);
		String game = XMUtils.getManifestMeta(this, "GAME");
		// The category defaults to an empty string when reading CATEGORYCODE throws. The GAME
		// lookup above has no such fallback.
		String categoryCode = "";
		try {
			categoryCode = XMUtils.getManifestMeta(this, "CATEGORYCODE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ls_xm_pay = (ListView) findViewById(R.id.list_xm_pay);
		XMChargePointClient receiver = new XMChargePointClient(this);
		receiver.fetchDataAndDo(new ChargePointReceiveParams(game, params.getChannelId(),
				params.getPackageName(), categoryCode),
				new DoAfter<List<ChargePointItem>>() {

					@Override
					public void afterSuccess(List<ChargePointItem> list) {

						// The items are copied before the adapter is attached. The adapter reads
						// items, which stays null until this callback runs.
						items = new ArrayList<ChargePointItem>(list);
						ls_xm_pay.setAdapter(new XMPayAdapter());
					}

					@Override
					public void afterFailed(String msg, Exception e) {
						// Closes the screen 1500 ms after the failure instead of immediately.
						Message m = handler.obtainMessage();
						m.what = FINISH_ACTIVITY;
						handler.sendMessageDelayed(m, 1500);
					}

				});
		doOnCreate(savedInstanceState);
	}

	abstract void doOnCreate(Bundle savedInstanceState);

	/**
	 * Binds items to rows and reuses inflated rows through the ViewHolder stored in each view's
	 * tag, so findViewById runs only when a row is first inflated.
	 */
	private class XMPayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(XMChargePointBasePayActivity.this,
						R.layout.xm_pay_item, null);
				holder = new ViewHolder();
				holder.itemName = (TextView) convertView
						.findViewById(R.id.tv_pay_item_name);
				holder.button = (ImageButton) convertView
						.findViewById(R.id.tv_pay_item_buy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			item =items.get(position);
			String name = item.getChargeName();
			holder.itemName.setText(name);

			// The listener is set again on every bind so a recycled row never keeps the position
			// it showed before. It reads items at the captured position, not the shared item
			// field.
			holder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onOrderCreate(items.get(position),params);
				}
			});

			return convertView;
		}
	}

	static class ViewHolder {
		TextView itemName;
		ImageButton button;
	}
	
	/**
	 * Called when a row's buy button is clicked, with that row's charge point and the screen's
	 * charge params.
	 */
	protected abstract void onOrderCreate(ChargePointItem item,XMChargeParams params);

}
