/*
 * Holds a response of an int result code and one UserIconAvatar object with an avatar string and
 * an is_add_img string. The nested class is non-static, so creating one needs an enclosing
 * UserIconBean.
 */
package com.branorel.bean;

public class UserIconBean {

	
	private int result;
	private UserIconAvatar data;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public UserIconAvatar getData() {
		return data;
	}
	public void setData(UserIconAvatar data) {
		this.data = data;
	}

	public class UserIconAvatar{
		private String avatar;
		private String is_add_img;
		
		public String getIs_add_img() {
			return is_add_img;
		}
		public void setIs_add_img(String is_add_img) {
			this.is_add_img = is_add_img;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
	}
	
}
