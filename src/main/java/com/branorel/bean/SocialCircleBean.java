/*
 * Holds a response of an int result code and a list of SocialCircle entries. Each entry keeps a
 * person's uid, level, relation type, avatar, pinyin, nickname, gender, registration time and
 * refuel flag and total as strings, plus three int scores. All accessors store and return values
 * as given.
 */
package com.branorel.bean;

import java.util.ArrayList;

public class SocialCircleBean {

	private int result;
	/**
	 * Null until set; the getter hands back the stored list itself, so edits to it change this
	 * bean.
	 */
	private ArrayList<SocialCircle> data;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public ArrayList<SocialCircle> getData() {
		return data;
	}
	public void setData(ArrayList<SocialCircle> data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so each SocialCircle needs an enclosing SocialCircleBean to be
	 * constructed.
	 */
	public class SocialCircle {

		private String uid;
		private String level;
		/**
		 * Held as a string, so a check for the first type reads "1".equals(getFriend_type());
		 * comparing with the int 1 does not compile.
		 */
		private String friend_type;//（1好友2关注3伙伴4围观）

		private String avatar;//中间人的头像
		private String pinyin;
		private String nickname;
		/**
		 * Unlike the string fields around them, these three scores are ints and stay 0 when never
		 * set.
		 */
		private int popularity_float;
		private int trust_float;

		private int like_nums_float;//中间人的爱心
		/**
		 * A string, not a boolean, so test it with "1".equals(getIs_refuel()).
		 */
		private String is_refuel;//我和中间人是否加油（0没有加油1加油）
		/**
		 * Kept as text; parse it before adding to or comparing totals.
		 */
		private String refuel_num;//总共加油数
		private String reg_time;
		private String gender;
		public String getRefuel_num() {
			return refuel_num;
		}
		public void setRefuel_num(String refuel_num) {
			this.refuel_num = refuel_num;
		}
		public String getIs_refuel() {
			return is_refuel;
		}
		public void setIs_refuel(String is_refuel) {
			this.is_refuel = is_refuel;
		}
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getReg_time() {
			return reg_time;
		}
		public void setReg_time(String reg_time) {
			this.reg_time = reg_time;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getPinyin() {
			return pinyin;
		}
		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}
		public int getPopularity_float() {
			return popularity_float;
		}
		public void setPopularity_float(int popularity_float) {
			this.popularity_float = popularity_float;
		}
		public int getTrust_float() {
			return trust_float;
		}
		public void setTrust_float(int trust_float) {
			this.trust_float = trust_float;
		}
		public int getLike_nums_float() {
			return like_nums_float;
		}
		public void setLike_nums_float(int like_nums_float) {
			this.like_nums_float = like_nums_float;
		}
		public String getLevel() {
			return level;
		}
		public void setLevel(String level) {
			this.level = level;
		}
		public String getFriend_type() {
			return friend_type;
		}
		public void setFriend_type(String friend_type) {
			this.friend_type = friend_type;
		}
		

	}

}
