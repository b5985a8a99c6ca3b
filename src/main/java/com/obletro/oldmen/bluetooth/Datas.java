/*
 * Plain mutable holder for a name, a time string and a double value named ewen. It has a
 * no-argument and a full constructor, getters and setters, and a toString that prints all three
 * fields.
 */
package com.obletro.oldmen.bluetooth;

public class Datas {
	public String name;
	public String time;
	public double ewen;

	public Datas() {
		super();
	}

	public Datas(String name, String time, double ewen) {
		super();
		this.name = name;
		this.time = time;
		this.ewen = ewen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getEwen() {
		return ewen;
	}

	public void setEwen(double ewen) {
		this.ewen = ewen;
	}

	@Override
	public String toString() {
		return "datas [name=" + name + ", time=" + time + ", ewen=" + ewen + "]";
	}

}
