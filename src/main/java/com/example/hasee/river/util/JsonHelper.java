/*
 * Thin generic wrappers over fastjson: getObj parses JSON object text into one instance, and
 * getList parses JSON array text into a typed list.
 */
package com.example.hasee.river.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 转换json对象工具类
 */
public class JsonHelper {
    //json字符串--->对象
    public static <T>  T getObj(String json,Class<T> tClass){
        return JSON.parseObject(json,tClass);
    }

    //json数组--->泛型集合
    public static <T> List<T> getList(String json,Class<T> tClass){
        return JSON.parseArray(json, tClass);
    }


}
