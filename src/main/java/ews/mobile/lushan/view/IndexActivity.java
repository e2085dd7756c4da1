/*
 * Home screen of the app: it builds a five-page swipeable guide with one indicator dot per page, a
 * weather summary read from preferences, a scenic-switch list dialog, and a login banner that
 * either opens a login popup or offers logout. Login runs in two halves: the popup's button calls
 * login(), which shows progressDialog and starts loginRunnable on a worker thread; that thread
 * stores the server reply in result and posts stop to handler, which parses it on the main thread.
 * The forgot-password flow works the same way through the ok, no and fail runnables. create()
 * assigns the views that onResume() and stop use, so it must have run before either.
 */
package ews.mobile.lushan.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.appManager.AppLoadManager;
import ews.mobile.lushan.core.appManager.UpdateManager;
import ews.mobile.lushan.entity.MobileUser;
import ews.mobile.lushan.exception.LogicException;
import ews.mobile.lushan.service.DoSome;
import ews.mobile.lushan.utils.AndroidTools;
import ews.mobile.lushan.utils.Db4oUtils;
import ews.mobile.lushan.utils.NetUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页引导界面
 */
public class IndexActivity extends TopMenuActivity {

    private View loginBanner;  //登录框
    private TextView loginText;//登录提示文字
    private CheckBox checkBox; //记住密码
    /**
     * Anchor for the login popup; its width and height also size the popup. It is looked up with
     * the activity's findViewById near the end of create, after setContentView.
     */
    private View mContainer;
    /**
     * Built lazily on the first banner click while no user is logged in, then reused, so the
     * login, register and forgot-password listeners are wired only once.
     */
    private PopupWindow mPopupWindow;  //显示弹出框
    private Context context;
    private ImageView imageView;
    private ViewPager viewPager;
    /**
     * Pages for the guide pager; index i here matches dot i in imageViews.
     */
    private ArrayList<View> pageViews;
    private ImageView[] imageViews;  //设置引导界面的小点的数量
    private ViewGroup viewGroup;
    private ViewGroup group;
    private View weather;  //天气
    private ImageView indexWeatherIcon; //明天天气的图标
    private TextView indexWeatherTempe; //明天天气的温度轻快
    private TextView indexWeather;     //明天天气
    private EditText loginUser;
    private EditText loginPwd;
    private TextView loginMsg;
    /**
     * Raw login reply, written by loginRunnable on a worker thread and read by stop on the main
     * thread; reset to empty before each request.
     */
    private String result = "";
    Intent intent;
    static final String NAME = "name";   //存放intent传递的数据的key

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the database, inflates the guide pages and the index layout, and wires the weather,
     * login and pager listeners. It then calls setContentView, looks up the popup anchor and
     * prepares the progress dialog. The update check comes last and runs only when
     * AndroidTools.checkNet reports a network.
     */
    @Override
    protected void create(Bundle savedInstanceState) {

        //初始化数据库
        Db4oUtils.initDB(getBaseContext());


        LayoutInflater inflater = getLayoutInflater();

        //页面引导
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.index_guide1, null));
        pageViews.add(inflater.inflate(R.layout.index_guide2, null));
        pageViews.add(inflater.inflate(R.layout.index_guide3, null));
        pageViews.add(inflater.inflate(R.layout.index_guide4, null));
        pageViews.add(inflater.inflate(R.layout.index_guide5, null));
        // One dot per page, so adding another guide layout above also adds another dot.
        imageViews = new ImageView[pageViews.size()];

        //增加视图组
        viewGroup = (ViewGroup) inflater.inflate(R.layout.index, null);//加载视图组
        // Container that receives the indicator dots built in the loop below.
        group = (ViewGroup) viewGroup.findViewById(R.id.viewGroup);//获取视图组
        loginText = (TextView) viewGroup.findViewById(R.id.loginText);  //获取登录提示信息控件
        context = this;  //获取上下文对象

        weather = viewGroup.findViewById(R.id.weather); //获取天气布局
        // Opens a single-choice list from R.array.scenic_array with the first entry checked;
        // picking an entry is handled by malertdialoglistener.
        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malertdialog = new AlertDialog.Builder(context);
                malertdialog.setTitle(R.string.scenicCutover);
                //在array.xml中的数据,在这里出来.
                malertdialog.setSingleChoiceItems(R.array.scenic_array, 0, malertdialoglistener);
                //加载alertdialog内容显示
                dialog = malertdialog.show();
            }
        });

        //登录布局
        loginBanner = viewGroup.findViewById(R.id.loginBanner);
        // Toggles on the current session: with no user in AppLoadManager it shows the login popup,
        // otherwise it asks whether to log out.
        loginBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobileUser user = AppLoadManager.getMobileUser();
                if (user == null) {
                    // Only the first click builds the popup; later clicks reuse it, along with
                    // whatever text its fields still hold.
                    if (mPopupWindow == null) {
                        LayoutInflater inflater = LayoutInflater.from(IndexActivity.this);
                        View layout = inflater.inflate(R.layout.login, null);
                        int width = mContainer.getWidth();
                        int height = mContainer.getHeight();
                        // Size comes from the anchor: a 480×60 banner gives a popup 320 wide
                        // (480/1.5) and 150 high (60*2+30). The final true makes it focusable so
                        // the EditTexts can take input.
                        mPopupWindow = new PopupWindow(layout, (int) (width / 1.5), height * 2 + 30, true);
                        mPopupWindow.setBackgroundDrawable(IndexActivity.this.getResources().getDrawable(R.drawable.transparent));
                        //设置PopupWindow外观及位置
                        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
                        mPopupWindow.setFocusable(true);
                        mPopupWindow.setOutsideTouchable(true);
                        Button btnLogin = (Button) layout.findViewById(R.id.btnLogin);  //登录按钮
                        Button btnRegister = (Button) layout.findViewById(R.id.btnRegister);//注册按钮
                        loginUser = (EditText) layout.findViewById(R.id.loginUser);   //登录用户
                        loginPwd = (EditText) layout.findViewById(R.id.loginPwd);    //登录密码
                        loginMsg = (TextView) layout.findViewById(R.id.loginMsg);    //登录提示结果
                        checkBox = (CheckBox) layout.findViewById(R.id.checkBox);  //记住密码复选框
                        // Prefills the user field only when the device reports a number that is 11
                        // characters long after trimming; otherwise the field stays empty.
                        String mobileNO = AndroidTools.getPhoneNumber(IndexActivity.this);     //获取手机号
                        if (mobileNO != null && mobileNO.trim().length() == 11) {   //如果取得手机号则设为登录用户
                            loginUser.setText(mobileNO);
                        }
                        //登录账户监听事件
                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                // Both fields must be non-empty; whitespace-only input passes this
                                // check and is sent unchanged.
                                if (loginUser.getText().toString().length() == 0 || loginPwd.getText().toString().length() == 0) {
                                    loginMsg.setText("请输入用户名和密码");
                                } else {
                                    loginMsg.setText("");
                                    // login() returns at once; the outcome arrives later through
                                    // stop.
                                    login();
                                }
                            }
                        });
                        //注册账户监听事件
                        btnRegister.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Reuses the activity's launch intent with a new target class, so
                                // any extras it already carries go along to RegisterStepActivity.
                                mPopupWindow.dismiss();
                                Intent intent = getIntent();
                                intent.setClass(IndexActivity.this, RegisterStepActivity.class);
                                startActivity(intent);
                            }
                        });

                        //忘记密码
                        Button btnForget = (Button) layout.findViewById(R.id.btnForget);
                        btnForget.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The phone number for recovery is read from this dialog field,
                                // not from the login user field.
                                final EditText phone = new EditText(IndexActivity.this);
                                new AlertDialog.Builder(IndexActivity.this).setTitle("请输入手机号！").setIcon // 输入手机号码对话框
                                        (android.R.drawable.ic_dialog_info).setView(phone).setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the length is checked: exactly 11 characters,
                                                // untrimmed and not necessarily digits.
                                                if (phone.getText().toString().length() != 11) {
                                                    NetUtils.DyInfo(getBaseContext(), "请输入正确的手机号！");
                                                } else {
                                                    if (!NetUtils.isNetworkAvailable(getBaseContext())) {
                                                        NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
                                                    } else {
                                                        // The server call runs on a new thread; every UI
                                                        // effect goes back to the main thread through
                                                        // handler.post.
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                String result = DoSome.forgetPwd(phone.getText()
                                                                        .toString());
                                                                JSONObject re;
                                                                try {
                                                                    // Any exception while parsing, including on a null
                                                                    // or empty reply, ends in the fail message.
                                                                    re = new JSONObject(result);
                                                                } catch (Exception e) {
                                                                    handler.post(fail);
                                                                    return;
                                                                }
                                                                try {
                                                                    String code = re.getString("recode");
                                                                    if ("0000".equals(code)) {    //该手机号存在
                                                                        // The ok toast is posted from a short-lived extra
                                                                        // thread; handler still queues it on the main
                                                                        // thread.
                                                                        new Thread() {
                                                                            public void run() {
                                                                                handler.post(ok);    //提示验证码已下发
                                                                            }
                                                                        }.start();
                                                                        // The code under yzm is passed to UpdPwdActivity
                                                                        // together with the trimmed phone number.
                                                                        code = re.getString("yzm");
                                                                        Intent intent = getIntent();    //转向更改密码页面
                                                                        intent.putExtra("yzm", code);
                                                                        intent.putExtra("number", phone.getText()
                                                                                .toString().trim());
                                                                        intent.setClass(getBaseContext(), UpdPwdActivity.class);
                                                                        // Dismissing the popup and starting the activity are
                                                                        // posted as one runnable so both run on the main
                                                                        // thread.
                                                                        handler.post(new Runnable() {
                                                                            public void run() {
                                                                                mPopupWindow.dismiss();
                                                                                startActivity(intent);
                                                                            }
                                                                        });
                                                                    } else {                      //该手机号不存在
                                                                        new Thread() {
                                                                            public void run() {
                                                                                handler.post(no);
                                                                            }
                                                                        }.start();
                                                                    }
                                                                } catch (Exception e) {
                                                                    handler.post(fail);
                                                                }
                                                            }

                                                        }).start();
                                                    }
                                                }
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }
                        });
                    }

                    // 获取弹出框依附控件的位置信息
                    int[] location = new int[2];
                    mContainer.getLocationOnScreen(location);
                    // 显示PopupWindow
                    mPopupWindow.showAsDropDown(mContainer, 10, 0);
                } else {
                    // Logout path: confirming clears the auto-login flag in UserData, clears the
                    // in-memory user and restores the default banner text. The stored user name
                    // and password stay in preferences.
                    AlertDialog.Builder exitMsg = new AlertDialog.Builder(IndexActivity.this);
                    exitMsg.setTitle("温馨提示");
                    exitMsg.setMessage("是否注销？");
                    exitMsg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Mode 0 is Context.MODE_PRIVATE.
                            SharedPreferences userData = getSharedPreferences("UserData", 0);
                            SharedPreferences.Editor write = userData.edit();
                            write.putBoolean("isAutoLogin", false);
                            write.commit();
                            AppLoadManager.setMobileUser(null);
                            loginText.setText(R.string.loginText);
                            dialog.dismiss();
                        }
                    });
                    exitMsg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    exitMsg.create();
                    exitMsg.show();
                }

            }
        });


        // 加载每一页
        viewPager = (ViewPager) viewGroup.findViewById(R.id.indexGuidePages);
        // Builds one 20×20 dot per page, with the first marked selected, and adds each to group.
        // It needs imageViews already allocated to pageViews.size().
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(20, 0, 20, 0);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.move);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.dot_normal);
            }
            group.addView(imageViews[i]);
        }
        // The inflated index layout becomes the content view only here. mContainer is looked up
        // below with the activity's findViewById, which depends on this call.
        setContentView(viewGroup);

        // 设置适配器
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override //判断当前的页的key是否与目标页的key相等
            public boolean isViewFromObject(View view, Object obj) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == obj;
            }

            @Override
            public int getItemPosition(Object object) {
                // Keeps the default, which reports every page as unchanged after a data change.
                return super.getItemPosition(object);
            }

            @Override //移除视图
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override // 加载视图
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }

            @Override
            public Parcelable saveState() {
                // No adapter state is saved, and restoreState ignores what it receives; the pages
                // are rebuilt in create.
                return null;
            }

            @Override
            public void startUpdate(View container) {
            }

            @Override
            public void finishUpdate(View container) {
            }
        });

        //设置滚动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Marks dot arg0 as selected and every other dot as normal. For page 2 of 5, dot 2
            // gets move and dots 0, 1, 3 and 4 get dot_normal.
            @Override
            public void onPageSelected(int arg0) {
                for (int i = 0; i < imageViews.length; i++) {
                    // 当前页的导航点设为：选中
                    imageViews[arg0].setBackgroundResource(R.drawable.move);
                    // 其余导航点设为：未选中
                    if (arg0 != i) {
                        imageViews[i].setBackgroundResource(R.drawable.dot_normal);
                    }
                }
            }
        });


        // These three views are filled in onResume from the WeatherDataFile preferences.
        indexWeatherIcon = (ImageView) viewGroup.findViewById(R.id.indexWeatherIcon);  //明天天气的图标
        indexWeatherTempe = (TextView) viewGroup.findViewById(R.id.indexWeatherTempe); //明天天气的温度轻快
        indexWeather = (TextView) viewGroup.findViewById(R.id.indexWeather);         //明天天气

        // 弹出框幕布容器
        mContainer = findViewById(R.id.banner);


        // login() shows this dialog while the request runs and stop dismisses it. It is not
        // cancelable, so the user waits for the reply.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("网络连接中");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        if (AndroidTools.checkNet(getApplicationContext())) {
            UpdateManager updateManager = new UpdateManager(this);
            updateManager.checkUpdate();
        }


    }

    private ProgressDialog progressDialog;


    //系统退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to ApplicationConfig.appExit and consumed by returning true, so
        // the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApplicationConfig.appExit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Also runs when returning from other screens, so a user set in AppLoadManager meanwhile
        // shows here. With no user, the banner text is left unchanged.
        super.onResume();
        //显示登录
        MobileUser user = AppLoadManager.getMobileUser();
        if (user != null) {
            loginText.setText(user.getName());
        }
        //显示天气
        SharedPreferences data = getSharedPreferences("WeatherDataFile", 0);
        indexWeatherTempe.setText(data.getString("temp1", ""));
        indexWeather.setText(data.getString("weather1", ""));
        // The default equals the icon array's length, so a missing img1 fails the bound check and
        // leaves the icon as it is. A stored 0 selects weatherIconL[0].
        int index1 = data.getInt("img1", AppLoadManager.weatherIconL.length);
        if (index1 < AppLoadManager.weatherIconL.length) {
            indexWeatherIcon.setImageDrawable(getResources().getDrawable(AppLoadManager.weatherIconL[index1]));
        }
    }

    /**
     * Must run on the main thread because it shows the dialog; the result comes back through
     * loginRunnable and then stop.
     */
    public void login() {
        progressDialog.show();
        new Thread(loginRunnable).start();
    }

    /**
     * Main-thread half of login: it parses result into a user and stores it in AppLoadManager.
     * With the checkbox ticked it saves name, password and auto-login true in UserData; otherwise
     * it only sets auto-login false.
     */
    Runnable stop = new Runnable() {
        @Override
        public void run() {
            try {
                MobileUser user = MobileUser.loginResult(result);
                AppLoadManager.setMobileUser(user);
                SharedPreferences userData = getSharedPreferences("UserData", 0);
                if (checkBox.isChecked()) {
                    SharedPreferences.Editor write = userData.edit();
                    write.putString("userName", loginUser.getText().toString());
                    write.putString("userPwd", loginPwd.getText().toString());
                    write.putBoolean("isAutoLogin", true);
                    write.commit();
                } else {
                    SharedPreferences.Editor write = userData.edit();
                    write.putBoolean("isAutoLogin", false);
                    write.commit();
                }
                // The banner text and popup change only on success; after a JSONException or
                // LogicException the popup stays open and shows the message.
                loginText.setText(user.getName());
                mPopupWindow.dismiss();

            } catch (JSONException e) {
                loginMsg.setText("请连接网络");
            } catch (LogicException e) {
                loginMsg.setText(e.getMessage());
            }
            // Sits outside the try, so it runs after success and after either caught failure.
            progressDialog.dismiss();
        }
    };
    /**
     * Worker-thread half of login: it blocks on DoSome.login, keeps the reply in result and posts
     * stop so parsing and UI work happen on the main thread.
     */
    Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            result = "";
            result = DoSome.login(loginUser.getText().toString(), loginPwd.getText().toString());
            handler.post(stop);
        }
    };
    /**
     * Created during field initialization on the main thread, so the runnables posted to it run on
     * the main looper.
     */
    Handler handler = new Handler();

    //点击主页景点图标事件
    public void IndexGuideImageOnClick(View v) {
        // Handles a click on a scenic image in the guide pages. With a network it opens
        // ScenicActivity with a per-image number under NAME; without one it only shows a toast.
        if (!NetUtils.isNetworkAvailable(getBaseContext())) {
            NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
        } else {
            intent = getIntent(); //获取跳转对象
            intent.setClass(IndexActivity.this, ScenicActivity.class); //设置跳转的类
            // A view id not listed adds no NAME extra here; since getIntent returns the same
            // object each time, a NAME set by an earlier click remains, and ScenicActivity still
            // starts.
            switch (v.getId()) { //引导界面点击事件
                case R.id.index_guide_image1:   //美庐
                    intent.putExtra(NAME, 19);
                    break;
                case R.id.index_guide_image2:  //黄龙潭
                    intent.putExtra(NAME, 16);
                    break;
                case R.id.index_guide_image3:  //仙人洞
                    intent.putExtra(NAME, 26);
                    break;
                case R.id.index_guide_image4:  //白鹿洞书院
                    intent.putExtra(NAME, 3);
                    break;
                case R.id.index_guide_image5:  //植物园
                    intent.putExtra(NAME, 29);
                    break;
                case R.id.index_guide_image6:  //花径
                    intent.putExtra(NAME, 9);
                    break;
                case R.id.index_guide_image7:  //五老峰
                    intent.putExtra(NAME, 25);
                    break;
                case R.id.index_guide_image8:  //含鄱口
                    intent.putExtra(NAME, 8);
                    break;
                case R.id.index_guide_image9:  //牯岭
                    intent.putExtra(NAME, 7);
                    break;
                case R.id.index_guide_image10: //龙首崖
                    intent.putExtra(NAME, 11);
                    break;
            }
            startActivity(intent);    //开始跳转
        }
    }

    Dialog dialog = null;
    AlertDialog.Builder malertdialog;//景点切换Dialog
    //景点切换的Dialog中选项的监听.
    private DialogInterface.OnClickListener malertdialoglistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            //获取点击的栏目的String值
            String[] malertmeg = getResources().getStringArray(R.array.scenic_array);
            Log.e("222", "8888888888888888888888888888888888----------选择了：" + malertmeg[which]);
            AlertDialog.Builder b = new AlertDialog.Builder(context);  //此处context为上下文
            b.setTitle("友情提醒");
            b.setMessage("感谢您的关注，景点正在整合对接中！");
            b.show();
            dialog.dismiss();
        }
    };
    // 处理方法
    Runnable ok = new Runnable() {
        public void run() {
            NetUtils.DyInfo(getBaseContext(), "验证码已下发，请查收！");
        }
    };
    // 处理方法
    Runnable no = new Runnable() {
        public void run() {
            new AlertDialog.Builder(IndexActivity.this).setIcon
                    (android.R.drawable.ic_dialog_info).setTitle("错误").setMessage("该用户不存在！").setPositiveButton("确定",
                    null).show();
        }
    };
    // 处理方法：应答缺失或无法解析
    Runnable fail = new Runnable() {
        // Also used when the reply lacks an expected key.
        public void run() {
            NetUtils.DyInfo(getBaseContext(), "网络连接异常，请检查您的网络");
        }
    };

    /**
     * Sends a message to the number in objects[0] through DoSome.sendPwd and parses the reply,
     * printing the stack trace if the reply is not JSON. It returns null and updates no UI.
     */
    class PWDHandle extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String co = DoSome.sendPwd((String) objects[0],
                    "，您正在使用《智慧庐山》找回密码,如非本人请删除此短信!");
            try {
                JSONObject re = new JSONObject(co);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
