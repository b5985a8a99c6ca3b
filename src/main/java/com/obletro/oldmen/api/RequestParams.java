package com.obletro.oldmen.api;

import java.util.HashMap;

/**
 *
 * RequestParams 参数的键值对
 *
 * */
@SuppressWarnings("serial")
public class RequestParams extends HashMap<String, Object> {

}
