/*
 * Holds two string values, receiveTicket and expendTicket, each stored and returned through a
 * plain setter and getter.
 */
package com.branorel.bean;

public class TreasueCommitmentBean {

	private String receiveTicket;
	private String expendTicket;
	public String getReceiveTicket() {
		return receiveTicket;
	}
	public void setReceiveTicket(String receiveTicket) {
		this.receiveTicket = receiveTicket;
	}
	public String getExpendTicket() {
		return expendTicket;
	}
	public void setExpendTicket(String expendTicket) {
		this.expendTicket = expendTicket;
	}
}
