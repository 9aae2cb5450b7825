/*
 * Plain holder for a game character's data, which the game fills with setters and hands to
 * MGSDKManager.updateGameRoleData. The fields are kept exactly as set, with no checks, and
 * createRole marks a character that was just created.
 */
package com.talrator.sdk.bean;

/**
 * 角色信息
 */
public class RoleInfo {
	private String serverID;
	private String serverName;
	private String roleName;
	private String roleID;
	/**
	 * Balance, VIP level and role level are kept as strings, so the caller turns a number into
	 * text, for example level 12 as "12".
	 */
	private String roleBalance;
	private String vipLevel;
	private String roleLevel;
	private String partyName;
	private String roleCreateTime;
	// 是否为新创建的角色
	private boolean createRole;

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public boolean isCreateRole() {
		return createRole;
	}

	/**
	 * Until set, createRole is false, Java's default for a boolean field.
	 */
	public void setCreateRole(boolean createRole) {
		this.createRole = createRole;
	}
}
