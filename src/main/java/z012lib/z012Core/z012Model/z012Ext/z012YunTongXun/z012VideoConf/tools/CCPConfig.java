package z012lib.z012Core.z012Model.z012Ext.z012YunTongXun.z012VideoConf.tools;

/**
 * 云通讯账户配置：account时写入，创建、查询、解散、加入会议时读取
 */
public class CCPConfig {
    /** 应用ID（字符串资源rlytx_appid） */
    public static String App_ID;
    /** VoIP账号 */
    public static String VoIP_ID;
    /** VoIP密码 */
    public static String VoIP_PWD;
    /** 子账号 */
    public static String Sub_Account;
    /** 子账号令牌 */
    public static String Sub_Token;
}
