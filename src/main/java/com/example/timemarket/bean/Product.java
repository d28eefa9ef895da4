/*
 * Holds one listed product's data: times, text, two ProductDetail parts, location as coordinates
 * plus city, district and street, counters, flags and an image list. Each field has only plain
 * accessors with no checks. Three fields, brand, remark and dimensions, can be set but not read
 * here.
 */
package com.example.timemarket.bean;

import java.util.List;

public class Product {
    
	/**
	 * createdAt, updatedAt and timestamp are longs whose unit this class does not fix; they are
	 * stored and returned exactly as given.
	 */
	private long createdAt;
	private long updatedAt;
	private String title;
	private String summary;
	/**
	 * detail and extraDetail are separate ProductDetail objects, and either is null until its
	 * setter is called.
	 */
	private ProductDetail detail;
	private ProductDetail extraDetail;
	/**
	 * condition, status, category and level are plain ints; this class gives no meaning to their
	 * values.
	 */
	private int condition;
	// 商品坐标
	private double longitude;
	private double latitude;
	// 商品地址
	private String city;
	private String district;
	private String street;
	private int views;
	private int rating;
	private int status;
	/**
	 * Raw List, so no element type is enforced; callers must cast what they take out.
	 */
	private List images;
	private boolean negotiable;
	private int category;
	private int sales;
	private int level;
	private int quantity;
	private String remark;
	/**
	 * Starts as a three-element array of zeros, but setDimensions replaces the reference with
	 * whatever array is passed, including null or one of another length.
	 */
	private int[] dimensions = new int[3];
	private long timestamp;

	private String brand;
	private String location;
	private int commentCount;

	public String getCity() {
	    return city;
	}

	public void setLatitude(double latitude) {
	    this.latitude = latitude;
	}

	public void setQuantity(int quantity) {
	    this.quantity = quantity;
	}

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDetail(ProductDetail detail) {
	    this.detail = detail;
	}

	public void setCity(String city) {
	    this.city = city;
	}

	public void setImages(List images) {
        this.images = images;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to it show through here.
     */
    public void setDimensions(int[] dimensions) {
        this.dimensions = dimensions;
    }
    
    public String getDistrict() {
	    return district;
	}

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtraDetail(ProductDetail extraDetail) {
        this.extraDetail = extraDetail;
    }

    public void setDistrict(String district) {
	    this.district = district;
	}
    
    public String getStreet() {
	    return street;
	}
	
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setStreet(String street) {
	    this.street = street;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(int condition) {
		this.condition = condition;
	}
	
	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public double getLatitude() {
	    return latitude;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public double getLongitude() {
	    return longitude;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getLevel() {
        return level;
    }

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setRemark(String remark) {
	    this.remark = remark;
	}

	public int getQuantity() {
	    return quantity;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(int category) {
		this.category = category;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getLocation() {
		return location;
	}

	public long getCreatedAt() {
        return createdAt;
    }

	public long getUpdatedAt() {
        return updatedAt;
    }

	public String getSummary() {
		return summary;
	}

	public ProductDetail getDetail() {
        return detail;
    }

	public int getCondition() {
		return condition;
	}

	public int getViews() {
		return views;
	}

	public int getRating() {
		return rating;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this product.
	 */
	public List getImages() {
        return images;
    }

	public ProductDetail getExtraDetail() {
        return extraDetail;
    }

	public int getSales() {
		return sales;
	}

	public int getStatus() {
		return status;
	}

	public boolean isNegotiable() {
        return negotiable;
    }

	public int getCategory() {
		return category;
	}
	
}
