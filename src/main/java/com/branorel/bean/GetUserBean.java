package com.branorel.bean;

/**
 * Response shape: a numeric result plus one AutonymData record. The inner class is non-static and
 * needs an enclosing instance to be built directly.
 */
public class GetUserBean {

	private int result;
	private AutonymData data;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public AutonymData getData() {
		return data;
	}
	public void setData(AutonymData data) {
		this.data = data;
	}

	/**
	 * gender (0 男 1 女) and the two verification states (0 未认证 1 已认证 2 审核中 3 失败) are
	 * numbers; the other fields are Strings, passed through unchanged.
	 */
	public class AutonymData{
		private String xaccount;
		private String first_name;
		private String last_name;
		private int gender;
		private String shenfenzheng;
		private int shimingrenzheng;
		private String zipai;
		private int zipairenzheng;
		private String card_code;
		
		private String nickname;
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getXaccount() {
			return xaccount;
		}
		public void setXaccount(String xaccount) {
			this.xaccount = xaccount;
		}
		public String getFirst_name() {
			return first_name;
		}
		public void setFirst_name(String first_name) {
			this.first_name = first_name;
		}
		public String getLast_name() {
			return last_name;
		}
		public void setLast_name(String last_name) {
			this.last_name = last_name;
		}
		public int getGender() {
			return gender;
		}
		public void setGender(int gender) {
			this.gender = gender;
		}
		public String getShenfenzheng() {
			return shenfenzheng;
		}
		public void setShenfenzheng(String shenfenzheng) {
			this.shenfenzheng = shenfenzheng;
		}
		public int getShimingrenzheng() {
			return shimingrenzheng;
		}
		public void setShimingrenzheng(int shimingrenzheng) {
			this.shimingrenzheng = shimingrenzheng;
		}
		public String getZipai() {
			return zipai;
		}
		public void setZipai(String zipai) {
			this.zipai = zipai;
		}
		public int getZipairenzheng() {
			return zipairenzheng;
		}
		public void setZipairenzheng(int zipairenzheng) {
			this.zipairenzheng = zipairenzheng;
		}

		public String getCard_code() {
			return card_code;
		}

		public void setCard_code(String card_code) {
			this.card_code = card_code;
		}

	}
}
