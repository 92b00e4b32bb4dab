/*
 * Holds the server endpoint addresses as string constants. Each one is either an API path appended
 * to SERVER_NEW_URL or an image folder appended to SERVER_ICON_URL. Every value is a compile-time
 * constant, which Java inlines into each class that reads it, so a change here reaches those
 * classes only when they are recompiled. Nothing here builds requests; callers take a constant and
 * add their own parameters or file names.
 */
package com.branorel.common.utils;

/**
 * WEB API 地址
 */
public class Api {

    // 服务器地址
    public static final String SERVER_NEW_URL = "https://server.example/app";
    /**
     * Image base, kept apart from the API base; the picture folder constants below are built on it
     * and end in a slash, so a file name is appended directly.
     */
    public static final String SERVER_ICON_URL = "https://server.example/uploads";

    // 升级安装包地址
    public static final String UPGRADE_APK_URL = "https://server.example/";

    // 登录
    public static final String LOGIN = SERVER_NEW_URL + "/user/login";
    // 注册
    public static final String REGISTER_URL = SERVER_NEW_URL + "/user/reg";
    // 忘记密码
    public static final String WO_FORGET_PWD_URL = SERVER_NEW_URL + "/user/findPwd";

    // 点亮任务
    public static final String UPLOAD_TASK_URL = SERVER_NEW_URL + "/user/setTaskNum";
    /**
     * Reads under /common while UPLOAD_TASK_URL writes under /user, so the two paths share only
     * the base.
     */
    public static final String NOVICE_TASK_URL = SERVER_NEW_URL + "/common/getTaskNum";


    // 登录账号
    public static final String ACCOUNT_URL = SERVER_NEW_URL + "/user/getAccountInfo";

    // 发送验证码
    public static final String ALTER_VCODE = SERVER_NEW_URL + "/user/sendUpAccountCode";
    /**
     * The code-sending paths under /user differ only in their last segment, so each flow must pick
     * its own constant.
     */
    public static final String REGISTER_VCODE = SERVER_NEW_URL + "/user/sendCode";
    public static final String FORGET_VCODE = SERVER_NEW_URL + "/user/sendFindPwdCode";
    /**
     * Sits with the sending paths, but its last segment, ckCode, does not start with send.
     */
    public static final String IS_REGISTER_VCODE = SERVER_NEW_URL + "/user/ckCode";

    /**
     * The value ends in upEmail, matching its trailing comment; requests go to that path whatever
     * the constant name suggests.
     */
    public static final String ALTER_PHONE = SERVER_NEW_URL + "/user/upEmail"; // 修改邮箱

    // 建议
    public static final String WO_OPINION_URL = SERVER_NEW_URL + "/userset/addFeedback";

    // 版本升级
    public static final String UPGRADE_URL = SERVER_NEW_URL + "/personal/getVersion";


    // 屏蔽用户名单
    public static final String GET_HIGHLIGTHTS_USER = SERVER_NEW_URL + "/cost/shieldUserList";
    public static final String DELETE_HIGHLIGTHTS = SERVER_NEW_URL + "/cost/delShieldUser";
    /**
     * All three shield constants share the /cost module with the post endpoints further down.
     */
    public static final String HIDE_HIGHLIGTHTS = SERVER_NEW_URL + "/cost/costExclude"; // 隐藏动态

    /**
     * ***********************转发
     **************************/
    // 发送我的心福
    public static final String XINFU_SEND_URL = SERVER_NEW_URL + "/home/sendMyXinfu";

    // 获取我的心福信息
    public static final String GET_XINFU_URL = SERVER_NEW_URL + "/home/myXinfu";

    // 预览
    public static final String GET_XINFU_PREVIEW_URL = SERVER_NEW_URL + "/home/preview";

    // 设置心福封面
    public static final String GET_COVER_URL = SERVER_NEW_URL + "/home/setXinfuCover";

    // 转发动态
    public static final String SEND_URL = SERVER_NEW_URL + "/cost/transpondCost";

    // WO (我)
    public static final String WO = SERVER_NEW_URL + "/personal/getUserInfo";

    // 设置头像
    public static final String SET_HEAD_URL = SERVER_NEW_URL + "/personal/setAvatar";

