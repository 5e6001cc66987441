/*
 * Holds one deal as a plain serializable value object with twenty-five String fields, each read
 * and written only through its own getter and setter pair. No field is computed, checked or
 * defaulted, so an instance created by the implicit no-arg constructor has every field null until
 * a setter runs. Numbers, times, flags and URLs are all kept as raw text, and any parsing or
 * comparison is left to the caller. There are no equals or hashCode overrides, so two instances
 * with the same deal_id are still distinct objects and are not merged in a HashSet.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole Deal travel as one object, for example by Java serialization. Every
 * field here is a non-transient String, so all of them are written out, including nulls.
 */
public class Deal implements Serializable {
	
	private String deal_id;//deal的编号 
	private String deal_title;//deal的标题
	private String deal_sub_title;//副标题
	private String deal_mall_id;//deal所属的商场编号 
	private String deal_icon;//deal的icon地址 
	private String deal_banner_image;//deal的banner图片地址
	private String deal_start_time;//deal的开始时间 
	private String deal_end_time;//deal的结束时间
	private String deal_type;//deal的类型
	/**
	 * Counts are text, so they must be parsed before any arithmetic. String comparison orders "9"
	 * after "10", which means sorting by deal_total_count or deal_sold_count needs
	 * Integer.parseInt first, and that call throws NumberFormatException on null or empty values.
	 */
	private String deal_total_count;//deal的总量
	private String deal_sold_count;//deal的卖出总量 
	private String deal_desc;//deal的详情描述 
	private String deal_restrictions;//deal的使用说明 
	private String deal_status;//deal的状态
	private String deal_price;//deal的团购价格
	private String deal_editor_operation;//编辑推荐
	private String deal_button_label;//页面按钮文案
	private String deal_url;//deal的购买url 
	private String deal_detail_url;//deal的详情url 
	/**
	 * The flag is text rather than boolean. Boolean.parseBoolean returns true only for "true" in
	 * any letter case, so any other stored form, such as "1", reads as false unless the caller
	 * handles it.
	 */
	private String deal_button_enabled;//按钮是否可点击
	private String deal_has_bought;//用户是否购买过该商品
	private String deal_short_desc;//简短介绍
	/**
	 * merchant_id and merchant_name are plain copies kept on the deal itself. Nothing links them
	 * to a Merchant object or keeps the two in step with one.
	 */
	private String merchant_id;
	private String merchant_name;
	private String deal_share_url;//分享连接
	private String deal_share_title;//分享标题

	/**
	 * The fixed serialVersionUID keeps serialized Deals readable after compatible edits to the
	 * class. Changing the number makes streams written before the change fail with
	 * InvalidClassException when they are read back.
	 */
	private static final long serialVersionUID = -5982171284608400289L;
	
	/**
	 * Accessor names keep the underscore spelling of their fields. Under JavaBean rules the
	 * property is named Deal_id here, so renaming a field or its getter changes the property name
	 * that any reflection-based reader sees.
	 */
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
	public String getDeal_mall_id() {
		return deal_mall_id;
	}
	public void setDeal_mall_id(String deal_mall_id) {
		this.deal_mall_id = deal_mall_id;
	}
	public String getDeal_icon() {
		return deal_icon;
	}
	public void setDeal_icon(String deal_icon) {
		this.deal_icon = deal_icon;
	}
	public String getDeal_banner_image() {
		return deal_banner_image;
	}
	public void setDeal_banner_image(String deal_banner_image) {
		this.deal_banner_image = deal_banner_image;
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
	public String getDeal_type() {
		return deal_type;
	}
	public void setDeal_type(String deal_type) {
		this.deal_type = deal_type;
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
	public String getDeal_desc() {
		return deal_desc;
	}
	public void setDeal_desc(String deal_desc) {
		this.deal_desc = deal_desc;
	}
	public String getDeal_restrictions() {
		return deal_restrictions;
	}
	public void setDeal_restrictions(String deal_restrictions) {
		this.deal_restrictions = deal_restrictions;
	}
	public String getDeal_status() {
		return deal_status;
	}
	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}
	public String getDeal_price() {
		return deal_price;
	}
	public void setDeal_price(String deal_price) {
		this.deal_price = deal_price;
	}
	public String getDeal_editor_operation() {
		return deal_editor_operation;
	}
	public void setDeal_editor_operation(String deal_editor_operation) {
		this.deal_editor_operation = deal_editor_operation;
	}
	public String getDeal_button_label() {
		return deal_button_label;
	}
	public void setDeal_button_label(String deal_button_label) {
		this.deal_button_label = deal_button_label;
	}
	public String getDeal_url() {
		return deal_url;
	}
	public void setDeal_url(String deal_url) {
		this.deal_url = deal_url;
	}
	public String getDeal_detail_url() {
		return deal_detail_url;
	}
	public void setDeal_detail_url(String deal_detail_url) {
		this.deal_detail_url = deal_detail_url;
	}
	public String getDeal_button_enabled() {
		return deal_button_enabled;
	}
	public void setDeal_button_enabled(String deal_button_enabled) {
		this.deal_button_enabled = deal_button_enabled;
	}
	public String getDeal_has_bought() {
		return deal_has_bought;
	}
	public void setDeal_has_bought(String deal_has_bought) {
		this.deal_has_bought = deal_has_bought;
	}
	public String getDeal_short_desc() {
		return deal_short_desc;
	}
	public void setDeal_short_desc(String deal_short_desc) {
		this.deal_short_desc = deal_short_desc;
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
	public String getDeal_share_url() {
		return deal_share_url;
	}
	public void setDeal_share_url(String deal_share_url) {
		this.deal_share_url = deal_share_url;
	}
	public String getDeal_share_title() {
		return deal_share_title;
	}
	public void setDeal_share_title(String deal_share_title) {
		this.deal_share_title = deal_share_title;
	}
	
}
