/*
 * Lets the user pick one battery style from a list and stores the choice under "bsv" in the
 * "batterysave" preferences. The list adapter and onCreate both load the stored index into item.
 * getView uses item to mark the selected row, and onListItemClick moves the mark when another row
 * is tapped. Only the save button writes item back; cancel and back close the screen without
 * storing it.
 */
package com.evmerel.EcoChange;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;

public class BatteryStyleActivity extends ListActivity implements View.OnClickListener {
	private static final String TAG = "BatteryStyleActivity";
	private Button save;
	private Button cancel;
	/**
	 * Index of the marked row, shared by the adapter and the click handlers; it starts from the
	 * stored style or Constant.BATTERY_STYLE_DEFVALUE.
	 */
	private int item;
	AdLayout mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batterystyle);

		mAdView = (AdLayout) findViewById(R.id.adlayout);
		// 広告取得・失敗・クリックのリスナーインターフェース
		mAdView.setAdLayoutListener(new AdLayoutListener() {
			@Override
			public void onReceiveAd(int which) {
			}

			@Override
			public void onFailedToReceiveAd(int which) {
			}

			@Override
			public void onClickAd(int which) {
			}
		});

		setListAdapter(new BatteryStyleAdapter(BatteryStyleActivity.this));
		initView();
		SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		item = pre.getInt("bsv", Constant.BATTERY_STYLE_DEFVALUE);
	}

	private void initView() {
		save = (Button) findViewById(R.id.btn_save);
		cancel = (Button) findViewById(R.id.btn_cancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_save:
			setStyle();
			Toast.makeText(this,
					getResources().getString(R.string.save_success), Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		default:
			break;
		}
	}

	protected void onListItemClick(ListView listView, View v, int position,
			long id) {
		super.onListItemClick(listView, v, position, id);
		// Tapping the marked row does nothing. Otherwise the tapped row is marked, the list child
		// at the old index is cleared, and the position becomes the new selection, held to the
		// range 0 to 2.
		if (position != item) {
			v.findViewById(R.id.bs_state).setBackgroundResource(
					R.drawable.batterystyle_on);
			listView.getChildAt(item).findViewById(R.id.bs_state)
					.setBackgroundResource(R.drawable.batterystyle_off);
			item = position < 0 ? 0 : position > 2 ? 2 : position;
		}
	}

	/**
	 * commit writes the preference before the screen closes.
	 */
	private void setStyle() {
		SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		Editor editor = pre.edit();
		editor.putInt("bsv", item);
		editor.commit();
	}

	// KeyDonwの上位クラスオーバーライド
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back closes the screen without saving; other keys, such as volume, keep their use.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.onDestroy();
		}
	}

	private class BatteryStyleAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		/**
		 * Loads the stored selection as well, because the adapter is built before onCreate reads
		 * it.
		 */
		public BatteryStyleAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			SharedPreferences pre = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
			item = pre.getInt("bsv", Constant.BATTERY_STYLE_DEFVALUE);
		}

		@Override
		public int getCount() {
			// One row for each icon in Constant.BATTERYSTYLE_ICON.
			return Constant.BATTERYSTYLE_ICON.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println("aaa");
			ViewHolder holder;
			View v = mInflater.inflate(R.layout.batterystyle_item, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.bs_icon);
			holder.state = (ImageView) v.findViewById(R.id.bs_state);

			holder.icon.setBackgroundResource(Constant.BATTERYSTYLE_ICON[position]);

			if (position == item) {
				holder.state.setBackgroundResource(R.drawable.batterystyle_on);
			} else {
				holder.state.setBackgroundResource(R.drawable.batterystyle_off);
			}
			return v;
		}

		private class ViewHolder {
			public ImageView icon;
			public ImageView state;
		}
	}
}
