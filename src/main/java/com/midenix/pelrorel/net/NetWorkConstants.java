/*
 * Holds the client's network addresses and response codes: environment host addresses, a long run
 * of host-relative endpoint paths, and integer result codes. When the class is first initialized,
 * getHost, getImHost, getVideoUploadHost and getImageUploadHost each read the "api_host" meta-data
 * entry through ToolsUtil.getMeta and map its value to an address. Those results are then frozen
 * into static final fields such as URL_HOST, URL_IM_HOST and STATISTICS_URL. Each lookup calls
 * UIUtils.getContext(), so the first access to any field here triggers that call. Endpoint paths
 * carry no host; host() supplies one at call time and can swap in a saved "host" preference on a
 * development build.
 */
package com.midenix.pelrorel.net;

import android.text.TextUtils;

import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.BuildConfig;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * Static-only holder with no instance state. Each address-resolving field is computed once per
 * process during class initialization and never reassigned, being final. A different meta value or
 * a newly saved preference therefore only reaches callers through host(), not through URL_HOST,
 * STATISTICS_URL or the other frozen fields.
 */
public class NetWorkConstants {
    /**
     * Environment host addresses, each written without a trailing slash, so a path beginning with
     * "/" can be joined by plain concatenation. They are constant variables in the Java sense
     * (static final String with a literal initializer), so the compiler inlines their values.
     * getHost() can therefore return them while URL_HOST is still being initialized, whatever
     * their position in the file.
     */
    public static final String URL_TEST = "http://env15.example";
    public static final String URL_PREP = "http://env12.example";
    public static final String URL_LM_TEST = "http://env10.example";
    /**
     * Same address string as URL_ZD_TEST, so the meta values "yhbtest" and "zdtest" both resolve
     * to one host through getHost().
     */
    public static final String URL_YHB_TEST = "http://env18.example";
    public static final String URL_GZ_TEST = "http://env03.example";
    public static final String URL_HPF_TEST = "http://env04.example";
    public static final String URL_DQ_TEST = "http://env02.example";
    public static final String URL_UGC_TEST = "http://env16.example";
    public static final String URL_WY_TEST = "http://env17.example";
    public static final String URL_HULU4 = "http://env08.example";
    public static final String URL_HULU3 = "http://env07.example";
    public static final String URL_HULU2 = "http://env06.example";
    public static final String URL_HULU1 = "http://env05.example";
    /**
     * Holds the same address string as URL_OFFICAL. Within getHost() this constant is reached only
     * through the meta value "wztest", an exact, case-sensitive match.
     */
    public static final String URL_WZ_TEST = "http://env11.example";
    public static final String URL_YW_TEST = "http://env19.example";
    public static final String URL_HULU5 = "http://env09.example";
    public static final String URL_ZD_TEST = "http://env18.example";
    public static final String URL_PRIMARY_STATION_PREP = "http://env13.example";
    public static final String URL_ST_TEST = "http://env14.example";
    public static final String URL_DEV = "http://env01.example";
    public static final String URL_OFFICAL = "http://env11.example";
    /**
     * Hosts for the meta values starting with "paituo". Only values of this family appear in the
     * switches of getImHost, getVideoUploadHost and getImageUploadHost. Any other meta value,
     * "test" for example, gets the fixed push fallback and empty upload hosts. "paituo6" is a case
     * in getHost alone, so it gets the push fallback too.
     */
    public static final String URL_PAITUO = "http://app.example";
    public static final String URL_PAITUO_QA = "http://app-qa.example";
    public static final String URL_PAITUO71 = "http://app1-test.example";
    public static final String URL_PAITUO72 = "http://app2-test.example";
    public static final String URL_PAITUO73 = "http://app3-test.example";
    public static final String URL_PAITUO74 = "http://app8-test.example";
    public static final String URL_PAITUO75 = "http://app7-test.example";
    /**
     * Reached from two meta values, "paituo6" and "paituo76", through the stacked case labels in
     * getHost(). In getImHost, though, only "paituo76" maps to URL_IM_HOST_TEST; "paituo6" falls
     * to that method's default.
     */
    public static final String URL_PAITUO76 = "http://app6-test.example";
    /**
     * Set once by getImHost() during class initialization. At that moment it reads
     * URL_IM_HOST_TEST and URL_IM_HOST_QA just below, and URL_IM_HOST_PAITUO near the end of the
     * class. That works only because all three are inlined constant variables. Give any of them a
     * method call or other non-constant initializer and it would still be null here, so this field
     * would be null for the meta values that select it.
     */
    public static final String URL_IM_HOST = getImHost();
    /**
     * Push host shared by the meta values "paituo71" to "paituo76". It is package-private, so only
     * classes in this package can read it directly; others see the choice through URL_IM_HOST.
     */
    static final String URL_IM_HOST_TEST = "http://push-test.example";
    /**
     * Push host chosen by getImHost() for the meta value "paituo_qa" only; "paituo" has its own
     * push host, URL_IM_HOST_PAITUO.
     */
    static final String URL_IM_HOST_QA = "http://push-qa.example";


    /**
     * Base API address, fixed at class load from the "api_host" meta entry, with
     * BuildConfig.URL_HOST as the fallback. It is the value host() falls back to. Code that must
     * respect the development override has to call host() instead of reading this field.
     */
    public static final String URL_HOST = getHost();
    /**
     * Is "" unless the meta value is "paituo", "paituo_qa" or one of "paituo71" to "paituo76". For
     * the two unnumbered values it is URL_UPLOAD_VIDEO_HOST. For the numbered ones it is whatever
     * a second call to getHost() returns; with "paituo72", for example, that is URL_PAITUO72.
     */
    public static final String URL_VIDEO_UPLOAD_HOST = getVideoUploadHost();
    /**
     * Resolved the same way as URL_VIDEO_UPLOAD_HOST, but the unnumbered paituo values give
     * URL_UPLOAD_IMAGE_HOST. It is "" whenever the meta entry is empty or holds a value outside
     * that family.
     */
    public static final String URL_IMAGE_UPLOAD_HOST = getImageUploadHost();
    /**
     * Built by string concatenation during class initialization, so it must stay textually below
     * URL_HOST. URL_HOST is not a constant variable, and a field declared above it would read null
     * and yield an address starting with "null". With meta "dev" it becomes URL_DEV followed by
     * the path literal. Since it uses URL_HOST, a host saved for host() never changes it.
     */
    public static final String STATISTICS_URL = URL_HOST + "/(unknow)/log/clientBehavior.dx";

    /**
     * Codes defined on the client side. Both are positive and equal to none of the server codes
     * declared below. Every code in this class is a distinct value, so a switch statement using
     * several of these constants as case labels compiles without duplicate-label errors.
     */
    public static final int ERROR_CODE = 1000;
    public static final int UPLOADFILE_NOTFOUND_ERROR = 1002;

    /**服务端返回码*/
    public static final int SERVERCODE_SUCCESS = 1;
    /**
     * Failure is zero, success is the single positive server code, and every named error is
     * negative. The negative values are not consecutive: the run from -2 to -29 is followed by
     * -31, and later ones jump to -99, -301 and -500. Treat them as individual values, not as a
     * range to test with less-than or greater-than comparisons.
     */
    public static final int SERVERCODE_FAILURE = 0;
    public static final int SERVERCODE_PWD_ERROR = -2;
    public static final int SERVERCODE_USERNAME_USED = -3;
    public static final int SERVERCODE_PWDORUSERNAME_NULL = -4;
    public static final int SERVERCODE_SIGIN_FAILURE = -5;
    public static final int SERVERCODE_GETCODE_FAILURE = -6;
    public static final int SERVERCODE_CODE_NULL = -7;
    public static final int SERVERCODE_VALIDATE_FAILURE = -8;
    public static final int SERVERCODE_ESTABLISH_USERINFO_FAILURE = -9;
    public static final int SERVERCODE_PICTURE_FORMAT_ERROR = -10;
    public static final int SERVERCODE_FILE_OVERRUN = -11;
    public static final int SERVERCODE_MSGBOX_NULL = -12;
    public static final int SERVERCODE_DOUBLEUSER_UNCORRELATED = -13;
    public static final int SERVERCODE_NOT_MSGDETAIL = -14;
    public static final int SERVERCODE_NOT_UPLOADFILE = -15;
    public static final int SERVERCODE_SENDNOTES_FAILURE = -16;
    public static final int SERVERCODE_NOTECONTENT_NULL = -17;
    public static final int SERVERCODE_USER_CONDITION_NOTFOUNT = -18;
    public static final int SERVERCODE_USER_GREND_FAILURE = -19;
    public static final int SERVERCODE_NOTFOUND_TOPICLIST = -20;
    public static final int SERVERCODE_NOTFOUND_TOPIC = -21;
    public static final int SERVERCODE_NOTFOUNDF_DISCUSSLIST = -22;
    public static final int SERVERCODE_SENDTOPIC_FAILURE = -23;
    public static final int SERVERCODE_SENDTOPICDISCUSS_FAILURE = -24;
    public static final int SERVERCODE_PRAISELIST_NULL = -25;
    public static final int SERVERCODE_LIKELIST_ME_NULL = -26;
    public static final int SERVERCODE_ME_LIKELIST_NULL = -27;
    public static final int SERVERCODE_USER_NOTESLIST_NULL = -28;
    public static final int SERVERCODE_VISITLIST_NULL = -29;
    public static final int SERVERCODE_GET_COMMON_QALIST_NOTFOUND = -31;
    public static final int SERVERCODE_USER_TAGLIST_NOTFOUND = -32;
    public static final int SERVERCODE_COLLECT_AREADY = -33;
    public static final int SERVERCODE_HITTING_SENSITIVE_WORD = -35;
    public static final int SERVERCODE_QUESTION_END = -36;
    public static final int SERVERCODE_ARREDY_ANSWER = -37;
    public static final int SERVERCODE_ERROR_ILLIGE = -39;
    public static final int SERVERCODE_ARREDY_ANSWER_OR = -42;
    public static final int SERVERCODE_SENDED_GIFTLIST_NULL = -43;
    public static final int SERVERCODE_RECEIVED_GIFTLIST_NULL = -44;
    public static final int SERVERCODE_BLACKLIST_NULL = -45;
    public static final int SERVERCODE_ID_VERIFY_ERROR = -49;
    public static final int SERVERCODE_INTERCEPT_AVATAR = -51;
    public static final int SERVERCODE_INTERCEPT_USERINFO = -52;
    public static final int SERVERCODE_INTERCEPT_MOMENTS = -53;
    public static final int SERVERCODE_INTERCEPT_AUTONYM = -54;
    public static final int SERVERCODE_INTERCEPT_UPPER_LIMIT = -55;
    /**
     * The value -99 stands far apart from the small sequential errors around it. A comparison
     * should use this name, because the neighbouring literal values -29 to -55 belong to unrelated
     * constants.
     */
    public static final int SERVERCODE_TOKEN_OVERDUE = -99;
    public static final int SERVERCODE_UPLOAD_ICON_LIMITE = -301;
    /**
     * -500 here and -995 in SERVERCODE_SERVERERROR_2 are separate values under similar names. A
     * switch meant to react to both needs a case for each constant.
     */
    public static final int SERVERCODE_SERVERERROR_1 = -500;
    public static final int SERVERCODE_USER_NOTFOUND = -992;
    public static final int SERVERCODE_PLATFORMINFO_ERROR = -993;
    public static final int SERVERCODE_CONTENT_FORBID = -994;
    public static final int SERVERCODE_SERVERERROR_2 = -995;
    /**
     * Codes from here on drop the SERVERCODE_ prefix but are plain ints of the same kind. -60 to
     * -62, -71, -72 and -178 fall into gaps of the sequence above, so none of them equals an
     * earlier constant.
     */
    public static final int NO_PAIR = -60;
    public static final int NO_NOTI = -61;
    public static final int NO_NOTI_HISTORY = -62;
    public static final int NO_MONEY = -71;
    public static final int SEND_MSG_ERROR = -72;
    public static final int FORBIDDEN_ERROR = -178;
    /**
     * Only -2000, -2001, -2003 and -2004 have names in this series. A received value such as -2002
     * matches none of them and would reach a switch's default branch.
     */
    public static final int SEND_MSG_NO_CHANCE = -2000;
    public static final int SEND_MSG_PP = -2001;
    public static final int SEND_MSG_HAD_REPORT = -2003;
    public static final int SEND_MSG_NO_GROUP = -2004;
    /**
     * -3600 to -3602 are consecutive. The durations in these names live only in the names; the
     * class stores no time value for them.
     */
    public static final int DISABLE_SEND_MSG_5_MINUTES = -3600;
    public static final int DISABLE_SEND_MSG_24_HOURS = -3601;
    public static final int DISABLE_SEND_MSG = -3602;
    /**
     * -4000 is the lowest code declared in this class, and the only one in the -4000 range.
     */
    public static final int LOGIN_BY_THIRD = -4000;