    // 用户详情
    public static final String WO_USER_DATA_URL = SERVER_NEW_URL + "/user/userDetails";

    // 免打扰设置
    public static final String WO_REMIND = SERVER_NEW_URL + "/personal/cclAFR";

    // 心福检索
    public static final String WO_ACCOUNT_SEEK_URL = SERVER_NEW_URL + "/user/seachXinfu";

    // 隐私安全
    public static final String WO_INTIMACY = SERVER_NEW_URL + "/personal/privacySecurity";
    // 详细资料权限
    public static final String WO_INTIMACY_DETAILS = SERVER_NEW_URL + "/userset/meansAuth";

    // 是否允许搜索
    public static final String WO_INTIMACY_SEEK_MAN = SERVER_NEW_URL + "/userset/isSeach";


    // 手机号提醒
    public static final String WO_INTIMACY_PHONE = SERVER_NEW_URL + "/userset/isRemindPhone";

    // 自拍认证
    public static final String WO_SELFIE_URL = SERVER_NEW_URL + "/personal/addZhiPaiRenZheng";

    // 实名认证
    public static final String WO_AUTONYM_URL = SERVER_NEW_URL + "/personal/addShiMingRenZheng";
    /**
     * Example: a card file named a.jpg is fetched from GET_AUTONYM_ICON_URL + a.jpg, which is
     * SERVER_ICON_URL followed by /card/a.jpg.
     */
    public static final String GET_AUTONYM_ICON_URL = SERVER_ICON_URL + "/card/";

    // 出生信息
    public static final String WO_BIRTH_URL = SERVER_NEW_URL + "/personal/addChuShengXinxi";

    // 名声
    public static final String WO_PRAISE_URL = SERVER_NEW_URL + "/personal/getPrestige";

    // 生活信息
    public static final String WO_LIVE_URL = SERVER_NEW_URL + "/personal/addLife";

    // 社会
    public static final String WO_SOCIAL_URL = SERVER_NEW_URL + "/personal/getFriendList";
    public static final String WO_SOCIAL_ATTENTION_URL = SERVER_NEW_URL + "/personal/getGuanzhuList";
    public static final String WO_SOCIAL_RELATION_URL = SERVER_NEW_URL + "/personal/getSociality";
    /**
     * Unlike the three social list paths above, which are under /personal, this one is under
     * /user.
     */
    public static final String WO_SOCIAL_RICHSCAN_URL = SERVER_NEW_URL + "/user/getMd5Uid";

    /**
     * Also under /personal, though its name drops the WO_ prefix that the nearby social constants
     * carry.
     */
    public static final String SOCIAL_ADD_URL = SERVER_NEW_URL + "/personal/getFChooseList";

    // 可信度
    public static final String WO_CREDIBLE_URL = SERVER_NEW_URL + "/personal/reliability";

    // 人气度
    public static final String WO_POPULARITY_URL = SERVER_NEW_URL + "/personal/getMoods";

    // 学习
    public static final String WO_STUDY_URL = SERVER_NEW_URL + "/personal/addXuexi";

    // 技能专长
    public static final String WO_GET_SPECIALTY_URL = SERVER_NEW_URL + "/personal/getMajorSkills";

    // 主修
    public static final String WO_DATA_MAJOR_URL = SERVER_NEW_URL + "/personal/getMajorList";
    // 学校
    public static final String WO_DATA_SCHOOL_URL = SERVER_NEW_URL + "/personal/getSchoolList";
    // 国家
    public static final String WO_GET_COUNTRY_URL = SERVER_NEW_URL + "/personal/getCountryList";
    // 家族
    public static final String WO_DATA_GET_FAMILY_URL = SERVER_NEW_URL + "/personal/getFamilyList";
    /**
     * Write path paired with WO_DATA_GET_FAMILY_URL; the two differ only in the last segment.
     */
    public static final String WO_DATA_FAMILY_URL = SERVER_NEW_URL + "/personal/addFamilyStr";


