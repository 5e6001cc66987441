package com.selbenor.fuliduo.bean;

import java.io.Serializable;

/**
 * Pairs a user's favourite record for a merchant with that merchant's summary fields in one
 * serializable object of eleven Strings. The user_favorite_* fields describe the favourite itself,
 * and the merchant_* fields copy the six summary fields also found in TopMerchant. Setters store
 * values exactly as given, and there are no defaults or validation, so every unset field reads as
 * null.
 */
public class UserMerchant implements Serializable {

	/**
	 * Changing this number stops previously serialized UserMerchant objects from deserializing.
	 */
	private static final long serialVersionUID = 4224425358961410479L;
	
	private String user_favorite_id;//收藏关系编号 
	private String user_favorite_create_time;//用户收藏商家的时间 
	private String user_favorite_status;//用户收藏商家的状态
	private String user_favorite_remark;//用户商家的备注
	/**
	 * The unread count is a String. Showing a badge only when it is above zero requires parsing
	 * first, and both null and "" fail Integer.parseInt.
	 */
	private String user_favorite_unread_count;//用户在收藏商家收到的未读消息 
	/**
	 * The merchant fields are copies held on this object. Updating a separate Merchant instance
	 * does not change them.
	 */
	private String merchant_id;//商家编号 
	private String merchant_name;//商家名称 
	private String merchant_short_description;//商家短描述 
	private String merchant_icon;//商家图标地址 
	private String merchant_deal_count;//商家的总的deal数目 
	private String merchant_favorited_count;//商家的收藏数目 
	public String getUser_favorite_id() {
		return user_favorite_id;
	}
	public void setUser_favorite_id(String user_favorite_id) {
		this.user_favorite_id = user_favorite_id;
	}
	public String getUser_favorite_create_time() {
		return user_favorite_create_time;
	}
	public void setUser_favorite_create_time(String user_favorite_create_time) {
		this.user_favorite_create_time = user_favorite_create_time;
	}
	public String getUser_favorite_status() {
		return user_favorite_status;
	}
	public void setUser_favorite_status(String user_favorite_status) {
		this.user_favorite_status = user_favorite_status;
	}
	public String getUser_favorite_remark() {
		return user_favorite_remark;
	}
	public void setUser_favorite_remark(String user_favorite_remark) {
		this.user_favorite_remark = user_favorite_remark;
	}
	public String getUser_favorite_unread_count() {
		return user_favorite_unread_count;
	}
	public void setUser_favorite_unread_count(String user_favorite_unread_count) {
		this.user_favorite_unread_count = user_favorite_unread_count;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_short_description() {
		return merchant_short_description;
	}
	public void setMerchant_short_description(String merchant_short_description) {
		this.merchant_short_description = merchant_short_description;
	}
	public String getMerchant_icon() {
		return merchant_icon;
	}
	public void setMerchant_icon(String merchant_icon) {
		this.merchant_icon = merchant_icon;
	}
	public String getMerchant_deal_count() {
		return merchant_deal_count;
	}
	public void setMerchant_deal_count(String merchant_deal_count) {
		this.merchant_deal_count = merchant_deal_count;
	}
	public String getMerchant_favorited_count() {
		return merchant_favorited_count;
	}
	public void setMerchant_favorited_count(String merchant_favorited_count) {
		this.merchant_favorited_count = merchant_favorited_count;
	}
	
}
