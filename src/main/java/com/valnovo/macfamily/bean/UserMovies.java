package com.valnovo.macfamily.bean;

// 观影记录: one movie sign-up of the user
public class UserMovies extends BaseProperties {

}
