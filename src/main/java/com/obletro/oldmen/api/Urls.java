/*
 * Holds server endpoint addresses as static strings, each made by joining a base address with a
 * route path. HOST is the server root and URL_APP_HOST the web-service root under it, and most
 * other fields extend URL_APP_HOST. Final fields built only from literals are compile-time
 * constants that the compiler copies into the classes that read them. The non-final fields are
 * computed once, in declaration order, when Urls is first initialized, and any code may later
 * reassign them. No instance is needed, since every field is read through the class name.
 */
package com.obletro.oldmen.api;

/**
 * 
 * Urls接口链接
 * 
 */

public class Urls {

//	常量
	 public static final String HOST="https://community.hospital.example:8085/communityhealthNew";
	 /**
	  * URL_APP_HOST repeats HOST's text as its own literal rather than being built from it.
	  * Changing HOST alone therefore leaves this base, and every URL built on it, unchanged, so
	  * both must be edited together, including the explicit port.
	  */
	 public static final String URL_APP_HOST="https://community.hospital.example:8085/communityhealthNew/admin/ws";
	
	/**
	 * Both operands are constants, so this concatenation is folded at compile time. A class that
	 * reads flupData keeps the value it was compiled with until that class is recompiled too.
	 */
	public static final String flupData=URL_APP_HOST+"/flupData/info";

public static final String SUBMIT_LOCATION=URL_APP_HOST+"/electronGpsData/save";//提交地图数据

	
	
	/**
	 * This field and the other non-final ones are assigned when Urls initializes. Because they can
	 * be overwritten, a new value assigned anywhere is what every later reader sees.
	 */
	public static String SYSLOGIN = URL_APP_HOST+"/user/sysLogin";
	public static String getHealth_Jianyi = URL_APP_HOST+"/healthSuggest/getHealthSuggest";
	
	/**
	 * Holds only a path, with no scheme or host, so it is not a usable address by itself. A base
	 * must be put in front of it before a request is made.
	 */
	public static String uploadAndroidServlet ="/uploadAndroidServlet";
	public static String ORDERNOTIFY = URL_APP_HOST+"/elderlyGoods/orderNotify";
	/**
	 * Resolves to the same text as getHealthArchives and GETHEALTHARCHIVES below, so all three
	 * reach one endpoint.
	 */
	public static String getHealthArchivesFormKLH =URL_APP_HOST+ "/healthArchives/getHealthArchives";
	//获取志愿者的服务项目表
	public static String GET_VOLUNTEER_SERVICE_ITEMS=URL_APP_HOST+ "/nurseServiceItem/list";

	//获取服务项目
	public static String GET_SERVICE_ITEM_TYPE =URL_APP_HOST+ "/lifeServeItem/getByType";
	// 登陆
	public static final String LOGIN_JIAYI = URL_APP_HOST + "/user/jyLogin";
	/**
	 * LOGIN_JIAYI and LoginJiayi differ only in their last route segment, so they are separate
	 * login endpoints.
	 */
	public static String LoginJiayi = URL_APP_HOST + "/user/idCardLogin";
	// 绑定设备token
	public static String DEVICE_TOKEN = URL_APP_HOST + "/user/bindDeviceToken";

	public static String SHOPTIPE = URL_APP_HOST + "/lifeServeItem/list";
	// 生活服务订单
	public static String SHOPYUDING = URL_APP_HOST + "/lifeServeRecord/save";

	public static String INFOLIST = URL_APP_HOST + "/nurseInformation/getList";

	public static String PARTINFO = URL_APP_HOST + "/nurseInformation/getDetails";

	public static String REGISTER = URL_APP_HOST + "/user/ylRegisters";
//提交评论
	public static String COMMIT_COMMENT= URL_APP_HOST + "/serviceEvaluation/save";

