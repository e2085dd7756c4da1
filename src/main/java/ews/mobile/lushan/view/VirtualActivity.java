/*
 * Lists the virtual tours by name and opens PlayActivity for the tour that is tapped.
 */
package ews.mobile.lushan.view;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 虚拟游列表，序号即PlayActivity的id
 */
public class VirtualActivity extends ListActivity {
	static final String[] TOURS = { "三叠泉", "锦绣谷", "东林寺", "美庐", "白鹿洞", "仙人洞", "含鄱口" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, TOURS));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, PlayActivity.class);
		// The id goes out as a 1-based String, e.g. tapping the first name sends "1", so
		// reordering TOURS changes which tour each id means.
		intent.putExtra("id", String.valueOf(position + 1));
		startActivity(intent);
	}
}