    /**注册*/
    public static final String URL_REGISTER = "/user/register.dx";
    /**
     * Path constants from here on begin with "/" and hold no host, while the host constants above
     * end without a slash. Plain concatenation is therefore well formed when the host is one of
     * them: the address of meta "test" followed by "/user/registerSC.dx".
     */
    public static final String URL_USER_REGISTERSC = "/user/registerSC.dx";
    /**
     * Holds the same path string as URL_REGISTER. They are separate constants, so editing one
     * leaves the other still pointing at the old path.
     */
    public static final String URL_USER_REGISTERSCV2= "/user/register.dx";
    public static final String URL_USER_REGISTERV4 = "/user/registerV4.dx";
    public static final String URL_BINDLE_MOBILE = "/user/bandPhone.dx";



    /**快速约会相关*/
    //获取快速约会男用户列表
    public static final String URL_FASTMATCH_GETUSERLIST = "/fastMatch/getUserList.dx";
    //获取快速约会男用户列表 V1
    public static final String URL_FASTMATCH_GETUSERLISTV1 = "/fastMatch/getUserListV1.dx";
    //获取好友匹配状态
    public static final String URL_FASTMATCH_GETUSERSTATUS = "/fastMatch/getUserStatus.dx";
    //获取快速约会随机用户 V1
    public static final String URL_FASTMATCH_PRECONDITIONV1 = "/fastMatch/preConditionV1.dx";

    /**
     * 首页*/
    //获取本地热门话题
    public static final String URL_GETINDEXLOCAL = "/topic/getTopicContentsLocal.dx";
    //获取最新推荐话题
    public static final String URL_GETINDEXRECOMMEND = "/topic/getIndexRecommend.dx";

    /**话题Fragment*/
    //获取话题搜索关键字
    public static final String URL_GET_ALL_TOPIC = "/topic/getAllTopic.dx";
    //获取所有的用户相册分类
    public static final String URL_GET_ALL_TOPIC_AND_COUNT = "/dynamic/getAllTopicAndCount.dx";

    /**私信*/
    //获取所有会话列表
    public static final String URL_GET_MSG = "/msg/getMsg.dx";
    //删除会话
    public static final String URL_DELETE_MSG = "/msg/deleteMsg.dx";
    //获取会话消息详情列表
    public static final String URL_GET_MSG_INBOX = "/msg/getMsgInbox.dx";

    /**LogService日志*/
    //日志服务
    public static final String URL_LOG = "/system/setStatLog.dx";
    //上传第三方服务id
    public static final String URL_SET_PUSH_SERVER = "/user/setPushServer.dx";

    /**个人信息*/
    //扩展用户信息
    public static final String SPACE_EXTENDUSERINFO = "/space/extendUserInfo.dx";

    /**
     * 动态相关
     */
    public static final String URL_GET_DYNAMICS = "/dynamic/getMyDynamics.dx";
    /**
     * Differs from URL_GET_DYNAMICS only in the last path segment; both live under "/dynamic/".
     */
    public static final String URL_GET_OHTERS_DYNAMICS = "/dynamic/getOtherDynamics.dx";
    public static final String URL_DELETE_MY_DYNAMIC = "/dynamic/delDynamicById.dx";
    public static final String GIRL_BATVH_REPLY_SAYHI = "/msg/girlBatchReplySayHi.dx";
    public static final String REPLAY_ALL_LIKES = "/user/batchReplyLike.dx";
    public static final String SEE_COMMON_GREETING = "/user/seeCommonGreeting.dx";
    public static final String FIND_GIRL_DATE_TEMP = "/plugin/yuehui/findGirlDateTemp.dx";
    /**
     * Bare path without any host. STATISTICS_URL, by contrast, already includes URL_HOST and an
     * extra path segment, so the two are not interchangeable.
     */
    public static final String STATISTICS_URL_BASE = "/log/clientBehavior.dx";
    public static final String GIFT_RED_HISTORY = "/point/getGiftRedHistory.dx";
    public static final String RED_BAG_HISTORY = "/pay/redPacketRecord.dx";
    /**
     * Identical path string to URL_SAY_HI declared in the message block further down. The other
     * greeting path, SAY_HI_NEW_GIFT, ends in "sayGiftHi.dx" instead.
     */
    public static final String SAY_HI_NEW = "/msg/sayHi.dx";
    public static final String IN_COME_RANK = "/point/getIncomeRankingV1.dx";
    /**
     * Points at an ".html" resource rather than a ".dx" endpoint, but it is still host-relative
     * and needs a host in front.
     */
    public static final String MSG_NOTIFY_URL = "/resources/html/msgSetting/help.html";
    public static final String RECHARGEABLE_URL = "/cost/indexh5.dx";
    public static final String PAY_URL = "/pay/productH5.dx";
    /**
     * A complete absolute address, unlike the host-relative paths around it. Prefixing it with
     * host() or URL_HOST would produce a broken address.
     */
    public final static String GUIDEURL = "http://guide.example/download/new-people/start.html";
    public static final String WITHDRAW_URL = "/cash/wallet/walletIndex.dx";
    /**
     * Also a complete absolute address, for a static image, so it is used as is with no host
     * prefix.
     */
    public static final String ADMIN_ICON = "http://static.example/resources/image/administrator.png";
    /**
     * Host-relative path under "/pay/", like PAY_URL above it.
     */
    public static final String TELEPHONE_RATE_URL = "/pay/payTaskEnd.dx";   //充值结束


    /**
     * 我来帮忙
     */
    public static final String URL_RECOMMEND = "/recommend/recommend.dx";
    //获取动态列表
    public static final String URL_GET_EVERYDAY_DYNAMICS = "/dynamic/getEveryDayDynamic.dx";
    //在线男用户 V1
    public static final String URL_GET_ONLINE_USER_LIST = "/dynamic/getOnlineUserList.dx";
    //获取推荐男用户列表 V1
    public static final String URL_GET_FEMALE_USER_LIST = "/v1/getRecommendWomenUserList.dx";
    //是否显示广告条 V1
    public static final String URL_GET_CONTENT_ADDR = "/v1/getShowAdvImg.dx";
    //获取待接单的抽奖的男用户列表 V2
    public static final String URL_GET_RECOMMENT_MEN_USER_LIST = "/v2/level/getGrabOrderList.dx";


    /**
     * 发现、话题
     */
    public static final String URL_LIKETOPICCONTENT = "/topic/likeTopicContent.dx";
    /**
     * The three payment paths here split between "/space/" for the query and "/pay/" for the two
     * actions. Group them by their path string, not by their constant names.
     */
    public static final String URL_GETMY_ALIPAY_SIGN = "/space/getMyAlipaySign.dx";
    public static final String URL_ALIPAY_SIGN = "/pay/alipaySign.dx";
    public static final String URL_ALIPAY_WITH_HOLD = "/pay/alipayWithHold.dx";

    public static final String URL_GETCOMMENDGIRL = "/user/getCommendGirl.dx";

    public static final String URL_GETCOLLECTNUM = "/msg/getCollectNum.dx";
    public static final String URL_GETTOPICCONTENTDETAIL = "/topic/getTopicContentDetail.dx";
    /**
     * 关系；自己对他人
     */
    //查看自己的关注
    public static final String MY_ATTENT_LIST = "/relationship/followings.dx";
    //查看自己的粉丝
    public static final String MY_FANS_LIST = "/relationship/followers.dx";
    //查看自己的访客
    public static final String MY_VISITOR_LIST = "/space/getMyVisitor.dx";

    /**
     * 设置
     */
    //更新用户的黑名单或者不感兴趣列表
    public static final String URL_MODIFY_BLACKLIST = "/relationship/modifyBlackList.dx";
    //上传用户的位置
    public static final String SPACE_PUTLOCATION = "/space/putLocation.dx";
    /**
     * 微信
     */
    public static final String URL_WECHAT_AUTH = "/user/authWeiXin.dx";
    /**
     * 实人认证
     */
    public static final String URL_ID_VERIFY = "/user/idverify.dx";
    /**
     * Both identity paths in this block sit under "/user/"; the verify path is lowercase
     * "idverify.dx", and case matters in the string.
     */
    public static final String URL_VIDEO_CERTIFICATE = "/user/videoCertificate.dx";
    /**
     * 登录注册相关
     */
    public static final String URL_LOGIN = "/user/loginV3.dx";
    /**
     * Login-related paths are split between "/user/" and "/lightTouch/"; URL_LOGIN targets the V3
     * login path.
     */
    public static final String URL_LOGIN_READY_DATA = "/lightTouch/loginReadyData.dx";
    public final static String URL_LOGIN_GUIDE = "/user/loginGuide.dx";
    public static final String URO_OPEN_AUTO = "/lightTouch/openAuto.dx";
    public static final String URO_CLOSE_AUTO = "/lightTouch/closeAuto.dx";
    public static final String URL_VALIDATE = "/user/validate.dx";
    public static final String URL_RESET_PWD = "/user/resetPassword.dx";
    /**
     * Under "/user/" like URL_RESET_PWD, but a different endpoint: the reset code request and the
     * reset itself are two separate paths.
     */
    public static final String URL_RESET_PWD_GET_CODE = "/user/backPasswordValidate.dx";
    /**
     * 打赏相关（会聊）
     */
    public static final String SPACE_PUTSUBTITLE = "/space/putSubtitle.dx";
    /**
     * Read and write of the audio signature use the "/space/" prefix. URL_AUTH_PUT_AUDIO further
     * down writes to a different path under "/female/space/".
     */
    public static final String SPACE_GETUSERAUDIOSIGN = "/space/getUserAudioSign.dx";
    public static final String SPACE_PUTAUDIOSIGN = "/space/putAudioSign.dx";
    public static final String URL_REWARD = "/plugin/hiGirl/reward.dx";
    public static final String URL_REWARD_LAYOUT_ITEM = "/plugin/hiGirl/get.dx";
    public static final String URL_HAS_HI_BOI_CHANCE = "/plugin/hiGirl/hasHiBoiChance.dx";
    public static final String URL_WEIGUAN_PAY = "/plugin/hiGirl/weiGuanPay.dx";
    public static final String URL_GET_REWARD_LIST = "/plugin/hiGirl/getHiGirling.dx";
    public static final String URL_GET_REWARD_GIRL_LIST = "/plugin/hiGirl/getHiBoiing.dx";
    public static final String URL_GET_REWARD_THEME = "/plugin/hiGirl/getCategory.dx";
    public static final String URL_GET_WEIGUAN_PAGE = "/plugin/hiGirl/getWeiGuanPage.dx";
    public static final String URL_START_HIGIRL = "/plugin/hiGirl/start.dx";
    public static final String URL_GET_HIGIRLED = "/plugin/hiGirl/getHiGirled.dx";
    public static final String URL_MY_REWARD_GIRL_LIST = "/plugin/hiGirl/getHiBoied.dx";
    public static final String URL_PUT_REWARD = "/plugin/hiGirl/addGirlAnswerOrder.dx";
    public static final String URL_HAS_FREE_TIMES = "/plugin/hiGirl/hasFreeTimes.dx";
    public static final String URL_WONDERFUL_REVIEW = "/plugin/hiGirl/wonderfulReview.dx";
    public static final String URL_GET_HI_GIRLING_V2 = "/plugin/hiGirl/getHiGirlingV2.dx";
    /**
     * The V2 variants sit beside the unversioned URL_GET_REWARD_LIST and URL_GET_HIGIRLED paths;
     * each constant names one exact string.
     */
    public static final String URL_GET_HI_GIRLED_V2 = "/plugin/hiGirl/getHiGirledV2.dx";
    //发送约会
    public static final String URL_START_SELECT_FEMALE = "/plugin/yuehui/startSelectFemale.dx";
    /**
     * The date selection paths here all live under "/plugin/yuehui/", the same prefix as most of
     * the date constants further down.
     */
    public static final String URL_SELECT_FAMALE = "/plugin/yuehui/selectFemale.dx";
    public static final String URL_SELECT_LABLE = "/plugin/yuehui/selectLabel.dx";
    public static final String URL_GET_DATE_LABLE = "/plugin/yuehui/getDateLabel.dx";
    public static final String URL_GET_DATE_TYPE_AND_TIME = "/plugin/yuehui/getDateTypeAndTime.dx";