	// 获得生活服务标题
	public static String SHOP_TITLE = URL_APP_HOST + "/lifeServeItem/findByParentId";
	/**
	 * REGISTER and KLH_REGISTER are separate routes under /user, not aliases of each other.
	 */
	public static String KLH_REGISTER = URL_APP_HOST+ "/user/register";
	// 体征绑定
	public static String BUNDING_CHILD = URL_APP_HOST + "/user/bindChild";
	// 查询绑定的体征信息
	public static String FIND_BUNDING_CHILD = URL_APP_HOST + "/user/getElderBindUser";
	// 取消绑定
	public static String DELETE_BUDING_CHILD = URL_APP_HOST + "/user/cancleBindUser";
	// 取消绑定或确认绑定
	public static String UPDATA_BUNDING_CHILD_INFO = URL_APP_HOST + "/user/updateElderBindUser";
	public static String ETEVALUATION = URL_APP_HOST + "/nurseJudge/etEvaluation";
	// 提交评价
	public static String SAVE_JUDGE = URL_APP_HOST + "/nurseJudge/save";
	/**
	 * TONGZHI_LIST, TONGZHI_DETAILS and getList all hold the "/nurseIncrement/list" route. They
	 * reach one endpoint, and editing one of them does not change the others.
	 */
	public static String TONGZHI_LIST = URL_APP_HOST + "/nurseIncrement/list";
	// 获得评价信息
	public static String GET_EVALUATION = URL_APP_HOST + "/nurseJudge/getEvaluation";
	
	//获得志愿者评论
	public static String SERVICE_GETEVALUATION=URL_APP_HOST + "/serviceEvaluation/getEvaluation";
	

	public static String TONGZHI_DETAILS = URL_APP_HOST + "/nurseIncrement/list";
	public static String getList = URL_APP_HOST + "/nurseIncrement/list";
	// 生活服务
	public static String lifeServeRecord = URL_APP_HOST + "/lifeServeRecord/list";
	/**
	 * Together with lifeServeRecord above and cancelLifeServiceOrder below, this forms the list,
	 * callBack and cancelById routes of the lifeServeRecord path.
	 */
	public static String SHENGHUOFUWU = URL_APP_HOST + "/lifeServeRecord/callBack";
	public static String cancelLifeServiceOrder = URL_APP_HOST + "/lifeServeRecord/cancelById";

	// 免费护理服务
	public static String getApplyNurse = URL_APP_HOST + "/volunteerServiceRecord/getApplyVolunteer";
	/**
	 * The save route pairs with getApplyNurse above and cancelVolunteerOrder below, all under
	 * /volunteerServiceRecord.
	 */
	public static String saveApplyNurse = URL_APP_HOST + "/volunteerServiceRecord/save";
	public static String cancelVolunteerOrder = URL_APP_HOST + "/volunteerServiceRecord/cancelById";

	public static String DOCTORRESERVENOTIFY = URL_APP_HOST + "/doctorReserve/doctorReserveNotify";
	/**
	 * This field and the three after it share the /activityService path, differing only in the
	 * operation segment (save, cancel, getLatestList, getListByPjId).
	 */
	public static String ADD_ACTIVITY_SIGNIN=URL_APP_HOST +"/activityService/save";//活动报名
	public static String ADD_ACTIVITY_CANCEL=URL_APP_HOST +"/activityService/cancel"; //取消活动
	public static String ADD_SERVERS_LIST=URL_APP_HOST +"/activityService/getLatestList"; //活动服务列表
	public static String ADD_SERVERS_DETAILS=URL_APP_HOST +"/activityService/getListByPjId"; //活动服务详情
 //个人扫码签到
	public static String personSign=URL_APP_HOST +"/activityService/personSign"; 
	//健康指标
	// 体重

	public static String initial_MonitorWeight = URL_APP_HOST + "/monitorWeight/getMonitorWeightLatest";
	/**
	 * Each health indicator below follows one pattern: a latest read, a history read, a trend read
	 * and a submit route. Blood pressure, blood sugar and temperature also have normal-range
	 * routes.
	 */
	public static String getMonitorWeightHistory = URL_APP_HOST + "/monitorWeight/getMonitorWeightHistory";
	public static String getMonitorWeightTrend = URL_APP_HOST + "/monitorWeight/getMonitorWeightTrend";

	public static String submitMonitorWeight = URL_APP_HOST + "/monitorWeight/submitMonitorWeight";

