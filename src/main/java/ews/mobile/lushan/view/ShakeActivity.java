/*
 * Listens to the accelerometer while the screen is visible. On the first reading past the
 * threshold it beeps and opens ScenicActivity with a random scenic number. The listener is
 * registered in onResume and removed in onPause, so the sensor is read only while this screen is
 * in front.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import ews.mobile.lushan.R;

import java.util.Random;

/**
 * 摇一摇：摇动手机随机打开一个景点
 */
public class ShakeActivity extends Activity implements SensorEventListener {
	/** 任一方向加速度超过此值视为摇动（静止时约9.8） */
	private static final float SHAKE = 15;
	private SensorManager sensorManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Each axis is checked on its own, e.g. readings (3, 16, 9.8) trigger because 16 exceeds
		// 15.
		if (Math.abs(v[0]) > SHAKE || Math.abs(v[1]) > SHAKE || Math.abs(v[2]) > SHAKE) {
			// Unregisters at once so one shake opens one page, not a burst of pages while the
			// phone keeps moving. onResume registers the listener again when the user comes back.
			sensorManager.unregisterListener(this);
			MediaPlayer mp = MediaPlayer.create(this, R.raw.beep);
			// create returns null if the sound cannot be prepared; the page still opens without
			// the beep.
			if (mp != null) {
				mp.start();
			}
			Intent intent = new Intent(this, ScenicActivity.class);
			// nextInt(28) yields 0 to 27, so the int extra ranges from 1 to 28.
			intent.putExtra("name", new Random().nextInt(28) + 1);
			startActivity(intent);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