    /**
     * 快速打招呼 ，我来帮忙搜索数据
     */
    //快速打招呼搜索 V1
    public static final String URL_FASTMATCH_PRECONDITION = "/fastMatch/preCondition.dx";
    //查询积分历史记录
    public static final String URL_POINT_GETPOINTHISTORYLIST = "/point/getPointHistoryList.dx";
    //获取用户任务列表
    public static final String URL_POINT_GETTASKLIST = "/point/getTaskList.dx";

    /**
     * 聊天
     */
    /**
     * 获取离线消息池
     */
    public static final String URL_GET_OFFLINE_MSG = "/msg/getOffLineMsgPoll.dx";
    /**
     * 发送通知已读
     */
    public static final String URL_READ_MSG = "/msg/readMsg.dx";
    /**
     * Writes to the same resource name that URL_GET_OFFLINE_MSG reads, "OffLineMsgPoll", with a
     * set prefix in place of get.
     */
    public static final String URL_SET_OFFLINE_MSG = "/msg/setOffLineMsgPoll.dx";
    //设置关注开关
    public static final String URL_VIP_SWITCH = "/pair/updateSecretNotifySwitch.dx";


    /**
     * 安装激活
     */
    public static final String URL_ACTIVATE = "/log/activate.dx";
    /**
     * 个人信息设置
     */
    public static final String SPACE_UPDATEUSERINFO = "/space/updateUserInfo.dx";
    /**
     * Path under "/recommend/". URL_UPTATETEEM further down ends in the same "updateUserTerm.dx"
     * but adds a "/female" prefix, so the two reach different paths.
     */
    public static final String URL_UPDATEUSERTERM = "/recommend/updateUserTerm.dx";
    /**
     * 用户头像上传
     */
    public static final String URL_UPLOAD_UPLOADIMAGE = "/upload/uploadImage.dx";
    /**
     * 搜索
     */
    public static final String URL_SEARCH_USER = "/person/searchUser.dx";
    /**
     * 新版搜索根据id
     */
    public static final String URL_FIND_INTEREST = "/v1/findInterest.dx";


    /**
     * Both recovery paths here are under "/user/", separate from URL_RESET_PWD and
     * URL_RESET_PWD_GET_CODE.
     */
    public static final String URL_USER_BACKRUN = "/user/backRun.dx";
    public static final String URL_USER_BACKSETPASSWORD = "/user/backSetPassword.dx";

    /**
     * 发现列表
     **/
    public static final String URL_GET_RECOMMEND_USERS = "/v2/getRecommendUsers.dx";

    /**
     * Versioned under "/v2/", the same prefix as URL_GET_RECOMMEND_USERS just above.
     */
    public static final String URL_GET_NEW_VERSION = "/v2/getVersion.dx";


    /**
     * Same path string as URL_TRPLY_TOMAIL. Each is its own constant, so they must be changed
     * together to stay equal.
     */
    public static final String URL_POSTCARD = "/plugin/loveLetter/getMyLetter.dx";
    public static final String URL_SPACE_GETUSERTAGLIST = "/space/getUserTagList.dx";

    /**
     * Counts come from "/space/", while MY_VISITOR_LIST reads the visitor list from the same
     * prefix under another name.
     */
    public static final String VISITOR_COUNT = "/space/getVisitorCount.dx";

    public static final String URL_USER_UPDATEDYNAMICCREATETIME = "/user/updateDynamicCreateTime.dx";
    /**
     * Lives under "/space/", not under "/plugin/hiGirl/" like the other hiGirl paths.
     */
    public static final String URL_GET_HI_GIRL_GIFT_LIST = "/space/getHiGirlGiftList.dx";

    //获取附近用户
    public static final String URL_GET_THE_CITY_USERS = "/v2/getTheCityUsers.dx";

    /**
     * Same path string as SPACE_UPDATEUSERINFO in the personal-info block.
     */
    public static final String URL_SPACE_UPDATEUSERINFO = "/space/updateUserInfo.dx";

    /**
     * 订单
     */
    // 创建订单
    public static final String URL_PAY_NEWPOINTORDER = "/pay/newPointsOrder.dx";
    /**
     * Balance is read from "/v1/" while the point path beside it uses "/pay/".
     */
    public static final String URL_GET_BALANCE = "/v1/getBalance.dx";
    public static final String URL_GET_POINT = "/pay/point.dx";

    //检查用户vip
    public static final String URL_PAY_VIPSTATUS = "/pay/vipStatus.dx";

    /**
     * 礼物
     */
    public static final String URL_SPACE_GETGIFTLIST = "/space/getGiftList.dx";
    /**
     * Same path string as URL_SPACE_GETGIFTLIST just above. URL_SPACE_GETGIFTLIST_V2 further down
     * is a different path ending in "getGiftListV2.dx".
     */
    public static final String URL_GET_REWARD_GIFT_LIST = "/space/getGiftList.dx";
    public static final String URL_GET_WISH_GIFT_LIST = "/space/getWishGiftList.dx";

    /**
     * 微信支付
     */
    public static final String WECHAT_PAY = "/v1/wxUnifyOrder.dx";

    /**
     * The path holds a numeric segment copied as written. Its V2 form is
     * URL_GETINDEXRECOMMENDLASQV2, a separate constant with its own path.
     */
    public static final String   URL_GETINDEXRECOMMENDLASQ="/topic/getIndexRecommend49231.dx";
    public static final String   URL_OPEN_RED_PACKET= "/plugin/yuehui/openRedPacket.dx";
    public static final String   URL_GIRL_PUBLISH_DATE= "/plugin/yuehui/girlPublishDateV2.dx";
    public static final String   URL_GIRL_PUBLISH_STEP0= "/plugin/yuehui/step0.dx";
    public static final String   URL_GIRL_DATE_TEMP= "/plugin/yuehui/girlAddDateTemp.dx";
    public static final String  URL_GIRL_DATE_TEMP_UPDATE ="/plugin/yuehui/girlUpdateDateTemp.dx";
    public static final String  URL_GET_GIRL_ANSWER_DATE = "/plugin/yuehui/girlAnswerDate.dx";
    public static final String  URL_GET_GIRL_ANSWER_DATEV1 = "/plugin/yuehui/girlAnswerDateV1.dx";
    public static final String  URL_IS_PUBLISHED_DATE = "/plugin/yuehui/isPublishedDate.dx";
    public static final String  URL_GIRL_GET_QUESTION = "/plugin/yuehui/girlGetQuestion.dx";
    public static final String  URL_FIND_DATE_QA_CONTENT = "/plugin/yuehui/findDateQAContent.dx";
    public static final String  URL_DELETE_DATE_TEMP = "/plugin/yuehui/deleteDateTemp.dx";
    public static final String  URL_MAN_PUBLISH_DATE = "/plugin/yuehui/manPublishDate.dx";
    public static final String  URL_FIRST_PUBLISH_STATUS = "/plugin/yuehui/isFirstPublicDate.dx";
    public static final String  URL_MAN_IS_CERTIFIED = "/plugin/yuehui/manIsCertified.dx";
    public static final String  URL_EXIT_DATING = "/plugin/yuehui/exitDate.dx";
    public static final String  URL_GOING_DATING = "/plugin/yuehui/getOngoingDateByUser.dx";
    public static final String  URL_ONLINE_USER_DATING = "/plugin/yuehui/getOnlineUserForDate.dx";
    public static final String  URL_HAD_ADD_DATE_TEMP = "/plugin/yuehui/hadAddDateTemp.dx";
    public static final String  URL_HASB_GIRL_ANSWER_TMEP = "/plugin/yuehui/hasBGirlAnswerTemplate.dx";
    public static final String  URL_DELETE_B_GIRL_TEMPLATE = "/plugin/yuehui/delBGirlTemplate.dx";
    public static final String  URL_GET_DATE_INVITED = "/plugin/yuehui/getDateInvited.dx";
    public static final String  URL_SIGN_TODAY = "/plugin/yuehui/signToday.dx";
    /**
     * In this run the constant names do not show the path prefix: some point to
     * "/plugin/beautifulDate/" and others to "/plugin/yuehui/", so read the string to know which
     * one a constant reaches.
     */
    public static final String  URL_RESPONSE_DATE_CHAT = "/plugin/beautifulDate/responseDating.dx";
    public static final String  URL_CHANGE_DATE_TYPE = "/plugin/yuehui/changeDateType.dx";
    public static final String  URL_GET_B_LIST = "/plugin/beautifulDate/getDateList.dx";
    public static final String  URL_GET_CHAT_THEMES = "/plugin/yuehui/getChatTheme.dx";
    public static final String  URL_DATE_SEND_COUNT = "/plugin/beautifulDate/getSendCount.dx";
    public static final String  URL_DATE_SENDMATERIALMSG = "/plugin/beautifulDate/sendMaterialMsg.dx";
    public static final String  URL_SEND_DATE = "/plugin/beautifulDate/sendDate.dx";
    public static final String  URL_SEND_DIARY = "/plugin/beautifulDate/sendDiary.dx";
    public static final String  URL_PLUGIN_YUEHUI_UPLOADGIRLANSWERDATEHIV1= "/plugin/yuehui/uploadGirlAnswerDateHiV1.dx";
    public static final String  URL_UPLOAD_GIRL_ANSWER_DATE_HI= "/plugin/yuehui/uploadGirlAnswerDateHi.dx";
    public static final String  URL_GET_GIRL_ANSWER_DATE_HI= "/plugin/yuehui/getGirlAnswerDateHi.dx";
    public static final String  URL_GET_GIRL_ANSWER_DATE_HI_LIST = "/plugin/yuehui/getGirlAnswerDateHiList.dx";
    public static final String  URL_DATE_CHAT_QUESTION = "/plugin/yuehui/getDateChatQuestion.dx";
    public static final String  URL_POPULARITY_EXCHANGEPRIVILEGE = "/popularity/exchangePrivilege.dx";
    public static final String  URL_POPULARITY_GETMYPOPULARITY = "/popularity/getMyPopularity.dx";
    public static final String  URL_POPULARITY_GETMYUNDONETASKS = "/popularity/getMyUndoneTasks.dx";
    public static final String  URL_POPULARITY_GETALLUSERTASKS = "/popularity/getAllUserTasks.dx";
    public static final String  URL_GET_GIRL_QUICK_REPLY = "/plugin/yuehui/getGirlQuickReplyAnswer.dx";
    public static final String  URL_PLUGIN_YUEHUI_UPLOADGIRLQUICKREPLY = "/plugin/yuehui/uploadGirlQuickReply.dx";
    public static final String  URL_PLUGIN_YUEHUI_DELGIRLQUICKREPLY = "/plugin/yuehui/delGirlQuickReply.dx";
    public static final String  URL_DATE_RECEIVE_LIST = "/plugin/yuehui/yingYueReceivedList.dx";
    public static final String  URL_GET_RED_RECORD_STATUS = "/plugin/yuehui/getRedRecordStatus.dx";
    public static final String  URL_FEMALE_RESPONSE_INFO = "/plugin/yuehui/getFemaleResponseInfo.dx";
    public static final String URL_DATING_COMMENT = "/plugin/yuehui/respDateComment.dx";
    /**
     * Points at "/plugin/groupMsg/", the same prefix as the grab, reply and postcard paths below.
     */
    public static final String  URL_Get_HISTORY = "/plugin/groupMsg/getHistory.dx";
    public static final String  URL_LIKESOMEONE = "/love/likeSomeOne.dx";
    public static final String  URL_LIKEME = "/love/likeMe.dx";
    public static final String  URL_QUICKLOOK = "/love/quickLook.dx";
    /**
     * A two-level versioned prefix, "/v2/liveVideo/", shared with URL_GET_DETAIL_INTERACTION and
     * URL_GET_STRATEGY_VIDEO.
     */
    public static final String  URL_GET_LIVE_VIDEO_RECOMMEND = "/v2/liveVideo/getLiveVideoRecommend.dx";
    public static final String  URL_SCORE_USERLIST = "/score/getScoreUserList.dx";
    public static final String  URL_RECOMMENDAREA = "/love/recommendArea.dx";
    public static final String  URL_GET_RECOMMEND = "/love/getRecommend.dx";
    public static final String  URL_USER_ISONLINE = "/user/isOnline.dx";
    public static final String  URL_VERIFY_GOOGLE_PAY = "/v1/googlePayVerify.dx";