	// 血压
	public static String initial_MonitorBp = URL_APP_HOST + "/monitorBp/getMonitorBpLatest";
	public static String getMonitorBpHistory = URL_APP_HOST + "/monitorBp/getMonitorBpHistory";
	public static String getMonitorBpTrend = URL_APP_HOST + "/monitorBp/getMonitorBpTrend";
	public static String getLbpNormalRange = URL_APP_HOST + "/monitorBp/getLbpNormalRange";
	public static String getHbpNormalRange = URL_APP_HOST + "/monitorBp/getHbpNormalRange";
	public static String getHeartNormalRange = URL_APP_HOST + "/monitorBp/getHeartNormalRange";
	/**
	 * Although placed with the blood-pressure fields, this route is under /monitorGi with the
	 * blood-sugar endpoints. Its route text is spelled "sumbit", as is submitMonitorBp's, and it
	 * is sent exactly as written.
	 */
	public static String sumbitMonitorGi = URL_APP_HOST + "/monitorGi/sumbitMonitorGi";
	public static String submitMonitorBp = URL_APP_HOST + "/monitorBp/sumbitMonitorBp";

	// 血糖
	public static String initial_MonitorGi = URL_APP_HOST + "/monitorGi/getMonitorGiLatest";
	public static String getMonitorGiHistory = URL_APP_HOST + "/monitorGi/getMonitorGiHistory";
	public static String getMonitorGiTrend = URL_APP_HOST + "/monitorGi/getMonitorGiTrend";

	public static String getGiNormalRange = URL_APP_HOST + "/monitorGi/getGiNormalRange";

	/**
	 * The FGi fields form a second blood-sugar series beside the Gi ones, with history, trend and
	 * normal-range routes but no latest or submit route of their own.
	 */
	public static String getMonitorFGiHistory = URL_APP_HOST + "/monitorGi/getMonitorFGiHistory";
	public static String getMonitorFGiTrend = URL_APP_HOST + "/monitorGi/getMonitorFGiTrend";

	public static String getFGiNormalRange = URL_APP_HOST + "/monitorGi/getFGiNormalRange";

	// 体温
	public static String initial_MonitorTemperature = URL_APP_HOST + "/monitorTemperature/getMonitorTemperatureLatest";
	public static String getMonitorTemperatureHistory = URL_APP_HOST + "/monitorTemperature/getMonitorTemperatureHistory";
	public static String getMonitorTemperatureTrend = URL_APP_HOST + "/monitorTemperature/getMonitorTemperatureTrend";
	public static String getTemperatureNormalRange = URL_APP_HOST + "/monitorTemperature/getTemperatureNormalRange";

	public static String submitMonitorTemperature = URL_APP_HOST + "/monitorTemperature/submitMonitorTemperature";

	// 血氧
	public static String getLatestMonitorData = URL_APP_HOST + "/monitor/latestMonitorData";
	/**
	 * Oxygen has only a submit route here. getLatestMonitorData, just above it, uses the /monitor
	 * path rather than /monitorOxygen.
	 */
	public static String submitMonitorOxygen = URL_APP_HOST + "/monitorOxygen/submitMonitorOxygen";

	/**
	 * This is built from HOST with "/admin/ws" spelled out, giving the same text as URL_APP_HOST
	 * plus "/healthArchives/getHealthArchives". Both operands are constants, so it is inlined into
	 * readers at compile time.
	 */
	public static final String GETHEALTHARCHIVES = HOST + "/admin/ws/healthArchives/getHealthArchives";

	public static String getGoodsClass = URL_APP_HOST + "/elderlyGoodsClass/getGoodsClass";

	public static String getGoods = URL_APP_HOST + "/elderlyGoods/getGoods";

	public static String getGoodsDetail = URL_APP_HOST + "/elderlyGoods/getGoodsDetail";

	public static String getAddressList = URL_APP_HOST + "/userAddress/find";

	public static String saveAddress = URL_APP_HOST + "/userAddress/save";

	public static String deleteAddress = URL_APP_HOST + "/userAddress/delete";

	/**
	 * Submitting an order and paying for it use separate routes, submitGoodsOrder here and
	 * submitSRGoodsOrderPay on the next line.
	 */
	public static String submitGoodsOrder = URL_APP_HOST + "/elderlyGoods/submitGoodsOrder";
	public static String submitGoodsOrderPay = URL_APP_HOST + "/elderlyGoods/submitSRGoodsOrderPay";

	public static String getGoodsOrderDetail = URL_APP_HOST + "/elderlyGoods/getGoodsOrderDetail";

