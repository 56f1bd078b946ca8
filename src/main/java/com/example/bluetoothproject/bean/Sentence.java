/*
 * Plain holder for an activity listing with the same six fields as ExerciseBean. Two things
 * differ: act_id is an int, and the class is not Serializable, so it cannot go through Java
 * serialization the way ExerciseBean can.
 */
package com.example.bluetoothproject.bean;

public class Sentence {
    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int act_id;
    private String act_img;
    private String act_title;
    private String act_start;
    private String act_end;
    private String act_address;
    
	public int getAct_id() {
		return act_id;
	}
	public void setAct_id(int act_id) {
		this.act_id = act_id;
	}
	public String getAct_img() {
		return act_img;
	}
	public void setAct_img(String act_img) {
		this.act_img = act_img;
	}
	public String getAct_title() {
		return act_title;
	}
	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}
	public String getAct_start() {
		return act_start;
	}
	public void setAct_start(String act_start) {
		this.act_start = act_start;
	}
	public String getAct_end() {
		return act_end;
	}
	public void setAct_end(String act_end) {
		this.act_end = act_end;
	}
	public String getAct_address() {
		return act_address;
	}
	public void setAct_address(String act_address) {
		this.act_address = act_address;
	}
	/**
	 * Assigns the arguments in field order with no checks.
	 */
	public Sentence(int act_id, String act_img, String act_title,
			String act_start, String act_end, String act_address) {
		super();
		this.act_id = act_id;
		this.act_img = act_img;
		this.act_title = act_title;
		this.act_start = act_start;
		this.act_end = act_end;
		this.act_address = act_address;
	}
	/**
	 * Leaves act_id at 0 and the Strings null.
	 */
	public Sentence() {
		super();
	}
	/**
	 * Null String fields print as the text null.
	 */
	@Override
	public String toString() {
		return "Sentence [act_id=" + act_id + ", act_img=" + act_img
				+ ", act_title=" + act_title + ", act_start=" + act_start
				+ ", act_end=" + act_end + ", act_address=" + act_address + "]";
	}
	
}
