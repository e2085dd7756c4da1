/*
 * Fills the tips screen inside the shared top-menu frame and wires three buttons. Bus opens
 * TsShowActivity with action 1, while weather and real tours open their own activities without
 * extras.
 */
package ews.mobile.lushan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import ews.mobile.lushan.R;

/**
 * 贴士模块：实时公交、天气、真实游
 */
public class TsActivity extends TopMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All setup happens in create, which TopMenuActivity.onCreate calls before it wires the
		// top menu.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.tieshi);
		// 实时公交
		findViewById(R.id.btnBus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TsActivity.this, TsShowActivity.class);
				// Action 1 is the only value that TsShowActivity turns into the bus page.
				intent.putExtra("action", 1);
				startActivity(intent);
			}
		});
		// 天气
		findViewById(R.id.btnWeather).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TsActivity.this, WeatherActivity.class));
			}
		});
		// 真实游
		findViewById(R.id.btnReal).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TsActivity.this, RealListActivity.class));
			}
		});
	}
}
