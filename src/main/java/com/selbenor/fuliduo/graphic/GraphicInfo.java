package com.selbenor.fuliduo.graphic;

import java.io.Serializable;

/**
 * Serializable value holder; the first two constructors always start with checked false.
 */
public class GraphicInfo implements Serializable{
	private static final long serialVersionUID = 8682674788506891598L;
	private int id;
	private String title;
	private boolean checked;
	private String subtitle;
	private String imageUrl;
	
	public GraphicInfo(int id, String title) {
		this.id = id;
		this.checked = false;
		this.title = title;
	}
	
	public GraphicInfo(int id, String title, String subtitle, String imageUrl) {
		this.id = id;
		this.checked = false;
		this.title = title;
		this.subtitle = subtitle;
		this.imageUrl = imageUrl;
	}
	
	/**
	 * Leaves title, subtitle and imageUrl null.
	 */
	public GraphicInfo(int id, boolean checked) {
		this.id = id;
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
}