    /**
     * The four address-book paths below all sit under /user, not under /personal like most WO_
     * constants.
     */
    public static final String WO_ADD_PHOME_URL = SERVER_NEW_URL + "/user/upUserMailList";// 用户上传手机号绑定通讯录用户
    public static final String WO_MODIFY_PHOME_URL = SERVER_NEW_URL + "/user/editMailList";// 修改通讯录
    public static final String WO_IS_PHOME_URL = SERVER_NEW_URL + "/user/isUp";// 查询用户是否上传手机号绑定通讯录用户
    public static final String WO_GEI_PHOME_URL = SERVER_NEW_URL + "/user/getUserMailList";// 获取用户与已绑定通讯录的好友

    /**
     * Work history has separate add, delete, edit and get paths under /personal, and none of the
     * four strings holds a placeholder for a record id.
     */
    public static final String WO_WORK = SERVER_NEW_URL + "/personal/addWork";// 添加工作
    public static final String WO_REMOVE_WORK = SERVER_NEW_URL + "/personal/delWork";// 删除工作
    public static final String WO_ALTER_WORK = SERVER_NEW_URL + "/personal/editWork";// 更新工作
    public static final String WO_GET_WORK = SERVER_NEW_URL + "/personal/getWork";// 获取工作经历

    // 资料
    public static final String WO_GET_USER_URL = SERVER_NEW_URL + "/personal/getCardInfo";

    // wo 兴趣
    public static final String WO_INTEREST_REDACT_URL = SERVER_NEW_URL + "/personal/getInterestType";
    public static final String WO_INTEREST_ADD_URL = SERVER_NEW_URL + "/personal/addTaste";
    /**
     * Same string as WO_INTEREST_URL below; since both are constant expressions they are even the
     * same interned String, and moving the endpoint means editing both.
     */
    public static final String WO_GET_INTEREST_REDACT_URL = SERVER_NEW_URL + "/personal/getTasteList"; // 获取兴趣分组
    public static final String WO_GET_UNIVERSAL_URL = SERVER_NEW_URL + "/personal/getGeneralSkills"; // 获取通用技能
    /**
     * Write path paired with WO_GET_UNIVERSAL_URL; WO_SPECIALTY_URL and WO_GET_SPECIALTY_URL form
     * the matching pair for the other skill list.
     */
    public static final String WO_UNIVERSAL_URL = SERVER_NEW_URL + "/personal/addGeneralSkills"; // 添加通用技能
    public static final String WO_SKILL_URL = SERVER_NEW_URL + "/personal/getSkillsExpertise"; // 技能的分组获取
    public static final String WO_SPECIALTY_URL = SERVER_NEW_URL + "/personal/addMajorSkills"; // 主要技能
    /**
     * A single delete path, not split by skill list as the add and get paths are.
     */
    public static final String WO_ABILITY_DELETE_URL = SERVER_NEW_URL + "/personal/delSkill"; // 技能专长删除
    public static final String WO_EDIT_INTEREST_REDACT_URL = SERVER_NEW_URL + "/personal/editTaste"; // 兴趣的详情编辑
    public static final String WO_INTEREST_URL = SERVER_NEW_URL + "/personal/getTasteList"; // 获取兴趣分组
    public static final String WO_ELSE_REDACT_URL = SERVER_NEW_URL + "/personal/editQitaMingzi"; // 编辑其他名字
    /**
     * Served from /user, unlike the /personal paths around it.
     */
    public static final String WO_ALTER_PWD_URL = SERVER_NEW_URL + "/user/upPwd"; // 修改密码

    /**
     * HOME_URL, HOME_SOCIAL_CIRCLE_URL and HOME_XINFUBANG_URL are under /home.
     * HOME_SOCIAL_CIRCLE_URL shares its last segment, getFriendList, with WO_SOCIAL_URL under
     * /personal.
     */
    public static final String HOME_URL = SERVER_NEW_URL + "/home/index";
    public static final String HOME_SOCIAL_CIRCLE_URL = SERVER_NEW_URL + "/home/getFriendList";
    /**
     * Despite the HOME_ prefix, this path and the two follow paths below are under /user, not
     * /home.
     */
    public static final String HOME_SOCIAL_REFUEL_CIRCLE_URL = SERVER_NEW_URL + "/user/addRefuelNum";
    public static final String HOME_XINFUBANG_URL = SERVER_NEW_URL + "/home/talentShow";
    public static final String ADD_ATTENTION_URL = SERVER_NEW_URL + "/user/addFollow";
    public static final String CANCEL_ATTENTION_URL = SERVER_NEW_URL + "/user/cancelFollow";


