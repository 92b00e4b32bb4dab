/*
 * Holds a response of an int result code and a list of JlPalData records. Each record keeps string
 * fields for its id, reminder count and text, send flag, add time, two uids, and a nickname,
 * gender, avatar and content. Accessors only store and return values, with no parsing or checks.
 */
package com.branorel.bean;

import java.util.ArrayList;

public class JlPalBean {
	private int result;
	
	/**
	 * Null until set; the getter returns this same list, not a copy, so changes made through it
	 * alter the bean.
	 */
	private ArrayList<JlPalData> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ArrayList<JlPalData> getData() {
		return data;
	}

	public void setData(ArrayList<JlPalData> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so every JlPalData is tied to an enclosing JlPalBean; building one
	 * by hand needs an existing bean, as in bean.new JlPalData().
	 */
	public class JlPalData {

		private String id;
		/**
		 * Counts, flags and times are all kept as strings exactly as set, so callers must parse
		 * them before any arithmetic or comparison by value.
		 */
		private String remindCount;
		private String remind;
		private String is_send;
		private String add_time;
		private String in_uid;
		private String out_uid;
		
		private String nickname;
		private String gender;
		private String avatar;
		private String content;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getRemindCount() {
			return remindCount;
		}
		public void setRemindCount(String remindCount) {
			this.remindCount = remindCount;
		}
		public String getRemind() {
			return remind;
		}
		public void setRemind(String remind) {
			this.remind = remind;
		}
		public String getIn_uid() {
			return in_uid;
		}
		public void setIn_uid(String in_uid) {
			this.in_uid = in_uid;
		}
		public String getOut_uid() {
			return out_uid;
		}
		public void setOut_uid(String out_uid) {
			this.out_uid = out_uid;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		
		public String getIs_send() {
			return is_send;
		}
		public void setIs_send(String is_send) {
			this.is_send = is_send;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
	
	}

}
