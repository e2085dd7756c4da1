/*
 * Shows a weather forecast for today and the next three days, using values stored in the private
 * SharedPreferences file "WeatherDataFile". The menu base class calls create, which inflates the
 * layout, binds every view to a field and then calls showData. Any key that is missing shows as an
 * empty label. Each icon is an index into an AppLoadManager drawable array: today uses
 * weatherIconL and the later days use weatherIconM. If the stored date cannot be parsed, only
 * today's block is filled.
 */
package ews.mobile.lushan.view;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.utils.DateTools;

import java.util.Calendar;
import java.util.Date;

public class WeatherActivity extends FrameMenuActivity {

	private TextView tempe;
	private TextView tdate;
	private TextView tweek;
	private TextView weather;
	private ImageView icon;
	private TextView clothesvalue;
	private TextView tempe2;
	private TextView tdate2;
	private TextView weather2;
	private ImageView icon2;
	private TextView tempe3;
	private TextView tdate3;
	private TextView weather3;
	private ImageView icon3;
	private TextView tempe4;
	private TextView tdate4;
	private TextView weather4;
	private ImageView icon4;

	private ProgressDialog progressDialog;

	Handler handler = new Handler();

	/**
	 * Dismisses the progress dialog and then refills the views, so progressDialog must have been
	 * assigned before this runs.
	 */
	Runnable stop = new Runnable() {
		public void run() {
			progressDialog.dismiss();// 停止进度条，并消失、
			showData();// 数据的展现

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.weather);
		tempe = (TextView) findViewById(R.id.tempe);
		tdate = (TextView) findViewById(R.id.tdate);
		tweek = (TextView) findViewById(R.id.tweek);
		weather = (TextView) findViewById(R.id.weather);
		icon = (ImageView) findViewById(R.id.icon);
		clothesvalue = (TextView) findViewById(R.id.clothesvalue);

		tempe2 = (TextView) findViewById(R.id.tempe2);
		tdate2 = (TextView) findViewById(R.id.tdate2);
		weather2 = (TextView) findViewById(R.id.weather2);
		icon2 = (ImageView) findViewById(R.id.icon2);

		tempe3 = (TextView) findViewById(R.id.tempe3);
		tdate3 = (TextView) findViewById(R.id.tdate3);
		weather3 = (TextView) findViewById(R.id.weather3);
		icon3 = (ImageView) findViewById(R.id.icon3);

		tempe4 = (TextView) findViewById(R.id.tempe4);
		tdate4 = (TextView) findViewById(R.id.tdate4);
		weather4 = (TextView) findViewById(R.id.weather4);
		icon4 = (ImageView) findViewById(R.id.icon4);
		showData();
		
		
		
	}



	@Override
	protected void back(View v) {
		finish();

	}

	private void showData(){
		// Each run reads the stored values again, so calling this a second time picks up any newer
		// values.
		SharedPreferences dataofday = this.getSharedPreferences(
				"WeatherDataFile", MODE_PRIVATE);
		tempe.setText(dataofday.getString("temp1", ""));
		tdate.setText(dataofday.getString("today", ""));
		tweek.setText(dataofday.getString("dayofweek", ""));
		weather.setText(dataofday.getString("weather1", ""));
		// The default is one past the last valid index, so a missing key fails the bounds check
		// and the icon is left as it is; for example, with 30 icons the default is 30, and 30 < 30
		// is false.
		int img = dataofday.getInt("img1", AppLoadManager.weatherIconL.length);
		if(img<AppLoadManager.weatherIconL.length)
			icon.setImageDrawable(getResources().getDrawable(
					AppLoadManager.weatherIconL[img]));
		clothesvalue.setText("今日出行参考：\n      " + dataofday.getString("index_d", "")+"\n48小时出行参考：\n      "
				+ dataofday.getString("index48_d", ""));
		
		// The dates for the later days come from the stored "today" value, parsed with the Chinese
		// year-month-day pattern, not from the device clock.
		Calendar calendar = Calendar.getInstance();
		Date today = DateTools.parseDate(dataofday.getString("today", ""), DateTools.PATTERN_YEAR_MONTH_DAY_CN);
		if (today == null)
			return; // 还没有缓存的预报：后三天留空
		calendar.setTime(today);
		// The adds add up, giving today+1, +2 and +3 across the three blocks; Calendar.add carries
		// into the next year, so Dec 31 becomes Jan 1.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		tdate2.setText(DateTools.getDayAndOfWeek(calendar.getTime()));
		tempe2.setText(dataofday.getString("temp2", ""));
		weather2.setText(dataofday.getString("weather2", ""));
		img = dataofday.getInt("img2", AppLoadManager.weatherIconL.length);
		// Later days check the index against the weatherIconM array and take their drawable from
		// it.
		if(img<AppLoadManager.weatherIconM.length)
			icon2.setImageDrawable(getResources().getDrawable(
					AppLoadManager.weatherIconM[img]));
		
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		tdate3.setText(DateTools.getDayAndOfWeek(calendar.getTime()));
		tempe3.setText(dataofday.getString("temp3", ""));
		weather3.setText(dataofday.getString("weather3", ""));
		img = dataofday.getInt("img3", AppLoadManager.weatherIconL.length);
		if(img<AppLoadManager.weatherIconM.length)
			icon3.setImageDrawable(getResources().getDrawable(
					AppLoadManager.weatherIconM[img]));
		
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		tdate4.setText(DateTools.getDayAndOfWeek(calendar.getTime()));
		tempe4.setText(dataofday.getString("temp4", ""));
		weather4.setText(dataofday.getString("weather4", ""));
		img = dataofday.getInt("img4", AppLoadManager.weatherIconL.length);
		if(img<AppLoadManager.weatherIconM.length)
			icon4.setImageDrawable(getResources().getDrawable(
					AppLoadManager.weatherIconM[img]));
	}

	@Override
	protected String getTopTitle() {
		return "天气预报";
	}

}
