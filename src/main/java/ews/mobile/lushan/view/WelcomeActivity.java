/*
 * Shows four guide pages in a ViewPager, with a row of dots that follows the current page. The
 * pages are inflated once into pageViews, and the adapter only adds and removes those same
 * objects. A page-change listener repaints the dots held in imageViews. Tapping the image on the
 * last page writes firstshow=false to the app_config preferences and moves on to IndexActivity.
 */
package ews.mobile.lushan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ews.mobile.lushan.R;

import java.util.ArrayList;

/**
 * 首次使用的欢迎引导页面
 */
public class WelcomeActivity extends Activity {
	private ArrayList<View> pageViews;
	private ImageView[] imageViews; // 引导页的小点

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.welcome_guide1, null));
		pageViews.add(inflater.inflate(R.layout.welcome_guide2, null));
		pageViews.add(inflater.inflate(R.layout.welcome_guide3, null));
		pageViews.add(inflater.inflate(R.layout.welcome_guide4, null));

		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		// One dot per page, so adding a guide layout to pageViews adds a dot too. The 20 by 20
		// size is in pixels.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageViews[i] = new ImageView(this);
			imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			// The first dot starts highlighted because the pager opens on page 0, and
			// onPageSelected is not called for that first page.
			imageViews[i].setBackgroundResource(i == 0 ? R.drawable.move
					: R.drawable.dot_normal);
			group.addView(imageViews[i]);
		}

		// 最后一页进入首页
		pageViews.get(pageViews.size() - 1).findViewById(R.id.endImage)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sp = getSharedPreferences("app_config",
								Context.MODE_PRIVATE);
						// commit writes synchronously, so the flag is stored before the next
						// activity starts.
						sp.edit().putBoolean("firstshow", false).commit();
						Intent intent = new Intent(WelcomeActivity.this, IndexActivity.class);
						// index 1 matches IndexActivity's position in the top menu.
						intent.putExtra("index", 1);
						startActivity(intent);
						// finish removes the guide from the back stack, so Back from the home page
						// does not return here.
						finish();
					}
				});

		ViewPager viewPager = (ViewPager) findViewById(R.id.guidePages);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// instantiateItem returns the page view itself as the key, so an identity
				// comparison is enough.
				return view == obj;
			}

			// Removes the same inflated view that instantiateItem added. The view stays in
			// pageViews and is reused when the user swipes back to that page.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageViews.get(position));
			}

			// Adds the stored view for this position to the pager and returns it as the page key.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageViews.get(position));
				return pageViews.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Repaints every dot, e.g. moving to position 2 gives that dot the move background
				// and the other three the normal one.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[i].setBackgroundResource(i == position ? R.drawable.move
							: R.drawable.dot_normal);
				}
			}
		});
	}
}
