/*
 * Describes one product entry: ids, name, description, stock and sold counts, creation time, full
 * image and thumbnail URLs, and a ProductFlags pair. Every member is a plain getter or setter
 * without checks, and no relation between stock and sold is enforced here.
 */
package com.example.timemarket.bean;

import java.io.Serializable;

/**
 * Serializable, with its ProductFlags, so a detail can travel in an intent or saved state.
 */
public class ProductDetail implements Serializable {

	private int productId;
	private int categoryId;
	private String name;
	private String description;
	private int stock;
	private int sold;
	/**
	 * No unit is fixed here for createTime; it is stored and returned as given.
	 */
	private long createTime;
	private String imageUrl;
	private String thumbnail;
	/**
	 * A null flags object serializes as null; when set, ProductFlags must stay Serializable or
	 * writing a detail fails with NotSerializableException.
	 */
	private ProductFlags flags;

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setFlags(ProductFlags flags) {
		this.flags = flags;
	}

	/**
	 * @param thumbnail
	 *            the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return the flags
	 */
	public ProductFlags getFlags() {
		return flags;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProductId() {
		return productId;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setSold(int sold) {
		this.sold = sold;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getStock() {
		return stock;
	}

	public int getSold() {
		return sold;
	}

	public long getCreateTime() {
		return createTime;
	}
}
