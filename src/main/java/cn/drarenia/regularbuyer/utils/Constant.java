/*
 * Gathers fixed values for the app in one class: integer request codes, tab titles with matching
 * bit tags, page titles used as string keys, and the server addresses. Every field is a public
 * static final int or String set from a literal, so each is a compile-time constant that javac
 * copies into the classes that read it. After changing a value, recompile every class that uses
 * it, or those classes keep the old value. The class holds no state and has no methods, so the
 * order in which callers read it does not matter.
 */
package cn.drarenia.regularbuyer.utils;

/**
 * Only static fields are declared, so callers read them through the class name, such as
 * Constant.CALL_PHONE, and never need an instance.
 */
public class Constant {

    /**
     * 调用相机
     */
    public static final int CODE_CAMERA = 1;
    /**
     * A second camera code. Its value, 11, is not used by any other int code in the request-code
     * group here (1 to 8 and 11 to 14), so a comparison on the code still tells the camera paths
     * apart.
     */
    public static final int CODE_CAMERA2 = 11;
    /**
     * A third camera code with value 14. Before adding another code, check the values already
     * taken, because two equal codes cannot be told apart by a simple equality test or a switch.
     */
    public static final int CODE_CAMERA3 = 14;
    /**
     * 读取sd卡权限
     */
    public static final int CODE_READ_EXTERNAL_STORAGE = 2;
    /**
     * 写入sd卡权限
     */
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 3;
    /**
     * 悬浮窗权限
     */
    public static final int CODE_SYSTEM_ALERT_WINDOW = 4 ;
    /**
     * 写入系统日历
     */
    public static final int CODE_SYSTEM_WRITE_CALENDER = 5 ;
    /**
     * 位置
     */
    public static final int ACCESS_COARSE_LOCATION = 7 ;

    /**
     * 读和存储数据
     */
    public static final int WRITE_EXTERNAL_STORAGE = 6 ;
    /**
     * The value 13 is distinct from WRITE_EXTERNAL_STORAGE (6) and CODE_WRITE_EXTERNAL_STORAGE
     * (3), so three storage-write paths can share one handler and still be told apart by their
     * code.
     */
    public static final int UPDATE_WRITE_EXTERNAL_STORAGE = 13 ;
    /**
     * The value 12 sits between CODE_CAMERA2 (11) and UPDATE_WRITE_EXTERNAL_STORAGE (13). Keep it
     * unique when renumbering any code in this range.
     */
    public static final int XINGCHE_WRITE_EXTERNAL_STORAGE = 12 ;


    /**
     * 跳转拨通电话
     */

    public static final int CALL_PHONE = 8;
    /**
     * A file-name string, not a title. The shown code does not tie it to HOST, so it has to be
     * matched or joined to an address wherever it is used.
     */
    public static final String LOGIN_FLAG = "loginMTR.html";

    /**底部button*/
    public static final String FRAGMENT_FLAG_HOMEPAGE = "首页";
    /**底部button*/
    public static final String FRAGMENT_FLAG_PROJECTS = "工具";
    /**底部button*/
    public static final String FRAGMENT_FLAG_ABOUT = "商城";
    /**底部button*/
    public static final String FRAGMENT_FLAG_ACCOUNTINFO = "账户";

    // 底部带状态线tag
    public static final int BTN_FLAG_HOMEPAGE = 1 ;
    /**
     * The bottom-button tags are powers of two (1, 2, 4, 8), so each one sets a single, separate
     * bit. For example, BTN_FLAG_HOMEPAGE | BTN_FLAG_ABOUT gives 5, and masking 5 with 4 tests the
     * ABOUT bit without touching the others.
     */
    public static final int BTN_FLAG_PROJECTS = 2 ;
    /**
     * The value 4 is bit 2. Using 3 here would overlap the bits of HOMEPAGE (1) and PROJECTS (2),
     * and a mask test could no longer isolate this tag.
     */
    public static final int BTN_FLAG_ABOUT = 4 ;
    /**
     * The value 8 is bit 3. A fifth tag would need 16 to keep every tag on its own bit.
     */
    public static final int BTN_FLAG_ACCOUNTINFO = 8 ;

