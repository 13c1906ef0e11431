/*
 * Fire-and-forget entry points, one per server request the app makes. Each method builds a NetTask
 * for a request type and sets its parameter string. It then wraps the Context and ICallBack in a
 * NetTaskModel, which acts as the task's NetListener, and starts the task as its own thread. Every
 * method returns at once, and nothing here waits for the request or cancels it. The reply or error
 * reaches the callback later through that listener, called from the task's thread.
 */
package kids.net;

import android.content.Context;
import android.util.Log;

import kids.listener.ICallBack;

public class NetDataManage {
	/**
	 * 二级分类获取
	 */
	public static void GetSubCategory(Context aContext,
			ICallBack aCallBackListener, String categoryID) {
		// The id is concatenated as given, with no URL encoding, and NetTask.run turns the string
		// into UTF-8 request bytes; an id of 12 sends "cid=12".
		NetTask mTask = new NetTask(NetTask.TYPE_SubCategory);
		mTask.setURLParams("cid=" + categoryID);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		// The listener must be set before start, because run reads the Context from it and reports
		// every result and error through it.
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 获取二级分类书籍
	 */
	public static void GetCategoryBook(Context aContext,
			ICallBack aCallBackListener, String categoryID) {
		// Same request shape as GetSubCategory; only the type, and so the address
		// NetTask.makeRequest picks, differs.
		NetTask mTask = new NetTask(NetTask.TYPE_CategoryBook);
		mTask.setURLParams("cid=" + categoryID);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 获取一级分类下get所有书籍
	 */
	public static void GetAllCategoryBooks(Context aContext,
			ICallBack aCallBackListener, String categoryID) {
		NetTask mTask = new NetTask(NetTask.TYPE_AllCategoryBooks);
		mTask.setURLParams("cid=" + categoryID);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 图书统计
	 */
	public static void GetReport(Context aContext,
			ICallBack aCallBackListener, String Params) {

		// Params is sent exactly as given, so the caller supplies the whole key=value string;
		// NetTask sends this type by POST.
		NetTask mTask = new NetTask(NetTask.TYPE_Report);
		mTask.setURLParams(Params);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 某一本书杂志的信息
	 */
	public static void GetSingleBooks(Context aContext , ICallBack aCallBackListener,String bookId)
	{
		NetTask mTask = new NetTask(NetTask.TYPE_SingleBook);
		mTask.setURLParams("bid=" + bookId);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 图书下载统计
	 */
	public static void DownloadReport(Context aContext,
			ICallBack aCallBackListener, String bookId) {
		// Sends only the book id; DownloadReportAD uses the same type and adds a news id.
		NetTask mTask = new NetTask(NetTask.TYPE_DownloadReport);
		mTask.setURLParams("bid=" + bookId);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 图书下载统计
	 */
	public static void DownloadReportAD(Context aContext,
			ICallBack aCallBackListener, int bookId, String newsid) {
		NetTask mTask = new NetTask(NetTask.TYPE_DownloadReport);
		// Both values join into one string: bookId 5 with newsid "a" gives "bid=5&newsid=a".
		mTask.setURLParams("bid=" + bookId + "&newsid=" + newsid);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 购买儿童杂志
	 */
	public static void BuyKidBook(Context aContext,
			ICallBack aCallBackListener, int bookId) {
		NetTask mTask = new NetTask(NetTask.TYPE_BuyKidBook);
		// The integer form always adds type=1, while the String overload below sends a trade
		// number under the same type.
		mTask.setURLParams("bid=" + bookId + "&type=1");
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 按交易号购买
	 */
	public static void BuyKidBook(Context aContext,
			ICallBack aCallBackListener, String tradeNo) {
		NetTask mTask = new NetTask(NetTask.TYPE_BuyKidBook);
		mTask.setURLParams("tradeNo="+tradeNo);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 我的帐户
	 */
	public static void MyAccount(Context aContext,
			ICallBack aCallBackListener) {
		// No parameters are set, so mParams stays empty and run sends no request bytes.
		NetTask mTask = new NetTask(NetTask.TYPE_MyAccount);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 获取我的订阅记录
	 */
	public static void MyPayRecord(Context aContext,
			ICallBack aCallBackListener, String cid) {
		NetTask mTask = new NetTask(NetTask.TYPE_MyPayRecord);
		// The argument is sent under the key clientid, not cid.
		mTask.setURLParams("clientid=" + cid);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 得到个人信息
	 */
	 
	public static void UserInfo(Context aContext,
			ICallBack aCallBackListener) {
		NetTask mTask = new NetTask(NetTask.TYPE_UserInfo);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	/**
	 * Passing true gives the same empty request as the no-argument overload; false adds s=1.
	 */
	public static void UserInfo(Context aContext,
			ICallBack aCallBackListener, boolean ADD) {
		NetTask mTask = new NetTask(NetTask.TYPE_UserInfo);
		if (!ADD)
			mTask.setURLParams("s=1");
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 获取连续读图情况
	 */
	public static void ReadRecord(Context aContext,
			ICallBack aCallBackListener, String params) {
		// Setting params after creating the listener is fine; only the order relative to start
		// matters.
		NetTask mTask = new NetTask(NetTask.TYPE_ReadRecord);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setURLParams(params);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * Vc兑换记录
	 */
	public static void VCExchangeRecord(Context aContext,
			ICallBack aCallBackListener, String params) {
		NetTask mTask = new NetTask(NetTask.TYPE_VCExchangeRecord);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setURLParams(params);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 支付接口数据
	 */
	public static void PayOrder(Context aContext,
			ICallBack aCallBackListener, String vipName) {
		// The argument is the whole parameter string; NetTask sends this type by POST with the
		// feedback headers, as it does UpdateOrder.
		NetTask mTask = new NetTask(NetTask.TYPE_NewOrder);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setURLParams(vipName);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 修改订单的状态
	 */
	public static void UpdateOrder(Context aContext,
			ICallBack aCallBackListener, String params) {
		NetTask mTask = new NetTask(NetTask.TYPE_UpdateOrder);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setURLParams(params);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 获取升级信息
	 */
	public static void CheckInfo(Context aContext,
			ICallBack aCallBackListener) {
		// Sent with no parameters; the type alone selects the address.
		NetTask mTask = new NetTask(NetTask.TYPE_CheckInfo);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 新闻统计测试上报统计
	 */
	public static void NewsReport(Context aContext,
			ICallBack aCallBackListener, String params) {
		NetTask mTask = new NetTask(NetTask.TYPE_NewsReport);
		mTask.setURLParams(params);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	/**
	 * 意见反馈
	 */
	public static void NewsFeedback(Context aContext,
			ICallBack aCallBackListener, String feedbackString) {
		NetTask mTask = new NetTask(NetTask.TYPE_Feedback);
		mTask.setURLParams(feedbackString);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
		// This log line runs right after start, so it is written whether or not the request later
		// succeeds.
		Log.i("MAINSCREEN", "feedback：" + feedbackString);
	}

	/**
	 * 崩溃页面上传
	 */
	public static void crash_report(Context aContext,
			ICallBack aCallBackListener, String feedbackString) {
		// The crash type is also posted with the feedback headers, to its own address; the log tag
		// and text are the same as NewsFeedback's.
		NetTask mTask = new NetTask(NetTask.TYPE_CRASH);
		mTask.setURLParams(feedbackString);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
		Log.i("MAINSCREEN", "feedback：" + feedbackString);
	}

	public static void Login(Context mcontext, ICallBack mcallBack,
			String string) {
		// Login is the only type for which run takes headers from Utility.getLoginHeads instead of
		// Utility.getHeads.
		NetTask mTask = new NetTask(NetTask.TYPE_LOGIN);
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	public static void UserRegister(Context mcontext, ICallBack mcallBack,
			String string) {
		NetTask mTask = new NetTask(NetTask.TYPE_REGISTER);
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();

	}

	public static void UpdateIncentive(Context mcontext, ICallBack mcallBack,
			String string) {
		// Shares the heartbeat type with HeartBeat; only the parameter string the caller passes
		// differs.
		NetTask mTask = new NetTask(NetTask.TYPE_HEARTBEAT);
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();

	}

	public static void IncentiveRecord(Context mcontext, ICallBack mcallBack,
			String string) {
		NetTask mTask = new NetTask(NetTask.TYPE_INCENTIVERECORD);
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();

	}

	public static void HeartBeat(Context mcontext, ICallBack mcallBack,
			int taskid) {
		NetTask mTask = new NetTask(NetTask.TYPE_HEARTBEAT);
		// The query comes from the task id: taskid 3 gives "taskid=3", and the overload below adds
		// "&bid=" and the book id.
		String string = "taskid=" + taskid;
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 心跳，附带书籍 id
	 */
	public static void HeartBeat(Context mcontext, ICallBack mcallBack,
			int taskid, int bookid) {
		NetTask mTask = new NetTask(NetTask.TYPE_HEARTBEAT);
		String string = "taskid=" + taskid + "&bid=" + bookid;
		mTask.setURLParams(string);
		NetTaskModel mNetModel = new NetTaskModel(mcontext, mcallBack);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	public static void PayChinaMobileVerify(Context mApp, ICallBack mCallback,
			String bid) {
		// This type's address is the one NetTask.onFinish matches, so its reply reaches the
		// callback as raw text without JSON parsing.
		NetTask mTask = new NetTask(NetTask.TYPE_NewChinaMobile);
		NetTaskModel mNetModel = new NetTaskModel(mApp, mCallback);
		mTask.setURLParams(bid);
		mTask.setNetListener(mNetModel);
		mTask.start();

	}

	public static void PayChinaMobilePay(Context mApp, ICallBack mCallback,
			String bid, String mUrl) {
		NetTask mTask = new NetTask(NetTask.TYPE_ChinaMobile_Pay);
		NetTaskModel mNetModel = new NetTaskModel(mApp, mCallback);
		// makeRequest sets no address for this type, so the URL given here is requested as is. No
		// parameter string is set, so the whole request must be in that URL.
		mTask.setURL(mUrl);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	
	/**
	 * 搜索
	 */
	public static void Searchbooks(Context aContext,
			ICallBack aCallBackListener, String queryString) {
		NetTask mTask = new NetTask(NetTask.TYPE_SearchBooks);
		// The query string goes out as given, sent by POST with the feedback headers.
		mTask.setURLParams(queryString);
		NetTaskModel mNetModel = new NetTaskModel(aContext, aCallBackListener);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	
	public static void getRecommendedKeywords(Context mApp,
			ICallBack mCallback) {
		// No parameters; the request type alone selects the address, as in getStroeVipInfo.
		NetTask mTask = new NetTask(NetTask.TYPE_RecommendedKeywords);

		NetTaskModel mNetModel = new NetTaskModel(mApp, mCallback);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}

	public static void getStroeVipInfo(Context mApp, ICallBack mCallback) {
		NetTask mTask = new NetTask(NetTask.TYPE_StoreVipInfo);
		NetTaskModel mNetModel = new NetTaskModel(mApp, mCallback);
		mTask.setNetListener(mNetModel);
		mTask.start();
		
	}

	public static void getMATReward(Context mApp, ICallBack callBack, String mn) {
		NetTask mTask = new NetTask(NetTask.TYPE_MATReward);
		NetTaskModel mNetModel = new NetTaskModel(mApp, callBack);
		// The string is passed through unchanged as the parameter string.
		mTask.setURLParams(mn);
		mTask.setNetListener(mNetModel);
		mTask.start();
	}
	

}