    // 通讯录分享微信
    public static final String WO_TONGXUNLU_SHARE_WEIXIN_URL = SERVER_NEW_URL + "/cost/getLastCost";

    // 好友动态
    public static final String METAB_URL = SERVER_NEW_URL + "/cost/costFriendList";
    /**
     * Delete counterpart of JZX_COMMENT_URL; both are under /cost.
     */
    public static final String REMOVE_COMMENT_URL = SERVER_NEW_URL + "/cost/delEvaluate";

    //关系度
    public static final String ACCOUNT_ADD_RELATION_URL = SERVER_NEW_URL + "/user/addFriend"; // 添加好友
    public static final String ACCOUNT_TAKE_RELATION_URL = SERVER_NEW_URL + "/user/agreeFriend"; // 同意好友
    /**
     * The three relation paths are all under /user.
     */
    public static final String ACCOUNT_ALTER_RELATION_URL = SERVER_NEW_URL + "/user/editRelationLevel"; // 修改关系度

    // 账号详情
    public static final String ACCOUNT_DATA_COMPLAIN_URL = SERVER_NEW_URL + "/user/addComplaint"; // 投诉心福账号
    /**
     * Under /user, as is the complaint path above it.
     */
    public static final String ACCOUNT_HUTUAL_ATTENTION_URL = SERVER_NEW_URL + "/user/mutualFollow"; // 查询是否互关

    // 账号名单
    public static final String ACCOUNT_CANCEL_BLACKLIST_URL = SERVER_NEW_URL + "/userset/ccBlack"; // 取消黑名单
    /**
     * Under /user and ending in delFriend, unlike the /userset blacklist paths beside it.
     */
    public static final String ACCOUNT_REMOVE_BLACKLIST_URL = SERVER_NEW_URL + "/user/delFriend"; // 删除好友
    public static final String ACCOUNT_ADD_BLACKLIST_URL = SERVER_NEW_URL + "/userset/addBlack"; // 加入黑名单
    public static final String ACCOUNT_GET_BLACKLIST_URL = SERVER_NEW_URL + "/userset/getBlackList"; // 获取黑名单

    // 消息
    public static final String INFOMR_URL = SERVER_NEW_URL + "/msgpush/getList";
    public static final String INFOMR_MESSAGE_STATE_URL = SERVER_NEW_URL + "/msgpush/setRead";
    /**
     * All message paths, and the two refuel message paths at the end, share the /msgpush module.
     */
    public static final String INFOMR_REMONE_URL = SERVER_NEW_URL + "/msgpush/delMsg";

    // 圈子
    public static final String ACCOUNT_ADD_DETAILS_SECRET_URL = SERVER_NEW_URL + "/userset/addCircle"; // 添加某账号到圈子
    public static final String ACCOUNT_GET_DETAILS_SECRET_URL = SERVER_NEW_URL + "/userset/getCircleInfo"; // 获取圈子信息
    public static final String ACCOUNT_REMONE_DETAILS_SECRET_URL = SERVER_NEW_URL + "/userset/delCircle"; // 删除圈子的信息
    /**
     * All circle paths sit under /userset.
     */
    public static final String GET_SECRET_URL = SERVER_NEW_URL + "/userset/getCircleList"; // 获取圈子列表


    // 协议
    public static final String USER_AGREEMENT = SERVER_NEW_URL + "/userset/getProtocol";

    // 推荐
    public static final String XIAOXIN_RECOMMEND_URL = SERVER_NEW_URL + "/userset/getRecom";

