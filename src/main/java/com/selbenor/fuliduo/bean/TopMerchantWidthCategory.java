package com.selbenor.fuliduo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant category with its tint colour and its top merchants.
 */
public class TopMerchantWidthCategory implements Serializable {

	private static final long serialVersionUID = -2471520838203563107L;

	private String merchant_category_id;// 分类ID
	private String merchant_category_name;// 分类名称
	private String merchant_category_tint_color;// 分类颜色
	private List<TopMerchant> top_merchants;// 分类下的商家

	public String getMerchant_category_id() {
		return merchant_category_id;
	}

	public String getMerchant_category_name() {
		return merchant_category_name;
	}

	public String getMerchant_category_tint_color() {
		return merchant_category_tint_color;
	}

	public List<TopMerchant> getTop_merchants() {
		return top_merchants;
	}
}
