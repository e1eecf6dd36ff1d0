package com.mibelix.ibike.module.stream.course.bean;

public class UserInfoStr {

}
