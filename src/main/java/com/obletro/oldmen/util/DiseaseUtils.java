/*
 * Turns a disease code catalog and the user's saved selections into seven display sections, and
 * turns edited sections back into name lists and JSON. castToList creates the sections in a fixed
 * order, and setFamilySelect and addDiseasesToLists rely on that order by index: 0 past history, 1
 * father, 2 siblings, 3 children, 4 mother, 5 genetic, 6 allergy. A selection is recorded by
 * setting have on the matching DiseaseCode items. The three non-family sections are marked inside
 * castToList; the four family sections are marked only when setFamilySelect is called afterwards.
 * The resulting name lists then feed changeStr2Json.
 */
package com.obletro.oldmen.util;

import com.obletro.oldmen.model.DisableModel;
import com.obletro.oldmen.model.DiseaseCodeModel;
import com.obletro.oldmen.model.FormatDiseaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseUtils {
    //家族病史分类
    public static final String brotherKey = "兄弟姐妹";
    public static final String childrenKey = "子女";
    public static final String motherKey = "母亲";
    public static final String fatherKey = "父亲";

    /**
     * Section titles set on each FormatDiseaseModel.
     */
    public static final String historyDisease = "既往病史";//既往病史
    public static final String brotherDisease = "家庭病史(兄弟姐妹)";//家庭病史
    public static final String childrenDisease = "家庭病史(子女)";
    public static final String motherDisease = "家庭病史(母亲)";
    public static final String fatherDisease = "家庭病史(父亲)";
    public static final String geneticDisease = "遗传病史";//遗传病史
    public static final String allergyDisease = "过敏病史";//过敏病史

    /**
     * 初始化即往病史、家族病史、遗传病史、过敏病史的数据
     */
    public static List<FormatDiseaseModel> castToList(
            DiseaseCodeModel codeData, DisableModel selectData) {
        // Sections must be added in this order, because other methods here reach them by index.
        List<FormatDiseaseModel> datas = new ArrayList<FormatDiseaseModel>();
        //即往病史
        FormatDiseaseModel historyModel = new FormatDiseaseModel();
        historyModel.setName(historyDisease);
        // The history, genetic and allergy sections take their items from the catalog lists and
        // are flagged at once from the saved names.
        historyModel.setContent(codeData.getAnamnesisCodeList());
        setNewData1(historyModel.getContent(), selectData.getAnamnesisList());
        datas.add(historyModel);

        //家庭病史
        FormatDiseaseModel fatherModel = new FormatDiseaseModel();//父亲
        fatherModel.setName(fatherDisease);
        // Each family section gets its own new items built from the single family catalog. Marking
        // a disease for the father therefore does not mark it for the mother.
        setFamilyCode(fatherModel, codeData.getFamilyDiseaseCodeList());
        datas.add(fatherModel);

        FormatDiseaseModel brotherModel = new FormatDiseaseModel();//兄弟
        brotherModel.setName(brotherDisease);
        setFamilyCode(brotherModel, codeData.getFamilyDiseaseCodeList());
        datas.add(brotherModel);

        FormatDiseaseModel childrenModel = new FormatDiseaseModel();//子女
        childrenModel.setName(childrenDisease);
        setFamilyCode(childrenModel, codeData.getFamilyDiseaseCodeList());
        datas.add(childrenModel);

        FormatDiseaseModel motherModel = new FormatDiseaseModel();//母亲
        motherModel.setName(motherDisease);
        setFamilyCode(motherModel, codeData.getFamilyDiseaseCodeList());
        datas.add(motherModel);

        //遗传病史
        FormatDiseaseModel geneticModel = new FormatDiseaseModel();
        geneticModel.setName(geneticDisease);
        geneticModel.setContent(codeData.getGeneticHistoryCodeList());
        setNewData1(geneticModel.getContent(), selectData.getGeneticHistoryList());
        datas.add(geneticModel);

        //过敏病史
        FormatDiseaseModel allergyModel = new FormatDiseaseModel();
        allergyModel.setName(allergyDisease);
        allergyModel.setContent(codeData.getAllergyHistoryCodeList());
        setNewData1(allergyModel.getContent(), selectData.getAllergyHistoryList());
        datas.add(allergyModel);

        return datas;
    }

    private static void setFamilyCode(FormatDiseaseModel updateData, List<DiseaseCodeModel.DiseaseCode> originData) {
        // Each copy is a fresh DiseaseCode with only its name set, so the family sections carry
        // none of the catalog items' flags.
        List<DiseaseCodeModel.DiseaseCode> newData = new ArrayList<>();
        for (int i = 0; i < originData.size(); i++) {
            DiseaseCodeModel.DiseaseCode model = new DiseaseCodeModel.DiseaseCode();
            model.setName(originData.get(i).getName());
            newData.add(model);
        }
        updateData.setContent(newData);
    }

    /**
     * 将数据和数据重新组装
     */
    public static void setFamilySelect(List<FormatDiseaseModel> datas, DisableModel selectData) {
        //父亲
        setNewData2(datas.get(1).getContent(), selectData.getFamilyDiseaseList(), "父亲");
        //兄弟
        setNewData2(datas.get(2).getContent(), selectData.getFamilyDiseaseList(), "兄弟姐妹");
        //子女
        setNewData2(datas.get(3).getContent(), selectData.getFamilyDiseaseList(), "子女");
        //母亲
        setNewData2(datas.get(4).getContent(), selectData.getFamilyDiseaseList(), "母亲");
    }

    /**
     * Flags each catalog item whose name exactly equals some selected diseasesNm. Flags are only
     * ever set, never cleared, and a null or empty selection leaves every item as it was. For
     * example, items [A, B, C] with selection [C] flag only C.
     */
    private static void setNewData1(List<DiseaseCodeModel.DiseaseCode> updateData, List<DisableModel.DisableContent> selectData) {
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < updateData.size(); i++) {
                for (int j = 0; j < selectData.size(); j++) {
                    if (selectData.get(j).getDiseasesNm().equals(
                            updateData.get(i).getName())) {
                        updateData.get(i).setHave(true);
                    }
                }
            }
        }
    }

    /**
     * Uses the same matching as setNewData1, but only for saved entries whose diseasesClass equals
     * key. Each value string of such an entry is compared with the item names; entries of other
     * classes are skipped.
     */
    private static void setNewData2(List<DiseaseCodeModel.DiseaseCode> updateData, List<DisableModel.DisableContents> selectData, String key) {
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                if (selectData.get(i).getDiseasesClass().equals(key)) {
                    if (selectData.get(i).getDiseasesNm() != null && selectData.get(i).getDiseasesNm().size() > 0) {
                        for (int j = 0; j < updateData.size(); j++) {
                            for (int m = 0; m < selectData.get(i).getDiseasesNm().size(); m++) {
                                if (selectData.get(i).getDiseasesNm().get(m).getValue().equals(
                                        updateData.get(j).getName())) {
                                    updateData.get(j).setHave(true);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 添加 到对应的集合里
     */
    public static void addDiseasesToLists(List<String> jswb,
                                          List<String> jzwb, List<String> jzz, List<String> jzn,
                                          List<String> jzj, List<String> ycsl, List<String> gms,
                                          Map<String, List<String>> map,
                                          List<FormatDiseaseModel> datas) {
        // Fixed positions pair each target list with a section: jswb past history, jzwb father,
        // jzz siblings, jzn children, jzj mother, ycsl genetic, gms allergy.
        addDiseasesToList(jswb, datas.get(0));
        addDiseasesToList(jzwb, datas.get(1));
        addDiseasesToList(jzz, datas.get(2));
        addDiseasesToList(jzn, datas.get(3));
        addDiseasesToList(jzj, datas.get(4));
        addDiseasesToList(ycsl, datas.get(5));
        addDiseasesToList(gms, datas.get(6));
        // Only the four family lists go into the map, under the relation keys. The map holds the
        // same list objects, so it reflects later edits to them. Other entries already in the map
        // are left as they are.
        map.put("父亲", jzwb);
        map.put("兄弟姐妹", jzz);
        map.put("子女", jzn);
        map.put("母亲", jzj);
    }

    private static void addDiseasesToList(List<String> toDate, FormatDiseaseModel fromData) {
        // Clearing first makes repeated calls replace the list rather than append to it. A null
        // section leaves the list empty.
        toDate.clear();
        if (fromData != null && fromData.getContent().size() > 0) {
            for (int j = 0; j < fromData.getContent()
                    .size(); j++) {
                if (fromData.getContent().get(j).isHave()) {
                    toDate.add(fromData.getContent()
                            .get(j).getName());
                }
            }
        }
    }

    /**
     * Builds {"diseasesNm":[...]} with one element per map entry. Each element has diseasesClass
     * set to the key and diseasesNm as an array of {"value": name} objects, and an empty list
     * becomes the single value 无. For example, 父亲→[A] and 母亲→[] give elements with values [A] and
     * [无]. Element order follows the map's iteration order. An empty map or a JSONException
     * returns an empty string.
     */
    public static String changeStr2Json(Map<String, List<String>> map) {
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            Set<Map.Entry<String, List<String>>> set = map.entrySet();
            for (Map.Entry<String, List<String>> entry : set) {
                List<String> value = entry.getValue();
                JSONObject object2 = new JSONObject();
                JSONArray array = new JSONArray();
                if (value.size() > 0) {
                    for (int i = 0; i < value.size(); i++) {
                        JSONObject temp = new JSONObject();
                        temp.put("value", value.get(i));
                        array.put(temp);
                    }
                    object2.put("diseasesNm", array);
                    object2.put("diseasesClass", entry.getKey());
                    jsonArray.put(object2);
                } else {
                    JSONObject temp = new JSONObject();
                    temp.put("value", "无");
                    array.put(temp);
                    object2.put("diseasesNm", array);
                    object2.put("diseasesClass", entry.getKey());
                    jsonArray.put(object2);
                }
            }
            if (jsonArray.length() > 0) {
                object.put("diseasesNm", jsonArray);
                return object.toString();
            } else {
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns a JSON array with one {"diseasesNm": name} object per entry, so [A, B] gives
     * [{"diseasesNm":"A"},{"diseasesNm":"B"}]. A null or empty list gives the fixed array holding
     * 无. A name that throws JSONException is skipped and the rest are kept.
     */
    public static String changeStr2Json(List<String> list) {
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (String value : list) {
                try {
                    JSONObject value2 = new JSONObject();
                    value2.put("diseasesNm", value);
                    array.put(value2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        } else {
            return "[{\"diseasesNm\":\"无\"}]";
        }
    }

}
