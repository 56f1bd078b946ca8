/*
 * Carries one day's activity totals as a serializable record: id, date, step count, its target and
 * completion degree, duration, distance, calories, an hourly detail string and a sync marker.
 * Values come in through one of two full constructors or the setters and are stored exactly as
 * given. Nothing checks that degree agrees with currentStep and target. The constructor without
 * synchron leaves that field null, and toString reports it as such.
 */
package com.example.bluetoothproject.bean;

import java.io.Serializable;

/**
 * 运动的日数据实体类
 * id 日数据id
 *--date 创建时间
 * id_sport 运动状态
 *--duration 运动的总时间
 * currentStep 运动的总步数
 * target 运动的目标数
 * detail 运动的详细数据按小时
 * --distance 运动的距离
 * --calories 运动的千卡数
 * --degree 完成度
 *
 */
public class DayData  implements Serializable{

	/**
	 * Fixed serialization version. Changing it stops earlier serialized DayData instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 8737211124043818903L;
	private int id;			               //日数据id
	private String date;                                     //创建时间
	private int id_sport;                   //运动状态
	/**
	 * The only long field. Constructors and setters pass it through without any unit conversion.
	 */
	private long duration;                          //运动的总时间
	private int currentStep;                             //运动的总步数
	private int target;                             //运动目标
	private String detail;                          //每个小时运动数据
	private float distance;						    //运动距离
	private float calories;									  //千卡数
	private int degree;										 //完成度
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getId_sport() {
		return id_sport;
	}
	public void setId_sport(int id_sport) {
		this.id_sport = id_sport;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getCurrentStep() {
		return currentStep;
	}
	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}
	public int getTarget() {
		return target;
	}
	public void setTarget(int target) {
		this.target = target;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public float getCalories() {
		return calories;
	}
	public void setCalories(float calories) {
		this.calories = calories;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}

	/**
	 * Fills every field except synchron, which stays null. Use the eleven-argument form when the
	 * sync marker must be set.
	 */
	public DayData(int id, String date, int id_sport, long duration,
			int currentStep, int target, String detail, float distance,
			float calories, int degree) {
		super();
		this.id = id;
		this.date = date;
		this.id_sport = id_sport;
		this.duration = duration;
		this.currentStep = currentStep;
		this.target = target;
		this.detail = detail;
		this.distance = distance;
		this.calories = calories;
		this.degree = degree;
	}
	/**
	 * Leaves numeric fields at zero and String fields null.
	 */
	public DayData() {
		super();
	}

	/**
	 * Declared after the first constructors but initialized like any other field. It stays null
	 * unless the eleven-argument constructor or setSynchron sets it.
	 */
	private String synchron;//是否同步到服务器
	
	
	
	/**
	 * Makes the same assignments as the ten-argument constructor, in the same parameter order, and
	 * adds synchron.
	 */
	public DayData(int id, String date, int id_sport, long duration,
			int currentStep, int target, String detail, float distance,
			float calories, int degree, String synchron) {
		super();
		this.id = id;
		this.date = date;
		this.id_sport = id_sport;
		this.duration = duration;
		this.currentStep = currentStep;
		this.target = target;
		this.detail = detail;
		this.distance = distance;
		this.calories = calories;
		this.degree = degree;
		this.synchron = synchron;
	}
	public String getSynchron() {
		return synchron;
	}
	public void setSynchron(String synchron) {
		this.synchron = synchron;
	}
	/**
	 * Includes synchron, so objects built with the shorter constructor show synchron=null.
	 */
	@Override
	public String toString() {
		return "DayData [id=" + id + ", date=" + date + ", id_sport="
				+ id_sport + ", duration=" + duration + ", currentStep="
				+ currentStep + ", target=" + target + ", detail=" + detail
				+ ", distance=" + distance + ", calories=" + calories
				+ ", degree=" + degree + ", synchron=" + synchron + "]";
	}

	
}
