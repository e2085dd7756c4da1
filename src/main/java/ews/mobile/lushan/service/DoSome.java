/*
 * Each static method puts its arguments into a JSONObject, turns that into a string, passes it
 * through JsDes.s52e, and posts it with HttpRequest.sendContent to url plus "?cmd=" and a command
 * name. It then returns the string JsDes.s52d makes of the reply. result() reads the "recode"
 * field of such a reply and maps it to a Result constant. The class keeps no mutable state: only
 * the constants url and SUCCESS_CODE are shared. forgetPwd is the only method that chains two
 * requests, calling sendPwd after a successful existence check.
 */
package ews.mobile.lushan.service;

import android.util.Log;

import ews.mobile.lushan.utils.HttpRequest;
import ews.mobile.lushan.utils.JsDes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器交互的类
 * 
 */
public class DoSome {
	
	/**
	 * Base address for every request; each method appends "?cmd=" and its command name, so
	 * changing this moves all calls at once.
	 */
	private static final String url = "http://203.0.113.10/ews_server/android.ejf";

	/**
	 * Reply code that forgetPwd compares against; it equals the code of Code0000.
	 */
	public static final String SUCCESS_CODE = "0000";

	/**
	 * 根据错误码找错误信息
	 */
	public static enum Result {
		Code9999("9999", "未知错误"), Code0000("0000", "成功"), Code0001("0001", "用户名密码错误"), Code0002(
				"0002", "用户名重复");

		public String getCn() {
			return cn;
		}

		public String getCode() {
			return code;
		}

		private String cn;
		private String code;

		private Result(String code, String cn) {
			this.cn = cn;
			this.code = code;
		}

		/**
		 * Linear scan over values() using equals. For example, "0001" gives Code0001, while null
		 * or an unlisted code such as "0003" gives Code9999.
		 */
		public static Result getResult(String code) {
			if (code != null) {
				for (Result res : DoSome.Result.values()) {
					if (code.equals(res.getCode())) {
						return res;
					}
				}

			}
			return DoSome.Result.Code9999;
		}
	}

