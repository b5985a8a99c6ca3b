/*
 * Serializable record of one temperature entry made of four String fields, each with a getter and
 * setter.
 */
package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the derived ID and older serialized
 * copies stop loading.
 */
public class TemperatureHistoryModel implements Serializable {
	
	
	private String gatherDateStr;
	
	/**
	 * The temperature is held as a String, so callers must parse it before doing any arithmetic.
	 */
	private String temperature;
	
	private String temperatureLevel;
	
	// 采集时间
	private String gatherTime;
	
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperatureLevel() {
		return temperatureLevel;
	}

	public void setTemperatureLevel(String temperatureLevel) {
		this.temperatureLevel = temperatureLevel;
	}

	public String getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(String gatherTime) {
		this.gatherTime = gatherTime;
	}

	public String getGatherDateStr() {
		return gatherDateStr;
	}

	public void setGatherDateStr(String gatherDateStr) {
		this.gatherDateStr = gatherDateStr;
	}
	
}
