package com.ixletra.mylibrary;

/** 字符串结果回调接口 */
public interface StringResultCallback { void onResult(String result); }
