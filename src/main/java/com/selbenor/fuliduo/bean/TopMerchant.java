/*
 * Serializable merchant summary of six String fields with plain getters and setters. It declares
 * exactly the first six fields of MerchantListEntity, but neither class extends the other, so code
 * cannot pass one where the other is expected.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class TopMerchant implements Serializable {

	/**
	 * Fixed so that serialized TopMerchant objects survive compatible edits to the class.
	 */
	private static final long serialVersionUID = -9179744997695590833L;
	private String merchant_id;//商家编号 
	private String merchant_name;//商家名称 
	private String merchant_short_description;//商家短描述 
	private String merchant_icon;//商家图标地址 
	/**
	 * Counts are kept as text, so Integer.parseInt is required before doing arithmetic. For
	 * example, "3" plus "4" concatenates to "34" instead of summing to 7.
	 */
	private String merchant_deal_count;//商家的总的deal数目 
	private String merchant_favorited_count;//商家的收藏数目 
	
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
