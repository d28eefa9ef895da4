/*
 * Records one trade: its status, the item's title and subtitle, price, two counts and three times.
 * Fields have plain getters and setters with no checks. quantity and count are separate fields,
 * and neither is derived from the other.
 */
package com.example.timemarket.bean;

public class TradeRecord {

    private int status; // 交易当前状态
    private String title; // 商品title
    private String subtitle; // 商品子标题
    private double price; // 商品价格
    private int quantity; // 数量

    public int getQuantity() {
        return quantity;
    }



    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * startTime, endTime and updateTime are stored as given; no unit is fixed, and endTime is not
     * checked against startTime.
     */
    private int count; // 数量
    private long startTime; // 交易开始时间
    private long endTime; // 交易结束时间
    private long updateTime; // 本记录更新时间

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getPrice() {
        return price;
    }
}