	/**
	 * Parses a decoded reply and maps its "recode" string through getResult. Malformed JSON or a
	 * missing "recode" key makes org.json throw JSONException, which becomes Code9999, so an empty
	 * reply "" also yields Code9999.
	 */
	public static Result result(String json) {
		Result result;
		try {
			JSONObject ret = new JSONObject(json);
			String code = ret.getString("recode");
			result = Result.getResult(code);
		} catch (JSONException e) {
			result = Result.Code9999;
		}

		return result;
	}

	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param pwd
	 * @return 结果
	 */
	public static String login(String userName, String pwd) {
		// Sends "user" and "pwd" to cmd=login with 5000 as the third sendContent argument; on
		// JSONException it logs and returns "", which result() reads as Code9999.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user", userName);
			jsonObject.put("pwd", pwd);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=login", desData, 5000);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 忘记密码
	 * 
	 * @param phoneNumber
	 * @return 用户存在时为发送密码短信的结果；否则为失败结果
	 */
	public static String forgetPwd(String phoneNumber) {
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user", phoneNumber);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=isExist", desData);
			result = JsDes.s52d(desData);
			// If the existence reply has no "recode", the JSONException is caught below and the
			// method returns that decoded reply as is, because result already holds it.
			JSONObject ret = new JSONObject(result);
			String code = ret.getString("recode");
			// The SMS request is made only on "0000", and its reply replaces the existence reply;
			// the phone number and the fixed text go to sendPwd.
			if (SUCCESS_CODE.equals(code)) {
				String content = "，您正在使用《智慧庐山》找回密码功能,如非本人请删除此短信!";
				result = sendPwd(phoneNumber, content);
			} else {
				// Any other code becomes a literal reply that result() maps to Code9999.
				result = "{\"recode\":\"9999\"}";
			}
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 查询景区门票信息
	 * 
	 * @param proxy
	 *            proxy
	 * @param ticket
	 *            门票
	 * @return 结果
	 */
	public static String queryTicketInfo(String proxy,String ticket) {
		// Unlike login, a JSONException here yields a literal "9999" reply instead of an empty
		// string; result() gives Code9999 for both.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("proxy", proxy);
			jsonObject.put("ticket", ticket);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=queryTicket", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			result = "{\"recode\":\"9999\"}";
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	
	public static String queryTicketInfo(String code) {
		// Same cmd=queryTicket request as the two-argument form, but the body carries a single
		// "product" field instead of "proxy" and "ticket".
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("product", code);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=queryTicket", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			result = "{\"recode\":\"9999\"}";
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	
	/**
	 * 查询订单信息
	 * 
	 * @param phone
	 *            手机号
	 * @return 结果
	 */
	public static String queryOrderInfo(String phone) {
		// The body holds only the "phone" field; a JSONException yields the literal 9999 reply.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=queryTicket", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			result = "{\"recode\":\"9999\"}";
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 查询收藏的信息
	 * 
	 * @param phone
	 *            手机号
	 * @return 结果
	 */
	public static String queryFavInfo(String phone) {
		// Lists favourites via cmd=favoritesList, keyed by the same "phone" field that createFav
		// sends.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=favoritesList", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			result = "{\"recode\":\"9999\"}";
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 查询门票预订记录
	 * 
	 * @param phone
	 *            手机号
	 * @return 结果
	 */
	public static String queryOrderTikcetInfo(String phone) {
		// Booking history via cmd=orderTicketList, keyed by "phone" like queryFavInfo; a
		// JSONException yields the literal 9999 reply.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url+"?cmd=orderTicketList",
					desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			result = "{\"recode\":\"9999\"}";
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 修改密码
	 * 
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 * @return 结果
	 */
	public static String updPwd(String userName, String pwd) {
		// Same body as login ("user" and "pwd") but sent to cmd=modPwd; a JSONException gives ""
		// rather than a 9999 reply.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user", userName);
			jsonObject.put("pwd", pwd);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url + "?cmd=modPwd", desData,
					5000);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 发送密码
	 * 
	 * @param phoneId
	 *            用户名
	 * @param content
	 *            短信内容
	 * @return 结果
	 */
	public static String sendPwd(String phoneId, String content) {
		// Called by forgetPwd after a successful existence check; the body fields are "phoneId"
		// and "content".
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phoneId", phoneId);
			jsonObject.put("content", content);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url + "?cmd=sendPwdYzm",
					desData, 5000);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}
	
	
	/**
	 * 发送验证码
	 * 
	 * @param phoneId
	 *            手机号
	 * @return 结果
	 */
	public static String sendYzm(String phoneId) {
		// Sends the number under "mobile", not "phoneId" as sendPwd does.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("mobile", phoneId);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url + "?cmd=sendYzm",
					desData, 5000);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 发送支付验证码
	 * 
	 * @param phoneId
	 *            用户ID
	 * @param content
	 *            短信内容
	 * @return 结果
	 */
	public static String sendZfYzm(String phoneId, String content) {
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			// The phoneId parameter is sent under the key "userId".
			jsonObject.put("userId", phoneId);
			jsonObject.put("content", content);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url + "?cmd=sendZfYzm",
					desData, 5000);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}

		return result;
	}

	/**
	 * 注册帐号
	 * 
	 * @param userName
	 * @param pwd
	 * @param niceName
	 * @param mobile
	 * @return 注册结果
	 */
	public static String register(String userName, String pwd,
			String niceName, String mobile) {
		// Uses the two-argument sendContent, unlike login; a JSONException is logged and "" is
		// returned.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user", userName);
			jsonObject.put("pwd", pwd);
			jsonObject.put("niceName", niceName);
			jsonObject.put("mobile", mobile);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(
					url + "?cmd=register", desData);
			result = JsDes.s52d(desData);

		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}

	
	/**
	 * 预订宾馆
	 * 
	 * @param userId
	 * @param hotelId
	 * @param hotelName
	 * @param num
	 * @param start
	 * @param end
	 * @param price
	 *            总价
	 */
	public static String prepareHotel(String userId, String hotelId,
			String hotelName, int num, String start, String end, int price) {
		// price is already the total and goes under "totalPrice" unchanged; num and totalPrice are
		// put as JSON numbers, not strings.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("hotelId", hotelId);
			jsonObject.put("num", num);
			jsonObject.put("begin", start);
			jsonObject.put("end", end);
			jsonObject.put("totalPrice", price);
			jsonObject.put("hotelName", hotelName);

			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(
					url + "?cmd=prepareHotel", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}

	
	/**
	 * 门票预订
	 * 
	 * @param userId
	 * @param ticketId
	 * @param ticketName
	 * @param num
	 * @param end
	 * @param price
	 *            单价
	 */
	public static String prepareTicket(String userId, String ticketId,
			String ticketName, int num, String end, int price) {
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("ticketId", ticketId);
			jsonObject.put("num", num);
			jsonObject.put("end", end);
			// Unit price times count: price 80 and num 3 send totalPrice 240 alongside price 80.
			jsonObject.put("totalPrice", price * num);
			jsonObject.put("price", price);
			jsonObject.put("ticketName", ticketName);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(
					url + "?cmd=prepareTicket", desData);
			result = JsDes.s52d(desData);
		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}

	
	/**
	 * 收藏
	 * 
	 * @param user
	 * @param type
	 * @param targetId
	 * @param targetName
	 */
	public static String createFav(String user, int type, int targetId,
			String targetName) {
		// user is sent under "phone", the key queryFavInfo also uses; type and targetId go as
		// numbers under "type" and "id".
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("phone", user);
			jsonObject.put("type", type);
			jsonObject.put("id", targetId);
			jsonObject.put("name", targetName);
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url
					+ "?cmd=addFavorites", desData);
			result = JsDes.s52d(desData);

		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}
	
	public static String realList(){
		// Takes no arguments, so the body is always the fixed cityId string "101240203".
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("cityId", "101240203");
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url
					+ "?cmd=realList", desData);
			result = JsDes.s52d(desData);

		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}
	
	public static String weather(){
		// Same fixed cityId body as realList, sent to cmd=weather instead.
		String result = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("cityId", "101240203");
			String sendData = jsonObject.toString();
			String desData = JsDes.s52e(sendData);
			desData = HttpRequest.sendContent(url
					+ "?cmd=weather", desData);
			result = JsDes.s52d(desData);

		} catch (JSONException e) {
			Log.e(DoSome.class.getSimpleName(), e.getMessage());
		}
		return result;
	}
}
