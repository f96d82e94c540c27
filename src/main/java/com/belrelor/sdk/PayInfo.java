/*
 * Holds one payment order's fields as public strings that the caller sets directly, and turns them
 * into a form-encoded request body or a readable summary. Both toUrlParam and toString run
 * checkData first and return null when any required field is missing, so callers must handle a
 * null result. checkData also fills defaults for goodsCount and extrasParams, so once it passes
 * every field is non-null and can be encoded.
 */
package com.belrelor.sdk;

import java.net.URLEncoder;

public class PayInfo {
    public String appId = null; // 游戏appid
    public String roleId = null; // 游戏内角色id
    public String roleName = null; // 游戏内角色昵称
    public String serverId = null; // 服务器id
    public String serverName = null; // 服务器名称
    public String orderId = null; // 游戏内订单号
    public String goodsId = null; // 商品id
    public String goodsName = null; // 商品名称
    public String goodsCount = null; //商品数量
    public String goodsPrice = null; // 商品价格
    public String timestamp = null; // 时间戳
    public String sign = null; // 签名
    public String extrasParams = null; // 自定义字段

    /**
     * Checks every required field rather than stopping at the first gap, so one call logs a
     * warning for each missing field and returns false if any is null. It also writes defaults
     * into two optional fields, so it changes the object even when it fails.
     */
    public boolean checkData() {
        boolean ok = true;

        if (appId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "appId 未设置！");
        }

        if (roleId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "roleId 未设置！");
        }

        if (roleName == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "roleName 未设置！");
        }

        if (serverId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "serverId 未设置！");
        }

        if (serverName == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "serverName 未设置！");
        }

        if (orderId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "orderId 未设置！");
        }

        if (goodsId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "goodsId 未设置！");
        }

        if (goodsName == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "goodsName 未设置！");
        }

        // Count is optional: a null count becomes "1", and this does not make the check fail.
        if (goodsCount == null) {
            goodsCount = "1";
        }

        if (goodsPrice == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "goodsPrice 未设置！");
        }

        if (timestamp == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "timestamp 未设置！");
        }

        if (sign == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "sign 未设置！");
        }

        // A null extrasParams becomes an empty string, so neither encoding nor the summary ever
        // sees null here.
        if (extrasParams == null) {
            extrasParams = "";
        }

        return ok;
    }

    @Override
    public String toString() {
        String result = null;

        // checkData runs again on every call, so an incomplete object logs its per-field warnings
        // each time it is printed.
        if (checkData()) {
            StringBuilder builder = new StringBuilder();
            builder.append("{ appId: ").append(appId);
            builder.append(", roleId: ").append(roleId);
            builder.append(", roleName: ").append(roleName);
            builder.append(", serverId: ").append(serverId);
            builder.append(", serverName: ").append(serverName);
            builder.append(", orderId: ").append(orderId);
            builder.append(", goodsId: ").append(goodsId);
            builder.append(", goodsName: ").append(goodsName);
            builder.append(", goodsCount: ").append(goodsCount);
            builder.append(", goodsPrice: ").append(goodsPrice);
            builder.append(", timestamp: ").append(timestamp);
            builder.append(", sign: ").append(sign);
            builder.append(", extrasParams: ").append(extrasParams);
            builder.append(" }");
            result = builder.toString();
        } else {
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "参数设置不完整！");
        }

        return result;
    }

    public String toUrlParam() {
        String urlArgs = null;

        // Key order here fixes the order of pairs in the body. Values are UTF-8 form-encoded, so a
        // roleName of "Knight 1" is sent as roleName=Knight+1, and an '&' or '=' inside a value
        // cannot split a pair.
        if (checkData()) {
            StringBuilder messages = new StringBuilder();
            messages.append("appId=").append(uriEncode(appId));
            messages.append("&roleId=").append(uriEncode(roleId));
            messages.append("&roleName=").append(uriEncode(roleName));
            messages.append("&serverId=").append(uriEncode(serverId));
            messages.append("&serverName=").append(uriEncode(serverName));
            messages.append("&orderId=").append(uriEncode(orderId));
            messages.append("&goodsId=").append(uriEncode(goodsId));
            messages.append("&goodsName=").append(uriEncode(goodsName));
            messages.append("&goodsCount=").append(uriEncode(goodsCount));
            messages.append("&goodsPrice=").append(uriEncode(goodsPrice));
            messages.append("&timestamp=").append(uriEncode(timestamp));
            messages.append("&sign=").append(uriEncode(sign));
            messages.append("&extrasParams=").append(uriEncode(extrasParams));
            urlArgs = messages.toString();
        } else {
            SdkLogger.warn(SdkTool.TAG, "PayInfo error: " + "参数设置不完整！");
        }

        return urlArgs;
    }

    /**
     * Returns the input unchanged if encoding throws. The fields that reach it have already been
     * made non-null by checkData.
     */
    String uriEncode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
        }
        return str;
    }
}
