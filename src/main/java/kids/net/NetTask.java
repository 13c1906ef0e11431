/*
 * Runs one server request per thread. The type given at construction picks the address and HTTP
 * method in makeRequest, the parameter string becomes the request bytes, and Http.doRequest makes
 * the call. The reply is decoded as UTF-8 and passed with the type to the NetListener, and any
 * failure goes to its onConnectionError. Setters must be called before start, since run reads the
 * fields once, and a Thread cannot be started twice.
 */
package kids.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import kids.listener.NetListener;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * makeRequest switches on these values and the listener gets one back with each reply, so every
 * value must stay distinct.
 */
public class NetTask extends Thread {
	public static final int TYPE_SubCategory = 1;/* 获取二级分类 */
	public static final int TYPE_CategoryBook = 2;/* 获取二级分类书籍 */
	public static final int TYPE_AllCategoryBooks = 3;/* 获取一级分类下的所有书籍 */
	public static final int TYPE_Report = 4;/* 上报 */
	public static final int TYPE_SingleBook = 23;/* 获取单本书杂志的信息 */
	public static final int TYPE_DownloadReport = 5;/* 下载上报 */
	public static final int TYPE_BuyKidBook = 6;/* 购买儿童杂志 */
	public static final int TYPE_MyAccount = 7;/* 我的帐户 */
	public static final int TYPE_MyPayRecord = 8;/* 我的订阅记录 */
	public static final int TYPE_UserInfo = 9;/* 获取个人信息 */
	public static final int TYPE_ReadRecord = 10;/* 获取连续读图情况 */
	public static final int TYPE_CheckInfo = 11;/* 获取升级信息 */
	public static final int TYPE_NewsReport = 12;/* 新闻统计测试上报统计 */
	public static final int TYPE_Feedback = 13;/* 意见反馈 */
	public static final int TYPE_CRASH = 15;/* 崩溃页面 */
	public static final int TYPE_LOGIN = 14;/* 登陆 */
	public static final int TYPE_REGISTER = 16;/* 注册 */
	public static final int TYPE_HEARTBEAT = 17;/* 心跳 */
	public static final int TYPE_INCENTIVERECORD = 18;/* 获取激励记录 */
	public static final int TYPE_VCExchangeRecord = 19;/* Vc兑换记录 */
	public static final int TYPE_NewOrder = 20;/* 提交订单的状态 */
	public static final int TYPE_UpdateOrder = 21;/* 修改订单的状态 */
	public static final int TYPE_ChinaMobile = 24;/* 移动包月获取验证信息 */
	public static final int TYPE_ChinaMobile_Pay = 25;/* 移动 包月支付 */
	public static final int TYPE_NewChinaMobile = 30;/* 移动 包月支付 */
	public static final int TYPE_SearchBooks = 26;
	public static final int TYPE_RecommendedKeywords = 27;
	public static final int TYPE_StoreVipInfo = 28;/* 在线vip接口 */
	public static final int TYPE_MATReward = 29;
	// 请求的Url
	protected String mUrl;
	private NetListener mListener;
	private int mType;
	// 获取请求的参数
	private String mParams = "";
	// 获取请求的包
	protected byte[] mRequest;
	/**
	 * Null until run copies it from the listener; makeRequest and the header helpers see it only
	 * because they run after that copy.
	 */
	private Context mcontext;
	// 请求头
	protected BasicHeader[] mHeaders;
	// 请求内容类型
	private String mContentType;

	// post参数
	private String postParams = "";

	public NetTask(int Type) {
		mType = Type;
	}

	/**
	 * post 方式构造函数
	 * 
	 * @param Type
	 *            请求的类型
	 * @param postParams
	 *            post的参数
	 */
	public NetTask(int Type, String postParams) {
		mType = Type;
		this.postParams = postParams;
	}

	public void setNetListener(NetListener value) {
		mListener = value;
	}

	public void setURLParams(String value) {
		mParams = value;
	}

	public void setURL(String value) {
		mUrl = value;
	}

