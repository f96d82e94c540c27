/*
 * Callbacks from the SDK to the game, each with a StatusCode value. The cancel listeners pass a
 * null LoginInfo to onLogin and onSwitchAccount.
 */
package com.belrelor.sdk;

/**
 * SDK 回调监听
 *
 * @see StatusCode
 */
public interface SdkListen {
    void onInit(int result);

    void onLogin(int result, LoginInfo loginInfo);

    void onLogout(int result);

    void onPay(int result);

    void onExit(int result);

    void onUpdateRoleInfo(int state);

    void onSwitchAccount(int result, LoginInfo loginInfo);
}