    /** 各个页面的特殊要求*/
    /**
     * 登录
     */
    public static final String FRAGMENT_FLAG_LOGIN = "登录" ;
    /**
     * 测试
     */
    public static final String FRAGMENT_FLAG_JUMP = "测试" ;
    /**
     * 简化
     */
    public static final String FRAGMENT_FLAG_SIMPLE = "simple" ;
    /**
     * 忘记密码
     */
    public static final String FRAGMENT_FLAG_FORGET = "忘记密码" ;
    /**
     * 忘记密码-修改密码
     */
    public static final String FRAGMENT_FLAG_FORGET_NEW_PWD = "忘记密码-修改密码" ;
    /**
     * 提现
     */
    public static final String FRAGMENT_FLAG_WITHDRAW = "提现" ;
    /**
     * 充值
     */
    public static final String FRAGMENT_FLAG_RECHARGE = "充值" ;

    /**
     * 设置
     */
    public static final String FRAGMENT_FLAG_SETTING = "设置" ;
    /**
     * 添加银行卡
     */
    public static final String FRAGMENT_FLAG_SETTING_ADD_BANKCARD = "添加银行卡" ;
    /**
     * This title differs from FRAGMENT_FLAG_SETTING_ADD_BANKCARD only by a leading phrase. The two
     * strings are unequal, so an equals() check or a switch on the title treats them as separate
     * pages.
     */
    public static final String FRAGMENT_FLAG_SETTING_ADD_BANKCARD2 = "请添加银行卡" ;
    /**
     * 版本
     */
    public static final String FRAGMENT_FLAG_SETTING_ABOUTUP = "版本信息" ;
    /**
     * 解绑银行卡
     */
    public static final String FRAGMENT_FLAG_BIND_BANK_CARD= "解绑银行卡" ;
    /**
     * The setting titles from here to FRAGMENT_FLAG_SETTING_SAVE_PASSWORD have no doc comments.
     * The string value, not the field name, is what any title comparison matches against.
     */
    public static final String FRAGMENT_FLAG_SETTING_MY_BANKCARD= "我的银行卡" ;
    public static final String FRAGMENT_FLAG_SETTING_CHANGE_PHONE= "修改手机号码" ;
    /**
     * The field name and the title text describe different things. Code that selects a page by
     * title matches the text on the right.
     */
    public static final String FRAGMENT_FLAG_SETTING_BIND_EMAIL= "授信认证" ;
    public static final String FRAGMENT_FLAG_SETTING_PUFA_ACCOUNT= "托管账户" ;
    /**
     * This title is longer than FRAGMENT_FLAG_SETTING_PUFA_ACCOUNT and unequal to it, so the two
     * select different pages even though the account is the same.
     */
    public static final String FRAGMENT_FLAG_SETTING_PUFA_ACCOUNT_PWD= "浦发托管账户密码" ;
    public static final String FRAGMENT_FLAG_SETTING_CHANGE_PASSWORD= "修改登录密码" ;
    /**
     * The field name says save password while the title names the account-and-security page.
     * Callers see only the title value.
     */
    public static final String FRAGMENT_FLAG_SETTING_SAVE_PASSWORD= "账户与安全" ;
    /**
     * 我的邀请
     */
    public static final String FRAGMENT_FLAG_TEST= "我的邀请" ;
    /**
     * 邀请记录
     */
    public static final String FRAGMENT_FLAG_MY_PUPULIZE_LIST= "邀请记录" ;

    /**
     * 抄送我的
     */
    public static final String FRAGMENT_FLAG_MY_PUPULIZE= "抄送我的" ;


    /**
     * 首页——活动专区
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_ACT= "活动专区";
    /**
     * 首页——详细内容
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_NEWS_DETAIL= "详细内容" ;
    /**
     * 首页——借款详情
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_DATA= "借款详情" ;
    /**
     * 首页——活动详情
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_ACT_DETAIL = "活动详情";
    /**
     * 借款合同
     */
    public static final String FRAGMENT_FLAG_INVEST_DEAL= "借款合同" ;
    /**
     * 首页——公告详情
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_NOC_DETAIL= "公告详情" ;
    /**
     * 支付
     */
    public static final String FRAGMENT_FLAG_NPAY_DETAIL= "支付" ;