	protected String makeRequest(int Type) throws Exception {
		// Defaults to GET. Report, news report, feedback, crash, new order, update order and
		// search switch to POST, and most of those also replace the headers run prepared.
		String method = "GET";
		switch (Type) {
		case TYPE_SubCategory:
			/* 获取二级分类 */
			mUrl = URLConfig.URL_SubCategory;

			break;
		case TYPE_CategoryBook:
			/* 获取二级分类书籍 */
			mUrl = URLConfig.URL_CategoryBook;

			break;
		case TYPE_AllCategoryBooks:
			/* 获取一级分类下的所有书籍 */
			mUrl = URLConfig.URL_AllCategoryBooks;

			break;
		case TYPE_Report:
			/* 上报 */
			mUrl = URLConfig.URL_Report;

			method = "POST";
			break;
		case TYPE_DownloadReport:
			/* 下载上报 */
			mUrl = URLConfig.URL_DownloadReport;

			break;
		case TYPE_BuyKidBook:
			/* 购买儿童杂志 */
			mUrl = URLConfig.URL_BuyKidBook;

			break;
		case TYPE_MyAccount:
			/* 我的帐户 */
			mUrl = URLConfig.URL_MyAccount;

			break;
		case TYPE_MyPayRecord:
			/* 我的订阅记录 */
			mUrl = URLConfig.URL_MyPayRecord;

			break;
		case TYPE_UserInfo:
			/* 获取个人信息 */
			mUrl = URLConfig.URL_UserInfo;

			break;
		case TYPE_ReadRecord:
			/* 获取连续读图情况 */
			mUrl = URLConfig.URL_ReadRecord;

			break;
		case TYPE_CheckInfo:
			/* 获取升级信息 */
			mUrl = URLConfig.URL_CheckInfo;

			break;
		case TYPE_NewsReport:
			/* 新闻统计测试上报统计 */
			mUrl = URLConfig.URL_NewsReport;

			method = "POST";
			break;
		case TYPE_Feedback:
			/* 意见反馈 */
			mUrl = URLConfig.URL_Feedback;
			mHeaders = Utility.getFeedBackHeads(this.mcontext);

			method = "POST";
			break;
		case TYPE_LOGIN:
			/* 登陆 */
			mUrl = URLConfig.LOGIN_URL;
			method = "GET";
			break;
		case TYPE_CRASH:
			/* 崩溃页面 */
			mUrl = URLConfig.URL_CRASH_REPORT;
			mHeaders = Utility.getFeedBackHeads(this.mcontext);
			method = "POST";
			break;
		case TYPE_REGISTER:
			/* 注册 */
			mUrl = URLConfig.URL_Register;

			method = "GET";
			break;
		case TYPE_HEARTBEAT:
			/* 心跳 */
			mUrl = URLConfig.URL_Heartbeat;

			break;
		case TYPE_INCENTIVERECORD:
			/* 获取激励记录 */
			mUrl = URLConfig.URL_IncentiveRecord;

			break;
		case TYPE_VCExchangeRecord:
			/* Vc兑换记录 */
			mUrl = URLConfig.URL_VCExchangeRecord;

			break;
		case TYPE_NewOrder:
			/* 提交订单 */
			mUrl = URLConfig.URL_NewOrder;
			mHeaders = Utility.getFeedBackHeads(this.mcontext);
			method = "POST";
			break;
		case TYPE_UpdateOrder:
			/* 修改订单的状态 */
			mUrl = URLConfig.URL_UpdateOrder;
			mHeaders = Utility.getFeedBackHeads(this.mcontext);

			method = "POST";
			break;
		case TYPE_SingleBook:
			/* 某一本书杂志的信息 */
			mUrl = URLConfig.URL_SingleBook;
			break;
		case TYPE_ChinaMobile:
			mUrl = "http://pay.kidsreader.example/rdoInterface/reqPayMes.php";
			method = "GET";
			break;
		// No address is assigned here, so the URL from setURL is used.
		case TYPE_ChinaMobile_Pay:

			method = "GET";
			break;
		case TYPE_NewChinaMobile:
			mUrl = "http://wap.cmread.com/rdo/order";
			method = "GET";
			break;
		case TYPE_SearchBooks:
			mUrl = URLConfig.URL_SearchBooks;
			mHeaders = Utility.getFeedBackHeads(this.mcontext);

			method = "POST";

			break;
		case TYPE_RecommendedKeywords:
			mUrl = URLConfig.URL_RecommendedKeywords;
			method = "GET";
			break;
		case TYPE_StoreVipInfo:
			mUrl = URLConfig.URL_StroeVipInfo;
			method = "GET";
			break;
		case TYPE_MATReward:
			mUrl = URLConfig.URL_MATReward;
			method = "GET";
			break;

		// An unknown type keeps GET and whatever mUrl already held, which may be null.
		default:
			break;
		}
		return method;
	}

