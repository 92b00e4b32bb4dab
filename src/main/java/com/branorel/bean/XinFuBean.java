/*
 * Holds a response of an int result code, several string values (popularity, like count, friend
 * level, renzheng and a cover image) and a list of LabelData entries, each an id and a content
 * string. Accessors store and return values as given.
 */
package com.branorel.bean;

import java.util.ArrayList;

public class XinFuBean {

	private int result;
	
	private String popularity;
	private String like_nums;
	private String friend_level;
	private String renzheng;
	/**
	 * Null until set; the getter returns the stored list itself rather than a copy.
	 */
	private ArrayList<LabelData> label_list;
	
	public String getXinfu_cover_img() {
		return xinfu_cover_img;
	}

	public void setXinfu_cover_img(String xinfu_cover_img) {
		this.xinfu_cover_img = xinfu_cover_img;
	}

	/**
	 * Declared after its accessors; where a field sits in the class body does not change how they
	 * work.
	 */
	private String xinfu_cover_img;
	
	
	public String getRenzheng() {
		return renzheng;
	}

	public void setRenzheng(String renzheng) {
		this.renzheng = renzheng;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getFriend_level() {
		return friend_level;
	}

	public void setFriend_level(String friend_level) {
		this.friend_level = friend_level;
	}


	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}

	public String getLike_nums() {
		return like_nums;
	}

	public void setLike_nums(String like_nums) {
		this.like_nums = like_nums;
	}


	public ArrayList<LabelData> getLabel_list() {
		return label_list;
	}

	public void setLabel_list(ArrayList<LabelData> label_list) {
		this.label_list = label_list;
	}




	/**
	 * Non-static inner class, so each LabelData needs an enclosing XinFuBean to be constructed.
	 */
	public class LabelData{
		

		private String id;
		private String content;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		
	}
}
