package com.valnovo.macfamily.bean;

// 电影信息: one movie of the sign-up list
public class MovieInfo extends BaseProperties {

}
