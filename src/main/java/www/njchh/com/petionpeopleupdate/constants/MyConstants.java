/*
 * Holds app-wide codes and display strings, plus the service addresses the app calls. Base
 * addresses pass through server(), which can move them to another host through the petition.server
 * system property. Endpoint addresses are then built by appending a path to URL or URL_RIGHT. All
 * of these are static fields set once, top to bottom, when the class is first loaded, so the
 * property must be set before that.
 */
package www.njchh.com.petionpeopleupdate.constants;

import android.os.Environment;

import java.io.File;

public class MyConstants {

    /**
     * 行政区划代码
     */
    public static final String XZQHDM = "360100";

    public static final String NEAR_BY = "0";

    /**
     * Each code travels with a display name: TOU_SU_XFXS pairs with TOU_SU_XFXSMC and JIAN_YI_XFXS
     * with JIAN_YI_XFXSMC, so changing one member of a pair means changing the other.
     */
    public static final String TOU_SU_XFXS = "03";
    public static final String TOU_SU_XFXSMC = "网上投诉";
    public static final String JIAN_YI_XFXS = "06";
    public static final String JIAN_YI_XFXSMC = "网上建议";
    public static final String SOURCE = "信访人直接提出";
    public static final String DJJGID = "360031703";
    public static final String DJJGMC = "南昌市信访局";

    public static final String QYBZK = "0";


    /**
     * 下载标识
     **/
    public static final int DOWNLOADING = 1;
    // 下载完成
    public final static int FILE_DOWNLOAD_FINISH = 2;
    // 数据文件下载完成
    public final static int XML_DOWNLOAD_FINISH = 3;
    // 服务器异常
    public final static int SERVER_EXCEPTION = 4;

    //类型
    public static final String PT="android";

    //推送消息 广播
    public static final String  PUSH_BROADCAST="com.nanchang.push.broadcastReceiver";
    //别名
    public static final String PUSH_ALIAS = "pishAlias";
    //点击通知栏 展示信息列表
    public static final String  PUSH_LIST_TAG="pushListTag";
    public static final String  PUSH_LIST_ID="pushListID";
    public static final String  PUSH_LIST_TIME="pushListTime";
    public static final String  PUSH_LIST_CONTENT="pushListContent";



    /**
     * 投诉 提示列表
     */
    public static final String TOU_SU_LIST_ID="touSuListID";
    public static final String TOU_SU_LIST_TIME="touSuListTime";
    public static final String TOU_SU_LIST_NAME="touSuListName";

    /**
     * 详情 根据
     */
    public static final String  RIGHT_LIST_ID="rightListID";
    public static final String  RIGHT_LIST_TIME="rightListTime";



    public static final String XUN_FEI_APPID = "";

    public static final String XUNFEI = "0";

    /**
     * 文件存储路径
     */
    public static String FILE_PATH = Environment.getExternalStorageDirectory()
            + File.separator;

    /**
     * 文件储存路径
     */
    public static String UPLOAD_FILE_PATH = FILE_PATH + "nanchang_petion_people_upload/";

    /**
     * 下载的目录
     */
    public static String DOWNLOAD_DIR_NAME = "nanchang_petion_people/";

    /**
     * 系统属性 petition.server（如 http://127.0.0.1:8123）设置时，替换地址的协议、主机和端口；未设置时原样返回
     */
    private static String server(String given) {
        // Only field initialisers call this, so the property is read once, during class loading,
        // and setting it afterwards has no effect.
        String base = System.getProperty("petition.server");
        // Trailing slashes are stripped from the base, and the scheme and authority are cut from
        // the given address, so only its path and query remain. URL_RIGHT becomes the base
        // followed by /right/, and IP_URL becomes the base followed by /cityjson?ie=utf-8. An
        // address with no scheme is appended whole.
        return base == null || base.isEmpty() ? given : base.replaceAll("/+$", "") + given.replaceFirst("^\\w+://[^/]+", "");
    }

