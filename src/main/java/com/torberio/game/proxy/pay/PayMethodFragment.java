/*
 * Shows the list of payment methods and swaps the matching payment fragment into the pay container
 * when a row is chosen. The charge params are read from XMChargeParamsStatic when the fragment is
 * constructed, so the activity must register them first. A custom adapter paints alternating row
 * backgrounds and, on its first draw of row 0, selects that row by calling onItemClick. The
 * selected row gets a highlight background and text colour, and lastPosition lets the previous row
 * be restored.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torberio.game.proxy.XMChargeParams;
import com.torberio.game.proxy.sucksfragment.SuckAlipayFragment;
import com.torberio.game.proxy.sucksfragment.SuckUnionPayFragment;
import com.torberio.games.xiaojiang.R;
import com.yeepay.YiBaoCardType;

@SuppressLint("ValidFragment")
public class PayMethodFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Index of the highlighted row; -1 means nothing is selected yet, so no row needs restoring.
	 */
	private int lastPosition = -1;
	/**
	 * Field initializer, so the static params must be registered before this fragment is created.
	 */
	private XMChargeParams chargeParams = XMChargeParamsStatic.getChargeParams();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xm_fragment_pay_method_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Array order is list order; the Alipay entry is row 0 and so becomes the default
		// selection. Each payment fragment is built once here and reused on every later selection.
		PayMethod[] methods = new PayMethod[] {
				new PayMethod(getString(R.string.xm_string_zifubao_name), new SuckAlipayFragment()),
				new PayMethod(getString(R.string.xm_string_yinhangka_name), new SuckUnionPayFragment()),
				new PayMethod(getString(R.string.xm_string_yidongka_name),new ChongZhiKaFragment(chargeParams,getString(R.string.xm_string_yidongka_name),YiBaoCardType.SHEN_ZHOU_XING)),
				new PayMethod(getString(R.string.xm_string_liantongka_name),new ChongZhiKaFragment(chargeParams,getString(R.string.xm_string_liantongka_name),YiBaoCardType.UNICOM)),
				new PayMethod(getString(R.string.xm_string_dianxinka_name),new ChongZhiKaFragment(chargeParams,getString(R.string.xm_string_dianxinka_name),YiBaoCardType.TELECOM)),
		};
		ListView listView = (ListView) getActivity().findViewById(R.id.xm_pay_method_list);
		ArrayAdapter<PayMethod> adapter = new HookArrayAdapter<PayMethod>(getActivity(),
				R.layout.xm_item_pay_method, methods);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// when the list is first drawn, the adapter triggers a click on the first
	// item so that it is selected; the flag records that this has happened once
	@SuppressWarnings("rawtypes")
	private class HookArrayAdapter<T> extends ArrayAdapter<T> {
		/**
		 * Per adapter instance, so a new adapter built in onActivityCreated selects row 0 again.
		 */
		private boolean processed = false;

		public HookArrayAdapter(Context context, int resource, T[] objects) {
			super(context, resource, objects);
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Even rows use charge_1 and odd rows charge_2; onItemClick applies the same rule when
			// it un-highlights a row.
			if (position % 2 == 0) {
				view.setBackgroundResource(R.drawable.charge_1);
			} else {
				view.setBackgroundResource(R.drawable.charge_2);
			}
			if (!processed && position == 0) {
				System.out.println("processed");
				// Passes id 0 and the row view just built, which onItemClick then highlights.
				onItemClick((AdapterView) parent, view , position, 0);
				processed = true;
			}
			return view;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already selected does nothing, so the payment fragment is not
		// replaced again.
		if (position != lastPosition) {
			ArrayAdapter<PayMethod> adapter = (ArrayAdapter<PayMethod>) parent.getAdapter();
			PayMethod method = adapter.getItem(position);
			if (lastPosition >= 0) {
				// Restores the previous row's alternating background and its light text colour.
				TextView lastTextView = (TextView) parent.getChildAt(lastPosition);
				if (lastPosition % 2 == 0) {
					lastTextView.setBackgroundResource(R.drawable.charge_1);
				} else {
					lastTextView.setBackgroundResource(R.drawable.charge_2);
				}
				lastTextView.setTextColor(getResources().getColor(R.color.xm_color_light));
			}
			lastPosition = position;
			TextView textView = (TextView) view;
			textView.setBackgroundResource(R.drawable.charge_down);
			textView.setTextColor(getResources().getColor(R.color.xm_color_bule));
			// Replaces whatever is in the pay container with the chosen method's fragment.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.xm_pay_fragment_id, method.getFragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
	}
}