    // 我修布告栏
    public static final String WOXIU_URL = SERVER_NEW_URL + "/cost/addCost";
    /**
     * The remaining JZX paths and the post add path above them live under /cost; the list and the
     * detail are separate reads.
     */
    public static final String JZX_URL = SERVER_NEW_URL + "/cost/costList";
    public static final String JZX_COMMENT_URL = SERVER_NEW_URL + "/cost/addEvaluate";
    /**
     * The only path in this group outside /cost; it is served from /common.
     */
    public static final String JZX_COMPLAIN_URL = SERVER_NEW_URL + "/common/addReport";
    public static final String JZX_REMOVE_URL = SERVER_NEW_URL + "/cost/delCost";
    public static final String JZX_PRAISE_MAN_URL = SERVER_NEW_URL + "/cost/praiseList";
    public static final String GET_JZX_URL = SERVER_NEW_URL + "/cost/getCostDetail";
    /**
     * This is /cost/evaluateList, while GET_JH_COMMENT_URL uses /exchange/evaluateList; the last
     * segments match, so check the module before swapping them.
     */
    public static final String GET_COMMENT_URL = SERVER_NEW_URL + "/cost/evaluateList"; // 获取我修评论
    /**
     * Add path paired with the /cost/praiseList path in JZX_PRAISE_MAN_URL.
     */
    public static final String ZAN_FANGAN = SERVER_NEW_URL + "/cost/addPraise"; // 添加点赞

    //欣福兑换
    // 创建兑换信息
    public static final String SWOP_ISSUE_URL = SERVER_NEW_URL + "/exchange/addexchange";
    /**
     * Read under /user, although the rest of this exchange group is under /exchange.
     */
    public static final String SWOP_ISSUE_MONEY_URL = SERVER_NEW_URL + "/user/getSurplusMoney";
    // 获取兑换列表
    public static final String SWOP_URL = SERVER_NEW_URL + "/exchange/getExchangeList";
    // 欣福兑换详情
    public static final String SWOP_DETAILS_URL = SERVER_NEW_URL + "/exchange/getOneExchangeDetail";

    // 获取求助详情
    public static final String SWOP_REQUEST_HELP_URL = SERVER_NEW_URL + "/exchange/getExchangeDetailList";

    /**
     * Both ZHXMX paths and the two constants after them use the /adventure module.
     */
    public static final String ZHXMX_URL = SERVER_NEW_URL + "/adventure/index";
    public static final String JZX_ZHXMX_URL = SERVER_NEW_URL + "/adventure/getSincereList";

    //获取价值观等级
    public static final String ZHXMX_GUANSHU_URL = SERVER_NEW_URL + "/adventure/getSincereLeve";

    //添加分数
    public static final String ZHXMX_ADD_URL = SERVER_NEW_URL + "/adventure/add";

    // 设置兑换状态
    public static final String SWOP_STATE_URL = SERVER_NEW_URL + "/exchange/setExchangeStatus";
    // 获取兑换评论
    public static final String GET_JH_COMMENT_URL = SERVER_NEW_URL + "/exchange/evaluateList";
    // 评论点赞
    public static final String SWOP_COMMENT_COUNT_URL = SERVER_NEW_URL + "/exchange/getZanCount";
    public static final String SWOP_CONSENT_URL = SERVER_NEW_URL + "/exchange/agreeExchange";
    /**
     * The generic name hides the module: this is /exchange/addEvaluate, distinct from the /cost
     * and /chat paths with the same last segment.
     */
    public static final String COMMENT_URL = SERVER_NEW_URL + "/exchange/addEvaluate";

    /***************************
     * 验证是否拥有义工权
     **********************************/
    public static final String SWOP_IS_ISSUE_URL = SERVER_NEW_URL + "/user/isApprove";

    /***************************
     * 欣福兑换金额操作
     **********************************/

    // 获取欣福币
    public static final String SWOP_STATE_MONEY_URL = SERVER_NEW_URL + "/exchange/getStashMoney";
    // 欣金币消费记录
    public static final String SWOP_STATE_MONEY_TREASUE_URL = SERVER_NEW_URL + "/exchange/getStashMoneyList";
    // 承诺记录
    public static final String SWOP_STATE_COMMITMENT_URL = SERVER_NEW_URL + "/exchange/getStashTicket";
    // 承诺记录一览
    public static final String SWOP_STATE_RECORD_TREASUE_URL = SERVER_NEW_URL + "/exchange/getStashTicketList";
    // 兑现
    public static final String SWOP_STATE_RECORD_TREASUE_ACCOMPLISH_URL = SERVER_NEW_URL + "/exchange/affirmTicket";

