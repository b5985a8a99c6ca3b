/*
 * Serializable record of one measurement entry. It holds seven numeric readings, each paired with
 * a String level, plus separate date and time strings. Every field has a getter and setter.
 */
package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived ID follows the field list and changes if a field
 * is added, removed or retyped.
 */
public class WeightHistoryModel implements Serializable {
	// 水分
	private double water;
	// 骨量
	private double bone;
	// 体重
	private float weight;
	//bmi
	private double bmi;
	// 脂肪
	private double fat;
	// 肌肉 
	private double muscle;
	// bmi等级
	private String bmiLevel;
	// 脂肪等级
	private String fatLevel;
	// 热量等级
	private String calLevel;
	// 体重等级
	private String weightLevel;
	// 骨量等级
	private String  boneLevel;
	// 水分等级
	private String  waterLevel;
	// 肌肉等级
	private String  muscleLevel;
	/**
	 * gatherDateStr and gatherTime are separate strings, and neither setter fills in or checks the
	 * other.
	 */
	private String gatherDateStr;
	
	// 热量
	private double cal;

	// 采集时间
	private String gatherTime;
	
	/**
	 * Setters store values as given, with no range check and no level recalculation. Each level
	 * string must be set on its own.
	 */
	public void setWater(double water) {
		this.water = water;
	}
	
	public void setBoneLevel(String boneLevel) {
		this.boneLevel = boneLevel;
	}
	
	/**
	 * weight alone is a float while the other readings are doubles, so a double must be cast down.
	 * For example, 65.3 becomes the nearest float, about 65.300003.
	 */
	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	public void setBmi(double bmi) {
		this.bmi = bmi;
	}
	
	public void setFat(double fat) {
		this.fat = fat;
	}
	
	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}
	
	public void setBmiLevel(String bmiLevel) {
		this.bmiLevel = bmiLevel;
	}
	
	public void setFatLevel(String fatLevel) {
		this.fatLevel = fatLevel;
	}
	
	public void setCalLevel(String calLevel) {
		this.calLevel = calLevel;
	}
	
	public void setGatherDateStr(String gatherDateStr) {
		this.gatherDateStr = gatherDateStr;
	}
	
	public void setWaterLevel(String waterLevel) {
		this.waterLevel = waterLevel;
	}
	
	public void setMuscleLevel(String muscleLevel) {
		this.muscleLevel = muscleLevel;
	}
	
	public void setBone(double bone) {
		this.bone = bone;
	}
	
	public void setWeightLevel(String weightLevel) {
		this.weightLevel = weightLevel;
	}
	
	public void setCal(double cal) {
		this.cal = cal;
	}
	
	public double getWater() {
		return water;
	}
	
	public String getBoneLevel() {
		return boneLevel;
	}
	
	public float getWeight() {
		return weight;
	}
	
	public double getBmi() {
		return bmi;
	}
	
	public double getFat() {
		return fat;
	}
	
	public double getMuscle() {
		return muscle;
	}
	
	public String getBmiLevel() {
		return bmiLevel;
	}
	
	public String getFatLevel() {
		return fatLevel;
	}
	
	public String getCalLevel() {
		return calLevel;
	}
	
	public String getGatherDateStr() {
		return gatherDateStr;
	}
	
	public String getWaterLevel() {
		return waterLevel;
	}
	
	public String getMuscleLevel() {
		return muscleLevel;
	}
	
	public double getBone() {
		return bone;
	}
	
	public String getWeightLevel() {
		return weightLevel;
	}
	
	public double getCal() {
		return cal;
	}
	
	public String getGatherTime() {
		return gatherTime;
	}
	
	public void setGatherTime(String gatherTime) {
		this.gatherTime = gatherTime;
	}
}