    /**
     * The meet paths use "/meet/" except URL_MEET_GETTODAYGROUPMSG and URL_MEET_INFINITEGROUP,
     * which point to "/plugin/groupMsg/" despite their MEET names.
     */
    public static final String  URL_MEET_GETRHISTORY= "/meet/getHistoryCount.dx";
    public static final String  URL_MEET_GRAB= "/meet/grab.dx";
    public static final String  URL_MEET_EXIT="/meet/exit.dx";
    public static final String  URL_MEET_GETGRABLIST="/meet/getGrabList.dx";
    public static final String  URL_MEET_GETSPARETIME="/meet/getSpareTime.dx";
    public static final String  URL_MEET_GETONLINECOUNT="/meet/getOnlineCount.dx";
    public static final String  URL_MEET_GETTODAYMEETCOUNT="/meet/getTodayMeetCount.dx";
    public static final String  URL_MEET_GETTODAYGROUPMSG="/plugin/groupMsg/getTodaygroupMsgCount.dx";
    public static final String  URL_MEET_INFINITEGROUP="/plugin/groupMsg/infiniteGroup.dx";
    public static final String  URL_MEET_ADDPOINT="/meet/addPoint.dx";
    public static final String  URL_MEET_INFINITEMEET="/meet/infiniteMeet.dx";
    public static final String  URL_MEET_GETMEETFEMALELIST= "/meet/getMeetFemaleList.dx";
    public static final String URL_MEET_GETRANDOMUSERICON= "/meet/getRandomUserIcon.dx";
    public static final String  URL_MEET_SELECTMEETFEMALE= "/meet/selectMeetFemale.dx";

    /**
     * Reads from "/lightTouch/getFastUpload.dx". URL_TRUTH_GET_FAST_UPLOAD reads from "/truth/",
     * and URL_FAST_UPLOAD writes to "/lightTouch/fastUpload.dx"; the three are distinct paths.
     */
    public static final String  URl_GET_FAST_UPLOAD = "/lightTouch/getFastUpload.dx";
    public static final String  URL_DELETE_FAST_UPLOAD = "/lightTouch/delFastUpload.dx";
    public static final String  URL_SUPPLY_DMX_ANSWER_MSG = "/lightTouch/supply.dx";
    public static final String  URL_ANSWER_DMX_SEND_MSG = "/lightTouch/sendMsg.dx";
    public static final String  URL_CAN_PLAY = "/lightTouch/canPlay.dx";

    public static final String  URL_GET_ONLINE_LIST = "/envGirl/onlineList.dx";
    public static final String  URL_THROUGH = "/envGirl/through.dx";
    public static final String  URL_VOICE_TEMLATE = "/female/user/voiceTemplate.dx";
    public static final String  URL_VEDIO_TEMLATE = "/female/user/vedioShow.dx";
    public static final String  URL_START_TRUTH = "/truth/startTruth.dx";
    public static final String  URL_GET_TRUTH_PRICE = "/truth/getTruthPrice.dx";
    public static final String  URL_ASSESS_TRUTH = "/truth/assessTruth.dx";
    public static final String  URL_REPLY_TRUTH = "/truth/replyTruth.dx";
    public static final String  URL_SUPPLEY_TRUTH = "/truth/supplyTruth.dx";
    public static final String  URL_TRUTH_FAST_UPLOAD = "/truth/fastUpload.dx";
    public static final String  URL_TRUTH_GET_FAST_UPLOAD = "/truth/getFastUpload.dx";
    /**
     * The name is spelled with a lowercase "l" in "URl", as in URl_GET_FAST_UPLOAD. References
     * must use that exact spelling.
     */
    public static final String  URl_TRUTH_STARTMASSTRUTH = "/truth/startMassTruth.dx";

    public static final String  URL_QUESTION_FEMALE_GRAB = "/plugin/groupMsg/grab.dx";
    public static final String  URL_PLUGIN_YUEHUI_SETBGIRLTEMPLATE = "/plugin/yuehui/setBGirlTemplate.dx";
    public static final String  URL_LOVER_SEND_MEDIA= "/plugin/groupMsg/generalSend.dx";

    public static final String  URL_INIT_LOVER_LETTER= "/plugin/loveLetter/init.dx";
    public static final String  URL_GET_LOVER_LETTER= "/plugin/loveLetter/get.dx";

    public static final String  URL_LBQTEMP_DATA = "/female/authorization/getHelloTemplateList.dx";
    public static final String  URL_LOVE_QUESTION = "/female/authorization/getLoveQuestion.dx";
    public static final String  URL_FMALE_AUTH_REPLY_PRAISE = "/female/authorization/authorizeRevolvePraise.dx";
    public static final String  URL_REAPPEND_TEMP_DATA = "/female/authorization/getReAppendTemplate.dx";
    public static final String  URL_AUTH_GET_MEDIA_TIPS = "/female/authorization/getMediaTips.dx";
    public static final String  URL_AUTH_ANSWER = "/female/authorization/authorizeAnswer.dx";
    /**
     * Under "/female/space/", a different path from SPACE_PUTAUDIOSIGN, which has no "/female"
     * prefix.
     */
    public static final String  URL_AUTH_PUT_AUDIO ="/female/space/putAudioSign.dx";
    public static final String  URL_AUTH_PUT_PHOTO ="/female/space/putPhoto.dx";
    public static final String  URL_AUTH_JH_QUESTION ="/female/authorization/authorizeQuestion.dx";
    public static final String  URL_AUTH_REAPPEND_TEMP_DATA = "/female/authorization/authorizeReAppendTemplate.dx";
    public static final String  URL_PRAISE_PRAISE  = "/main/praise.dx";
    public static final String  URL_GET_NOTIFYLIKE  = "/love/getNotifyLike.dx";
    /**
     * Same path string as URL_AUTH_PUT_PHOTO a few lines above.
     */
    public static final String  URL_PUTPHOTO  = "/female/space/putPhoto.dx";

    /**
     * Adds the "/female" prefix to the "/recommend/updateUserTerm.dx" path held by
     * URL_UPDATEUSERTERM.
     */
    public static final String  URL_UPTATETEEM = "/female/recommend/updateUserTerm.dx";
    public static final String URL_GIFT_ASKFORGIFT = "/gift/askForGift.dx";
    public static final String URL_VIDEO_CETIFY_RECORD = "/gift/videoCertifyRecord.dx";

    public static final String URL_DEL_TOPIC_COMMENT = "/bbs/delTopicComment.dx";

    public static final String  URL_RECEIVE_POSTCARD = "/plugin/groupMsg/getPostcard.dx";
    public static final String  URL_QUESTION_FEMALE_UNSELECTLIST = "/plugin/groupMsg/unselectList.dx";

    public static final String  URL_REPLY_LETTER = "/plugin/loveLetter/replyLetter.dx";
    public static final String  URL_LOG_MSGIN = "/log/msgInLog.dx";      //发送私信打点
    public static final String  URL_LOVER_LETTER_SEND_MSG = "/plugin/loveLetter/sendMsg.dx";
    public static final String  URL_UPLOADVIDEO_LOVER_LETTER = "/plugin/loveLetter/putVedio.dx";
    /**
     * A complete absolute upload address, unlike the host-relative URL_UPLOADVIDEO_LOVER_LETTER
     * above it. It must not be joined to a host.
     */
    public static final String  URL_UPLOADVIDEO_LOVER_LETTER_NEW_SERVER = "http://media-upload.example/upload";
    public static final String  URL_UPLOADVOICE_LOVER_LETTER = "/plugin/loveLetter/putAudio.dx";
    public static final String  URL_TRPLY = "/plugin/groupMsg/reply.dx";
    public static final String  URL_TRPLY_TOMAIL= "/plugin/loveLetter/getMyLetter.dx";
    public static final String  URL_RECOMMEND_NOTES = "/recommend/recommendNotes.dx";
    public static final String  URL_GET_ALL_INTEREST = "/v1/getAllInterest.dx";
    /**
     * Uses the general "/upload/" prefix, unlike the love-letter audio path
     * URL_UPLOADVOICE_LOVER_LETTER, which is under "/plugin/loveLetter/".
     */
    public static final String  URL_UPLOADVOICE_DYNAMIC = "/upload/uploadAudio.dx";
    public static final String  URL_TOPIC_SENDTOPICMSG = "/topic/sendTopicMsg.dx";

