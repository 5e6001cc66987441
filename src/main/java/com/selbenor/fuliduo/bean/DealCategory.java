/*
 * Serializable pair of a category id and a category name, stored as given by the setters. Both are
 * null until they are set.
 */
package com.selbenor.fuliduo.bean;

import java.io.Serializable;

public class DealCategory implements Serializable {

	/**
	 * Fixed so that previously serialized categories still deserialize after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -8887830320227372269L;
	
	private String deal_category_id;//分类ID 
	private String deal_category_name;//分类名称
	public String getDeal_category_id() {
		return deal_category_id;
	}
	public void setDeal_category_id(String deal_category_id) {
		this.deal_category_id = deal_category_id;
	}
	public String getDeal_category_name() {
		return deal_category_name;
	}
	public void setDeal_category_name(String deal_category_name) {
		this.deal_category_name = deal_category_name;
	}
	
}
