/*
 * Holds a response of an int result code, a like count as text and as an int, a ranking, and four
 * counter groups. Each group type has the same four string counts: exchange, cost, sum and topic.
 * Admire, GiveAdmire, Dislike and GiveDislike share that shape but are distinct types, so an
 * object of one cannot be assigned to a field typed as another. Every accessor only stores and
 * returns its value.
 */
package com.branorel.bean;

public class WoPraiseBean {

	private int result;
	/**
	 * like_nums keeps the count as text and like_nums_float as an int; they are set independently
	 * and nothing here keeps them equal.
	 */
	private String like_nums;//点赞好评
	private int like_nums_float;
	private String ranking;//排名
	private Admire in_admire;//红色的爱心
	/**
	 * Typed GiveAdmire, so an Admire object cannot be set here even though both have the same
	 * fields.
	 */
	private GiveAdmire out_admire;//蓝色的爱心
	private Dislike in_dislike;//灰色的爱心
	/**
	 * Typed Admire, the same type as in_admire, so its getter returns and its setter takes an
	 * Admire.
	 */
	private Admire out_dislike;//黑色的爱心
	public Dislike getIn_dislike() {
		return in_dislike;
	}
	public void setIn_dislike(Dislike in_dislike) {
		this.in_dislike = in_dislike;
	}
	public Admire getOut_dislike() {
		return out_dislike;
	}
	public void setOut_dislike(Admire out_dislike) {
		this.out_dislike = out_dislike;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getLike_nums() {
		return like_nums;
	}
	public void setLike_nums(String like_nums) {
		this.like_nums = like_nums;
	}
	public int getLike_nums_float() {
		return like_nums_float;
	}
	public void setLike_nums_float(int like_nums_float) {
		this.like_nums_float = like_nums_float;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public Admire getIn_admire() {
		return in_admire;
	}
	public void setIn_admire(Admire in_admire) {
		this.in_admire = in_admire;
	}
	public GiveAdmire getOut_admire() {
		return out_admire;
	}
	public void setOut_admire(GiveAdmire out_admire) {
		this.out_admire = out_admire;
	}
	/**
	 * Non-static inner class like the other three groups; building one needs an existing
	 * WoPraiseBean, as in bean.new GiveDislike().
	 */
	public class GiveDislike{
		
		private String exchange_count;//交换
		private String cost_count;//付出
		/**
		 * sum_count is stored as given and never computed: setting exchange_count to "3" and
		 * cost_count to "4" leaves sum_count null until it is set itself.
		 */
		private String sum_count;//总数

		private String topic_count;
		
		public String getCost_count() {
			return cost_count;
		}
		public void setCost_count(String cost_count) {
			this.cost_count = cost_count;
		}
		public String getExchange_count() {
			return exchange_count;
		}
		public void setExchange_count(String exchange_count) {
			this.exchange_count = exchange_count;
		}
	
		public String getTopic_count() {
			return topic_count;
		}
		public void setTopic_count(String topic_count) {
			this.topic_count = topic_count;
		}
		public String getSum_count() {
			return sum_count;
		}
		public void setSum_count(String sum_count) {
			this.sum_count = sum_count;
		}
		
	}

	/**
	 * Same four string counts as the other groups; used as the type of out_admire.
	 */
	public class GiveAdmire{
		
		private String exchange_count;//交换
		private String cost_count;//付出
		private String sum_count;//总数

		private String topic_count;
		
		public String getCost_count() {
			return cost_count;
		}
		public void setCost_count(String cost_count) {
			this.cost_count = cost_count;
		}
		public String getExchange_count() {
			return exchange_count;
		}
		public void setExchange_count(String exchange_count) {
			this.exchange_count = exchange_count;
		}
	
		public String getTopic_count() {
			return topic_count;
		}
		public void setTopic_count(String topic_count) {
			this.topic_count = topic_count;
		}
		public String getSum_count() {
			return sum_count;
		}
		public void setSum_count(String sum_count) {
			this.sum_count = sum_count;
		}
		
	}
	
	/**
	 * Same four string counts; used as the type of both in_admire and out_dislike.
	 */
	public class Admire{
		
		private String exchange_count;//交换
		private String cost_count;//付出
		private String sum_count;//总数
		
		private String topic_count;
		
		public String getCost_count() {
			return cost_count;
		}
		public void setCost_count(String cost_count) {
			this.cost_count = cost_count;
		}
		public String getExchange_count() {
			return exchange_count;
		}
		public void setExchange_count(String exchange_count) {
			this.exchange_count = exchange_count;
		}
		
		public String getTopic_count() {
			return topic_count;
		}
		public void setTopic_count(String topic_count) {
			this.topic_count = topic_count;
		}
		public String getSum_count() {
			return sum_count;
		}
		public void setSum_count(String sum_count) {
			this.sum_count = sum_count;
		}
		
	}

	/**
	 * Same four string counts; used as the type of in_dislike.
	 */
	public class Dislike{
		
		private String exchange_count;//交换
		private String cost_count;//付出
		private String sum_count;//总数
		
		private String topic_count;
		
		public String getCost_count() {
			return cost_count;
		}
		public void setCost_count(String cost_count) {
			this.cost_count = cost_count;
		}
		public String getExchange_count() {
			return exchange_count;
		}
		public void setExchange_count(String exchange_count) {
			this.exchange_count = exchange_count;
		}
		
		public String getTopic_count() {
			return topic_count;
		}
		public void setTopic_count(String topic_count) {
			this.topic_count = topic_count;
		}
		public String getSum_count() {
			return sum_count;
		}
		public void setSum_count(String sum_count) {
			this.sum_count = sum_count;
		}
		
	}
	
}