    //toolKit
    public static final String  URL_TOOL_GETMYINTERESTTOOLSETTINGS = "/tool/getMyInterestToolSettings.dx";
    public static final String  URL_TOOL_GETINTERESTTOOLCONFIG = "/tool/getInterestToolConfig.dx";
    public static final String   URL_TOOL_SETMYINTERESTTOOLSETTINGS = "/tool/setMyInterestToolSettings.dx";
    public static final String   URL_TOOL_REWARD_LIST = "/tool/getMySeduceMaterialList.dx";
    public static final String   URL_TOOL_REWARD_DELETE = "/tool/delMySeduceMaterial.dx";
    public static final String   URL_PUT_REWARD_TOOL = "/tool/uploadSeduceMaterial.dx";
    /**
     * Uses "/toolKit/" while every other tool path in this block uses "/tool/"; the two prefixes
     * are different strings.
     */
    public static final String   URL_GET_GIFT_COUNT = "/toolKit/getGiftCount.dx";
    public static final String   URL_PUT_DYNAMIC = "/dynamic/putDynamic.dx";
    public static final String   URL_SEND_MSG_MEDIA = "/msg/sendMedia.dx";
    public static final String   URL_GET_MY_LIKE_DYNAMICS = "/dynamic/getMyLikeDynamics.dx";
    public static final String   URL_USER_GETUSERBIGICON = "/user/getUserBigIcon.dx";
    public static final String   URL_SPACE_GETMEDALLIST = "/space/getMedalList.dx";
    public static final String   URL_ANSWER_INTERACTION = "/v1/answerInteraction.dx";   //doubl头像互动
    public static final String   URL_GET_ONCE_TOKEN = "/pair/getOnceToken.dx";    //获取验证token
    public static final String   URL_GET_MALE_IS_FREE = "/v1/getMaleIsFree.dx";    //免费搜字写
    public static final String   URL_GET_USERTREM = "/recommend/getUserTerm.dx";
    public static final String   URL_GET_ONLINE_STATUS = "/dynamic/getOnlineStatus.dx";       //在线状态轮询
    public static final String   ALIPAY = "/v1/alipayApp.dx";     //获取支付宝数据
    public static final String   USER_SIGN = "/sign/userSign.dx";     //用户签到
    public static final String   GET_USER_SIGN_STATUS = "/sign/getUserSignStatus.dx";

    public static final String   ATTENT_EACHOTHER_LIST = "/relationship/friends.dx";     //互相关注列表

    public static final String   URL_USER_EXITAPP = "/user/exitApp.dx";     //音视频邀请退出

    public static final String   URL_GET_BBS_TOPIC_LIST= "/bbs/getBbsTopicList.dx";

    public static final String   URL_GET_ADVENTURE = "/v1/getAdventureStatus.dx";

    /**
     * The plain send path. URL_SEND_MESSAGE further down targets "sendMessageV3.dx", and
     * URL_SEND_NO_UPLOAD_MSG another variant, all under "/msg/".
     */
    public static final String URL_SEND_MSG = "/msg/sendMsg.dx";
    public static final String URL_GET_SIGNIN = "/v1/getSignin.dx";     //签到
    public static final String URL_SET_SIGNIN = "/v1/setSignin.dx";     //领取

    /**
     * The coin paths are separate strings: "reduceCoin", "reduceCoinV2", "subtractCoin" and
     * "subtractCoinForGroundGlass", all under "/v1/".
     */
    public static final String URL_REDUCE_COIN = "/v1/reduceCoin.dx";    //转盘扣费
    public static final String URL_GET_INTERACTION = "/v1/getAllInteraction.dx";    //大冒险列表

    public static final String URL_TURNTABLE_ASYNC = "/v1/getSync.dx";    //同步
    public static final String URL_REDUCE_COIN_V2 = "/v1/reduceCoinV2.dx";    //转盘扣费
    public static final String URL_SUBTRACT_COIN = "/v1/subtractCoinForGroundGlass.dx";
    public static final String URL_GET_SYSTEM_SETTING = "/system/getSetting.dx";

    public static final String URL_GET_GOLD_RANKING = "/confidante/goldRanking.dx";
    public static final String URL_GET_COUNT_RANKING = "/confidante/countRanking.dx";
    public static final String URL_GET_CHARM_RANKING = "/confidante/charmRanking.dx";
    public static final String URL_GET_MY_CONFIDANTE = "/confidante/getMyConfidante.dx";
    public static final String URL_GET_INTEGRAL_AMOUNT = "/v1/getIntegralAmount.dx";   //查询积分数量

    public static final String URL_GET_INTEGRAL_HISTORY = "/v1/selectMyIntegralHistory.dx";
    public static final String URL_INTEGRAL_WITH_DRAW  = "/v1/integralWithdraw.dx"; //积分提现
    public static final String URL_SAVE_AUTH_INFO  = "/v1/saveAuthInfo.dx"; //认证信息
    public static final String URL_GET_CERTIFICATE_STATUS  = "/v1/getCertificateStatus.dx"; //获取认证信息
    public static final String URL_SAVE_AUTH_ANSWER  = "/v1/saveAuthAnswer.dx"; //认证问题

    public static final String URL_GET_CERTIFICATE  = "/user/getCertificate.dx"; //获取认证信息
    public static final String URL_USER_GETVERIFYPHONESTATUS  = "/user/getVerifyPhoneStatus.dx";
    public static final String URL_GET_AUTH_STATUS  = "/v1/getAuthStatus.dx";
    public static final String URL_GET_AUTH_QA_LIST  = "/v1/getAuthQAList.dx";

    public static final String URL_GET_IDENT_STATUS = "/v1/getIdentStatus.dx";
    public static final String URL_GET_COMMENT_LABEL = "/v1/getCommentLabel.dx";
    public static final String URL_SAVE_COMMENT = "/v1/saveComment.dx";
    public static final String URL_START_BIG_ADVENTURE = "/lightTouch/startBigAdventure.dx";
    public static final String URL_GET_BIG_ADVENTURE = "/lightTouch/getBigAdventure.dx";
    public static final String URL_GET_USER_INTERACTION  = "/v1/getUserByInteraction.dx";

    public static final String URL_GET_MSG_STATE_LOOP  = "/main/getClientMsgStateLoop.dx";
    public static final String URL_SEND_NO_UPLOAD_MSG  = "/msg/sendNoUploadMsg.dx";
    /**
     * The "/international/" paths form their own group: withdrawal auth, region levels, order
     * status and coin price.
     */
    public static final String URL_SAVE_WITH_DRAW_AUTH  = "/international/saveWithdrawAuth.dx";
    public static final String URL_GET_COUNTRY  = "/international/regionLv1.dx";
    public static final String URL_GET_PROVINCES  = "/international/regionLv2.dx";
    public static final String URL_ORDER_STATUS  = "/international/getOrderStatus.dx";
    public static final String URL_GET_COIN_PRICE  = "/international/getCoinPrice.dx";
    
    public static final String URL_GET_SIMPLEUSERINFO = "/user/simpleInfo.dx";

    public static final String URL_GET_FLOOW_ADV = "/v1/getAdvList.dx";

    public static final String URL_REDPACKET_SERVICE  = "/redPacket/toVerifyTask.dx";
    public static final String URL_BUNDLE_THIRD  = "/user/thirdPartyLoginBinding.dx";
    /**
     * Registration paths exist in several versions: "register.dx", "registerSC.dx",
     * "registerV3.dx", "registerV4.dx" and the female one under "/female/user/". Each constant
     * fixes one of them.
     */
    public static final String URL_SIGIN_SIMPLE  = "/user/registerV3.dx";
    public static final String URL_USER_THIRDPARTYLOGIN = "/user/thirdPartyLogin.dx";
    public static final String URL_GET_SMS_CODE = "/v1/getSmsCode.dx";
    public static final String URL_SAVE_MOBILE_NO = "/v1/saveMobileNo.dx";


    public static final String URL_ESTABLISHINFO = "/user/establishInfo.dx";
    public static final String URL_SIGIN_STEP0 = "/user/step0.dx";
    public static final String URL_COMPLETEINFO  = "/user/perfectInfo.dx";

    public static final String URL_IS_CAN_SAYHI  = "/msg/isCanSayHi.dx";
    /**
     * The wish paths in this run all share the "/v2/" prefix.
     */
    public static final String URL_ADD_LIKE  = "/v2/addLike.dx";
    public static final String URL_CREATE_WISH  = "/v2/createWishTask.dx";
    public static final String URL_SELECT_MY_WISH_TASK  = "/v2/selectMyWishTask.dx";
    public static final String URL_FIND_ONE_WISH_CASE  = "/v2/findOneWishCase.dx";
    public static final String URL_GET_WISH_WALL_LIST  = "/v2/getWishWallList.dx";
    public static final String URL_GET_WISH_LIST  = "/v2/getWishList.dx";
    public static final String URL_WISH_REPLY  = "/v2/wishReply.dx";
    public static final String URL_GET_WISH_PEEP  = "/v2/wishPeep.dx";      //许愿池偷窥

    /**
     * This comment and the one on URL_USER_VALIDATECHECK repeat the same text, but the paths
     * differ: "validateWhenMobileLogin.dx" and "validateCheck.dx".
     */
    public static final String URL_USER_VALIDATEWHENMOBILELOGIN  = "/user/validateWhenMobileLogin.dx"; //登录校验
    public static final String URL_USER_NEWBANDPHONE  = "/user/newBandPhone.dx"; //绑定手机
    public static final String URL_USER_VALIDATECHECK  = "/user/validateCheck.dx"; //登录校验
    public static final String URL_PLUGIN_YUEHUI_DIRECTCHAT = "/plugin/yuehui/directChat.dx"; //直接取话题
    public static final String URL_FAST_UPLOAD = "/lightTouch/fastUpload.dx"; //快速上传
    public static final String URL_USER_GETQUICKREPLY = "/user/getQuickReply.dx"; //获取快捷回复
    public static final String URL_GET_DETAIL_INTERACTION = "/v2/liveVideo/getInteract.dx"; //获取详情互动

    public static final String URL_GET_VOICE_CALL_STATUS = "/v1/getCallStatus.dx";
    public static final String URL_UPDATE_CALLSTATUS = "/v1/updateCallStatus.dx";
    public static final String URL_GET_VOICE_DEMO = "/v1/getDemoAmr.dx";
    public static final String URL_GET_WX_REC_ID = "/v2/getRecommendWechatId.dx";
    public static final String URL_GET_WX_REC_ID_BACK = "/v2/getWechatPaySucceed.dx";
    public static final String URL_GET_STRATEGY_VIDEO = "/v2/liveVideo/getStrategyVideo.dx";
    public static final String URL_STRATEGY_TRIGGERPLUS = "/strategy/triggerPlus.dx";
    public static final String URL_GET_ADVENTURE_SET_LIST = "/v1/getAdventureSetList.dx";

    public static final String URL_SEND_ALL_MESSAGE = "/v2/sendMsgs.dx"; //大冒险全部回复

    public static final String URL_UPLOADICON= "/user/uploadIcon.dx";
    public static final String SPACE_PUTINTEREST = "/v1/putInterest.dx";
    public static final String SPACE_PUTVEDIO = "/space/putVedio.dx";
    public static final String SPACE_GETUSERVEDIO = "/space/getUserVedio.dx";
    public static final String SPACE_GETUSERSUBTITLE = "/space/getUserSubtitle.dx";
    public static final String SPACE_GETUSERPARAM = "/space/getUserParam.dx";


