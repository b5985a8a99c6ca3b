/*
 * Turns a list of consult models into a list that holds one new empty map per model. The result
 * matches the input only in size, and no model field is read.
 */
package com.obletro.oldmen.common;

import com.obletro.oldmen.model.ConsultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MainData {

	/**
	 * 设置患者咨询
	 */
	public static ArrayList<HashMap<String, Object>> setConsultData(
			List<ConsultModel> consuList) {
		ArrayList<HashMap<String, Object>> consuData_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();

		for (int i = 0; i < consuList.size(); i++) {

			map = new HashMap<String, Object>();

			consuData_list.add(map);
		}

		return consuData_list;
	}

}
