package com.dalmerel.model.bean;

/**
 * 注册返回的用户扩展信息
 */
public class ExtendUser {
}
