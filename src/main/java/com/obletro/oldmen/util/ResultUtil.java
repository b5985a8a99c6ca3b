/*
 * Turns a server reply string into a ResultBean and never throws on the reply's content. Text that
 * is not a JSON object yields a bean that carries only a format-error message. Otherwise head.ret,
 * head.msg, data and the paging fields are copied one by one, and each missing or wrongly typed
 * field falls back to a default. Success means head.ret equals 0. A failure's message is toasted
 * only when the caller asks for it.
 */
package com.obletro.oldmen.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obletro.oldmen.model.ResultBean;

/**
 * 解析服务器返回：{"head":{"ret","msg"},"data",分页的 totalPage/begDate/endDate}。
 * 其他格式的返回不抛异常，只当作失败。
 */
public class ResultUtil {

    /**
     * @param isShowMsg 失败时是否提示服务器的 msg
     */
    public static ResultBean getResult(String json, boolean isShowMsg) {
        ResultBean bean = new ResultBean();
        JsonObject root;
        try {
            // Any exception thrown while parsing lands in the catch below, giving the same
            // format-error result as a non-object reply.
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                bean.setMsg("数据格式错误");
                return bean;
            }
            root = element.getAsJsonObject();
        } catch (Exception e) {
            bean.setMsg("数据格式错误");
            return bean;
        }

        JsonObject head = getObject(root, "head");
        // Without a head object, code, message and success keep whatever defaults ResultBean
        // starts with.
        if (head != null) {
            bean.setCode(getInt(head, "ret", -1));
            bean.setMsg(getString(head, "msg"));
            // Only ret 0 counts as success. A missing, non-primitive or non-numeric ret becomes -1
            // and so counts as a failure.
            bean.setSuccess(bean.getCode() == 0);
        }
        JsonElement data = root.get("data");
        if (data != null && !data.isJsonNull()) {
            // A primitive is stored as its plain text, so the string "abc" comes back without
            // quotes. Objects and arrays are stored as JSON text for the caller to parse again:
            // {"a":1} stays {"a":1}.
            bean.setResult(data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        bean.setTotalPage(getInt(root, "totalPage", 0));
        bean.setBegDate(getString(root, "begDate"));
        bean.setEndDate(getString(root, "endDate"));

        // The toast shows the server's msg, or this class's format-error text for unparseable
        // replies.
        if (isShowMsg && !bean.isSuccess()) {
            ToastUtil.show(bean.getMsg());
        }
        return bean;
    }

    private static JsonObject getObject(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static int getInt(JsonObject object, String key, int defaultValue) {
        JsonElement element = object.get(key);
        try {
            // getAsInt on non-numeric text throws NumberFormatException, which is caught to return
            // the default; a ret of "abc" yields -1.
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // An object or array under the key reads as null rather than as its JSON text.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
