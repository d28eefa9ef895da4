/*
 * Public fields describing one remote image: size, URL, caption and position.
 */
package com.example.timemarket.bean;

/**
 * 用来封装远程图片
 * 
 */
public class Attachment {

    public int width;
    public String url;
    public String caption; // 标签
    public int height;
    public int order; // 顺序
}
