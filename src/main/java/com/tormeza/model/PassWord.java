package com.tormeza.model;

public class PassWord {
    public String result;

    /**
     * Kept as a string code from 1 to 6, each naming a login method.
     */
    public String Password;  //   密码登录 1  手麦第一代 2  考官平板 3  学生平板 4  考场二维码 5    考场信息登陆 6

}
