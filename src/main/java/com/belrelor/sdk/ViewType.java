/*
 * Names the four kinds of SDK page the SDK activity can show.
 */
package com.belrelor.sdk;

public enum ViewType {
    PAY, LOGIN, LOGOUT, SWITCH_ACCOUNT
}