	public static String getGoodsOrder = URL_APP_HOST + "/elderlyGoods/getGoodsOrder";

	public static String cancelGoodsOrder = URL_APP_HOST + "/elderlyGoods/cancelGoodsOrder";

	public static String goodsCollection = URL_APP_HOST + "/elderlyGoodsCollection/collection";

	/**
	 * The /user password routes include updatePwd, updatePwdByCode, updatePwdByIOSCode and
	 * forgotPwd, each held in its own field.
	 */
	public static String UPDATEPWD = URL_APP_HOST + "/user/updatePwd";

	public static String UPDATEPWDBYCODE = URL_APP_HOST + "/user/updatePwdByCode";

	public static String UPDATEPESBYIOSCODE = URL_APP_HOST + "/user/updatePwdByIOSCode";

	public static String FORGOTPWD = URL_APP_HOST + "/user/forgotPwd";

	public static String updatePhoto = URL_APP_HOST + "/healthArchives/updatePhoto";

	// 获取基本健康档案
	public static String getHealthArchives = URL_APP_HOST + "/healthArchives/getHealthArchives";
	// 修改基本健康档案
	public static String submitHealthArchives = URL_APP_HOST + "/healthArchives/submitHealthArchives";
	// 查错健康档案消息
	public static String hasNewmasg = URL_APP_HOST + "/healthArchives/checkState";

	public static String getAppMark = URL_APP_HOST + "/healthArchives/getAppMark";
	//获取家属绑定用户信息
	public static String getElderBindUser=URL_APP_HOST + "/user/getElderBindUser";
	
	/**
	 * getOldmenCard and getDoctorCard both point to the /forum path, not /user or /doctor.
	 */
	public static String getOldmenCard = URL_APP_HOST + "/forum/getUserCard";

	public static String getHealthSuggest = URL_APP_HOST + "/healthSuggest/getNewHealthScheme";

	public static String getDoctorType = URL_APP_HOST + "/doctor/getDoctorTypes";

	public static String getDoctorDept = URL_APP_HOST + "/doctor/getDoctorDept";

	public static String getVipServiceDoctor = URL_APP_HOST + "/doctor/getVipDoctors";

	public static String getVipDoctorDetail = URL_APP_HOST + "/doctor/getVipDoctorDetail";

	public static String getDoctorByUserId = URL_APP_HOST + "/doctor/getDoctorByUserId";

	public static String getHealthSchemeUrl = URL_APP_HOST + "/doctorReserve/getVipDoctor";

	public static String submitDoctorReserve = URL_APP_HOST + "/doctorReserve/submitDoctorReserve";

	public static String submitDoctorReservePay = URL_APP_HOST + "/doctorReserve/submitDoctorReservePay";

	public static String getAnamnesisDiseasesOption = URL_APP_HOST + "/dict/getAnamnesisDiseasesOption";

	public static String submitAnamnesis = URL_APP_HOST + "/hmAnamnesis/submitAnamnesis";

	public static String getAnamnesis = URL_APP_HOST + "/hmAnamnesis/getAnamnesis";

	public static String getDoctorCard = URL_APP_HOST + "/forum/getDoctorCard";

	public static String getFamilyDiseasesOption = URL_APP_HOST + "/dict/getFamilyDiseasesOption";

	public static String submitFamilyDisease = URL_APP_HOST + "/hmFamilyDisease/submitFamilyDisease";

	/**
	 * getHealthSuggestUrl, setHealthSuggestRead and setHealthSchemeRead all hold
	 * "/healthSuggest/getDoctorList", so the three names reach one endpoint.
	 */
	public static String getHealthSuggestUrl = URL_APP_HOST + "/healthSuggest/getDoctorList";

	public static String setHealthSuggestRead = URL_APP_HOST + "/healthSuggest/getDoctorList";

	public static String setHealthSchemeRead = URL_APP_HOST + "/healthSuggest/getDoctorList";

	public static String getGeneticDiseasesOption = URL_APP_HOST + "/dict/getGeneticDiseasesOption";

	public static String submitGeneticHistory = URL_APP_HOST + "/hmGeneticHistory/submitGeneticHistory";

	public static String getAllergyOption = URL_APP_HOST + "/dict/getAllergyOption";

