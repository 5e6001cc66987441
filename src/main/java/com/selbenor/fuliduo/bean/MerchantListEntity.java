/*
 * Smaller serializable merchant record carrying seven String fields. It has the six summary fields
 * also found in TopMerchant, plus a per-user favourite marker. Setters store values as given, and
 * getters return them, with no parsing, defaults or checks.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class MerchantListEntity implements Serializable{

	/**
	 * The fixed id lets streams written earlier still be read back after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -9161430129111718438L;

	private String merchant_id;//商家编号 
	private String merchant_name;//商家名称 
	private String merchant_short_description;//商家短描述 
	private String merchant_icon;//商家图标地址 
	private String merchant_deal_count;//商家的总的deal数目 
	private String merchant_favorited_count;//商家的收藏数目 
	/**
	 * This field is the only one TopMerchant lacks. Like the counts it is a String, so it must be
	 * interpreted by the caller, and it is null if never set.
	 */
	private String merchant_favorited;//商家是否已收藏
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
	public String getMerchant_favorited() {
		return merchant_favorited;
	}
	public void setMerchant_favorited(String merchant_favorited) {
		this.merchant_favorited = merchant_favorited;
	}
	
}
