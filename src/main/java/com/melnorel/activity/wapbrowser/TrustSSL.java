/*
 * Standalone program that fetches one fixed HTTPS URL with HttpsURLConnection and prints the
 * status, headers and body. It uses an SSLContext and a hostname verifier built from the nested
 * classes. Both classes hand every check to the platform defaults: the trust manager uses the
 * first X509TrustManager from the default TrustManagerFactory, and the verifier uses
 * HttpsURLConnection's default. As a result, certificate and host checks behave as they do on a
 * default connection.
 */
package com.melnorel.activity.wapbrowser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustSSL {
	static String url = "https://wap.soopay.net:443/pluginpay/page/reqpay.jsp?sid=686a42b4-d53b-4bfe-b485-f556f2c7ada3_A81&NOTIFYURL=aHR0cDovL2lwb3MuMTAwODYuY24vYmtnL09CS0dQVUIxLzQ0MTAyMDQuZG9r&MERDATE=20111208&EXPAND=ZXhwYW5k&GOODSID=20111208&BACKURL=aHR0cDovL2lwb3MuMTAwODYuY24vYmtnL09CS0dQVUIxLzQ0MTAyMDQuZG9r&VERSION=3.0&ORDERID=20111208000192692&GOODSINF=0sa2r8rWu%2FrWp7i2&BANKTYPE=2&RETURL=aHR0cDovL2lwb3MuMTAwODYuY24vYmtnL09CS0dQVUIxLzQ0MTAxMTIuZG93&CHANNELID=chan&AMTTYPE=01&AMOUNT=500&GATEID=0450&MERID=7670&MERPRIV=bWVy&SIGN=elo0dnhja0dnUndvN0cvMStVSHBDc05FK2NqTWF1NUxjbURldlF4MjM4aXR4MzlyWjJaRm1hQzNubzFQUmhlNm0vRlZRS0RKenJ5OS90WVg4QlBGN29LZ0ptN1BiNkVrWGpLK1AwSGNGbjEvNlpmZmU0MmZVbUs1ZVdxczd6TmZ1YjU1RFZyelZJTlhGYzl5QnlrVEJYVThZaStBUk5RK3FKQjBDTFd2TERzPQ%3D%3D";
	
	public static void main(String args[]) throws Exception {
		System.out.println("start");

		SSLContext sc = SSLContext.getInstance("SSL"); 
		// Only the trust manager is supplied. With null key managers, the provider falls back to
		// its default key managers.
		sc.init(null, new TrustManager[] {new TrustAnyTrustManager()}, new SecureRandom());  

		
		// 创建URL对象
		URL console = new URL(url);
		HttpsURLConnection conn = (HttpsURLConnection) console
				.openConnection();
		conn.setSSLSocketFactory(sc.getSocketFactory());
		conn.setHostnameVerifier(new TrustAnyHostnameVerifier());
		System.out.println("try to connect ... ");

		// connect() performs the TLS handshake, so a trust failure or a hostname failure is thrown
		// here.
		conn.connect();

		int respCode = conn.getResponseCode();
		System.out.println("resp: :" + respCode);
		// Positions are walked from 0 up to the number of distinct header names, which need not
		// equal the number of header lines.
		int size = conn.getHeaderFields().size();
		for (int i = 0; i < size; i++) {
			System.out.println(conn.getHeaderFieldKey(i) + ":"
					+ conn.getHeaderField(i));
		}
		
		InputStream in ;
		if(respCode==200){
			in = conn.getInputStream();
		}else{
			in = conn.getErrorStream();
		}
		
		byte[] tmp = new byte[512];
		ByteArrayOutputStream bo =new ByteArrayOutputStream();
		int len;
		// Copies the whole body into memory until end of stream and prints it as UTF-8, whatever
		// charset the response declares.
		while((len=in.read(tmp))!=-1){
			if(len>0){
				bo.write(tmp,0,len);
			}
		}
		System.out.println(bo.toString("UTF-8"));
	}
	
	public static class TrustAnyTrustManager implements X509TrustManager {  	    
        /**
         * Loaded once per instance at construction. If the default factory cannot be created or
         * yields no X509TrustManager, an IllegalStateException is thrown and construction fails.
         */
        private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

        private static X509TrustManager loadDefaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust anchors.
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }
  
        /**
         * A certificate chain is accepted only if the default manager accepts it; its
         * CertificateException passes straight to the handshake.
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }
  
        public X509Certificate[] getAcceptedIssuers() {  
            return defaultTrustManager.getAcceptedIssuers();  
        }
    }  
	
  
    public static class TrustAnyHostnameVerifier implements HostnameVerifier {  
        /**
         * Asks the process-wide default verifier at each call, so a verifier installed later
         * through setDefaultHostnameVerifier applies here too.
         */
        public boolean verify(String hostname, SSLSession session) {  
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }  
    }
	
}
