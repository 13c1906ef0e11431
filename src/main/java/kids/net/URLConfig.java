/*
 * Holds the server base addresses and the endpoint strings built from them, which request code
 * uses as targets and NetTaskModel also uses as a bundle key. Most endpoints join CURRENT_URL with
 * a path, order endpoints use PAY_CURRENT_URL and login uses LOGIN_SERVER_URL. A few partner
 * endpoints are complete literals.
 */
package kids.net;

public class URLConfig {
	
	 private static final String MY_SERVER_URL = "http://dev.example";
	
	/**
	 * These bases are not final, but the endpoint constants below are computed once when the class
	 * initializes, so reassigning a base later changes no endpoint already built.
	 */
	public static String TEST_SERVER_URL = "http://api.example";
	public static String LOGIN_SERVER_URL = "https://login.example";
	public static String PAY_SERVER_URL = "http://pay.example";
	
	/**
	 * Declaration order matters: a static initializer may not read a later field by its simple
	 * name, so this must stay below TEST_SERVER_URL.
	 */
	public static String CURRENT_URL= TEST_SERVER_URL;
	public static String PAY_CURRENT_URL= PAY_SERVER_URL;
	/**
	 * Each endpoint is the base followed by a path, for example CURRENT_URL followed by
	 * "/kidbook/getsubcategory".
	 */
	public static final String URL_SubCategory = CURRENT_URL + "/kidbook/getsubcategory";
	public static final String URL_CategoryBook = CURRENT_URL + "/kidbook/getcategorybooks";
	public static final String URL_AllCategoryBooks = CURRENT_URL + "/kidbook/getallcategorybooks";
	public static final String URL_Report = CURRENT_URL + "/kidbook/report";
	public static final String URL_DownloadReport = CURRENT_URL + "/kidbook/downloadReport";
	public static final String URL_BuyKidBook = CURRENT_URL + "/kidbook/paymentReport";
	
	public static final String URL_MyAccount = CURRENT_URL + "/myCenter/myAccount";
	public static final String URL_MyPayRecord = CURRENT_URL + "/myCenter/myPayRecord";
	public static final String URL_UserInfo = CURRENT_URL + "/myCenter/userInfo";
	public static final String URL_ReadRecord = CURRENT_URL + "/myCenter/readRecord";
	
	public static final String URL_CheckInfo = CURRENT_URL + "/info/checkInfo";
	
	public static final String URL_Register = CURRENT_URL + "/myCenter/register";
	public static final String URL_Heartbeat = CURRENT_URL + "/myCenter/heartbeat";
	public static final String URL_IncentiveRecord = CURRENT_URL + "/myCenter/incentiveRecord";
	public static final String URL_NewsReport= CURRENT_URL + "/info/statReport";
	/**
	 * These two order endpoints follow PAY_CURRENT_URL, while URL_AliNotify follows CURRENT_URL.
	 */
	public static final String URL_NewOrder = PAY_CURRENT_URL + "/kidpay/newOrder";
	public static final String URL_UpdateOrder= PAY_CURRENT_URL + "/kidpay/updateOrder";
	public static final String URL_AliNotify = CURRENT_URL + "/kidpay/aliNotify";
	public static final String URL_Feedback = CURRENT_URL + "/feedback";
	
	public static final String URL_CRASH_REPORT = CURRENT_URL + "/info/crushReport";
	public static final String URL_VCExchangeRecord = CURRENT_URL + "/myCenter/allPayRecord";
	
	public static final String LOGIN_URL =LOGIN_SERVER_URL + "/login";
	public static final String URL_SingleBook =CURRENT_URL + "/kidbook/getSingleBook";
	public static final String URL_SearchBooks =CURRENT_URL + "/search/searchBooks";
	public static final String URL_RecommendedKeywords =CURRENT_URL + "/search/getRecommendedKeywords";
	
	public static final String URL_StroeVipInfo= CURRENT_URL + "/myCenter/vipitems";
	public static final String URL_MATReward= CURRENT_URL + "/info/checkmta";
	/**
	 * These literals depend on no base field, so switching CURRENT_URL leaves them unchanged.
	 */
	public static final String URL_ChinaMobilePay = "http://partner.example/rdoInterface/submitUrl.php";
	public static final String SERVER_ChinaMobilePay = "http://partner.example";
	public static final String URL_NewChinaMobilePay = "http://wap.cmread.com/rdo/order";
	public static final String URL_ChinaMobileVerify = "http://partner.example/rdoInterface/reqPayMes.php";
	
}
