/*
 * Holds a game role's report data as public strings and turns it into a form-encoded body or a
 * readable summary. Six identifying fields start as null and must be set. The rest start with
 * defaults ("0" for numbers, "无" for names), so a caller only sets what it knows. toString and
 * toUrlParam both gate on checkData and return null when a required field is missing.
 */
package com.belrelor.sdk;

import java.net.URLEncoder;

public class RoleInfo {
    public String dataType = null; // 数据类型
    public String serverId = null; // 服务器id
    public String serverName = null; // 服务器名称
    public String roleId = null; // 游戏内角色id
    public String roleName = null; // 游戏内角色昵称
    /**
     * Optional fields like this carry a default and are not checked, so leaving them alone still
     * passes checkData.
     */
    public String roleLevel = "0"; // 角色等级
    public String roleCTime = null; // 角色创建时间
    public String roleLevelMTime = "0"; // 角色等级变化时间
    public String vip = "0"; // vip
    public String power = "0"; // 角色战斗力
    public String balance = "0"; // 游戏币数量
    /**
     * Display names default to "无" rather than empty, so the summary and the request always carry
     * a visible value.
     */
    public String balanceName = "无"; // 游戏币名称
    public String partyId = "0"; // 角色所属帮派的id
    public String partyName = "无"; // 角色所属帮派
    public String professionId = "0"; // 角色职业id
    public String professionName = "无"; // 角色职业
    public String gender = "无"; // 角色性别

    /**
     * Unlike PayInfo.checkData, it only reads fields and fills no defaults. It checks all six
     * required fields, logging one warning per null field, before returning false.
     */
    public boolean checkData() {
        boolean ok = true;

        if (dataType == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "dataType 未设置！");
        }

        if (serverId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "serverId 未设置！");
        }

        if (serverName == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "serverName 未设置！");
        }

        if (roleId == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "roleId 未设置！");
        }

        if (roleName == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "roleName 未设置！");
        }

        if (roleCTime == null) {
            ok = false;
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "roleCTime 未设置！");
        }

        return ok;
    }

    @Override
    public String toString() {
        String result = null;

        // Each call reruns checkData, so an incomplete object repeats its warnings whenever it is
        // printed.
        if (checkData()) {
            StringBuilder builder = new StringBuilder();
            builder.append("{ dataType: ").append(dataType);
            builder.append(", serverId: ").append(serverId);
            builder.append(", serverName: ").append(serverName);
            builder.append(", roleId: ").append(roleId);
            builder.append(", roleName: ").append(roleName);
            builder.append(", roleLevel: ").append(roleLevel);
            builder.append(", roleCTime: ").append(roleCTime);
            builder.append(", roleLevelMTime: ").append(roleLevelMTime);
            builder.append(", vip: ").append(vip);
            builder.append(", power: ").append(power);
            builder.append(", balance: ").append(balance);
            builder.append(", balanceName: ").append(balanceName);
            builder.append(", partyId: ").append(partyId);
            builder.append(", partyName: ").append(partyName);
            builder.append(", professionId: ").append(professionId);
            builder.append(", professionName: ").append(professionName);
            builder.append(", gender: ").append(gender);
            builder.append(" }");
            result = builder.toString();
        } else {
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "参数设置不完整！");
        }

        return result;
    }

    /**
     * Returns null when checkData fails, after logging the overall incomplete-parameters warning
     * on top of the per-field ones.
     */
    public String toUrlParam() {
        String urlArgs = null;

        // Pairs follow the field order below, joined with '&'. Each value is UTF-8 form-encoded,
        // so non-ASCII defaults such as partyName go out as percent-encoded UTF-8 bytes and spaces
        // become '+'.
        if (checkData()) {
            StringBuilder messages = new StringBuilder();
            messages.append("dataType=").append(uriEncode(dataType));
            messages.append("&serverId=").append(uriEncode(serverId));
            messages.append("&serverName=").append(uriEncode(serverName));
            messages.append("&roleId=").append(uriEncode(roleId));
            messages.append("&roleName=").append(uriEncode(roleName));
            messages.append("&roleLevel=").append(uriEncode(roleLevel));
            messages.append("&roleCTime=").append(uriEncode(roleCTime));
            messages.append("&roleLevelMTime=").append(uriEncode(roleLevelMTime));
            messages.append("&vip=").append(uriEncode(vip));
            messages.append("&power=").append(uriEncode(power));
            messages.append("&balance=").append(uriEncode(balance));
            messages.append("&balanceName=").append(uriEncode(balanceName));
            messages.append("&partyId=").append(uriEncode(partyId));
            messages.append("&partyName=").append(uriEncode(partyName));
            messages.append("&professionId=").append(uriEncode(professionId));
            messages.append("&professionName=").append(uriEncode(professionName));
            messages.append("&gender=").append(uriEncode(gender));
            urlArgs = messages.toString();
        } else {
            SdkLogger.warn(SdkTool.TAG, "RoleInfo error: " + "参数设置不完整！");
        }

        return urlArgs;
    }

    /**
     * Returns the input unchanged when URLEncoder throws, so a failed encode still yields a value
     * instead of an exception.
     */
    String uriEncode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
        }
        return str;
    }
}
