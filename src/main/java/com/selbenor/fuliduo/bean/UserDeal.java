/*
 * Combines a user-to-deal binding record with a copy of that deal's summary fields in one
 * serializable object of nineteen Strings. The first seven fields describe the binding itself,
 * such as its id, status, time, voucher code and password. The rest mirror fields of Deal and a
 * merchant id and name. Setters simply store references, so the object never checks that its
 * binding fields and deal fields describe the same deal.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class UserDeal implements Serializable {

	private static final long serialVersionUID = -2813748378968080558L;
	private String user_deal_id; //用户和deal的绑定关系编号 
	/**
	 * user_deal_deal_id and deal_id are separate fields set by separate setters. Setting one
	 * leaves the other unchanged, so they can differ, or one can be null, unless whoever fills the
	 * object sets both.
	 */
	private String user_deal_deal_id;//deal的编号 
	private String user_deal_user_id;//用户编号 
	private String user_deal_status;//用户与当前的deal的状态
	/**
	 * The time is stored as whatever text was supplied, and no format is enforced here. Parsing it
	 * into a date is the caller's job and may fail on unexpected input.
	 */
	private String user_deal_create_time;//当前的deal的抢购时间
	private String user_deal_code;//当前的deal的抢购到的团购券code
	/**
	 * The password is an ordinary non-transient String. It is therefore included whenever the
	 * object is serialized, like every other field.
	 */
	private String user_deal_password;//当前团购券code所对应的用户密码
	
	private String deal_id;//deal的编号 
	private String deal_title;//deal的标题
	private String deal_sub_title;//副标题
	private String deal_icon;//deal的icon地址 
	private String deal_short_desc;
	private String deal_start_time;//deal的开始时间 
	private String deal_end_time;//deal的结束时间
	private String deal_status;//deal的状态
	/**
	 * Total and sold counts are text. Remaining stock, for example "100" minus "37" giving 63,
	 * needs both to be parsed first, and parsing fails if either is null.
	 */
	private String deal_total_count;//deal的总量
	private String deal_sold_count;//deal的卖出总量
	private String merchant_id;//商家编号 
	private String merchant_name;//商家名称
	
	public String getUser_deal_id() {
		return user_deal_id;
	}
	public void setUser_deal_id(String user_deal_id) {
		this.user_deal_id = user_deal_id;
	}
	public String getUser_deal_deal_id() {
		return user_deal_deal_id;
	}
	public void setUser_deal_deal_id(String user_deal_deal_id) {
		this.user_deal_deal_id = user_deal_deal_id;
	}
	public String getUser_deal_user_id() {
		return user_deal_user_id;
	}
	public void setUser_deal_user_id(String user_deal_user_id) {
		this.user_deal_user_id = user_deal_user_id;
	}
	public String getUser_deal_status() {
		return user_deal_status;
	}
	public void setUser_deal_status(String user_deal_status) {
		this.user_deal_status = user_deal_status;
	}
	public String getUser_deal_create_time() {
		return user_deal_create_time;
	}
	public void setUser_deal_create_time(String user_deal_create_time) {
		this.user_deal_create_time = user_deal_create_time;
	}
	public String getUser_deal_code() {
		return user_deal_code;
	}
	public void setUser_deal_code(String user_deal_code) {
		this.user_deal_code = user_deal_code;
	}
	public String getUser_deal_password() {
		return user_deal_password;
	}
	public void setUser_deal_password(String user_deal_password) {
		this.user_deal_password = user_deal_password;
	}
	public String getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}
	public String getDeal_title() {
		return deal_title;
	}
	public void setDeal_title(String deal_title) {
		this.deal_title = deal_title;
	}
	public String getDeal_sub_title() {
		return deal_sub_title;
	}
	public void setDeal_sub_title(String deal_sub_title) {
		this.deal_sub_title = deal_sub_title;
	}
	public String getDeal_icon() {
		return deal_icon;
	}
	public void setDeal_icon(String deal_icon) {
		this.deal_icon = deal_icon;
	}
	public String getDeal_short_desc() {
		return deal_short_desc;
	}
	public void setDeal_short_desc(String deal_short_desc) {
		this.deal_short_desc = deal_short_desc;
	}
	public String getDeal_start_time() {
		return deal_start_time;
	}
	public void setDeal_start_time(String deal_start_time) {
		this.deal_start_time = deal_start_time;
	}
	public String getDeal_end_time() {
		return deal_end_time;
	}
	public void setDeal_end_time(String deal_end_time) {
		this.deal_end_time = deal_end_time;
	}
	public String getDeal_status() {
		return deal_status;
	}
	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}
	public String getDeal_total_count() {
		return deal_total_count;
	}
	public void setDeal_total_count(String deal_total_count) {
		this.deal_total_count = deal_total_count;
	}
	public String getDeal_sold_count() {
		return deal_sold_count;
	}
	public void setDeal_sold_count(String deal_sold_count) {
		this.deal_sold_count = deal_sold_count;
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

}