	@Override
	public void run() {
		if (mListener != null) {
			mcontext = mListener.getContext();
		}
		// Headers are chosen before makeRequest runs, so types that assign feedback headers there
		// override these.
		if (mType == TYPE_LOGIN)
			mHeaders = Utility.getLoginHeads(mcontext);
		else
			mHeaders = Utility.getHeads(this.mcontext);

		// All three catch blocks do the same thing, calling onError and printing the trace, so the
		// listener sees one error path for HTTP status, IO and other failures.
		try {
			// Non-empty params become UTF-8 bytes; for example, "bid=5" becomes five bytes.
			if (mParams != null && !"".equals(mParams)) {
				mRequest = mParams.getBytes("UTF-8");
			}

			String method = makeRequest(mType);

			// 如果是POST的先加入UTF8的Post参数
			if ("POST".equals(method) && (postParams != null)
					&& !"".equals(postParams)) {
				// The post parameters are concatenated straight onto the address with no separator
				// added, so any ? or & has to be part of postParams.
				mUrl += postParams;
			}
			Log.d("NetTask", method + mRequest + mUrl + mHeaders
					+ mContentType + mcontext);
			HttpEntity mHttpEntity;

			// 请求服务器
			mHttpEntity = Http.doRequest(mUrl, mRequest, method, mHeaders,
					mContentType, mcontext, mListener);

			onFinish(mHttpEntity);
		} catch (HttpResponseException e) {
			/* 服务器响应异常 */
			onError(e);
			e.printStackTrace();
		} catch (IOException e) {
			/* IO异常 */
			onError(e);
			e.printStackTrace();
		} catch (Exception e) {
			/* 其他异常 */
			onError(e);
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the entity as UTF-8, then decides by address whether to parse it. A reply that fails
	 * to decode or parse goes to onError instead of the listener.
	 */
	protected void onFinish(HttpEntity aRet) {
		Log.d("NetTask", "onFinish" + mType);

		String aJsonStr = null;
		try {

			aJsonStr = EntityUtils.toString(aRet, "utf-8");
			// Replies from the order address used by TYPE_NewChinaMobile are forwarded as raw text
			// without being parsed.
			if (mUrl.contains("http://wap.cmread.com/rdo/order")) {
				if (mListener != null) {

					mListener.onConnectionRecieveData(aJsonStr, mType);

				} else {
					onError(new Exception("NetListener is null"));
				}
			} else {

				// Every other reply must be a JSON object, or the JSONException sends the task to
				// onError.
				JSONObject jsinfo = new JSONObject(aJsonStr);

				String incentivemsg = jsinfo.optString("incentives_msg");
				Utility.logI("incentives_msg==" + incentivemsg + "       "
						+ aJsonStr);
				JSONArray incentiveArry = null;
				// optString gives "" for a missing key, so only a present, non-"null" value is
				// parsed. A value that is not a JSON array, such as "abc", throws, and the reply
				// is never delivered. Both branches below deliver the same string.
				if (!incentivemsg.equals("") && incentivemsg != null
						&& !incentivemsg.equals("null")) {
					incentiveArry = new JSONArray(incentivemsg);
				}
				if (mListener != null) {
					if (incentiveArry != null && incentiveArry.length() > 0) {
						mListener.onConnectionRecieveData(aJsonStr, mType);
					} else {
						Log.d("NetTask", "EntityUtils.toString finish ");
						mListener.onConnectionRecieveData(aJsonStr, mType);
					}
				} else {
					onError(new Exception("NetListener is null"));
				}
			}
		} catch (Exception e) {
			onError(e);
			e.printStackTrace();
		}

	}

	/**
	 * Without a listener the error is only logged.
	 */
	protected void onError(Exception e) {
		Log.e("NetTask", "Exception:" + e);
		if (mListener != null) {
			mListener.onConnectionError(e);
		}
	}

}
