/*
 * Stand-in for the 3733 channel SDK (a sign-in and billing SDK, not rebuilt here).
 */
package com.c3733.sdk.params;

public class RoleInfo {
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final int level;
    public final long createTime;

    public RoleInfo(String roleId, String roleName, String serverId, String serverName, int level, long createTime) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.createTime = createTime;
    }
}
