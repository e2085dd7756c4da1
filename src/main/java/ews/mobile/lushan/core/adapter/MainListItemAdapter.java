/*
 * Binds MainListItem objects to rows of the main list layout. getView reuses or inflates a row,
 * fills the title, detail and price text, and picks a star background drawable from the item's
 * star count.
 */
package ews.mobile.lushan.core.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.MainListItem;
import ews.mobile.lushan.utils.StringTools;

import java.util.List;

public class MainListItemAdapter extends ArrayAdapter<MainListItem> {

	private LayoutInflater layoutInflater;

	private Context context;

	private String smallIconSuffix = "_small.png";

	public MainListItemAdapter(Context context, List<MainListItem> objects) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default view creation is never used.
		super(context, 0, objects);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainListItem item = getItem(position);
		// A recycled row already holds the inflated layout, so inflation only happens when the
		// list has no view to reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.main_list_item, null);
		}
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.mainListItemIcon);
		TextView detail = (TextView) convertView
				.findViewById(R.id.mainListItemDetail);
		ImageView star = (ImageView) convertView
				.findViewById(R.id.mainListItemStar);
		TextView title = (TextView) convertView
				.findViewById(R.id.mainListItemTitle);
		TextView price = (TextView) convertView
				.findViewById(R.id.mainListItemPrice);

		// Detail text goes through StringTools.sub with the argument 46 before display.
		detail.setText(StringTools.sub(item.getDetail(), 46));
		title.setText(item.getTitle());
		// Price is shown as the bare integer, e.g. 120 displays as "120", with no currency or
		// formatting.
		price.setText(String.valueOf(item.getPrice()));
		Resources resources = context.getResources();
		// Stars 5, 4 and 3 get their own drawables; any other value, including 0 or negatives,
		// falls to star_4_1.
		switch (item.getStar()) {
		case 5:
			star.setBackgroundDrawable(resources.getDrawable(R.drawable.star_5));
			break;
		case 4:
			star.setBackgroundDrawable(resources.getDrawable(R.drawable.star_4));
			break;
		case 3:
			star.setBackgroundDrawable(resources.getDrawable(R.drawable.star_3));
			break;
		default:
			star.setBackgroundDrawable(resources
					.getDrawable(R.drawable.star_4_1));
			break;
		}

		return convertView;
	}
}
