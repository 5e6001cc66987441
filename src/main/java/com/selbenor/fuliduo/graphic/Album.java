/*
 * Serializable value object for one image folder: a display name, a photo count kept as a string,
 * the id of its first photo, a cover image path and its list of GraphicInfo entries. Because it is
 * Serializable, a whole album, photos included, can travel as an Intent extra between activities.
 */
package com.selbenor.fuliduo.graphic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable{

	private static final long serialVersionUID = 1L;

	public Album() {
	}
	
	public Album(String name, String count, int firstId) {
		this.name = name;
		this.count = count;
		this.firstId = firstId;
	}

	// 图片集
	private List<GraphicInfo> photos = new ArrayList<GraphicInfo>();

	// 相册名称
	private String name;

	// 相册中图片数量
	private String count;

	// 相册中第一个图片的id
	private int firstId;
	
	private String coverPath;

	public List<GraphicInfo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<GraphicInfo> photos) {
		this.photos = photos;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getFirstId() {
		return firstId;
	}

	public void setFirstId(int firstId) {
		this.firstId = firstId;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

}
