/*
 * Builds the HashMap rows that nurse lists and filters display. The fixed filter options (sex,
 * age, service state) and the options built from type and province models share the keys
 * ITEM_NAME, ITEM_KEY and ITEM_SELECT, with a preselected "all" entry with an empty key placed
 * first. Other methods copy nurse and nurse-record model fields into maps under NURSE_* keys.
 * Separate helpers split a date string into a CurrDateModel and count the days between two
 * yyyy-MM-dd dates, including both ends.
 */
package com.obletro.oldmen.common;

import com.obletro.oldmen.model.CurrDateModel;
import com.obletro.oldmen.model.NurseModel;
import com.obletro.oldmen.model.NurseRecordModel;
import com.obletro.oldmen.model.NurseTypeModel;
import com.obletro.oldmen.model.ProvinceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public abstract class NurseData {
	/**
	 * 设置性别
	 */
	public static List<HashMap<String, Object>> setSex() {
		// Three options in order: all (selected, empty key), male with key "1" and female with key
		// "2".
		List<HashMap<String, Object>> sex_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> item_sel = new HashMap<String, Object>();
		item_sel.put("ITEM_NAME", "全部");
		item_sel.put("ITEM_SELECT", true);
		item_sel.put("ITEM_KEY", "");

		sex_list.add(item_sel);

		HashMap<String, Object> item_man = new HashMap<String, Object>();
		item_man.put("ITEM_NAME", "男");
		item_man.put("ITEM_SELECT", false);
		item_man.put("ITEM_KEY", "1");

		sex_list.add(item_man);

		HashMap<String, Object> item_woman = new HashMap<String, Object>();
		item_woman.put("ITEM_NAME", "女");
		item_woman.put("ITEM_SELECT", false);
		item_woman.put("ITEM_KEY", "2");

		sex_list.add(item_woman);

		return sex_list;
	}

	/**
	 * 设置年龄
	 */
	public static List<HashMap<String, Object>> setAge() {
		// Each age range uses the same text, such as "20~30", for both its label and its key.
		List<HashMap<String, Object>> age_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> item_sel = new HashMap<String, Object>();
		item_sel.put("ITEM_NAME", "全部");
		item_sel.put("ITEM_SELECT", true);
		item_sel.put("ITEM_KEY", "");

		age_list.add(item_sel);

		HashMap<String, Object> item1 = new HashMap<String, Object>();
		item1.put("ITEM_NAME", "20~30");
		item1.put("ITEM_SELECT", false);
		item1.put("ITEM_KEY", "20~30");

		age_list.add(item1);

		HashMap<String, Object> item2 = new HashMap<String, Object>();
		item2.put("ITEM_NAME", "30~40");
		item2.put("ITEM_SELECT", false);
		item2.put("ITEM_KEY", "30~40");

		age_list.add(item2);

		HashMap<String, Object> item3 = new HashMap<String, Object>();
		item3.put("ITEM_NAME", "40~50");
		item3.put("ITEM_SELECT", false);
		item3.put("ITEM_KEY", "40~50");

		age_list.add(item3);

		HashMap<String, Object> item4 = new HashMap<String, Object>();
		item4.put("ITEM_NAME", "50~60");
		item4.put("ITEM_SELECT", false);
		item4.put("ITEM_KEY", "50~60");

		age_list.add(item4);
		return age_list;
	}

	/**
	 * 设置服务状态
	 */
	public static List<HashMap<String, Object>> setState() {
		// Service states: all, free with key "1" and busy with key "2".
		List<HashMap<String, Object>> state_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> item_sel = new HashMap<String, Object>();
		item_sel.put("ITEM_NAME", "全部");
		item_sel.put("ITEM_SELECT", true);
		item_sel.put("ITEM_KEY", "");

		state_list.add(item_sel);

		HashMap<String, Object> item_free = new HashMap<String, Object>();
		item_free.put("ITEM_NAME", "空闲");
		item_free.put("ITEM_SELECT", false);
		item_free.put("ITEM_KEY", "1");

		state_list.add(item_free);

		HashMap<String, Object> item_busy = new HashMap<String, Object>();
		item_busy.put("ITEM_NAME", "忙碌");
		item_busy.put("ITEM_SELECT", false);
		item_busy.put("ITEM_KEY", "2");

		state_list.add(item_busy);

		return state_list;
	}

	/**
	 * 设置护工类型
	 * 
	 * @param type
	 */
	public static ArrayList<HashMap<String, Object>> setNurseType(
			List<NurseTypeModel> type) {
		// The all entry comes first, so n type models produce n + 1 options; an empty list still
		// yields the all entry.
		ArrayList<HashMap<String, Object>> typeData_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ITEM_NAME", "全部");
		item.put("ITEM_KEY", "");
		item.put("ITEM_SELECT", true);
		typeData_list.add(item);

		for (int i = 0; i < type.size(); i++) {
			item = new HashMap<String, Object>();

			// Each model's value becomes the label and its key the filter key, and none is
			// preselected.
			item.put("ITEM_NAME", type.get(i).getValue());
			item.put("ITEM_KEY", type.get(i).getKey());
			item.put("ITEM_SELECT", false);

			typeData_list.add(item);
		}

		return typeData_list;
	}

	/**
	 * 设置籍贯
	 * 
	 * @param place
	 */
	public static ArrayList<HashMap<String, Object>> setNativePlace(
			List<ProvinceModel> place) {
		ArrayList<HashMap<String, Object>> placeData_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ITEM_NAME", "全部");
		item.put("ITEM_KEY", "");
		item.put("ITEM_SELECT", true);
		placeData_list.add(item);

		for (int i = 0; i < place.size(); i++) {
			item = new HashMap<String, Object>();

			item.put("ITEM_NAME", place.get(i).getValue());
			item.put("ITEM_KEY", place.get(i).getKey());
			item.put("ITEM_SELECT", false);

			placeData_list.add(item);
		}

		return placeData_list;
	}

	/**
	 * 设置护工列表
	 * 
	 * @param nurseList
	 * @param nurseData_list
	 */
	public static ArrayList<HashMap<String, Object>> setNurseList(
			List<NurseModel> nurseList,
			ArrayList<HashMap<String, Object>> nurseData_list) {
		// Rows are appended to the caller's list, which is also returned, so calling twice with
		// the same list adds the rows twice.
		HashMap<String, Object> map = new HashMap<String, Object>();

		for (int i = 0; i < nurseList.size(); i++) {

			map = new HashMap<String, Object>();
			// Concatenating with "" turns each field into text, so a null field is stored as the
			// string "null". Age and price keep their original objects.
			map.put("NURSE_ID", "" + nurseList.get(i).getId());
			map.put("NURSE_NAME", "" + nurseList.get(i).getNurseNm());
			map.put("NURSE_CODE", "" + nurseList.get(i).getNurseCode());
			map.put("NURSE_SEX", "" + nurseList.get(i).getSex());
			map.put("NURSE_NATIVE_PLACE", ""
					+ nurseList.get(i).getNativePlaceValue());
			map.put("NURSE_AGE", nurseList.get(i).getAge());
			map.put("NURSE_IMG_THUMB", ""
					+ nurseList.get(i).getNurseImgThumb());
			map.put("NURSE_IMG_ORI", "" + nurseList.get(i).getNurseImgOri());
			map.put("NURSE_PRICE", nurseList.get(i).getPrice());
			map.put("NURSE_LEVEL", "" + nurseList.get(i).getGradeValue());
			map.put("NURSE_STATE", "" + nurseList.get(i).getState());
			map.put("NURSE_OFFICE_ID", "" + nurseList.get(i).getOfficeId());
			map.put("NURSE_GRADE", "" + nurseList.get(i).getJudgeGrade());

			nurseData_list.add(map);
		}

		return nurseData_list;

	}

	/**
	 * 设置护工详情页
	 * 
	 * @param nurseList
	 */
	public static ArrayList<HashMap<String, Object>> setNurseDetail(
			List<NurseModel> nurseList) {
		ArrayList<HashMap<String, Object>> nurseDetail = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();

		for (int i = 0; i < nurseList.size(); i++) {
			map = new HashMap<String, Object>();

			map.put("NURSE_ID", "" + nurseList.get(i).getId());
			map.put("NURSE_NAME", "" + nurseList.get(i).getNurseNm());
			map.put("NURSE_CODE", "" + nurseList.get(i).getNurseCode());
			map.put("NURSE_SEX", "" + nurseList.get(i).getSex());
			// Under NURSE_NATIVE_PLACE and NURSE_LEVEL, detail rows store getNativePlace and
			// getGrade, where list rows store the *Value getters. The *Value forms go to the
			// *_VALUE keys instead.
			map.put("NURSE_NATIVE_PLACE", ""
					+ nurseList.get(i).getNativePlace());
			map.put("NURSE_NATIVE_PLACE_VALUE", ""
					+ nurseList.get(i).getNativePlaceValue());
			map.put("NURSE_AGE", nurseList.get(i).getAge());
			// Image fields are stored here without the "" prefix, so a null stays null instead of
			// becoming "null".
			map.put("NURSE_IMG_THUMB", nurseList.get(i).getNurseImgThumb());
			map.put("NURSE_IMG_ORI", nurseList.get(i).getNurseImgOri());
			map.put("NURSE_PRICE", nurseList.get(i).getPrice());
			map.put("NURSE_LEVEL", "" + nurseList.get(i).getGrade());
			map.put("NURSE_LEVEL_VALUE", ""
					+ nurseList.get(i).getGradeValue());
			map.put("NURSE_STATE", "" + nurseList.get(i).getState());
			map.put("NURSE_OFFICE_ID", "" + nurseList.get(i).getOfficeId());
			map.put("NURSE_GRADE", "" + nurseList.get(i).getJudgeGrade());
			map.put("NURSE_BIRTH_DATE", "" + nurseList.get(i).getBirthDate());
			map.put("NURSE_TYPE", "" + nurseList.get(i).getNurseType());
			map.put("NURSE_SER_END_DATE", ""
					+ nurseList.get(i).getSerEndDate());

			nurseDetail.add(map);
		}

		return nurseDetail;
	}

	/**
	 * 解析日期
	 * 
	 * @param date
	 * @param parsing
	 */
	public static CurrDateModel parsingDate(String date, String parsing) {
		// Example: ("2016-05-20", "-") splits into three parts and fills 2016, 05 and 20. An empty
		// date, or any split that does not give exactly three parts, falls back to 2015, 01, 01.
		String[] dateStrings = parsingStr(date, parsing);
		int dateLength = dateStrings.length;

		CurrDateModel currDate = new CurrDateModel();

		// "无" is the marker that parsingStr returns for an empty input string.
		if (dateStrings[0].equals("无")) {
			currDate.setYear("2015");
			currDate.setMonth("01");
			currDate.setDay("01");
		} else {
			if (dateLength == 3) {
				currDate.setYear(dateStrings[0]);
				currDate.setMonth(dateStrings[1]);
				currDate.setDay(dateStrings[2]);
			} else {
				currDate.setYear("2015");
				currDate.setMonth("01");
				currDate.setDay("01");
			}
		}

		return currDate;
	}

	/**
	 * 解析日期：用正则表达式拆分
	 * 
	 * @param str
	 * @param parsing
	 */
	public static String[] parsingStr(String str, String parsing) {
		String[] strings = null;
		// The separator is a regular expression, so characters such as "." or "|" must be escaped
		// by the caller. Trailing empty parts are dropped, and a null str throws
		// NullPointerException.
		if (!str.equals(""))
			strings = str.split(parsing);
		else
			strings = new String[] { "无" };

		return strings;
	}

	/**
	 * 计算起止日期相差天数
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public static Integer getDays(String startDate, String endDate) {
		// Dates are parsed in the default time zone, and the result counts both ends: 2015-01-01
		// to 2015-01-03 gives 2 + 1 = 3.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		Date dateEnd = null;
		GregorianCalendar gre = new GregorianCalendar();
		GregorianCalendar greEnd = new GregorianCalendar();
		int days = 0;
		try {
			date = sdf.parse(startDate);
			dateEnd = sdf.parse(endDate);

			gre.setTime(date);
			greEnd.setTime(dateEnd);

			// Integer division truncates the millisecond gap to whole days. An end date before the
			// start gives a negative count; for example, one day earlier gives -1 + 1 = 0.
			days = (int) ((greEnd.getTimeInMillis() - gre.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		} catch (Exception e) {
		}
		// If either date fails to parse, the exception is swallowed with days still 0, so the
		// method returns 1.
		days += 1;
		return days;
	}

	/**
	 * 设置护工记录列表
	 * 
	 * @param nurseRecordList
	 */
	public static ArrayList<HashMap<String, Object>> setNurseRecordList(
			List<NurseRecordModel> nurseRecordList) {
		ArrayList<HashMap<String, Object>> nurseRecord_list = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < nurseRecordList.size(); i++) {
			// Each record row holds the id, name, thumbnail and start and end dates as text. A
			// null field becomes "null".
			map = new HashMap<String, Object>();
			map.put("NURSE_ID", "" + nurseRecordList.get(i).getId());
			map.put("NURSE_NAME", "" + nurseRecordList.get(i).getNurseNm());
			map.put("NURSE_IMG_THUMB", "" + nurseRecordList.get(i).getNurseImgThumb());
			map.put("NURSE_BEGIN_DAY", "" + nurseRecordList.get(i).getStartDate());
			map.put("NURSE_END_DAY", "" + nurseRecordList.get(i).getEndDate());
			nurseRecord_list.add(map);
		}

		return nurseRecord_list;
	}

}
