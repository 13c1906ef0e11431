/*
 * Turns the body of a finished network request into a result for one ICallBack, picking the parser
 * from the NetTask type constant. JSON bodies are read with JSONObject or JsonUtility, and two
 * types are XML that a pull parser scans for named tags. Each branch fills a Message, hands it
 * over with setData and then calls setFinished, or reports through onConnectionError (which calls
 * setError) when parsing fails. After any response the context and callback are dropped, so one
 * instance serves one request.
 */
package kids.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import kids.listener.ICallBack;
import kids.listener.NetListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NetTaskModel implements NetListener {
	Context mContext;
	/**
	 * Every branch checks this for null before reporting, so once clear() has run nothing more is
	 * delivered.
	 */
	ICallBack mCallback=null;
	public NetTaskModel( Context activity ,ICallBack cb)
	{
		mContext=activity;
		mCallback=cb;
	}
	public void setContext(Context context) {
		this. mContext = context;
	}
	/**
	 * Runs at the end of every response and after an error; from then on getContext returns null.
	 */
	public void clear()
	{
		this. mContext = null;
		this.mCallback = null;
	}
	@SuppressWarnings({ "static-access", "deprecation" })
	@Override
	public void onConnectionRecieveData(String jsonstr, int type) {
		// Only the Report and NewsReport branches read this flag.
		boolean bSuccess=false;
		switch (type) {
			case NetTask.TYPE_Report:
				// stores the session id on the first successful response
				try {
					// The sid is written only when the response succeeds and none is stored yet,
					// so later responses never replace it; commit writes synchronously before the
					// callback runs.
					boolean ret = JsonUtility.testSuccess(jsonstr);
					Context activity = getContext();
					SharedPreferences pref = mContext.getSharedPreferences("SID_KEY", Context.MODE_PRIVATE);
					String sid = pref.getString("SID_KEY", null);
					bSuccess = ret;
					if (bSuccess && sid == null) {
						sid = JsonUtility.getSid(jsonstr);
						SharedPreferences.Editor editor = activity.getSharedPreferences("SID_KEY", Context.MODE_PRIVATE).edit();
						editor.putString("SID_KEY", sid);
						editor.commit();
					}				
					if (null != mCallback) {
						Message msg = new Message();
						// The success flag is boxed to Boolean and stored under the URL_Report
						// string itself, so the receiver must read it with that same key.
						msg.getData().putSerializable(URLConfig.URL_Report,ret);
						mCallback.setData(msg);
						mCallback.setFinished(true);
					}
				} catch (JSONException e) {
					onConnectionError(e);
				}
				break;
			case NetTask.TYPE_BuyKidBook:
				if(null!=mCallback){
					try {
						JSONObject jso=new JSONObject(jsonstr);
						Message msg =new Message();
						// The integer "code" field is boxed into msg.obj; a missing or non-integer
						// code goes to onConnectionError instead.
						msg.obj = jso.getInt("code");
						mCallback.setData(msg);
						mCallback.setFinished(true);
					} catch (JSONException e) {
						onConnectionError(e);
					}
				}
				break;
			case NetTask.TYPE_CheckInfo:	
			try {
				// chekckInfo runs with the context even when no callback is attached; only the
				// update Message depends on the callback.
				JsonUtility.chekckInfo( mContext, jsonstr);
				if (null != mCallback) {
					Message msg = JsonUtility.chekckUpdate(jsonstr);
					mCallback.setData(msg);
					mCallback.setFinished(true);
				}
			} catch (JSONException e) {
				onConnectionError(e);
			}
				break;
			case NetTask.TYPE_NewsReport:
			try{
				// Only a successful result finishes the callback; a failed one reports neither
				// finished nor error.
				bSuccess=JsonUtility.testSuccess(jsonstr);
				if(bSuccess&&null!=mCallback){
					mCallback.setFinished(true);
				}
			}catch(JSONException e)	{
				onConnectionError(e);
			}
			break;
			case NetTask.TYPE_Feedback:
				try{
					if(null!=mCallback){
						Message msg =new Message();
						JSONObject jso=new JSONObject(jsonstr);
						// The Feedback and CRASH branches build the same reply: the "code" field
						// read as a string into the bundle under "code".
						String code= jso.getString("code");
						msg.getData().putString("code", code);
						mCallback.setData(msg);
						mCallback.setFinished(true);
					}
				}catch(JSONException e){
					onConnectionError(e);
				}
				break;
			case NetTask.TYPE_CRASH:
				Utility.logI("TYPE_CRASH"+jsonstr);
				try{
					if(null!=mCallback){
						Message msg =new Message();
						JSONObject jso=new JSONObject(jsonstr);
						String code= jso.getString("code");
						msg.getData().putString("code", code);
						mCallback.setData(msg);
						mCallback.setFinished(true);
					}
				}catch(JSONException e){
					onConnectionError(e);
				}
				break;
			case NetTask.TYPE_REGISTER:
				if(null!=mCallback){
					try {
						JSONObject jso=new JSONObject(jsonstr);
						// Only code 0 counts as success; no data is attached either way.
						if(jso.getInt("code")==0){
							mCallback.setFinished(true);
						}else{
							mCallback.setFinished(false);
						}
					} catch (JSONException e) {
						onConnectionError(e);
					}
				}
				break;
			case NetTask.TYPE_HEARTBEAT:
				// The heartbeat body is not parsed; any response finishes the callback.
				if(null!=mCallback){
					mCallback.setFinished(true);
				}
				break;
			case NetTask.TYPE_ChinaMobile:
				try{
					String url="";
					if(null!=mCallback){
						JSONObject jso=new JSONObject(jsonstr);
						int resultCode= jso.getInt("ResultCode");
						// Only ResultCode 200 reports anything, so arg1 always holds 200 here;
						// other codes leave the callback untouched.
						if(resultCode==200){
							url = jso.getString("SubmitUrl");
							Message msg =new Message();
							msg.obj = url;
							msg.arg1 = jso.getInt("ResultCode");
							mCallback.setData(msg);
							mCallback.setFinished(true);
						}
					}
				}catch(JSONException e)	{
					onConnectionError(e);
				}	
				break;
			case NetTask.TYPE_ChinaMobile_Pay:
				// XML response carrying the submit url
				if(null!=mCallback){
					XmlPullParserFactory xppf;
					try {
						xppf = XmlPullParserFactory.newInstance();
						XmlPullParser xpp = xppf.newPullParser() ;
						xpp.setInput( new StringReader ( jsonstr ) );
						int eventType = xpp.getEventType();
						String url=null;
						// nextText consumes the element's text and stops on its END_TAG, so the
						// following next() resumes after the element; if SubmitUrl occurs twice
						// the last one wins.
						while ( eventType != XmlPullParser.END_DOCUMENT ) {
							switch ( eventType ) {
								case XmlPullParser.START_DOCUMENT:
									break;
								case XmlPullParser.START_TAG:
									String tag = xpp.getName ();
									if ( tag. equals ( "SubmitUrl" )) {
										url = xpp. nextText();
									}
									break;
								case XmlPullParser.END_TAG:
									break;
							}
							eventType = xpp.next() ;
						}
						// A missing or empty SubmitUrl gives setFinished(false) with no data set.
						if(url!=null&&!url.equals("")){
							Message msg =new Message();
							msg.obj = url;
							mCallback.setData(msg);
							mCallback.setFinished(true);
						}else
							mCallback.setFinished(false);
					} catch (XmlPullParserException e) {
						onConnectionError(e);
					} catch (IOException e) {
						onConnectionError(e);
					}
				}
				break;
			case NetTask.TYPE_MATReward:
				Log.e("MATjsonstr","MATjsonstr = "+jsonstr) ;
				if(null!=mCallback){
					try {
						JSONObject jso=new JSONObject(jsonstr);
						Message msg =new Message();
						msg.obj = jso.getInt("code");
						mCallback.setData(msg);
						mCallback.setFinished(true);
					} catch (JSONException e) {
						onConnectionError(e);
					}
				}
				break;
			case NetTask.TYPE_NewChinaMobile:
				// XML response carrying the verification type and the SMS code url
				Log.e("json","json = "+jsonstr) ;
				if(null!=mCallback){
					XmlPullParserFactory xppf;
					try {
						xppf = XmlPullParserFactory.newInstance();
						XmlPullParser xpp = xppf.newPullParser() ;
						xpp.setInput( new StringReader ( jsonstr ) );
						int eventType = xpp.getEventType();
						String url=null;
						// -1 stands for a VerifType tag that never appeared, which then fails the
						// check below.
						int verifType=-1;
						while ( eventType != XmlPullParser.END_DOCUMENT ) {
							switch ( eventType ) {
								case XmlPullParser.START_DOCUMENT:
									break;
								case XmlPullParser.START_TAG:
									String tag = xpp.getName ();
									if ( tag. equals ( "VerifType" )) {
										verifType = Integer.parseInt(xpp.nextText());
										Log.e("VerifType","VerifType = "+verifType) ;
									} else if (tag. equals ( "GetSMSVerifyCodeUrl" )) {
										url = xpp.nextText();
										Log.e("url","url = "+url) ;
									}
									break;
								case XmlPullParser.END_TAG:
									break;
								}
							eventType = xpp.next() ;
						}
						// Success needs VerifType 0 and a non-empty url; for example VerifType 1
						// with a url still gives setFinished(false).
						if(verifType==0&&url!=null&&!url.equals("")){
							Message msg =new Message();
							msg.arg1=verifType;
							msg.obj = url;
							mCallback.setData(msg);
							mCallback.setFinished(true);
						}else
							mCallback.setFinished(false);
					} catch (XmlPullParserException e) {
						onConnectionError(e);
					} catch (IOException e) {
						onConnectionError(e);
					}
				}
				break;
			default:
				break;
		}
		// Runs for every type, including unknown ones in default, so any response ends this
		// instance's use.
		clear();
	}
	@Override
	public Context getContext() {
		return mContext;
	}
	@Override
	public void onConnectionError(Exception e) {
		// Errors that arrive after clear() are dropped because the callback is already null.
		if (null != mCallback) {
			mCallback.setError(e.toString());
			clear();
		}
	}
	@Override
	public void threadState(String msg) {

	}
	@Override
	public void remindLogin(String strLogin, String strVIP) {
		// The login state is stored under LOGIN_ISLOGIN in the CURRENT_LOGIN_QQ preferences file,
		// using the context given at construction.
		SharedPreferences pref = mContext.getSharedPreferences("CURRENT_LOGIN_QQ", Context.MODE_PRIVATE);
		pref.edit().putString("LOGIN_ISLOGIN",strLogin).commit();
	}
}
