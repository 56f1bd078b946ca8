/*
 * Combines history totals (calories, distance and count, all Strings) with a list of per-session
 * HistoryRecordList entries. The list is serialized together with the totals.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史运动记录的数据类
 */
public class HistoryRecordBean implements Serializable {

	private static final long serialVersionUID = 7347122904413388349L;
	private String kall;                   //运动消耗的千卡热量
	private String distance;             //运动的距离
	private String count;             //运动的次数
	/**
	 * Starts as an empty ArrayList, so getList is non-null after the no-argument constructor. The
	 * full constructor and setList replace it with the caller's own reference, which may be null.
	 */
	private List<HistoryRecordList> list=new ArrayList<HistoryRecordList>();
	public HistoryRecordBean() {
		super();
	}
	public HistoryRecordBean(String kall, String distance, String count,
			List<HistoryRecordList> list) {
		super();
		this.kall = kall;
		this.distance = distance;
		this.count = count;
		this.list = list;
	}
	public String getKall() {
		return kall;
	}
	public void setKall(String kall) {
		this.kall = kall;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * Returns the live list, not a copy, so changes the caller makes show up in this object.
	 */
	public List<HistoryRecordList> getList() {
		return list;
	}
	public void setList(List<HistoryRecordList> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "HistoryRecordBean [kall=" + kall + ", distance=" + distance
				+ ", count=" + count + ", list=" + list + "]";
	}
	
}
