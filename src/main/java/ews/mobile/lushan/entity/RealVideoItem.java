/*
 * Holds one camera's connection details. make is the only place the fields are set, so instances
 * cannot be changed once built.
 */
package ews.mobile.lushan.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真实游摄像头（名称、地址、端口、用户名、密码）
 */
public class RealVideoItem {

	private String name;
	private String ip;
	private int port;
	private String user;
	private String psd;

	/**
	 * 把服务器 realList 的应答转成摄像头列表：应答的 list 数组，每项含 name、ip、port、user、psd
	 */
	public static List<RealVideoItem> make(String result) {
		List<RealVideoItem> list = new ArrayList<RealVideoItem>();
		// On any JSON error the items read so far are kept and the rest are dropped; for example,
		// if the third entry lacks port, two items are returned. A reply without list gives an
		// empty list.
		try {
			JSONArray array = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				RealVideoItem item = new RealVideoItem();
				item.name = o.getString("name");
				item.ip = o.getString("ip");
				item.port = o.getInt("port");
				item.user = o.getString("user");
				item.psd = o.getString("psd");
				list.add(item);
			}
		} catch (JSONException e) {
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPsd() {
		return psd;
	}
}