    public static final String   URL_GETINDEXRECOMMENDLASQV2 = "/topic/getIndexRecommend49231V2.dx";
    public static final String   URL_USER_GET_PHOTOS          = "/user/getPhotosV2.dx";
    /**
     * Same path string as URL_TOPIC_GETTOPICLIST on the next line. The dynamic topic list,
     * URL_GET_DYNAMIC_TOPICLIST, is a different path under "/dynamic/".
     */
    public static final String   URL_GET_TOPICLIST            = "/topic/getTopicList.dx";//获取所有话题
    public static final String   URL_TOPIC_GETTOPICLIST       = "/topic/getTopicList.dx";
    public static final String   URL_TOPIC_GETDISCOVERINDEX   = "/topic/getDiscoverIndex.dx";
    public static final String   URL_TOPIC_GETDISCOVERBYTOPIC = "/topic/getDiscoverByTopic.dx";
    public static final String   URL_TOPIC_GETDISCOVERBYTOPIC_NOTIFY = "/topic/getDiscoverByTopicLast.dx" ;
    public static final String   URL_TOPIC_GETTOPICMSGQUSB    = "/topic/getTopicMsgQusB.dx";
    public static final String   URL_TOPIC_PUTTOPICCONTENT    = "/topic/putTopicContent.dx";
    public static final String   URL_TOPIC_PUTTOPICCONTENT_JIJIAN= "/topic/putTopicVideo.dx";
    public static final String   URL_TOPIC_GETLASTRECOMMENDCONTENTS = "/topic/getLastRecommendContents.dx";
    public static final String   URL_BEFOREMSG                = "/topic/getTopicMsgQuestions.dx";
    public static final String   URL_GETFOLLOWTOPICCONTENT    = "/topic/getFollowingTopicContent.dx";
    public static final String   URL_TOPIC_DELTOPICCONTENTBYID= "/topic/delTopicContentById.dx";
    public static final String   URL_TOPIC_GETHERSPACETOPIC   = "/topic/getHomePageTopicContents.dx";
    public static final String   URL_DYNAMIC_LIKEDYNAMIC      = "/dynamic/likeDynamic.dx";
    public static final String   URL_SEND_TOPIC               = "/bbs/sendTopic.dx"; //新话题发布
    public static final String   URL_SEND_PHOTO_TOPIC         = "/bbs/sendPhotoTopic.dx"; //发布照片话题
    public static final String   URL_DYNAMIC_SENDGOUDA        = "/dynamic/sendGouda.dx";   //搭讪发送
    public static final String   URL_DYNAMIC_SENDZHAOHU       = "/dynamic/sendZhaohu.dx";  //打招呼发送
    /**
     * Same path string as BATCH_FOLLOW in the user block further down.
     */
    public static final String   URL_BATCH_FOLLOW             = "/user/batchFollow.dx";
    public static final String   URL_GET_DYNAMICINDEX         = "/dynamic/getDynamicIndex.dx";
    public static final String   URL_GET_DYNAMICLIST_BY_TOPIC = "/dynamic/getDynamicListByTopic.dx";
    public static final String   URL_GET_DYNAMIC_TOPICLIST    = "/dynamic/getTopicList.dx";
    public static final String   URL_GET_TOPIC_BY_ID          = "/dynamic/getListByTopicId.dx";

    /**
     * Declared after URL_IM_HOST, yet getImHost() reads it during initialization without seeing
     * null, because it is a constant variable and its value is inlined.
     */
    static final String  URL_IM_HOST_PAITUO = "http://push.example";

    /**
     * Image and video upload hosts, read by getImageUploadHost and getVideoUploadHost for the meta
     * values "paituo" and "paituo_qa". Like URL_IM_HOST_PAITUO they must keep literal
     * initializers, since the fields that use them are initialized near the top of the class.
     */
    static final String  URL_UPLOAD_IMAGE_HOST = "http://img-cdn.example";
    static final String  URL_UPLOAD_VIDEO_HOST = "http://video-cdn.example";
    public static final String  URL_PAYMENT_QUERY_ALL_PRODUCT = "/v1/queryAllProduct.dx";
    public static final String  URL_PAY_FLOWERS= "/pay/pay.dx"; //购买玫瑰
    public static final String  USER_INTERCEPTCONF = "/user/interceptConf.dx";
    /**
     * Same path string as URL_GET_ORDER_LIST in the payment block.
     */
    public static final String  URL_PAY_GETPOINTORDERLIST = "/pay/pointsOrderList.dx";
    public static final String  URL_PAY_REDPACKETLIST = "/pay/redPacketList.dx";
    public static final String  URL_USER_GET_SECRET_PHOTOS= "/user/getPrivatePhotos.dx";
    public static final String  URL_SPACE_CANCELCOLLECT = "/space/cancelCollect.dx";
    public static final String  URL_PAY_BINDPTWC = "/pay/bindPtwc.dx";
    public static final String  USER_INVITE = "/user/userInvite.dx";  //邀请
    public static final String  URL_GET_USER_SUB = "/user/getUserSub.dx";  //验证订阅接口
    public static final String  URL_TRIGGER_RED_MAN = "/trigger/giftRedMan.dx";  //之前触发逻辑
    public static final String  URL_TRIGGER_ONE_ZHUI = "/trigger/oneZhui.dx";  //一对一推荐上钩弹窗
    public static final String  URL_SET_AUTO_REPLY = "/user/setAutoReply.dx";  //设置本地代聊
    public static final String   URL_GET_AUTO_REPLY = "/user/getAutoReply.dx";
    public static final String  URL_PAY_STATUS  = "/pay/status.dx";  //是否是钻石用户
    public static final String  URL_GET_FILTER_PARAM  = "/person/getFilterParam.dx";
    public static final String  URL_SEND_COMMENT  = "/bbs/sendComment.dx";  //评论
    //IP所在地区
    public static final String  URL_GET_ADDRESS  = "/ip/ip2region.dx";
    public static final String  URL_SEND_TEMPLATEMSG  = "/main/sendTemplateMsg.dx";
    public static final String  URL_GET_PAIR_LIST = "/pair/generateUserPairRoundList.dx";
    public static final String  URL_GET_USER_NOTIFYLIST= "/pair/getUserNotifyList.dx";
    public static final String  URL_GET_GUIDE_PAIR= "/pair/getGuideUserPairRound.dx";
    public static final String  URL_DEL_ALL_USER_REMIND= "/bbs/delAllUserRemind.dx"; //删除@我
    public static final String  URL_GET_USER_NOTIFY_HISTORYLIST= "/pair/getUserNotifyHistoryList.dx";
    public static final String  URL_ADD_GF_PIN= "/confidante/addInvitation.dx";
    public static final String  URL_SPACE_UPDATEILIKEUSERINFO  ="/space/updateILikeUserInfo.dx"; //上传期望心动女神基本属性
    public static final String  URL_GET_ACTIVE = "/confidante/getActive.dx";
    public static final String  URL_TAKE_INVITATION_RECORD = "/confidante/takeInvitationRecord.dx";
    public static final String  URL_GET_ACTIVE_RANKING = "/confidante/activeRanking.dx";
    public static final String  URL_SEND_RECEIPT_MSG = "/msg/sendReceipt.dx";
    public static final String  URL_SPACE_GETUSERNOTESLIST = "/space/getUserNotesList.dx";

    //求赞
    public static final String   URL_PRAISE_GET_RECOMMEND = "/main/getRecommend.dx";
    public static final String   URL_PRAISE_GET_USERNOTI = "/main/getUserNotify.dx";
    public static final String  URL_READ_NOTIFY = "/main/readNotify.dx";
    public static final String  URL_SPACE_GETMECOLLECT = "/space/getMeCollect.dx";
    public static final String  URL_SPACE_GETCOLLECTME = "/space/getCollectMe.dx";
    public static final String  URL_SPACE_SAYINTERESTHAIL = "/space/sayInterestHail.dx";
    public static final String  URL_SPACE_GETPERSONALDATAOPTIONS = "/space/getPersonalDataOptions.dx"; //获取期望心动女神标签
    public static final String  URL_SPACE_INVITEPERFECTINFO = "/space/invitePerfectInfo.dx"; //邀请完善资料
    public static final String  URL_SPACE_UPDATEUSERTAG = "/space/updateUserTag.dx";

    public static final String  URL_SPACE_GETUSERQUESTION= "/qa/getUserQuestion.dx";  //获取用户针当前登录用户的问题
    public static final String  URL_GET_MY_SCODE= "/score/getScore.dx";
    /**
     * The own-score and other-score paths differ only in the last segment, "getScore.dx" and
     * "getByScore.dx".
     */
    public static final String  URL_GET_OTHER_SCODE= "/score/getByScore.dx";      //获取他人评分
    public static final String  URL_GET_NOTICETASK_STATUS = "/confidante/getNoviceTaskStatus.dx";
    public static final String  URL_SPACE_GETGIFTLIST_V2= "/space/getGiftListV2.dx";   //获取女性礼包
    public static final String  URL_STRATEGY_SENDDATINGTOFANS = "/strategy/sendDatingToFans.dx";


    public static final String  URL_GIVE_GIFT= "/v1/giveGift.dx";  // 赠送礼物
    public static final String  URL_TURNTABLE_REDUCE_COIN= "/v1/subtractCoin.dx";

    public static final String  URL_SENDRECORDMSG = "/msg/sendRecordMsg.dx";
    public static final String  URL_CONFIRM_USER_NOTIFY  = "/pair/updateUserNotify.dx";
    public static final String  URL_PRINT_LOG = "/log/printLog.dx";
    public static final String  URL_SEND_FLOWER  = "/msg/sendFlower.dx";
    public static final String  URL_SEND_VOICE_MSG  = "/msg/sendTextMessage.dx";
    public static final String  URL_INVITE_UPLOD_PIC  = "/user/inviteUploadPhoto.dx";
    public static final String URL_SEND_MESSAGE = "/msg/sendMessageV3.dx";
    public static final String URL_GET_INVITATION_STATUS= "/confidante/getMyInvitationStatus.dx";
    /**
     * Under "/v1/". URL_SAYGROUPHELLO in the message block ends in the same "sayGroupHello.dx" but
     * uses "/msg/", so the two are different paths.
     */
    public static final String URL_SAY_GROUP_HELLO= "/v1/sayGroupHello.dx";
    public static final String URL_SUBTRACT_FEMALE_COUNT= "/v1/subtractFemaleCount.dx";

    /**
     * 用户、关系
     */
    public static final String BATCH_FOLLOW = "/user/batchFollow.dx";
    /**
     * The user and relationship paths in this block mix "/user/", "/relationship/" and "/v2/user/"
     * prefixes.
     */
    public static final String FLUSH_FOLLOWER_COUNT = "/relationship/flushFollowerCount.dx";
    public static final String GET_NINE = "/user/getNineV2.dx";
    public static final String URL_BG_LOGIN = "/user/bgLogin.dx";
    public static final String URL_CERTIFICATE = "/user/certificate.dx";
    public static final String URL_FEEDBACK = "/user/comment.dx";
    public static final String URL_FEEDBACK_PHONE = "/user/phoneNo.dx";
    public static final String URL_FOLLOW = "/relationship/follow.dx";
    public static final String URL_UNFOLLOW = "/relationship/unfollow.dx";
    public static final String URL_FOLLOWER_INNER = "/relationship/followerInners.dx";
    public static final String URL_GET_RELATIONSHIP_STATUS = "/relationship/getFollowStatus.dx";
    public static final String URL_MODIFY_REPORTLIST = "/relationship/modifyReportList.dx";
    public static final String URL_GET_MY_INVITES = "/user/getMyInvited.dx";
    public static final String URL_GET_PAIR_HEADER = "/user/randomNickName.dx";
    public static final String URL_GET_UNDONE_TASK = "/user/getUndoneUserTask.dx";
    public static final String URL_GET_USER_AUTH = "/v2/user/getUserAuth.dx";
    public static final String URL_IDENTIFY_VIDEO = "/user/uploadVideoCertify.dx";
    public static final String URL_SIGIN_FEMALE = "/female/user/register.dx";
    public static final String URL_UPLOAD_IDNO = "/user/uploadCard.dx";
    public static final String URL_USERDATA = "/user/userData.dx";
    public static final String URL_USER_GETMOODLABEL = "/user/getMoodLabel.dx";
    public static final String URL_USER_PUTMOODLABEL = "/user/putMoodLabel.dx";
    public static final String URL_USER_GETMYALLFANS = "/user/getMyAllFans.dx";
    /**
     * Under "/user/". URL_GET_THE_CITY_USERS earlier ends in the same "getTheCityUsers.dx" but
     * uses "/v2/".
     */
    public static final String URL_USER_GETTHECITYUSERS = "/user/getTheCityUsers.dx";
    public static final String URL_USER_GETUSERBYDEVICEID = "/user/getUserByDeviceId.dx";
    public static final String URL_USER_GETUSERVIPMARK = "/user/getUserVipMark.dx";
    public static final String URL_USER_SETQUICKREPLY = "/user/setQuickReply.dx";
    public static final String USER_SETFAVORITETOPIC = "/user/setFavoriteTopic.dx";
    /**
     * Despite the SPACE name, the path is under "/user/".
     */
    public static final String URL_SPACE_DELPHOTO = "/user/delUserPhoto.dx";

