/*
 * Carries the account returned by a login or an account switch. Both fields are null until set.
 */
package com.belrelor.sdk;

public class LoginInfo {
    public String uid = null; // 用户id
    public String sign = null; // 签名

    @Override
    public String toString() {
        return "{ uid: " + uid + ", sign: " + sign + " }";
    }
}