	public static String submitAllergyHistory = URL_APP_HOST + "/hmAllergyHistory/submitAllergyHistory";
	public static String submitAllDiseaseHistory = URL_APP_HOST + "/hmGeneticHistory/submitAllDiseaseHistory";

	public static String findAllDiseaseHistory = URL_APP_HOST + "/hmGeneticHistory/findAllDiseaseHistory";
	
	public static String findAllDiseaseHistoryCode = URL_APP_HOST + "/hmGeneticHistory/findAllDiseaseHistoryCode";
	
	// 护理模块
	public static String getNurse = URL_APP_HOST + "/nurse/getNurse?";
	
	/**
	 * getNurse and several nurse routes end with "?", so query text can be added directly. For
	 * example, getNurse + "id=5" gives ".../nurse/getNurse?id=5", and adding another "?" would put
	 * it inside the query. Fields without a trailing "?", such as getNurseJudge, need one added
	 * before any query text.
	 */
	public static String getNurseJudge = URL_APP_HOST + "/nurse/getNurseJudge";

	public static String getNurseJudgeNorm = URL_APP_HOST + "/nurse/getNurseJudgeNorm?";

	public static String cancelNurseReserve = URL_APP_HOST + "/nurse/cancelNurseReserve?";

	public static String submitNurseReserve = URL_APP_HOST + "/nurse/submitNurseReserve?";

	public static String getBusyNurseDetail = URL_APP_HOST + "/nurse/getBusyNurseDetail?";

	public static String getFreeNurseDetail = URL_APP_HOST + "/nurse/getFreeNurseDetail?";

	public static String submitNurseJudge = URL_APP_HOST + "/nurse/submitNurseJudge";

	public static String submitNurseReservePay = URL_APP_HOST + "/nurse/submitNurseReservePay";

	public static String getNurseReserves = URL_APP_HOST + "/nurse/getNurseReserves";

	public static String getNurseReserveFinshed = URL_APP_HOST + "/nurse/getNurseReserveFinshed";

	public static String getNurseReserving = URL_APP_HOST + "/nurse/getNurseReserving";

	public static String getAllotDoctorList = URL_APP_HOST + "/healthSuggest/getAllotDoctorList";

	public static String submitPlayFinish = URL_APP_HOST + "/nurse/submitPlayFinish";

	// 志愿者
	public static String getNurseType = URL_APP_HOST + "/dict/getNurseType?";

	/**
	 * getNurseType just above ends with "?" and takes query text directly, while getPhone does
	 * not.
	 */
	public static String getPhone = URL_APP_HOST + "/nurseIncrement/getIncrementPhone";
	// 获得服务列表
	public static String getActivityServiceList = URL_APP_HOST + "/activityService/getActivityServiceList";
	public static String saveNurse = URL_APP_HOST + "/nurseReserve/save";
	
	public static String updateUrl = URL_APP_HOST + "/app/requestApp";
	
	public static String getOffice=URL_APP_HOST + "/user/getOffice";
	
	public static String getCommunity=URL_APP_HOST + "/user/getCommunity";

	// 资讯
	public static String getInformation = URL_APP_HOST + "/notice/getInformation";

	public static String getInformationData = URL_APP_HOST + "/notice/getInformationDetail";
	
	// 地区
	public static String getProvinceArea = URL_APP_HOST + "/area/getProvinceArea?";
	
	/**
	 * The area fields go from broadest to narrowest by route name: province, city, district,
	 * street, village. Only getProvinceArea carries a trailing "?".
	 */
	public static String getCityArea = URL_APP_HOST + "/area/getCityArea";
	
	public static String getDistrictArea = URL_APP_HOST + "/area/getDistrictArea";
	
	public static String getStreet = URL_APP_HOST + "/area/getStreet";
	
	public static String getVillage = URL_APP_HOST + "/area/getVillage";
	
	// 设备信息
	
	public static String getSaveDeviceInfoUrl = URL_APP_HOST + "/devIdcard/getDevIdcard";
	
	/**
	 * Device data is read through getDevIdcard and written through save, both under /devIdcard.
	 */
	public static String saveDeviceInfoUrl = URL_APP_HOST + "/devIdcard/save";

	/**
	 * Identity-card validation is under /healthArchives, not /devIdcard.
	 */
	public static String validateIdcard = URL_APP_HOST + "/healthArchives/validateIdcard";
}
