/*
 * Shows an intro text and a live camera stream for the scenic spot named in the launching intent.
 * create() reads the spot name, device address and credentials, initializes the network SDK and
 * the player instance, registers the surface callbacks and logs in to the device. After a
 * successful login, a dialog asks the user before play() starts real-time preview. The network SDK
 * then pushes stream chunks into processRealData, which opens a player port on the header chunk
 * and feeds later chunks into it for drawing on the SurfaceView. stopPlay and Cleanup tear
 * everything down on the back button, the back key and in onDestroy.
 */
package ews.mobile.lushan.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.PlaybackCallBack;
import com.hikvision.netsdk.RealPlayCallBack;

import ews.mobile.lushan.R;
import ews.mobile.lushan.utils.NetUtils;

import org.MediaPlayer.PlayM4.Player;

public class RealActivity extends FrameMenuActivity implements SurfaceHolder.Callback {
	Button button;
	private Player m_oPlayerSDK = null;
	private HCNetSDK m_oHCNetSDK = null;
	private SurfaceView m_osurfaceView = null;
	TextView view=null;
	private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
	/**
	 * Login handle returned by the device; -1 means not logged in, and play() returns at once
	 * while it is negative.
	 */
	private int m_iLogID = -1;
	/**
	 * Real-play handle; it stays -1 until NET_DVR_RealPlay_V30 succeeds, and stopPlay resets it to
	 * -1 only after every teardown step succeeds.
	 */
	private int m_iPlayID = -1;
	private int m_iPlaybackID = -1;
	private byte m_byGetFlag = 1; 
	/**
	 * Player port, claimed on the first header chunk. processRealData treats any non-negative
	 * value as already open and drops data chunks while it is -1. It is saved and restored with
	 * the instance state.
	 */
	private int m_iPort = -1;
	private String name, ip, user, psd;
	private int port;

	private final String TAG = "RealActivity";

	private NET_DVR_NETCFG_V30 NetCfg = new NET_DVR_NETCFG_V30();
	
	String parkIntroText = "五教祈福文化园是一座集合了佛教、道教、伊斯兰教、天主教、基督教等五大宗教文化的开放式旅游景区，，是庐山最重要的祈福场所。它的建立旨在弘扬庐山的祈福文化传统。“福”者，佑也，祈福就是祈求神灵的保佑，五大宗教教义有别，但共同点是为民祈福。在中国传统文化中，祈福被具象为祈“五福”，即长寿、富贵、康宁、好德和善终，老百姓又将“五福”世俗化为五个字“福禄寿禧财”，概括了多子多孙、官运亨通、健康长寿、婚姻美满和财源广进这五大人生幸事。";
	
