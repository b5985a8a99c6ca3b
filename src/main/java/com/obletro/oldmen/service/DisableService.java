/*
 * Wraps the three disease-history server calls. Each builds HttpParams that start with the current
 * user's id from CommonDataUtils, then hands them to RequestManager together with the caller's
 * request code and callback, and the reply goes to that callback. Two methods only read data and
 * one submits the user's four disease lists.
 */
package com.obletro.oldmen.service;

import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.DiseaseUtils;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;
import java.util.Map;

public class DisableService {
    /**
     * 获取所有疾病
     * @param requestCode
     * @param callback
     */
    public static void findAllDiseaseHistory(int requestCode, RequestCallback callback) {
        // Both fetch methods send only the current user id. This one posts, while
        // findAllDiseaseHistoryCode below uses GET against its own endpoint.
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        RequestManager.post(requestCode, Urls.findAllDiseaseHistory, params, callback);
    }
    /**
     * 获取所有疾病Code
     * @param requestCode
     * @param callback
     */
    public static void findAllDiseaseHistoryCode(int requestCode, RequestCallback callback) {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        RequestManager.get(requestCode, Urls.findAllDiseaseHistoryCode, params, callback);
    }
    /**
     * 提交所有疾病
     * @param requestCode
     * @param anamnesisDiseases 既往
     * @param geneticDiseases 遗传
     * @param allergyDiseases 过敏
     * @param familyDiseases 家庭
     * @param callback
     */
    public static void submitAllDiseaseHistory(int requestCode,List<String> anamnesisDiseases,List<String> geneticDiseases,List<String> allergyDiseases,
                                               Map<String, List<String>> familyDiseases,RequestCallback callback){
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        // Each disease list becomes a JSON string through DiseaseUtils.changeStr2Json before it is
        // added, so the form carries four text fields. The family map goes through the overload
        // that takes a Map<String, List<String>> and not a List<String>.
        params.put("geneticDiseasesNm", DiseaseUtils.changeStr2Json(geneticDiseases));
        params.put("familyDiseasesNm", DiseaseUtils.changeStr2Json(familyDiseases));
        params.put("anamnesisDiseasesNm",DiseaseUtils.changeStr2Json(anamnesisDiseases));
        params.put("allergyDiseasesNm",DiseaseUtils.changeStr2Json(allergyDiseases));
        RequestManager.post(requestCode, Urls.submitAllDiseaseHistory, params, callback);
    }
}