    /***************************
     * 我的欣福兑换
     **********************************/

    // 获取兑换详情
    public static final String SWOP_WO_DETAILS_URL = SERVER_NEW_URL + "/exchange/getExchangeDetail";
    // 获取我的接单
    public static final String SWOP_WO_JH_URL = SERVER_NEW_URL + "/exchange/getMyEcDeList";

    // 删除接单信息
    public static final String JH_REMOVE_URL = SERVER_NEW_URL + "/exchange/delExchangeDetail";

    /***************************
     * 我修讨论组
     **********************************/
    public static final String JL_COMMENTER_CONTENT = SERVER_NEW_URL + "/chat/addEvaluate"; // 添加评论详情
    // 评论列表
    public static final String JL_COMMENTER = SERVER_NEW_URL + "/chat/chatEvalute";
    // 搜索群聊话题
    public static final String JL_TOPIC = SERVER_NEW_URL + "/chat/getRoomList";
    // 添加讨论组成员
    public static final String JL_ADD_PRESON = SERVER_NEW_URL + "/chat/addRoomUser";
    // 发布讨论组
    public static final String JL_ISSUE = SERVER_NEW_URL + "/chat/addRoom";
    // 删除讨论组
    public static final String JL_REMOVE = SERVER_NEW_URL + "/chat/delRoom";
    // 退出讨论组
    public static final String JL_EXIT_TOPIC = SERVER_NEW_URL + "/chat/outRoom";
    // 删除讨论组成员
    public static final String JL_REMOVE_PRESON = SERVER_NEW_URL + "/chat/delRoomUser";
    // 移交管理权
    public static final String JL_RURN_MANAGE = SERVER_NEW_URL + "/chat/turnMaster";
    // 申请加入讨论组
    public static final String JL_ADD_TOPIC = SERVER_NEW_URL + "/chat/applyAddRoom";
    // 详情
    public static final String JL_DETAILS = SERVER_NEW_URL + "/chat/getRoomDetail";
    // 往来
    public static final String JL_PAL = SERVER_NEW_URL + "/chat/getChatUser";
    // 删除往来
    public static final String JL_REMOVE_PAL = SERVER_NEW_URL + "/chat/delChatUser";

    // 评价功能
    public static final String JL_EVALUTE = SERVER_NEW_URL + "/Invited/addInvitedResult";

    /***************************
     * 邀请
     **********************************/
    public static final String SEND_IVNITE_URL = SERVER_NEW_URL + "/invited/addInvited";
    public static final String GET_IVNITE_URL = SERVER_NEW_URL + "/Invited/getInvitedUserList";
    public static final String GET_IVNITE_EVALUATE_URL = SERVER_NEW_URL + "/Invited/getInvitedTermList";
    // 分享心福：信息
    public static final String ADD_IVNITE_SMS_URL = SERVER_NEW_URL + "/Invited/addInvitedSms";
    /**
     * Read path paired with ADD_IVNITE_SMS_URL.
     */
    public static final String GET_IVNITE_SMS_URL = SERVER_NEW_URL + "/Invited/getInvitedSms";


    /**
     * 图片
     */
    public static final String PICTURES_URL = SERVER_ICON_URL + "/cost/"; // 我修图片
    /**
     * Image folders end in a slash so that a stored file name can be appended without adding one.
     */
    public static final String PICTURES_JH_URL = SERVER_ICON_URL + "/exchange/";// 欣福兑换图片

    /**
     * Avatar folder with the same pattern: GET_TJ_USER_ICON_URL + a name gives SERVER_ICON_URL
     * followed by /avatar/ and the name.
     */
    public static final String GET_TJ_USER_ICON_URL = SERVER_ICON_URL + "/avatar/";// 头像图片


    // 语言切换
    public static final String YULAN = SERVER_NEW_URL + "/user/upLanguage";

    // 加油消息
    public static final String REFUELING_URL = SERVER_NEW_URL + "/msgpush/getRefuelList";
    /**
     * Separate from INFOMR_MESSAGE_STATE_URL; the last segments are setRefueRead and setRead.
     */
    public static final String MARK_URL = SERVER_NEW_URL + "/msgpush/setRefueRead";
}
