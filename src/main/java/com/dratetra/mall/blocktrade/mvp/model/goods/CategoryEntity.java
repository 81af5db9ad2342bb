/*
 * Holds one node of a category tree whose fields Gson fills from the JSON keys named in each
 * annotation. Child nodes use this same type under "childs", so one deserialization builds the
 * whole nested tree. Implementing Serializable lets a node and its subtree be written with Java
 * serialization.
 */
package com.dratetra.mall.blocktrade.mvp.model.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryEntity implements Serializable{
	@SerializedName("id")
	private  String id;
	@SerializedName("parentId")
	private int parentId;
	@SerializedName("depth")
	private int depth;
	@SerializedName("categoryName")
	private String categoryName;
	@SerializedName("classifyImage")
	private String classifyImage;
	@SerializedName("category")
	private int category;
	@SerializedName("isShow")
	private int isShow;
	@SerializedName("childs")
	private ArrayList<CategoryEntity> childs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getClassifyImage() {
		return classifyImage;
	}

	public void setClassifyImage(String classifyImage) {
		this.classifyImage = classifyImage;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public ArrayList<CategoryEntity> getChilds() {
		// Returns the stored list itself, so changes made through it alter this node's tree.
		return childs;
	}

	public void setChilds(ArrayList<CategoryEntity> childs) {
		this.childs = childs;
	}

	@Override
	public String toString() {
		// The list's own toString calls this method on each child, so the text covers the whole
		// subtree.
		return "CategoryEntity{" +
			"id=" + id +
			", parentId=" + parentId +
			", depth=" + depth +
			", categoryName='" + categoryName + '\'' +
			", classifyImage='" + classifyImage + '\'' +
			", category=" + category +
			", isShow=" + isShow +
			", childs=" + childs +
			'}';
	}
}
