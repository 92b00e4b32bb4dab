/*
 * Holds a response of an int result code and one IntmacyData object with four string settings:
 * is_remind_phone, means_intimacy, means_partner and is_search. Accessors only store and return
 * them.
 */
package com.branorel.bean;

public class WoIntmacyBean {

	private int result;
	private IntmacyData data;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public IntmacyData getData() {
		return data;
	}
	public void setData(IntmacyData data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so an IntmacyData instance exists only with an enclosing
	 * WoIntmacyBean.
	 */
	public class IntmacyData{
		
		/**
		 * All four settings are strings as set, so a flag like this one is compared as text, not
		 * as a boolean or int.
		 */
		private String is_remind_phone;//是否手机提醒
		private String means_intimacy;//亲密关系
		private String means_partner;//个人伙伴
		
		private String is_search;
		public String getIs_search() {
			return is_search;
		}
		public void setIs_search(String is_search) {
			this.is_search = is_search;
		}
		public String getIs_remind_phone() {
			return is_remind_phone;
		}
		public void setIs_remind_phone(String is_remind_phone) {
			this.is_remind_phone = is_remind_phone;
		}
		public String getMeans_intimacy() {
			return means_intimacy;
		}
		public void setMeans_intimacy(String means_intimacy) {
			this.means_intimacy = means_intimacy;
		}
		public String getMeans_partner() {
			return means_partner;
		}
		public void setMeans_partner(String means_partner) {
			this.means_partner = means_partner;
		}
		
		
	}

}