    /**
     * 第三方支付处理中
     */
    public static final String FRAGMENT_FLAG_MONEY_MORE_MORE= "第三方支付处理中" ;


    /**
     * 信用贷
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_INCOME= "信用贷" ;



    /**
     * 首页——消息
     */
    public static final String FRAGMENT_FLAG_HOMEPAGE_NOTICE= "消息" ;
    /**
     * 工具——借款记录
     */
    public static final String FRAGMENT_FLAG_MY_LOAN= "借款记录" ;
    /**
     * 工具——投资记录
     */
    public static final String FRAGMENT_FLAG_MY_INVEST = "投资记录";
    /**
     * 工具——我的账单
     */
    public static final String FRAGMENT_FLAG_MY_CAPITAL = "我的账单";
    /**
     * 工具——投资记录详情
     */
    public static final String FRAGMENT_FLAG_PROJECT_DETAIL = "投资详情";
    /**
     * 工具——借款记录详情
     */
    public static final String FRAGMENT_FLAG_LOANRECORD_DETAIL = "借款记录详情";
    /**
     * 工具——消息列表
     */
    public static final String FRAGMENT_FLAG_MY_MSG = "交易消息" ;

    /**
     * 工具——还款详情
     */
    public static final String FRAGMENT_FLAG_MY_REPAYPLAN_DETAIL = "还款详情";

    /**
     * 收回服务
     */
    public static final String FRAGMENT_FLAG_MY_RECIVED = "收回服务";

    /**
     * 商城——现金红包
     */
    public static final String FRAGMENT_FLAG_ONE_REDBAG = "现金红包";
    /**
     * 商城——我的奖励
     */
    public static final String FRAGMENT_FLAG_MY_REWARD = "我的奖励";

    /**
     * 我的资料——详情
     */
    public static final String FRAGMENT_FLAG_REGIST = "个人信息" ;
    /**
     * 我的资料——选择资料类型
     */
    public static final String FRAGMENT_FLAG_CHOOSE_INFO = "我的资料选择" ;
    /**
     * 我的资料——修改用户名
     */
    public static final String FRAGMENT_FLAG_CHANGUSENAME = "修改用户名" ;
    /**
     * 我的资料——银行卡-选择地区
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEMYBANKCARDCITY = "请选择地区" ;
    /**
     * 我的资料——银行卡-选择城市
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEMYBANKCARDPROVISE = "请选择城市" ;
    /**
     * 我的资料——我的信息
     */
    public static final String FRAGMENT_FLAG_MEANS = "我的资料";
    /**
     * 我的资料——公司信息
     */
    public static final String FRAGMENT_FLAG_COMMPENY = "公司资料";
    /**
     * 我的资料——使用条款
     */
    public static final String FRAGMENT_FLAG_REGIST_USE_RULE = "使用条款" ;
    /**
     * 我的资料——隐私条款
     */
    public static final String FRAGMENT_FLAG_REGIST_SECRET_RULE = "隐私条款" ;
    /**
     * 我的资料——上传身份证
     */
    public static final String FRAGMENT_FLAG_REGIST_RAISE_PAPER_RULE = "上传身份证" ;
    /**
     * 我的资料——公司信息
     */
    public static final String FRAGMENT_FLAG_ADD_RAISE_PAPER = "公司信息" ;
    /**
     * 我的资料——申请审核中
     */
    public static final String FRAGMENT_FLAG_REGIST_KICKBACK_RULE = "申请审核中" ;
    /**
     * 我的资料——工作认证上传
     */
    public static final String FRAGMENT_FLAG_XJING_REDBAG = "工作认证上传";
    /**
     * 我的资料——体验金
     */
    public static final String FRAGMENT_FLAG_THREE_REDBAG = "体验金";
    /**
     * 关于
     */
    public static final String FRAGMENT_FLAG_ABOUTUS = "关于" ;
    /**
     * 意见反馈-提交
     */
    public static final String FRAGMENT_FLAG_ABOUTUP_FEEDBACK = "意见反馈" ;
    /**
     * 版本说明
     */
    public static final String FRAGMENT_FLAG_ABOUTUP_UPINFO = "版本说明";
    /**
     * 帮助中心详情
     */
    public static final String FRAGMENT_FLAG_ABOUT_SAVE_INFO = "详细信息";
    /**
     * 安全保障
     */
    public static final String FRAGMENT_FLAG_ABOUT_SAVE = "安全保障" ;
    /**
     * 帮助中心反馈记录
     */
    public static final String FRAGMENT_FLAG_ABOUT_LIST = "反馈记录" ;
    /**
     * 新申请
     */
    public static final String FRAGMENT_FLAG_ABOUT_HEIP = "新申请" ;
    /**
     * 借款申请
     */
    public static final String FRAGMENT_FLAG_ABOUT_REALTIME = "借款申请" ;
    /**
     * 借款描述
     */
    public static final String FRAGMENT_FLAG_PROTOCOL = "借款描述" ;

