/*
 * Holds app-wide constants and mutable static settings that are shared by reference. They cover
 * screen size, storage paths, preference keys, broadcast action names, download states, login
 * result codes and message codes. Any non-final field can be changed at runtime by any caller, and
 * every reader then sees the new value. Nothing here synchronizes access.
 */
package kids.listener;

public class Config {
    public static final int TYPE_APP_NORMAL = 1;
    public static final int TYPE_APP_SS = 2;

    /**
     * Defaults of 480 by 800 stay in force until some code assigns real screen values.
     */
    public static int WIDTH = 480;
    public static int HEIGHT = 800;
    public static int TYPE_APP = TYPE_APP_NORMAL;
    public static String packageName;
    public static String sdcardName;
    /**
     * Each path array has exactly three slots, matching the index values 0, 1 and 2 held in
     * MAIN_INDEX, SECOND_INDEX and THREE_INDEX_TTW. All slots start as empty strings until
     * assigned.
     */
    public static String[] ROOT_PATH = {"","",""} ;
    public static String[] COVER_PATH = {"","",""} ;
    public static String[] TEMP_COVER_PATH = {"","",""} ;
    public static String[] BOOK_PATH = {"","",""} ;
    public static String[] PROPERTIES_PATH = {"","",""} ;
    public static String[] TEMP_BOOK_PATH = {"","",""} ;
    public static int MAIN_INDEX = 0;
    public static int SECOND_INDEX = 1;
    public static int THREE_INDEX_TTW = 2;
    public static String SPLASH2_IMG = null;

    public static final String REFRESH_TONGYAO = "REFRESH_TONGYAO";
    public static final String REFRESH_EDUCATION = "REFRESH_EDUCATION";
    public static final String REFRESH_TALE = "REFRESH_TALE";
    public static final String REFRESH_ABC = "REFRESH_ABC";
    public static final String REFRESH_GAME = "REFRESH_GAME";

    public static final String LOGIN_USID = "LOGIN_USID";
    public static final String LOGIN_QQ_SET_KEY = "LOGIN_QQ_SET_KEY";
    public static final String LOGIN_ISLOGIN = "LOGIN_ISLOGIN";
    public static final String LOGIN_PASSWARD = "LOGIN_PASSWARD";
    public static final String LOGIN_AVATAR_URL = "LOGIN_AVATAR_URL";
    public static final String CURRENT_LOGIN_QQ = "CURRENT_LOGIN_QQ";

    public static final String USER_LOGIN_SKEY = "user_login_skey";
    public static final String USER_LOGIN_PASSWORD_PLAINTEXT = "user_login_password_plaintext";
    public static final String UPDATE_ABOUT_SETTING = "UPDATE_ABOUT_SETTING";

    public static final String USER_VIP_MODEL = "USER_VIP_MODEL";

    public static final String UPDATA_BOOK_STORE_CONTENT = "update_book_store_content";

    public static final int RADIO_SIZE = 10;

    /**
     * BAG_DOWNLOAD is 1 and BAG_NEW is 2, so the numeric order differs from the declaration order.
     * Compare against the constants rather than assuming a sequence.
     */
    public static final int BAG_DEFAULT = 0;
    public static final int BAG_NEW = 2;
    public static final int BAG_DOWNLOAD = 1;

    public static int bagStatus = BAG_DEFAULT;

    // 0 正在读取，1 下载暂停, 2 等待运行, 3 出错,4 更新,5 完成 6 解压中
    public static final int DOWN_STATUS_LOADING = 0;

    public static final int DOWN_STATUS_PAUSE = 1;
    public static final int DOWN_STATUS_WAIT = 2;
    public static final int DOWN_STATUS_ERROR = 3;
    public static final int DOWN_STATUS_REFRESH = 4;
    public static final int DOWN_STATUS_FINISH = 5;
    public static final int DOWN_STATUS_UNZIP = 6;

    public static boolean isBroadcast = false;

    /**
     * Success is 0 and parameter error is -1. The other failures use separate positive codes, and
     * these names must match the values they are compared against.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_PASSWORD_ERROR = 203;
    public static final int LOGIN_NO_USERNAME = 205;
    public static final int LOGIN_PARAM_ERROR = -1;
    public static final int NAME_ERROR = 210;
    public static final int LOGIN_INDENTFY = 101;
    public static final int LOGIN_SID_ERROR = 206;

    public static final String CRAHS_INFO_KEY = "CRAHS_INFO_KEY";

    public static String sdcard_path = "";

    /**
     * These message codes are 1101 to 1104, plus the unrelated value held in DOWN_FINISH_NEXT.
     * Each must stay distinct from the others.
     */
    public static final int UPDATE_PROCESS = 1101;
    public static final int DOWN_ERROR = 1102;
    public static final int UPDATE_ALL_LENGTH = 1103;
    public static final int DOWN_FINISH = 1104;
    public static final int DOWN_FINISH_NEXT = 1123434;

    public static final int SHOW_EXITDLG = 46;
    public static final int SHOW_UPDATEDLG = 45;
    public static final int START_BLUPIN = 88665387;
    public static final int TO_PAGE = 48;

    public static final String UPDATE_PERSONAL_CENTER_VIP = "update_personal_center_vip";
    public static final String UPDATE_DOWN_STATUS_ACTION = "UPDATE_DOWN_STATUS_ACTION";
    public static final String UPDATE_UN_VIP_REFRESH = "update_un_vip_refresh";
    public static final String UPDATE_EXCHANGE_DOWN_STATUS_ACTION = "update_exchange_down_staus_action";
    /**
     * These are float reference dimensions for the main screen, 1280 by 800, and are separate from
     * the mutable WIDTH and HEIGHT.
     */
    public static final float MAINSCREEN_WIDTH = 1280;
    public static final float MAINSCREEN_HEIGHT = 800;

}
