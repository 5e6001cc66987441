/*
 * Describes one merchant in full as a serializable holder of sixteen String fields. It adds app
 * download links, app schemes, a package name and a favourite flag to the six summary fields that
 * TopMerchant also declares. Each setter stores its argument unchanged, and each getter returns it
 * unchanged. Nothing validates URLs or parses counts, and an unset field stays null. The class
 * declares no equals or hashCode, so two instances are equal only if they are the same object.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class Merchant implements Serializable {

	/**
	 * Changing this number breaks deserialization of Merchant objects that were serialized under
	 * the old value.
	 */
	private static final long serialVersionUID = 4266856976669153680L;
	
	private String merchant_id;//商家编号 
	private String merchant_name;//商家名称 
	private String merchant_short_description;//商家短描述 
	private String merchant_icon;//商家图标地址 
	/**
	 * The deal and favourite counts are text. Compare them numerically only after parsing, because
	 * as strings "100" sorts before "20".
	 */
	private String merchant_deal_count;//商家的总的deal数目 
	private String merchant_favorited_count;//商家的收藏数目 
	private String merchant_desc;//商家的详细介绍
	private String merchant_url;//商家的网站地址
	/**
	 * The iOS and Android fields are independent of each other. The class never fills one
	 * platform's value from the other's, so either one may be null while the other is set.
	 */
	private String merchant_ios_app_download_url;//商家的iOS app下载地址
	private String merchant_ios_app_id;//商家的iOS app appid
	private String merchant_ios_scheme;//商家的iOS app scheme
	private String merchant_android_app_download_url;//商家的android app下载地址
	private String merchant_android_scheme;//商家的android app scheme
	private String merchant_package_name;//商家的app的包名
	/**
	 * Per-user favourite state is stored as raw text. The caller decides which string means
	 * favourited, and nothing keeps it consistent with merchant_favorited_count.
	 */
	private String merchant_favorited;//当前用户是否收藏了该商家
	private String merchant_click_url;//商家的点击链接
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
	public String getMerchant_desc() {
		return merchant_desc;
	}
	public void setMerchant_desc(String merchant_desc) {
		this.merchant_desc = merchant_desc;
	}
	public String getMerchant_url() {
		return merchant_url;
	}
	public void setMerchant_url(String merchant_url) {
		this.merchant_url = merchant_url;
	}
	public String getMerchant_ios_app_download_url() {
		return merchant_ios_app_download_url;
	}
	/**
	 * The parameter name matches the field, so this.merchant_ios_app_download_url is needed to
	 * assign the field rather than the parameter.
	 */
	public void setMerchant_ios_app_download_url(
			String merchant_ios_app_download_url) {
		this.merchant_ios_app_download_url = merchant_ios_app_download_url;
	}
	public String getMerchant_ios_app_id() {
		return merchant_ios_app_id;
	}
	public void setMerchant_ios_app_id(String merchant_ios_app_id) {
		this.merchant_ios_app_id = merchant_ios_app_id;
	}
	public String getMerchant_ios_scheme() {
		return merchant_ios_scheme;
	}
	public void setMerchant_ios_scheme(String merchant_ios_scheme) {
		this.merchant_ios_scheme = merchant_ios_scheme;
	}
	public String getMerchant_android_app_download_url() {
		return merchant_android_app_download_url;
	}
	public void setMerchant_android_app_download_url(
			String merchant_android_app_download_url) {
		this.merchant_android_app_download_url = merchant_android_app_download_url;
	}
	public String getMerchant_android_scheme() {
		return merchant_android_scheme;
	}
	public void setMerchant_android_scheme(String merchant_android_scheme) {
		this.merchant_android_scheme = merchant_android_scheme;
	}
	public String getMerchant_package_name() {
		return merchant_package_name;
	}
	public void setMerchant_package_name(String merchant_package_name) {
		this.merchant_package_name = merchant_package_name;
	}
	public String getMerchant_favorited() {
		return merchant_favorited;
	}
	public void setMerchant_favorited(String merchant_favorited) {
		this.merchant_favorited = merchant_favorited;
	}
	public String getMerchant_click_url() {
		return merchant_click_url;
	}
	public void setMerchant_click_url(String merchant_click_url) {
		this.merchant_click_url = merchant_click_url;
	}
	
}