    /**
     * 个人空间
     */
    public static final String URL_COLLECT = "/space/collect.dx";
    /**
     * Same path string as URL_COLLECT on the line above.
     */
    public static final String URL_SPACE_COLLECT = "/space/collect.dx";
    public static final String URL_IS_PHOTOPRAISE = "/space/isPhotoPraise.dx";
    public static final String URL_NOTE_PRAISE = "/space/notesPraise.dx";
    /**
     * Same path string as URL_NOTE_PRAISE on the line above.
     */
    public static final String URL_SPACE_NOTESPRAISE = "/space/notesPraise.dx";
    public static final String URL_SPACE_PHOTOPRAISE = "/space/photoPraise.dx";
    public static final String URL_SPACE_DELBLACKLIST = "/space/delBlackList.dx";
    public static final String URL_SPACE_SAVEBLACKLIST = "/space/saveBlackList.dx";
    public static final String URL_SPACE_GETUSERBLACKLIST = "/space/getUserBlackList.dx";
    public static final String URL_SPACE_DELUSERNOTES = "/space/delUserNotes.dx";
    public static final String URL_SPACE_GETCOMMENDREASON = "/space/getCommendReason.dx";
    public static final String URL_SPACE_GETILIKEUSERINFO = "/space/getILikeUserInfo.dx";
    public static final String URL_SPACE_GETMENOTESLIST = "/space/getMeNotesList.dx";
    public static final String URL_SPACE_GETMEUSERINFO = "/space/getMeUserInfo.dx";
    public static final String URL_SPACE_GETUSERINFO = "/space/getUserInfo1.dx";
    public static final String URL_SPACE_GETUSERRECEIVEGIFTLIST = "/space/getUserReceiveGiftList.dx";
    public static final String URL_SPACE_GETUSERSENDGIFTLIST = "/space/getUserSendGiftList.dx";
    public static final String URL_SPACE_INTERESTEDPERSON = "/space/interestedPerson.dx";
    public static final String URL_SPACE_SENDINVITELETTER = "/space/sendInviteLetter.dx";
    public static final String URL_SPACE_UPDATEINTERESTS = "/space/updateInterests.dx";
    public static final String URL_SPACE_UPDATENEWINFO = "/space/updateNewInfo.dx";
    public static final String URL_SPACE_UPDATEPASSWORD = "/space/updatePassword.dx";
    public static final String URL_SPACE_UPDATEUSERSIGN = "/space/updateUserSign.dx";
    public static final String URL_SPACE_UPDATEUSERWISHGIFT = "/space/updateUserWishGift.dx";

    /**
     * 问答
     */
    public static final String URL_ANSWER_QA = "/qa/answerQA.dx";
    /**
     * Under "/v1/", while URL_ANSWER_QA above ends in the same "answerQA.dx" under "/qa/"; the two
     * reach different paths.
     */
    public static final String URL_LOVE_ANSWERQA = "/v1/answerQA.dx";
    public static final String URL_QA_ANSWERTALKQA = "/qa/answerTalkQA.dx";
    public static final String URL_QA_GETUSERTALKQA = "/qa/getUserTalkQa.dx";
    public static final String URL_SPACE_ANSWER = "/qa/answer.dx";
    public static final String URL_SPACE_GETCOMMONQA = "/qa/getCommonQA.dx";
    public static final String URL_SPACE_GETCOMMONQALIST = "/qa/getCommonQAList.dx";
    public static final String URL_SPACE_GETMEQALIST = "/qa/getMeQAList.dx";
    public static final String URL_SPACE_GETQABYID = "/qa/getQAById.dx";
    public static final String URL_SPACE_GETRANDOMQUESTION = "/qa/getRandomQuestion.dx";

    /**
     * 消息
     */
    public static final String SAY_HI_NEW_GIFT = "/msg/sayGiftHi.dx";
    /**
     * Same path string as SAY_HI_NEW declared earlier.
     */
    public static final String URL_SAY_HI = "/msg/sayHi.dx";
    public static final String URL_SAYGROUPHELLO = "/msg/sayGroupHello.dx";
    public static final String URL_DELETE_ALL_MSG = "/msg/deleteAllMsg.dx";
    public static final String URL_DELETE_MSGINBOX = "/msg/deleteMsgInbox.dx";
    public static final String URL_GET_LIKELIST = "/msg/getCollectList.dx";
    public static final String URL_GET_NOTICLIST = "/msg/getSystemMsg.dx";
    public static final String URL_GET_PRAISELIST = "/msg/getPraiseList.dx";
    public static final String URL_GET_VISITOR = "/msg/getVisitorList.dx";
    public static final String URL_MSG_SAYHIDAYRECOMMEND = "/msg/sayHiDayRecommend.dx";
    public static final String URL_MSG_SAYHITOFOUR = "/msg/sayHiToFour.dx";
    public static final String URL_MSG_SENDGIFT = "/msg/sendGift.dx";
    public static final String URL_MSG_SENDGROUPMSG = "/msg/sendGroupMsg.dx";
    public static final String URL_MSG_SENDGROUPMSGTOUSERLIST = "/msg/sendGroupMsgToUserList.dx";
    public static final String URL_MSG_SEND_CARD = "/msg/sendFamousCard.dx";
    public static final String URL_PRAISE_REVOLVEPRAISE = "/main/revolvePraise.dx";
    /**
     * Despite sitting in the message block, this path is under "/pair/", like the other pair
     * constants.
     */
    public static final String URL_SELECT_ONE_CANDIDATE = "/pair/updateUserRound.dx";
    public static final String URL_ENCOUNTER_STRATEGY_TRIGGER = "/plugin/groupMsg/trigger.dx";
    public static final String URL_LOAD_SPECAIL_TIME = "/plugin/groupMsg/specialTime.dx";
    public static final String URL_STRATEGY_PREPARETALKANSWERTOFANS = "/strategy/prepareTalkAnswerToFans.dx";
    public static final String URL_STRATEGY_SENDGIFTTOGIRL = "/strategy/sendGiftToGirl.dx";

    /**
     * 动态、话题
     */
    public static final String URL_DYNAMIC_GETDYNAMIC = "/dynamic/getDynamic.dx";
    /**
     * Topic deletion under "/bbs/". URL_TOPIC_DELTOPICCONTENTBYID and URL_DELETE_MY_DYNAMIC use
     * "/topic/" and "/dynamic/" respectively.
     */
    public static final String URL_DEL_TOPIC = "/bbs/delTopic.dx";
    public static final String URL_DEL_USER_REMIND = "/bbs/delUserRemind.dx";
    public static final String URL_GET_BBS_COMMENT_LIST = "/bbs/getBbsCommentList.dx";
    public static final String URL_GET_BBS_THEME = "/bbs/getBbsTheme.dx";
    public static final String URL_GET_BBS_TOPIC = "/bbs/getBbsTopic.dx";
    public static final String URL_GET_BBS_USER_REMIND = "/bbs/getBbsUserRemind.dx";
    public static final String URL_GET_METOPIC_LIST = "/bbs/getMeTopicList.dx";
    public static final String URL_GET_DAILY_RECOMMENDB1 = "/topic/getDailyRecommendB1.dx";
    public static final String URL_GET_DAILY_RECOMMENDB2 = "/topic/getDailyRecommendB2.dx";
    public static final String URL_GET_DAILY_RECOMMENDB2Q = "/topic/getDailyRecommendB2Q.dx";
    public static final String URL_SENDNOTES = "/recommend/sendNotes.dx";
    public static final String URL_SENDPHOTONOTES = "/recommend/sendPhotoNotes.dx";

    /**
     * 约会
     */
    public static final String URL_DATE_CHAT_QUESTION_SET = "/plugin/yuehui/setDateChatQuestion.dx";
    public static final String URL_DATING_BOY_MORE_INFO = "/plugin/yuehui/getMoreInfo.dx";
    public static final String URL_DATING_BOY_NOTIFY_LIST = "/plugin/yuehui/manNotify.dx";
    public static final String URL_DATING_GET_ANSWER_INFO = "/plugin/yuehui/getUserInfo.dx";
    public static final String URL_DATING_PLAY = "/v2/datingPlay.dx";
    public static final String URL_SEND_DATE_TO_MALE = "/plugin/yuehui/sendDateToMale.dx";
    public static final String URL_UPLOAD_GIRL_DATE = "/plugin/yuehui/uploadGirlDate.dx";
    public static final String URL_PLUGIN_YUEHUI_ANSWERYUIHUIQESTION = "/plugin/yuehui/answerYuehuiQestion.dx";
    public static final String URL_PLUGIN_YUEHUI_FINDMANPUBLISHEDLIST = "/plugin/yuehui/findManPublishedList.dx";
    public static final String URL_PLUGIN_YUEHUI_FINDMANPUBLISHEDLISTV1 = "/plugin/yuehui/findManPublishedListV1.dx";
    public static final String URL_PLUGIN_YUEHUI_GETGIRLQUICKREPLY = "/plugin/yuehui/getGirlQuickReply.dx";
    public static final String URL_PLUGIN_YUEHUI_GETNOREPLYDATE = "/plugin/yuehui/getNoReplyDate.dx";
    public static final String URL_PLUGIN_YUEHUI_GETRECOMMENDGIRLDATE = "/plugin/yuehui/getRecommendGirlDate.dx";
    public static final String URL_PLUGIN_YUEHUI_MANRESPONSEMEET = "/plugin/yuehui/manResponseMeet.dx";
    public static final String URL_PLUGIN_YUEHUI_MANYINGYUEDETAIL = "/plugin/yuehui/manYingyueDetail.dx";
    public static final String URL_PLUGIN_YUEHUI_MANYINGYUELIST = "/plugin/yuehui/manYingyueList.dx";
    public static final String URL_PLUGIN_YUEHUI_MANYINGYUELISTV2 = "/plugin/yuehui/manYingyueListV2.dx";
    public static final String URL_PLUGIN_YUEHUI_SAYHELLO = "/plugin/yuehui/sayHello.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_GETBEAUTIFULDATEINDEX = "/plugin/beautifulDate/getBeautifulDateIndex.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_GETCOUNTDOWN = "/plugin/beautifulDate/getCountdown.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_GETMYBEAUTIFULDATEHISTORY = "/plugin/beautifulDate/getMyBeautifulDateHistory.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_GETNEWDATECOUNT = "/plugin/beautifulDate/getNewDateCount.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_GETRINGLETINDEX = "/plugin/beautifulDate/getRingletIndex.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_INVITED = "/plugin/beautifulDate/invited.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_LIKEBEAUTIFULDATE = "/plugin/beautifulDate/likeBeautifulDate.dx";
    public static final String URL_PLUGIN_BEAUTIFULDATE_RESPONSEBEAUTIFULDATE = "/plugin/beautifulDate/responseBeautifulDate.dx";
    public static final String URL_PLUGIN_CUP2CUP_CUP2CUP = "/plugin/cup2cup/cup2cup.dx";
    public static final String URL_DATING_BAR_CREATEROOM = "/plugin/datingBar/createRoom.dx";
    public static final String URL_DATING_BAR_GETQA = "/plugin/datingBar/getQA.dx";
    public static final String URL_DATING_BAR_GETUSERINFO = "/plugin/datingBar/getUserInfo.dx";
    public static final String URL_DATING_BAR_HASFREETIME = "/plugin/datingBar/hasFreeTime.dx";
    public static final String URL_DATING_BAR_LIGHTINGOFF = "/plugin/datingBar/lightingOff.dx";
    public static final String URL_DATING_BAR_PUTAUDIO = "/plugin/datingBar/putAudio.dx";
    public static final String URL_DATING_BAR_PUTVIDEO = "/plugin/datingBar/putVideo.dx";
    public static final String URL_DATING_BAR_SETHERATBEAT = "/plugin/datingBar/setHeartbeat.dx";
    public static final String URL_FEMALE_CHECK_LOVER_LETTER = "/plugin/loveLetter/hasLetter.dx";
    public static final String URL_RELEASE_LOVER_LETTER = "/plugin/loveLetter/release.dx";

