/*
 * Holds a popularity response: an int result code, popularity as text and as an int, a ranking
 * string, and five float counts for friends, follows, partners, fans and relation_sum. Accessors
 * store and return values without checks or derived fields.
 */
package com.branorel.bean;

public class WopopularityBean {

	private int result;
	private String popularity;//人气
	private int popularity_float;
	private String ranking;
	/**
	 * Counts are floats, so a ratio such as friend_count / relation_sum with 3 and 12 gives 0.25,
	 * not the 0 that int division would give.
	 */
	private float friend_count;
	private float follow_count;
	private float partner_count;
	private float fans_count;
	/**
	 * Set on its own: nothing here adds the four counts into it, and it reads 0.0 until set.
	 */
	private float relation_sum;
	public float getRelation_sum() {
		return relation_sum;
	}
	public void setRelation_sum(float relation_sum) {
		this.relation_sum = relation_sum;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	public int getPopularity_float() {
		return popularity_float;
	}
	public void setPopularity_float(int popularity_float) {
		this.popularity_float = popularity_float;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public float getFriend_count() {
		return friend_count;
	}
	public void setFriend_count(float friend_count) {
		this.friend_count = friend_count;
	}
	public float getFollow_count() {
		return follow_count;
	}
	public void setFollow_count(float follow_count) {
		this.follow_count = follow_count;
	}
	public float getPartner_count() {
		return partner_count;
	}
	public void setPartner_count(float partner_count) {
		this.partner_count = partner_count;
	}
	public float getFans_count() {
		return fans_count;
	}
	public void setFans_count(float fans_count) {
		this.fans_count = fans_count;
	}
	
}
