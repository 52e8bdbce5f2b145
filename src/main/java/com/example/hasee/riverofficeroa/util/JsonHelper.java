/*
 * Turns JSON text, such as the Data strings from HttpTool, into a typed object or typed list using
 * fastjson.
 */
package com.example.hasee.riverofficeroa.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonHelper {
    public static <T> T getObj(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }

    public static <T> List<T> getList(String json, Class<T> tClass) {
        return JSON.parseArray(json, tClass);
    }
}