    /**
     * Declared before URL and before the endpoints built on both. If an endpoint were moved above
     * its base, it would start with "null".
     */
    public static String URL_RIGHT = server("http://203.0.113.60:10003/right/");

    /**
     * 服务器地址
     */
    public static String URL = server("http://203.0.113.60:10003/sjapp/ncs/Service.asmx/");

    /**
     * Also passes through server(), so when the property is set this address moves to the same
     * base host and keeps only its path.
     */
    public static String UPDATE_URL = server("http://app.vendor.example:2223/appstore/xinfang/mass/jiangxi/mass_nanchang/version.xml");

    // 混合页面及其表单提交地址（WebViewActivity）
    public static String WEB_VIEW_PAGE = server("https://192.168.2.31:8091/petition_people/src/index.html");
    /**
     * When the property is set, the scheme also comes from the base, so the https page above would
     * switch to the base's scheme.
     */
    public static String WEB_VIEW_POST = server("http://192.168.253.1:8081/6/php/demo4-post/test.php");

    // 公网IP查询（IpAdressUtils）
    public static String IP_URL = server("http://pv.sohu.com/cityjson?ie=utf-8");

    // get证件类型代码
    public static String GET_ZJLX = MyConstants.URL + "sjld_zjlx";

    // get位置信息代码
    public static String GET_ADDRESS = MyConstants.URL + "sjld_wtsd";

    // get内容分类
    public static String GET_NRFL = MyConstants.URL + "sjld_nrfl";

    /**
     * Built once from URL at class load, so reassigning URL later leaves this and the other
     * endpoint strings unchanged.
     */
    public static String GET_MSG = MyConstants.URL + "appdx";

    // 投诉信息提交
    public static String COMPLAINT_SUBMIT = MyConstants.URL + "apptijiao";

    // 建议信息提交
    public static String SUGGESTION_SUBMIT = MyConstants.URL + "jyapptijiao";

    // 信访信息查询
    public static String XIN_FANG_QUERY = MyConstants.URL + "appwscx";

    // 满意度评价
    public static String MAN_YI_DU = MyConstants.URL + "appmydpj";

    // 满意度信息提交
    public static String SUBMIT_MAN_YI_DU = MyConstants.URL + "appmydpjcr";

    // 法律法规列表请求
    public static String LAW_LIST = MyConstants.URL + "appzcfg";

    // 法律法规详情请求
    public static String LAW_DETAIL = MyConstants.URL + "appzcfgxx";

    public static String GET_BFYRJB = MyConstants.URL + "sjld_bfyrjb";


    // 绑定标识
    public static String SAVE_BIAO_SHI = MyConstants.URL + "apppush";

    // 信访办理查询接口
    // 基本情况查询接口
    public static String GET_BASIC_XIN_FANG = MyConstants.URL_RIGHT
            + "getZfsxjbqk.do";
    // 初分接待处理情况
    public static String FIRST_JIE_DAI_1 = MyConstants.URL_RIGHT
            + "getCfjdclqk.do";
    // 初分接待处理意见
    public static String FIRST_JIE_DAI_2 = MyConstants.URL_RIGHT
            + "getCfjdclyj.do";

    // 复查接待处理情况
    public static String FU_CHA_JIE_DAI_1 = MyConstants.URL_RIGHT
            + "getFcjdclqk.do";
    // 复查接待处理意见
    public static String FU_CHA_JIE_DAI_2 = MyConstants.URL_RIGHT
            + "getFcyjs.do";

    // 复核接待处理情况
    public static String FU_HE_JIE_DAI_1 = MyConstants.URL_RIGHT
            + "getFhjdclqk.do";
    // 复核接待处理意见
    public static String FU_HE_JIE_DAI_2 = MyConstants.URL_RIGHT
            + "getFhyjs.do";

    // 是否注册过
    public static String REGISTER_YES_NO = MyConstants.URL + "iszc";

    public static String GET_fj = MyConstants.URL + "fujxz";

    /**
     * Same base as GET_fj; only the final path segment differs.
     */
    public static String GET_fj_ios = MyConstants.URL + "fujxzios";

}