    /**
     * 帮助中心日统计
     */
    public static final String FRAGMENT_FLAG_ABOUT_DAY = "每日统计" ;
    /**
     * 基础信息
     */
    public static final String FRAGMENT_NEW_DETAIL = "基础信息" ;

    /**
     * 帮助中心月度汇总
     */
    public static final String FRAGMENT_FLAG_ABOUT_MON = "月度汇总" ;

    // 帮助中心——选择银行卡

    /**
     * 选择银行卡
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEBANKCARD = "选择银行卡" ;

    /**
     * 请选择开户银行
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEBANKCARDFROM = "请选择开户银行" ;
    /**
     * 选择开户银行
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEYOUBANKCARDFROM = "选择开户银行" ;

    /**
     * 选择地区
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEBANKCARDCITY = "选择地区" ;

    /**
     * 选择城市
     */
    public static final String FRAGMENT_FLAG_ABOUT_CHOOSEBANKCARDPROVISE = "选择城市" ;

    /**
     * 消息
     */
    public static final String FRAGMENT_FLAG_FIND = "消息" ;

    /**
     * 我发起的
     */
    public static final String FRAGMENT_FLAG_WANT_BORROW = "我发起的" ;

    /**
     * 质押物详情
     */
    public static final String FRAGMENT_FLAG_MY_COUPON = "质押物详情" ;

    /**
     * 投资红包
     */
    public static final String FRAGMENT_FLAG_TWO_REDBAG = "投资红包";
    /**
     * 投资红包（失效）
     */
    public static final String FRAGMENT_FLAG_TOUZ_REDBAG = "投资红包(失效)";
    /**
     * 体验金（失效）
     */
    public static final String FRAGMENT_FLAG_TYAN_REDBAG = "体验金(失效)";

    /**
     * 我审批的
     */
    public static final String FRAGMENT_FLAG_MY_REPAYPLAN = "我审批的";

    /**
     * 还款来源
     */
    public static final String FRAGMENT_FLAG_NEWMESSAGE = "还款来源";

    /**
     * 成员信息
     */
    public static final String FRAGMENT_FLAG_VIP = "成员信息" ;
    /**
     * An ASCII key, unlike the page titles. Changing it means a different string is compared or
     * looked up wherever it is used.
     */
    public static final String GESTURE_PASSWORD = "GesturePassword" ;


    /**
     * The base web address, kept without a trailing slash.
     */
    public static final String HOST = "https://www.lendingapp.example";


    /**
     * The full address is written as a literal rather than built from HOST. Changing HOST alone
     * leaves this URL pointing at the old server.
     */
    public static final String UPDATE_URL = "https://www.lendingapp.example/app/update/version";
    /**
     * The package download address is also a standalone literal, separate from HOST. When the
     * server moves, update this value and UPDATE_URL as well as HOST.
     */
    public static final String APK_URL = "https://www.lendingapp.example/download/App.apk";


}
