/*
 * Reorders activities so that those whose end time has not yet passed come first and ended ones
 * follow, with each group keeping its input order. Every item's old flag is set along the way. The
 * input objects are changed in place and placed into a new list.
 */
package com.obletro.oldmen.util;

import com.obletro.oldmen.model.Shequhuodong;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {

    /**
     * 活动排序
     */
    public static List<Shequhuodong> resetData(List<Shequhuodong> datas){
        List<Shequhuodong> newDatas=new ArrayList<Shequhuodong>();
        List<Shequhuodong> oldDatas=new ArrayList<Shequhuodong>();
        // A null or empty input returns an empty list, never null.
        if(datas!=null&&datas.size()>0){
            String current=DateUtil.getDate();
            for(int i=0;i<datas.size();i++){
                // Items for which compareDate(now, edate) is positive count as ended. For example,
                // with A ended, B running and C ended, the result is [B, A, C].
                int co=DateUtil.compareDate(current, datas.get(i).getEdate(),"yyyy-MM-dd HH:mm");
                if(co>0){
                    datas.get(i).setOld(true);
                    oldDatas.add(datas.get(i));
                }else{
                    datas.get(i).setOld(false);
                    newDatas.add(datas.get(i));
                }
            }

            if(oldDatas.size()>0){
                for(int i=0;i<oldDatas.size();i++){
                    newDatas.add(oldDatas.get(i));
                }
            }
        }

        return newDatas;
    }
}
