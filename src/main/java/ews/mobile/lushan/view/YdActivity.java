/*
 * Shows ticket or hotel items from Db4oUtils in one ListView that grows page by page. The two
 * buttons flip mode1: false means tickets and true means hotels. Each flip swaps the adapter's
 * list and resets the paging state. The adapter exposes only count rows. The scroll listener adds
 * one page when the user reaches the last row and scrolling stops. Tapping a row starts
 * ReserveActivity with the mode and item id. MoreAdapter also reads mode1 to pick the detail
 * length, unit label and icon folder.
 */
package ews.mobile.lushan.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.MainListItem;
import ews.mobile.lushan.core.appManager.AsyncImageLoader;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class YdActivity extends TopMenuActivity {

	Button btnJdyd;
	Button btnMpyd;
	private ListView list;
	List<MainListItem> mpMainListItems;
	List<MainListItem> jdMainListItems;

	MoreAdapter ma;
	int listItemLength = 0;
	int pageCount = 0;
	/**
	 * Page size: how many rows the adapter adds on each load.
	 */
	int VIEW_COUNT = 5;
	/**
	 * Number of extra pages loaded since the list was last reset; it is compared with pageCount -
	 * 1 to stop loading.
	 */
	int index = 0;
	/**
	 * Set by onScroll when the last row is visible and cleared after a page is added, so one
	 * scroll stop adds at most one page.
	 */
	boolean isLastRow = false;

	/**
	 * Holds the current mode, with false for the ticket list and true for the hotel list. Both
	 * click handlers, the item click and MoreAdapter all read it.
	 */
	boolean mode1 = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.yd);
		btnJdyd = (Button) findViewById(R.id.btnJdyd);
		btnMpyd = (Button) findViewById(R.id.btnMpyd);

		list = (ListView) findViewById(R.id.ydList);
		jdMainListItems = new ArrayList<MainListItem>();
		// The items are copied into plain ArrayLists so both lists stay available when the mode is
		// toggled.
		for (MainListItem mainListItem : Db4oUtils.getHotel()) {
			jdMainListItems.add(mainListItem);

		}
		mpMainListItems = new ArrayList<MainListItem>();
		for (MainListItem mainListItem : Db4oUtils.getTicket()) {
			mpMainListItems.add(mainListItem);
		}

		listItemLength = mpMainListItems.size();
		// Ceiling division: 12 items gives 12 % 5 = 2, so 12 / 5 + 1 = 3 pages, while 10 items
		// gives exactly 2.
		pageCount = listItemLength % VIEW_COUNT == 0 ? listItemLength
				/ VIEW_COUNT : listItemLength / VIEW_COUNT + 1;

		ma = new MoreAdapter(this, mpMainListItems);
		list.setAdapter(ma);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MainListItem mli = (MainListItem) parent
						.getItemAtPosition(position);
				// Extras are added to the intent that started this activity, so any extras it
				// already carried go on to ReserveActivity too.
				Intent intent = getIntent();
				if (mode1) {
					intent.putExtra("action", "Hotel");
				} else {
					intent.putExtra("action", "Ticket");
				}

				intent.putExtra("id", mli.getId());
				intent.setClass(YdActivity.this, ReserveActivity.class);

				startActivity(intent);
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			// 当不滚动时
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 判断是否滚到底部
				if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Example with 12 items: count goes from 5 to 10 and index becomes 1, then
					// count goes to 15, capped at 12, and index becomes 2, which equals pageCount
					// - 1, so onScroll stops flagging the bottom.
					index++;
					ma.count += VIEW_COUNT;
					if (ma.count > listItemLength) {
						ma.count = listItemLength;
					}
					ma.notifyDataSetChanged();
					isLastRow = false;

				}
			}

			// ,firstVisibleItem 第一个可见Item,visibleItemCount
			// 可见Item数目，totalItemCount Item总数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// True only when the last adapter row is on screen and more pages remain.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0 && index < pageCount - 1) {
					// 设置已经滚到底部了
					isLastRow = true;
				}
			}
		});

		btnJdyd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only on a real switch, so tapping the active button again does nothing. It
				// resets the page index, recomputes pageCount and shows one page, capped at the
				// list size.
				if (!mode1) {
					btnMpyd.setBackgroundResource(R.drawable.yd_button_mpyd);
					btnJdyd.setBackgroundResource(R.drawable.jdyd01);
					mode1 = true;
					listItemLength = jdMainListItems.size();
					index = 0;
					pageCount = listItemLength % VIEW_COUNT == 0 ? listItemLength
							/ VIEW_COUNT
							: listItemLength / VIEW_COUNT + 1;
					ma.count = VIEW_COUNT;
					if (ma.count > listItemLength) {
						ma.count = listItemLength;
					}
					// The new list must be set before notifyDataSetChanged so that getView reads
					// from it.
					ma.setMainListItems(jdMainListItems);
					ma.notifyDataSetChanged();

				}
			}
		});

		btnMpyd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mode1) {
					btnMpyd.setBackgroundResource(R.drawable.mpyd01);
					btnJdyd.setBackgroundResource(R.drawable.jdyd);
					mode1 = false;
					listItemLength = mpMainListItems.size();
					index = 0;
					pageCount = listItemLength % VIEW_COUNT == 0 ? listItemLength
							/ VIEW_COUNT
							: listItemLength / VIEW_COUNT + 1;

					// This mirrors the hotel switch: one page, capped for lists shorter than
					// VIEW_COUNT.
					ma.count = VIEW_COUNT;
					if (ma.count > listItemLength) {
						ma.count = listItemLength;
					}
					ma.setMainListItems(mpMainListItems);
					ma.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class MoreAdapter extends BaseAdapter {
		/**
		 * The number of rows shown, which grows a page at a time. getCount returns it instead of
		 * the list size.
		 */
		int count = VIEW_COUNT;

		private YdActivity context;

		private List<MainListItem> mainListItems;

		private AsyncImageLoader asyncImageLoader;

		public MoreAdapter(YdActivity c, List<MainListItem> list) {
			// For a list shorter than one page the count is capped at its size, and an empty list
			// gives 0 rows.
			if (count > list.size()) {
				count = list.size();
			}
			context = c;
			mainListItems = list;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mainListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id and position are the same value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the child views saved in its tag instead of looking them up
			// again.
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.main_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.mainListItemIcon);
				holder.detail = (TextView) convertView
						.findViewById(R.id.mainListItemDetail);
				holder.star = (ImageView) convertView
						.findViewById(R.id.mainListItemStar);
				holder.title = (TextView) convertView
						.findViewById(R.id.mainListItemTitle);
				holder.price = (TextView) convertView
						.findViewById(R.id.mainListItemPrice);
				holder.mainListItemDW = (TextView) convertView
						.findViewById(R.id.mainListItemDW);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MainListItem mainListItem = mainListItems.get(position);

			// Hotels pass a limit of 46 to StringTools.sub and tickets pass 56.
			holder.detail
					.setText(StringTools.sub(mainListItem.getDetail(), mode1 ? 46 : 56));
			holder.title.setText(mainListItem.getTitle());
			holder.price.setText(String.valueOf(mainListItem.getPrice()));
			final Resources resources = context.getResources();
			holder.mainListItemDW.setText(mode1 ? "起" : "元");
			// Star values 0, 3, 4 and 5 have their own drawables; any other value, such as 1, 2 or
			// 6, gets star_4_1.
			switch (mainListItem.getStar()) {
			case 0:
				holder.star.setBackgroundDrawable(resources
						.getDrawable(R.drawable.s));
				break;
			case 3:
				holder.star.setBackgroundDrawable(resources
						.getDrawable(R.drawable.star_3));
				break;
			case 4:
				holder.star.setBackgroundDrawable(resources
						.getDrawable(R.drawable.star_4));
				break;
			case 5:
				holder.star.setBackgroundDrawable(resources
						.getDrawable(R.drawable.star_5));
				break;
			default:
				holder.star.setBackgroundDrawable(resources
						.getDrawable(R.drawable.star_4_1));
				break;
			}

			// A final copy lets the image callbacks reach this row's views.
			final ViewHolder viewHolder = holder;
			// 复用的行只接受当前项目的图标
			holder.icon.setTag(mainListItem);
			Drawable cacheDrawable;
			if (mode1) {
				cacheDrawable = asyncImageLoader.loadDrawable(
						"http://203.0.113.10/travel/img/hotel/" + mainListItem.getIcon(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								// An identity check against the tag: if the row was recycled for
								// another item before the download finished, this image is
								// dropped.
								if (viewHolder.icon.getTag() == mainListItem) {
									viewHolder.icon.setBackgroundDrawable(imageDrawable);
								}
							}
						});
			} else {
				cacheDrawable = asyncImageLoader.loadDrawable(
						"http://203.0.113.10/travel/img/ticket/" + mainListItem.getIcon(),
						new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (viewHolder.icon.getTag() == mainListItem) {
									viewHolder.icon.setBackgroundDrawable(imageDrawable);
								}
							}
						});
			}
			// A non-null return is shown at once; otherwise the reused row's old icon is cleared and
			// the icon is set later by the callback.
			if (cacheDrawable != null) {
				holder.icon.setBackgroundDrawable(cacheDrawable);
			} else {
				holder.icon.setBackgroundDrawable(null);
			}
			return convertView;
		}

		/**
		 * This does not change count or notify the list, so callers set count first and then call
		 * notifyDataSetChanged.
		 */
		public void setMainListItems(List<MainListItem> mainListItems) {
			this.mainListItems = mainListItems;
		}

		/**
		 * Holds the child views found once for each inflated row.
		 */
		class ViewHolder {
			ImageView icon;
			TextView detail;
			ImageView star;
			TextView title;
			TextView price;
			TextView mainListItemDW;
		}

	}
}
