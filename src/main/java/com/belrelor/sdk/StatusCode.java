/*
 * Integer result codes passed to SdkListen callbacks: 0 means success, and each failure or
 * cancellation has its own negative value. For example, postData reports UPDATE_ROLE_INFO_FAIL
 * (-15) through onUpdateRoleInfo.
 */
package com.belrelor.sdk;

public class StatusCode {
    /**
     * The fields are static but not final, so they are not compile-time constants and cannot be
     * used as switch case labels.
     */
    public static int SUCC = 0; // 成功标志

    // 初始化（NO_INIT=-1 INIT_FAIL=-2）
    public static int NO_INIT = -1; // sdk 尚未初始化
    public static int INIT_FAIL = -2; // sdk 初始化失败

    // 支付（PAY_CANCLE=-3）
    public static int PAY_CANCLE = -3; // 支付取消
    public static int PAY_FAIL = -11; // 支付失败
    public static int PAY_INFO_ERROR = -10; // 支付信息错误
    public static int PAY_NO_WECHAT_CLIENT = -12; // 未安装微信客户端
    public static int NO_PAY_INFO = -9; // 未传入支付信息

    // 登录（LOGIN_CANCLE=-5）
    public static int LOGIN_CANCLE = -5; // 登录取消
    public static int NO_LOGIN = -8; // 未登录，无法继续后续操作

    // 角色登录上报（UPDATE_ROLE_INFO_FAIL=-15）
    public static int NO_ROLE_INFO = -13; // 未传入角色信息
    public static int ROLE_INFO_ERROR = -14; // 角色信息错误
    public static int UPDATE_ROLE_INFO_FAIL = -15; // 角色登录信息上报失败

    // 其他错误（LOGOUT_CANCLE=-6 EXIT_CANCLE=-4 SWITCH_ACCOUNT_CANCLE=-7）
    public static int LOGOUT_CANCLE = -6; // 注销取消
    public static int EXIT_CANCLE = -4; // 退出取消
    public static int SWITCH_ACCOUNT_CANCLE= -7; // 切换账号取消
}
