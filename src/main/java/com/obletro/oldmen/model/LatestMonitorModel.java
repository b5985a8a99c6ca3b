/*
 * Holds one set of latest readings: three ints and four doubles, each with a plain getter and
 * setter, and a toString that prints every field.
 */
package com.obletro.oldmen.model;

public class LatestMonitorModel {
	/**
	 * All seven fields start at 0, so a reading that was never set reads the same as a real zero.
	 */
	private int hbp = 0;
	private int lbp = 0;
	private int heart = 0;
	private double gi = 0;
	private double fgi = 0;
	private double weight = 0;
	private double temperature = 0;
	
	/**
	 * Prints every field, including those still at 0. Unlike NurseDetailsModel's toString, it
	 * skips none.
	 */
	@Override
	public String toString() {
		return "LatestMonitorModel{" +
				"hbp=" + hbp +
				", lbp=" + lbp +
				", heart=" + heart +
				", gi=" + gi +
				", fgi=" + fgi +
				", weight=" + weight +
				", temperature=" + temperature +
				'}';
	}
	
	public int getHbp() {
		return hbp;
	}
	
	public void setHbp(int hbp) {
		this.hbp = hbp;
	}
	
	public int getLbp() {
		return lbp;
	}
	
	public void setLbp(int lbp) {
		this.lbp = lbp;
	}
	
	public int getHeart() {
		return heart;
	}
	
	public void setHeart(int heart) {
		this.heart = heart;
	}
	
	public double getGi() {
		return gi;
	}
	
	public void setGi(double gi) {
		this.gi = gi;
	}
	
	public double getFgi() {
		return fgi;
	}
	
	public void setFgi(double fgi) {
		this.fgi = fgi;
	}
	
	public double getWeight() {
		return weight;
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public double getTemperature() {
		return temperature;
	}
	
	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}
}
