/*
 * Loads the list of live-camera spots on a background thread while a non-cancelable spinner is
 * shown, then fills the list on the UI thread. The worker stores the raw response in result and
 * posts stop to the handler. stop parses it, sets the adapter on success or shows a network hint
 * otherwise, and always dismisses the spinner. Tapping a row checks connectivity and starts
 * RealActivity with the spot's name, address, port and credentials.
 */
package ews.mobile.lushan.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.entity.RealVideoItem;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.NetUtils;

import java.util.List;

public class RealListActivity extends FrameMenuActivity {

	private String result;
	private ProgressDialog progressDialog;
	Handler handler = new Handler();   
	/**
	 * Runs on the main thread, since handler was created there; it reads result only after the
	 * worker posts it.
	 */
	Runnable stop = new Runnable() { 
	@Override
	public void run() {
		// Any code other than Code0000 is reported as a network problem.
		switch(DoSome.result(result)){
		case Code0000 : 
			 moreAdapter = new MoreAdapter(RealListActivity.this, RealVideoItem.make(result));
		     realList.setAdapter(moreAdapter); 
			 break;
		default:
			NetUtils.DyInfo(RealListActivity.this, "请检查网络");
			break;
		} 
		progressDialog.dismiss();
	} };  	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
   }

	MoreAdapter moreAdapter;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.real_list);
		realList = (ListView) findViewById(R.id.realList);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("数据加载中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false); 
		progressDialog.show();
		// The fetch runs off the main thread, and only stop touches views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = DoSome.realList();
				handler.post(stop);
			}
		}).start();
	}
	private ListView realList;
	public class MoreAdapter extends BaseAdapter {
		/**
		 * Caps the rows at 99: a list of 120 items shows 99, and a list of 5 shows 5.
		 */
		int count = 99;
		private RealListActivity context;
		private List<RealVideoItem> realVideoItems;

		public MoreAdapter(RealListActivity context, List<RealVideoItem> realVideoItems) {
			if (count > realVideoItems.size())
				count = realVideoItems.size();
			this.context = context;
			this.realVideoItems = realVideoItems;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return realVideoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.real_list_item, null);
				holder = new ViewHolder();
				holder.button = (Button) convertView.findViewById(R.id.btnRealItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RealVideoItem item = realVideoItems.get(position);
			holder.button.setText(item.getName());
			// The listener is set again on every bind, so a recycled row opens the item it now
			// shows.
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!NetUtils.isNetworkAvailable(getBaseContext())) {
						NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
					} else{
						// Reuses this activity's own intent, adding the extras and retargeting it
						// to RealActivity.
						Intent intent=getIntent();
						intent.putExtra("name", item.getName());
						intent.putExtra("ip",item.getIp());
						intent.putExtra("port", item.getPort());
						intent.putExtra("user", item.getUser());
						intent.putExtra("psd", item.getPsd());
						intent.setClass(RealListActivity.this, RealActivity.class);
						startActivity(intent);
					}
						
				}
			});

			return convertView;
		}

		class ViewHolder {
			Button button;
		}

	}
	
	
	@Override
	protected void back(View view) {
		finish();
	}

	@Override
	protected String getTopTitle() {
		return "真实游景点列表";
	}

}
