/*
 * Runs a WebView that shows local HTML pages for hotel and ticket reservations and exposes a Java
 * bridge named "service" that those pages call to load data, pick dates, place orders, dial
 * numbers and add favourites. onCreate picks the start page from the "action" extra and stores the
 * "id" extra in the static action, which the bridge methods later read. Ticket ordering takes two
 * steps: ticketOrderConfirm saves the order fields and starts YZHandle, which stores the returned
 * code in the static code and then loads url; fillData and ticketOrder then read those saved
 * values. Results reach the page through javascript: URLs and reach the user through
 * NetUtils.DyInfo messages and dialogs.
 */
package ews.mobile.lushan.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveActivity extends FinalActivity {

	/**
	 * Start page used whenever the "action" extra is anything other than "Ticket", including when
	 * it is absent.
	 */
	private  static final String L1 = "file:///android_asset/ydh.html";
	private  static final String L2 = "file:///android_asset/tickets.html";
	/**
	 * The page YZHandle loads, through url, once a code has been received.
	 */
	private  static final String ORDER = "file:///android_asset/order.html";
	/**
	 * Opened in the browser when a ticket order reply reports that mobile payment is not
	 * registered.
	 */
	static final String REG = "https://p.10086.cn/touchpad/userMod/cmpayRegist.jsp";
	static final String CZ ="https://p.10086.cn/touchpad/userMod/login.jsp";
	/**
	 * Opened in the browser by runnable, which ticketOrder posts when payment is unregistered or
	 * the balance is too low.
	 */
	static final String CZ1 ="https://p.10086.cn/WAPPAY/900910.dow";

	private WebView webView;

	static Intent intent;
	
	/**
	 * Static so that the static autoCloseDialog has a Context for its dialog builder; onDestroy
	 * clears it.
	 */
	static Context context;
	
	
	static String url = ORDER;

	/**
	 * Holds the "id" extra, default 0; getHotel uses it as the hotel key, and getTicket runs a
	 * live stock query only when it equals 1.
	 */
	private static int action=0;
	
	/**
	 * afinal binds both buttons by id and routes their clicks to btnBackClick by name.
	 */
	@ViewInject(id = R.id.btnTopBack,click="btnBackClick")
	Button btnTopBack;
	@ViewInject(id = R.id.btnTop,click="btnBackClick")
	Button btnTop;
	
	Runnable runnable= new Runnable() {
		
		@Override
		public void run() {
			openInBrowser(CZ1);
		}
	};

	private void openInBrowser(String link) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	/**
	 * Posted on handler instead of run directly, because bridge calls do not run on the UI thread
	 * and webView must be touched there; it shows the success message and steps the page back
	 * once.
	 */
	Runnable ok= new Runnable() {
		
		@Override
		public void run() {
			
			NetUtils.DyInfo(getBaseContext(),
	                  "票务预订成功！稍候下发取票短信请注意查收！");
			webView.goBack();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wapshow);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The pages reach ReserveInterface as window.service, and JavaScript must be on for both
		// the bridge and the javascript: URLs used below.
		webView.addJavascriptInterface(new ReserveInterface(), "service");
		webView.getSettings().setPluginsEnabled(true);
	
		context = this;
		
		intent = getIntent();
		action = getIntent().getIntExtra("id", 0);
		
	
		if ("Ticket".equalsIgnoreCase(getIntent()
				.getStringExtra("action"))) {
			webView.loadUrl(L2);
		} else {
			webView.loadUrl(L1);
		}
		
		
		// Page alerts and confirms are replaced by native dialogs that consume every key,
		// including back, so only their buttons close them.
		webView.setWebChromeClient(new WebChromeClient(){
		
			  @Override
		public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
			    
			    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			    builder.setTitle("属性验证").setMessage(message)
			    .setPositiveButton("确定", null);
			     DialogInterface.OnKeyListener blockKeys = new DialogInterface.OnKeyListener() {
						
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						
							return true;
						}
					};
					  builder.setOnKeyListener(blockKeys);
					  builder.setCancelable(false);
			  
			    AlertDialog dialog =  builder.create();
			   
			    dialog.show();
			     // The alert is confirmed at once, so the page script continues without waiting
			     // for the user to press the button.
			     result.confirm();
			  return true;
		}
		
		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
	
	
			return super.onJsBeforeUnload(view, url, message, result);
		}
		
		
		// Returning true makes the page wait: OK confirms, while Cancel or a cancel event cancels
		// the JsResult.
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				   AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				    builder.setTitle("预定确认").setMessage(message)
				    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						   result.confirm();
						}
					})
				    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						    result.cancel();
						}
					});
				    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							  result.cancel();
						}
					});
				     // 屏蔽对话框上的按键事件
				     DialogInterface.OnKeyListener blockKeys = new DialogInterface.OnKeyListener() {
							
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							
								return true;
							}
						};
						  builder.setOnKeyListener(blockKeys);
						  
				    AlertDialog dialog =  builder.create();
				   
				    dialog.show();
				  return true;
		}
		});
	 
	 
	}

	/**
	 * One instance per activity; its fields carry the ticket order from ticketOrderConfirm to
	 * fillData and ticketOrder, and the picker state between getDateTime and its callback.
	 */
	final class ReserveInterface {

		String name;
		String id;
		String num;
		String pickDate;
		String date;
		String price;

		DatePickerDialog pickerDialog;

		int pickerType = 0;

		String json_date;
		
	
		/**
		 * Looks up the hotel by action and passes the text to the page's show() as a single-quoted
		 * JavaScript string on the UI thread.
		 */
		public void getHotel() throws Exception{
			final String hotel = Db4oUtils.getHotelById(action);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl("javascript:show('" + hotel + "')");
				}
			});
		}
		
		/**
		 * With action 1 the remote stock is checked: a Code0000 reply with num 5 and price 80
		 * calls getTicketDet(1, 80) and then show(det, 1), while num 0 only shows an out-of-stock
		 * message. Any other action skips the network and calls show(det, 0) with price 0. Any
		 * exception becomes a server error message.
		 */
		public void getTicket() throws Exception{
			
			  NetUtils.DyInfo(getBaseContext(),
		                  "票务信息查询中，请稍候！");
			
			  if (!NetUtils.isNetworkAvailable(getBaseContext())) {
					NetUtils.DyInfo(getBaseContext(),
	                        "当前网络不给力哦！");
					return;
				}
			  try{ 
				  if(action==1){
			  String result = DoSome.queryTicketInfo("402880f63da61b24013da62368c60001");
			  
			  switch (DoSome.result(result)) {
			  case Code0000:
				 JSONObject jsonObject = new JSONObject(result);
				 int num = jsonObject.getInt("num");
				 int price= jsonObject.getInt("price");
				 if(num>0){
				  final String det = Db4oUtils.getTicketDet(action,price);
				  runOnUiThread(new Runnable() {

					  @Override
					  public void run() {
						  webView.loadUrl("javascript:show('" + det + "',1)");
					  }
				  });
				 }else{
					 NetUtils.DyInfo(getBaseContext(),
			                  "抱歉库存不足，暂时不能预订！");
				 }
				  break;
			  case Code9999:
				  NetUtils.DyInfo(getBaseContext(),
		                  "查询票务信息失败！");
				  break;
				  default :
					  NetUtils.DyInfo(getBaseContext(),
			                  "网络连接异常，请检查您的网络");
					  
			  }}else{
					 final String det = Db4oUtils.getTicketDet(action,0);
					 runOnUiThread(new Runnable() {

						 @Override
						 public void run() {
							 webView.loadUrl("javascript:show('" + det + "',0)");
						 }
					 });
			  }
			}catch (Exception e) {
				NetUtils.DyInfo(getBaseContext(),
		                  "票务平台服务器异常，请稍候重试！");
			}
		}

		/*
		 * time 为1时回填开始日期，否则回填结束日期
		 */
		public void getDateTime(int time) {

			// Stored on the instance because the date callback runs later and reads it to choose
			// the page function.
			pickerType = time;
			handler.post(new Runnable() {

				@Override
				public void run() {
					// The picker opens on the current day.
					Calendar cd = Calendar.getInstance();
					pickerDialog = new DatePickerDialog(ReserveActivity.this,
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									try {
										// The month is zero-based, so monthOfYear 0 with
										// dayOfMonth 7 gives the year followed by "-1-7", with no
										// zero padding.
										date = new StringBuilder(
												String.valueOf(year)).append("-")
												.append(String.valueOf(monthOfYear + 1))
												.append("-")
												.append(String.valueOf(dayOfMonth))
												.toString();
										JSONObject map = new JSONObject();
										map.put("date", date);
										// The JSON object text, such as {"date":"..."}, goes
										// unquoted into the script call as an object literal; if
										// put throws, json_date keeps its previous value.
										json_date = map.toString();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (pickerType == 1) {
										webView.loadUrl("javascript:setBDateTime("
												+ json_date + ")");
									} else {
										
										webView.loadUrl("javascript:setEDateTime("
															+ json_date + ")");
									}
								}
							}, cd.get(Calendar.YEAR),
							cd.get(Calendar.MONTH),
							cd.get(Calendar.DAY_OF_MONTH));

					pickerDialog.show();
				}
			});
		}
		
		/**
		 * Checks the network first, then the login; num and price must be decimal integer strings
		 * for Integer.parseInt. The reply is shown as a reservation prefix followed by the status
		 * text from DoSome.result.
		 */
		public void hotelOrderConfirm(String id, String num, String b, String e,
				String price, String hname) {
			
			  if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				  NetUtils.DyInfo(getBaseContext(),
                          "当前网络不给力哦！");
		          return;
			  }
		       if(AppLoadManager.getMobileUser()==null){
		    		// getIntent returns the launching intent itself, so its extras go along to
		    		// LoginActivity.
		    		Intent intent = getIntent();
					intent.setClass(getBaseContext(), LoginActivity.class);
					startActivity(intent);
		    	}else{
		    		String r = DoSome.prepareHotel(AppLoadManager.getMobileUser().getId().toString(), id, hname,
		    				Integer.parseInt(num), b, e, Integer.parseInt(price));
		    		NetUtils.DyInfo(getBaseContext(), "预订" + DoSome.result(r).getCn());
		    	}
		}

		/**
		 * Depends on the fields saved by ticketOrderConfirm. submit shows the submitting dialog
		 * before the login check runs. A recode of "0000" posts ok. Any other code shows the
		 * reply's msg, and two specific messages (payment not registered, wallet balance too low)
		 * post runnable; the first also opens REG directly.
		 */
		public void ticketOrder(){
			 if (!NetUtils.isNetworkAvailable(getBaseContext())) {
		         NetUtils.DyInfo(getBaseContext(),
	                         "当前网络不给力哦！");
		              return;
				  }else{
					  submit();
					  
				       if(AppLoadManager.getMobileUser()==null){
				    		Intent intent = getIntent();
							intent.setClass(getBaseContext(), LoginActivity.class);
							startActivity(intent);
				    	}else{
				    		String tid = "402880f63da61b24013da62368c60001";
				    		try{
                                String result = DoSome.prepareTicket(AppLoadManager.getMobileUser().getId(),tid,
                                		name,Integer.parseInt(num),pickDate,Integer.parseInt(price));
                                	JSONObject jsonObject = new JSONObject(result);
                                	String codes = jsonObject.getString("recode");
                                	if("0000".equals(codes)){
                                 		new Thread(new Runnable() {
                     					 
                     					@Override
                     					public void run() {
                    					handler.post(ok);
                     					}}).start();
                                	}else{
                                		String msg = jsonObject.getString("msg");
                                		NetUtils.DyInfo(getBaseContext(),msg);
                                		if("手机支付未注册".equals(msg)){
                                			new Thread(new Runnable() {
    			                                
    			                                @Override
    			                                public void run() {
    			                               handler.post(runnable);
    			                                }}).start();
                                		openInBrowser(REG);
                                		}else if("钱包余额不足!".equals(msg)){
                                			new Thread(new Runnable() {
    	                                
    	                                @Override
    	                                public void run() {
    	                               handler.post(runnable);
    	                                }}).start();
                                		}
                                	}
                                }catch (JSONException e1) {
                          			NetUtils.DyInfo(getBaseContext(),
                          	                  "票务平台服务器异常，请稍候重试！");
                          		}
                    	  }
				     
				  }
		}

		/**
		 * ACTION_CALL dials at once without a dialer screen, which Android allows only with the
		 * CALL_PHONE permission.
		 */
		public void call(String mobile) {
			final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile));
			startActivity(intent);
		}

		/**
		 * Unlike the back handlers, this never finishes the activity when there is no page
		 * history.
		 */
		public void cancel() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(webView.canGoBack())
					 webView.goBack();
				}
			});
		}

		/**
		 * A reply of "1111" means the item was already saved, and any other reply counts as
		 * success; any exception, including one from a missing user, shows the failure message.
		 */
		public void addFav(int type, int hid, String hname) {
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				  NetUtils.DyInfo(getBaseContext(),
                          "当前网络不给力哦！");
		          return;
			  }
			try {
				String result = DoSome.createFav(AppLoadManager.getMobileUser().getMobilephone(),
						type, hid, hname);
				if ("1111".equals(result))
					NetUtils.DyInfo(getBaseContext(),
		                  "请勿重复收藏！");
				else
					NetUtils.DyInfo(getBaseContext(),
		                  "添加收藏成功！");
			} catch (Exception e) {
				NetUtils.DyInfo(getBaseContext(),
		                  "添加收藏失败！");
			}

		}

		/**
		 * 保存订单参数并请求支付验证码
		 */
		public void ticketOrderConfirm(String id, String num, String date,
				String price, String name) {
	
			// The fields are saved before the network check, so fillData and ticketOrder see them
			// even when this call returns early.
			this.id = id;
			this.num = num;
			this.pickDate = date;
			this.price = price;
			this.name = name;
			if (!NetUtils.isNetworkAvailable(getBaseContext())) {
				 NetUtils.DyInfo(getBaseContext(),
                          "当前网络不给力哦！");
		        return;
			  }else{
				  new Thread(new Runnable() {
	                  
	                  @Override
	                  public void run() {
	        				  
			        	// The argument is the message text that YZHandle sends with the code
			        	// request.
			        	new YZHandle().execute(",您正在进行票务预订（如非本人操作，请删除此短信！）");
	                  }
	              }).start();
			}
		}
		
	/**
	 * 填充门票参数列表
	 */
	public void fillData() {
		// name, pickDate and code go into the script as quoted strings, while num and price are
		// inserted raw as numbers; for example, num "2" and price "80" give
		// show('..','..',2,80,'..').
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl("javascript:show('"+name+"','"+pickDate+"',"+num+","+price+",'"+code+"')");
			}
		});
	}
		
	}

	/**
	 * Sends what=1 to uiHandler, which shows the submitting dialog and closes it after 4000 ms.
	 */
	public void submit() {
		new Thread(new Runnable() {
		@Override
			public void run() {
		Message msg = new Message();
			try {
				msg.what=1;
		    uiHandler.sendMessage(msg);  
		} catch (Exception e) {
			}
		}
		}).start();
	}

  
    /**
     * Without a logged-in user it opens LoginActivity. Otherwise it requests a code for the user's
     * id, stores the reply's "yzm" field in code, and loads url on the UI thread. If the reply
     * cannot be parsed it shows a server error and returns before loading any page.
     */
    class YZHandle extends AsyncTask{
   
		@Override
		protected Object doInBackground(Object... objects) {
			String msg = (String)objects[0];
			  
			if(AppLoadManager.getMobileUser()==null){
	    		Intent intent = getIntent();
				intent.setClass(getBaseContext(), LoginActivity.class);
				startActivity(intent);
	    	}else{
			    String reply =  DoSome.sendZfYzm(AppLoadManager.getMobileUser().getId(), msg);
			    try {
					code = new JSONObject(reply).getString("yzm");
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							NetUtils.DyInfo(getBaseContext(), "票务平台服务器异常，请稍候重试！");
						}
					});
					return webView;
				}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webView.loadUrl(ReserveActivity.url);
				}
			});
	    	}
			return webView;
		}    	
    }
    
	/**
	 * Steps back in page history when there is any, otherwise closes the activity; back and
	 * onKeyDown follow the same rule.
	 */
	public void btnBackClick(View v){
	    if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
    

	protected void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	// 返回键处理
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	// 关闭时不再以静态字段留住本页
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points to this instance, so that a newer instance's reference
		// is left alone.
		if (context == this) {
			context = null;
		}
	}
	
	//延时关闭对话框
    public static void autoCloseDialog(String title,String txt,int time){
            // Needs context to be set, which holds only between an instance's onCreate and
            // onDestroy.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
           builder.setTitle(title);
           builder.setMessage(txt);
           final AlertDialog dlg = builder.create();
           dlg.show();
           // A one-shot Timer dismisses the dialog after time milliseconds and then cancels
           // itself, so its thread ends.
           final Timer t = new Timer();
           t.schedule(new TimerTask() {
                @Override
             public void run() {
               dlg.dismiss();
                t.cancel();
              }
          }, time);
    }
    static Handler handler = new Handler();
    /**
     * Empty until YZHandle stores a code; fillData sends whatever value it holds at the time.
     */
    static String code ="";
	 /**
	  * what 1 shows the order-submitting notice for 4000 ms and what 2 shows the code-sent notice
	  * for 2000 ms; any other value is ignored.
	  */
	 private static Handler uiHandler=new Handler(){
         public void handleMessage(Message msg) {
             switch(msg.what){
             case 2:
                 autoCloseDialog("确认提醒","正在发送手机验证码请查收！",2000);
                 break;
             case 1:
                 autoCloseDialog("支付提醒","订单提交中请稍候！",4000);
                 break;
           
             }
         }
     };

}
