/*
 * Mutable bag that the game fills and hands whole to the pay path. FDPay.orderAndPay gives it to
 * OrderTask when ORDER_URL is set, and otherwise straight to the pay plugin; PelvaVikPay passes it
 * on to PelvaVikSDK.pay. Nothing is validated, so unset strings stay null and unset numbers stay
 * 0.
 */
package com.bridevan.sdk;

/**
 * 支付参数：游戏传入的商品和角色信息，下单后填入订单号、支付方式和回调地址
 */
public class PayParams {

	/**
	 * When no ORDER_URL is configured, the pay plugin receives whatever order ID the caller set
	 * here, possibly null.
	 */
	private String orderID;
	private String productId;
	private String productName;
	private String productDesc;
	// 价格（分）
	private int price;
	private int ratio;
	private int buyNum;
	private int coinNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String vip;
	private String union;
	/**
	 * Not interpreted here; the string set is read back unchanged by getExtension.
	 */
	private String extension;
	private int payWay;
	private String payNotifyUrl;

	public String getOrderID() {
		return orderID;
	}

	/**
	 * Setters store values as given with no checks, so a later call simply overwrites the earlier
	 * value.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/**
	 * The price counts the smallest currency unit, so 6.00 arrives as 600.
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}
}