    /**
     * 支付、红包、积分
     */
    public static final String PAYINFOH5_URL = "/pay/payInfoh5.dx";
    public static final String URL_ORDERID = "/pay/juepei.dx";
    /**
     * Same path string as URL_PAY_GETPOINTORDERLIST.
     */
    public static final String URL_GET_ORDER_LIST = "/pay/pointsOrderList.dx";
    public static final String URL_GET_RED_PACKERLIST = "/v2/redPacket/getRedPacketList.dx";
    /**
     * Under "/v2/" directly, while the member grab and reply paths below add "/redPacket/" after
     * "/v2/".
     */
    public static final String URL_GRAB_RED_PACKET = "/v2/grabRedPacket.dx";
    public static final String URL_GRAB_RED_PACKET_MEMBER = "/v2/redPacket/grabRedPacketMember.dx";
    public static final String URL_REPLY_RED_PACKET_MEMBER = "/v2/redPacket/replyRedPacketMember.dx";
    public static final String URL_GET_CHARM = "/confidante/getMyCharm.dx";
    public static final String URL_GET_GIFT_LIST = "/v1/getGiftList.dx";
    public static final String URL_RECEIVE_SCORE = "/v1/receiveScore.dx";
    public static final String URL_SCORE = "/score/score.dx";
    public static final String URL_SELECT_LEADER_BOARDLIST = "/v2/selectLeaderboardList.dx";
    public static final String YD_WX = "/v1/wxH5YD.dx";

    /**
     * 系统、上传、日志
     */
    public static final String URL_AD = "/cost/getAdv.dx";
    public static final String URL_ADJUS_LOG = "/report/adjust2Logfile.dx";
    public static final String URL_APP_LOG = "/log/appLog.dx";
    public static final String URL_CLIENT_UPGRADE = "/client/upgrade.dx";
    public static final String URL_GET_INFO = "/v1/getInfo.dx";
    public static final String URL_GET_LABEL_LIST = "/v1/getLabelList.dx";
    public static final String URL_GET_PLUGIN = "/v2/getPlugin.dx";
    public static final String URL_GET_PLUGIN_INFO = "system/getPluginInfo.dx";
    public static final String URL_GET_POPUP_STATUS = "/v1/getPopUpStatus.dx";
    public static final String URL_GET_RECOMMEND_MEN_USERS = "/v1/getRecommendMenUsers.dx";
    public static final String URL_MODIFY_SET = "/v1/modifySet.dx";
    public static final String URL_REPORT_REPORTCONTENT = "/report/reportContent.dx";
    public static final String URL_REPORT_REPORTUSER = "/report/reportUser.dx";
    public static final String URL_SYSTEM_LIVE = "/system/userLively.dx";
    public static final String URL_SYSTEM_SETTING = "/system/setting.dx";
    /**
     * Same path string as URL_UPLOAD_UPLOADIMAGE in the avatar upload block.
     */
    public static final String URL_UPLOAD_IMAGE = "/upload/uploadImage.dx";
    public static final String URL_UPLOAD_MEDIA = "/upload/uploadMedia.dx";
    /**
     * Video upload path on the API host, separate from URL_VIDEO_UPLOAD_HOST, which holds a whole
     * host.
     */
    public static final String URL_UPLOAD_UPLOADVEDIO = "/upload/uploadVedio.dx";

    /**
     * 开发环境下可用本地保存的地址替换接口地址
     */
    public static String host() {
        // Calls PreferenceUtil.getString("host") twice, once for the emptiness test and once for
        // the return value. If the build is not dev or the saved value is empty, it returns
        // URL_HOST. Unlike URL_HOST, this check runs on every call, so a host saved while the app
        // is running takes effect on the next call.
        if (ToolsUtil.isDev() && !StringUtils.isEmpty(PreferenceUtil.getString("host"))) {
            return PreferenceUtil.getString("host");
        }
        return URL_HOST;
    }

    /**
     * 根据 meta-data 中的 api_host 选择接口地址
     */
    public static String getHost() {
        // Runs during class initialization through the URL_HOST initializer, and again from the
        // two upload-host methods for the numbered paituo values.
        String meta = ToolsUtil.getMeta("api_host", UIUtils.getContext());
        // TextUtils.isEmpty is true for both null and "", so an absent meta entry skips the
        // switch. This check also protects the switch, because switching on a null String throws
        // NullPointerException.
        if (!TextUtils.isEmpty(meta)) {
            // Matching is exact and case-sensitive: "test" returns URL_TEST, while "Test" or "
            // test" reaches default and then the build fallback.
            switch (meta) {
                case "prep":
                    return URL_PREP;
                case "dev":
                    return URL_DEV;
                case "test":
                    return URL_TEST;
                case "lmtest":
                    return URL_LM_TEST;
                case "yhbtest":
                    return URL_YHB_TEST;
                case "gztest":
                    return URL_GZ_TEST;
                case "hpftest":
                    return URL_HPF_TEST;
                case "dqtest":
                    return URL_DQ_TEST;
                case "ugctest":
                    return URL_UGC_TEST;
                case "wytest":
                    return URL_WY_TEST;
                case "hulu4":
                    return URL_HULU4;
                case "hulu3":
                    return URL_HULU3;
                case "hulu2":
                    return URL_HULU2;
                case "hulu1":
                    return URL_HULU1;
                case "wztest":
                    return URL_WZ_TEST;
                case "hulu5":
                    return URL_HULU5;
                case "pritest":
                    return URL_PRIMARY_STATION_PREP;
                case "sttest":
                    return URL_ST_TEST;
                case "zdtest":
                    return URL_ZD_TEST;
                case "paituo":
                    return URL_PAITUO;
                case "paituo_qa":
                    return URL_PAITUO_QA;
                case "paituo71":
                    return URL_PAITUO71;
                case "paituo72":
                    return URL_PAITUO72;
                case "paituo73":
                    return URL_PAITUO73;
                case "paituo74":
                    return URL_PAITUO74;
                case "paituo75":
                    return URL_PAITUO75;
                // Two labels share one result: "paituo6" and "paituo76" both return URL_PAITUO76.
                case "paituo6":
                case "paituo76":
                    return URL_PAITUO76;
                // Unrecognised values break out and share the fallback below with the empty case.
                default:
                    break;
            }
        }
        // BuildConfig fields are generated by the Android build, so the address used without a
        // matching meta value comes from the build configuration, not from this class.
        return BuildConfig.URL_HOST;
    }

    /**
     * Chooses the push host from the same meta entry as getHost(), but knows only the paituo
     * values. "paituo" gives URL_IM_HOST_PAITUO, "paituo_qa" gives URL_IM_HOST_QA, and "paituo71"
     * to "paituo76" share URL_IM_HOST_TEST. Every other value, including "paituo6", "test" and an
     * empty entry, gets the fixed address in the last return.
     */
    public static String getImHost() {
        String meta = ToolsUtil.getMeta("api_host", UIUtils.getContext());
        // Same null-and-empty guard as in getHost(), needed before switching on the String.
        if (!TextUtils.isEmpty(meta)) {
            switch (meta) {
                case "paituo":
                    return URL_IM_HOST_PAITUO;
                case "paituo_qa":
                    return URL_IM_HOST_QA;
                case "paituo71":
                case "paituo72":
                case "paituo73":
                case "paituo74":
                case "paituo75":
                case "paituo76":
                    return URL_IM_HOST_TEST;
                default:
                    break;
            }
        }
        // The fixed push address returned for an empty meta entry and for every value the switch
        // does not list.
        return "http://push-main.example:9095";
    }

    /**
     * Unlike getHost(), both the empty case and the default case return "" rather than a build
     * value, so callers get an empty string, never null. For "paituo74" it calls getHost(), which
     * re-reads the meta entry and returns URL_PAITUO74, so video uploads then go to the API host.
     */
    public static String getVideoUploadHost() {
        String meta = ToolsUtil.getMeta("api_host", UIUtils.getContext());
        if (!TextUtils.isEmpty(meta)) {
            switch (meta) {
                case "paituo":
                case "paituo_qa":
                    return URL_UPLOAD_VIDEO_HOST;
                case "paituo71":
                case "paituo72":
                case "paituo73":
                case "paituo74":
                case "paituo75":
                case "paituo76":
                    // Delegates to getHost() rather than reading URL_HOST. Called from a static
                    // initializer, URL_HOST may not be assigned yet at that point, because
                    // URL_VIDEO_UPLOAD_HOST is initialized right after it and the method re-reads
                    // the meta anyway.
                    return getHost();
                default:
                    // Any value outside the paituo family returns "" here, the same result as an
                    // absent entry.
                    return "";
            }
        }
        return "";
    }

    /**
     * Mirrors getVideoUploadHost with URL_UPLOAD_IMAGE_HOST for "paituo" and "paituo_qa". For
     * example, meta "paituo_qa" makes URL_IMAGE_UPLOAD_HOST equal URL_UPLOAD_IMAGE_HOST, while
     * "paituo71" makes it URL_PAITUO71 through getHost().
     */
    public static String getImageUploadHost() {
        String meta = ToolsUtil.getMeta("api_host", UIUtils.getContext());
        if (!TextUtils.isEmpty(meta)) {
            switch (meta) {
                case "paituo":
                case "paituo_qa":
                    return URL_UPLOAD_IMAGE_HOST;
                case "paituo71":
                case "paituo72":
                case "paituo73":
                case "paituo74":
                case "paituo75":
                case "paituo76":
                    // Numbered paituo values send image uploads to the API host that getHost()
                    // returns for the same meta value.
                    return getHost();
                default:
                    return "";
            }
        }
        // Returned when the meta entry is null or empty, giving URL_IMAGE_UPLOAD_HOST an empty
        // string rather than null.
        return "";
    }
}
