/*
 * Serializable holder for one graphic: an int id, a path, an optional name and size, and a checked
 * flag. The two path constructors always start checked as false, while the (id, checked)
 * constructor takes the flag from the caller. Every field can be changed later through its setter.
 */
package com.selbenor.fuliduo.graphic;

import java.io.Serializable;

public class GraphicInfo implements Serializable{
	/**
	 * Fixed serialVersionUID, so serialized forms stay readable as long as this value is kept.
	 */
	private static final long serialVersionUID = 8682674788506891598L;
	private int id;
	private String path;
	private boolean checked;
	private String name;
	/**
	 * Size is held as a plain string, so this class does no unit or number parsing.
	 */
	private String size;
	
	public GraphicInfo(int id, String path) {
		this.id = id;
		this.checked = false;
		this.path = path;
	}
	
	public GraphicInfo(int id, String path, String name, String size) {
		this.id = id;
		this.checked = false;
		this.path = path;
		this.name = name;
		this.size = size;
	}
	
	/**
	 * Leaves path, name and size null.
	 */
	public GraphicInfo(int id, boolean checked) {
		this.id = id;
		this.checked = checked;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
}
