/*
 * Serializable result of buying a deal, holding sixteen String fields with matching getters and
 * setters. It holds two parallel groups, the user_deal_* fields and the ud_* fields, which carry
 * the same kinds of values. It adds a first-buy marker, a script string and a detail URL. No
 * method copies values between the two groups or checks that they agree.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class UserDealBuy implements Serializable {

	private static final long serialVersionUID = 6120841036380937136L;
	
	private String user_deal_id; //用户和deal的绑定关系编号
	private String user_deal_deal_id;//deal的编号 
	private String user_deal_user_id;//用户编号 
	private String user_deal_status;//用户与当前的deal的状态
	private String user_deal_create_time;//当前的deal的购买时间 
	private String user_deal_code;//当前的deal的团购券code
	private String user_deal_password;//当前团购券code所对应的用户密码
	/**
	 * The first-buy marker is text and not boolean. Which value means a first purchase is decided
	 * outside this class.
	 */
	private String user_deal_first_buy;//第一次购买
	/**
	 * The ud_* fields duplicate the user_deal_* fields in kind but are stored separately. For
	 * example, setUd_code("A") leaves getUser_deal_code() unchanged, so callers must read the
	 * group that was actually filled.
	 */
	private String ud_d_id;//deal ID
	private String ud_u_id;//用户编号 
	private String ud_status;//deal的状态 
	private String ud_create_time;//当前的deal的购买时间 
	private String ud_code;//当前的deal的团购券code
	private String ud_password;//当前团购券code所对应的用户密码
	/**
	 * The script is only held as text. This class never runs, parses or checks it.
	 */
	private String deal_call_js_script;//调用的js脚本内容 
	private String deal_detail_url;//deal的详情url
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
	public String getUser_deal_first_buy() {
		return user_deal_first_buy;
	}
	public void setUser_deal_first_buy(String user_deal_first_buy) {
		this.user_deal_first_buy = user_deal_first_buy;
	}
	public String getUd_d_id() {
		return ud_d_id;
	}
	public void setUd_d_id(String ud_d_id) {
		this.ud_d_id = ud_d_id;
	}
	public String getUd_u_id() {
		return ud_u_id;
	}
	public void setUd_u_id(String ud_u_id) {
		this.ud_u_id = ud_u_id;
	}
	public String getUd_status() {
		return ud_status;
	}
	public void setUd_status(String ud_status) {
		this.ud_status = ud_status;
	}
	public String getUd_create_time() {
		return ud_create_time;
	}
	public void setUd_create_time(String ud_create_time) {
		this.ud_create_time = ud_create_time;
	}
	public String getUd_code() {
		return ud_code;
	}
	public void setUd_code(String ud_code) {
		this.ud_code = ud_code;
	}
	public String getUd_password() {
		return ud_password;
	}
	public void setUd_password(String ud_password) {
		this.ud_password = ud_password;
	}
	public String getDeal_call_js_script() {
		return deal_call_js_script;
	}
	public void setDeal_call_js_script(String deal_call_js_script) {
		this.deal_call_js_script = deal_call_js_script;
	}
	public String getDeal_detail_url() {
		return deal_detail_url;
	}
	public void setDeal_detail_url(String deal_detail_url) {
		this.deal_detail_url = deal_detail_url;
	}
		
}