	String squareIntroText = "街心公园：在庐山街心公园，清晨看日出，午间戏碧水，傍晚观夕阳。夜幕降临，还可赏牯岭正街和窑洼一带万家灯火，仿佛是天上的银河在闪烁。站在庐山街心公园。可以眺望九江古城、长江玉带，为休闲、消遣、娱乐的理想场所，也常是庐山旅游者的首到之地。";
	
String streetIntroText = "牯岭街是庐山景区的中心，是一座美丽的别致的公园式的小山城。牯岭街商店鳞次栉比，有邮局、银行、电影院、大会堂等，有接待国际、国内旅游者的庐山大厦、云中宾馆、芦林饭店等，共有宾馆饭店、招待所、休养所多处，还有西式别墅上千栋。牯岭街三面环山，一面峡谷，东为大月山，西有大林山，南为牯牛岭，北临剪刀峡豁口。";
	 
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);
	   }

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.real);
		 
		view =(TextView)findViewById(R.id.views);
		
		Intent intent=getIntent();
		name = intent.getStringExtra("name");
		
		// The name picks the intro text; any other name, or a missing extra, leaves the layout's
		// own text in place.
		if ("庐山五教祈福园".equals(name)) {
			view.setText(parkIntroText);
		} else if ("庐山街心公园".equals(name)) {
			view.setText(squareIntroText);
		} else if ("庐山街区".equals(name)) {
			view.setText(streetIntroText);
		}
		
		ip = intent.getStringExtra("ip");
		// Falls back to 8000 when the intent carries no port.
		port = intent.getIntExtra("port", 8000);
		user = intent.getStringExtra("user");
		psd = intent.getStringExtra("psd");
		
		// Order matters: login needs an initialized SDK, and the surface callback must be
		// registered before playback so the player can attach its window.
		if(!initeSdk()){
			finish();
			return;
		}
		if(!initeActivity()){
			finish();
			return;
		}
		m_iLogID = loginDevice();
		
		// On login failure only a toast is shown; the activity stays open with no stream.
		if(m_iLogID == -1){
			NetUtils.DyInfo(getBaseContext(),"服务器连接失败，请稍候再试！");
		}else{

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			
			builder.setTitle("友情提醒");
			
					builder.setMessage("使用WIFI连接观看真实游，效果更好!");
			// Playback starts only after the user confirms; the negative button closes the
			// activity instead.
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					NetUtils.DyInfo(getBaseContext(),"数据加载中...");
					
					play();
				}
			});
			
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
		
	}

	/**
	 * Starts preview on the device's first channel when logged in and nothing is playing. If a
	 * preview handle is already held, the call stops it instead, so repeated calls toggle.
	 */
	private void play(){
		try {
	        if (m_iLogID < 0)
	        {
	              return;
	        }
	        
	        if (m_iPlayID < 0)
	        {
	                if (m_iPlaybackID < 0)
	                {
		                RealPlayCallBack fRealDataCallBack = getRealPlayerCbf();
		                if (fRealDataCallBack == null)
		                {
		                   return;
		                }
	
		                // byStartChan comes from the device info filled in by loginDevice, so this
		                // needs a successful login first.
		                int iFirstChannelNo = m_oNetDvrDeviceInfoV30.byStartChan;
		
		                NET_DVR_CLIENTINFO ClientInfo = new NET_DVR_CLIENTINFO();
		                ClientInfo.lChannel = iFirstChannelNo;
		                ClientInfo.lLinkMode = 0x80000000;
		                ClientInfo.sMultiCastIP = null;
		
		                // A negative return means failure; it is stored as is, and stopPlay then
		                // only logs and returns.
		                m_iPlayID = m_oHCNetSDK.NET_DVR_RealPlay_V30(m_iLogID, ClientInfo, fRealDataCallBack, true);
	                }
	        }
	        else
	        {
		            stopPlay();
	        }
	           
		}catch(Exception err){
			NetUtils.DyInfo(getBaseContext(),"真实游播放失败："+err.toString());
		}
			
	}


	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		topTitle.setText(name);
	}
	
	@Override
	protected void back(View view) {
		stopPlay();
		Cleanup();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; it is handled like the title-bar back button and consumed.
		if (4 == keyCode) {
			stopPlay();
			Cleanup();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected String getTopTitle() {
		return "";
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();

		// Reattaches the player output to the new surface. Before a port is opened m_iPort is
		// still -1.
		if (m_oPlayerSDK != null && surface.isValid())
		{
			m_oPlayerSDK.setVideoWindow(m_iPort, 0, surface);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the surface so the player stops drawing to a surface that is going away.
		if (m_oPlayerSDK != null && holder.getSurface().isValid())
        {
            m_oPlayerSDK.setVideoWindow(m_iPort, 0, null);
        }
	}
	
	@Override  
    protected void onSaveInstanceState(Bundle outState) {  
        outState.putInt("m_iPort", m_iPort);  
  
        super.onSaveInstanceState(outState);  
    } 
	@Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
        // After recreation the port is restored and the player instance fetched again, so the
        // surface callbacks can reattach the window.
        m_iPort = savedInstanceState.getInt("m_iPort");  
        m_oPlayerSDK = Player.getInstance(); 

        super.onRestoreInstanceState(savedInstanceState);  
    } 
	
	/**
	 * Returns false when NET_DVR_Init fails or no player instance is available; create() then
	 * finishes the activity.
	 */
	private boolean initeSdk()
	{
		this.m_oHCNetSDK = new HCNetSDK();
		if(this.m_oHCNetSDK!=null){
			if (!this.m_oHCNetSDK.NET_DVR_Init())
		    {
		        return false;
		    }
			
			this.m_oPlayerSDK = Player.getInstance();
	        if (this.m_oPlayerSDK == null)
	        {
	            return false;
	        }
		}else{
			return false;
		}
		return true;
	}

	private boolean initeActivity()
	{
	    this.findViews();
	    this.m_osurfaceView.getHolder().addCallback(this);
	    this.setListeners();

	    return true;
	}

	private void findViews()
	{
		this.m_osurfaceView = (SurfaceView)this.findViewById(R.id.Sur_Player1);
	}
	
	private void setListeners()
	{
	}

	/**
	 * Tears down in the order stop preview, stop player, close stream, free port. Each step runs
	 * only if the previous one succeeded, and both handles are reset to -1 only when all four
	 * succeed.
	 */
	private void stopPlay()
	{
		if(m_iPlayID < 0)
        {
              Log.e(TAG, "m_iPlayID < 0");
              return;
        }
		  
		if (this.m_oHCNetSDK.NET_DVR_StopRealPlay(m_iPlayID))
		{
			if (this.m_oPlayerSDK.stop(m_iPort))
		    {
				if (this.m_oPlayerSDK.closeStream(m_iPort))
	            {
					if (this.m_oPlayerSDK.freePort(m_iPort))
	                {
						m_iPort = -1;
	                    m_iPlayID = -1;
	                }
	            }
		    }
                                
		}
                          
	}

	/**
	 * Returns the login handle or -1; on success m_oNetDvrDeviceInfoV30 holds the device info that
	 * play() reads.
	 */
	private int loginDevice()
	{
	   	int iLogID = -1;

	        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
	        if (m_oNetDvrDeviceInfoV30 == null)
	        {
	        	return -1;
	        }
	        
	        String strIP = ip;
	        int nPort = port;
	        String strUser = user;
	        String strPsd = psd;

	        // 登陆
	        iLogID = this.m_oHCNetSDK.NET_DVR_Login_V30(strIP, nPort, strUser, strPsd, m_oNetDvrDeviceInfoV30);
	        if (iLogID < 0)
	        {
	        	return -1;
	        }
	    
	    return iLogID;
	}

	private ExceptionCallBack getExceptiongCbf()
	{
	    return new ExceptionCallBack()
		{
			public void fExceptionCallBack(int iType, int iUserID, int iHandle)
	        {
	        }
	    };
	}

	private RealPlayCallBack getRealPlayerCbf()
	{
		return new RealPlayCallBack()
		{          
			// The network SDK calls this for each chunk on its own thread; the last argument 0
			// selects real-time stream mode in processRealData.
			public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize)
	        {

	            // player channel 1, real-time stream mode
	            processRealData(1, iDataType, pDataBuffer, iDataSize, 0);
	        }   
	    };
	}
	
	private PlaybackCallBack getPlayerbackPlayerCbf()
	{
		return new PlaybackCallBack()
		{
			public void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize)
	        {
	        	// The same routing with stream mode 1.
	        	processRealData(1, iDataType, pDataBuffer, iDataSize, 1);
	        }
	    };
	}

	//从码流中获取数据
	public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode)
	{
	      // type 1: stream header
	      if(iDataType == 1)
	      {
	    	  try
		        {
	    	        // Only the first header opens a port; later headers are ignored until stopPlay
	    	        // resets m_iPort.
	    	        if (m_iPort >= 0)
	    	        {
	    	            return;
	    	        }
	    	        
	    	        m_iPort = this.m_oPlayerSDK.getPort();
	    	        if (m_iPort == -1)
	    	        {
	    	            return;
	    	        }

	    	        // The port is set up as stream mode, then key, then open, then play on the
	    	        // surface. Any failing step returns and leaves m_iPort claimed.
	    	        if (iDataSize > 0)
	    	        {
    	    	        if (!this.m_oPlayerSDK.setStreamOpenMode(m_iPort, iStreamMode)) //set stream mode
    	    	        {
    	    	            return;
    	    	        }
					   
					   byte[] keyBytes = "SECRET_KEY_PLACEHOLDER".getBytes();
					   if (this.m_oPlayerSDK.setSecretKey(m_iPort, 1, keyBytes, 128) == false)
					   {
						   return;
					   }
					   
					// The stream buffer is 2 * 1024 * 1024 = 2,097,152 bytes.
					if (!this.m_oPlayerSDK.openStream(m_iPort, pDataBuffer, iDataSize, 2 * 1024 * 1024)) //open stream
	    	            {
	    	                return;
	    	            }
	    	            
    	    	        if (!this.m_oPlayerSDK.play(m_iPort, this.m_osurfaceView.getHolder().getSurface()))
    	    	        {
    	    	            return;
    	    	        }
	    	        }

		        }
		        catch (Exception err)
		        {
		        	    Log.e(TAG, "processRealData Exception!err:" + err.toString());
		        }	    
        	
	        
	      }
	      // types 2, 4, 5: stream data
	      else if (iDataType == 2 || iDataType == 4 || iDataType == 5)
	      {
		        try
		        {
			       // Data chunks that arrive before a port is open are dropped.
			       if (iDataSize > 0 && m_iPort != -1)
			       {
	                    // retry up to 400 times while the player does not accept the data
	                    for (int i = 0; i < 400; ++i)
	                    {
	                        // Retries while the player refuses the data. At 10 ms per try, 400
	                        // tries block the callback thread for up to about 4 seconds before the
	                        // chunk is dropped.
	                        if (this.m_oPlayerSDK.inputData(m_iPort, pDataBuffer, iDataSize))
	                        {
	                            break;
	                        }

	                        Thread.sleep(10);
	                    }
			       }

		        }
		        catch (Exception err)
		        {
		              Log.e(TAG, "processRealData Exception!err:" + err.toString());
		        }	    
        	  
	      }
	}
	
	/**
	 * Frees the player port and releases the network SDK. The back paths and onDestroy all call it
	 * after stopPlay.
	 */
	public void Cleanup()
	{
		this.m_oPlayerSDK.freePort(m_iPort);
	    this.m_oHCNetSDK.NET_DVR_Cleanup();
	}
	@Override  
    protected void onDestroy() {  
		stopPlay();
		Cleanup();
		super.onDestroy();
	}
	 
}
