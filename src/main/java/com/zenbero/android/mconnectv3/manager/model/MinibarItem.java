/*
 * Holds a minibar article's id, name, unit price and quantity as a mutable bean, with no computed
 * values.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

/**
 * A minibar article with its price and the quantity to post.
 */
public class MinibarItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an item whose id was never set reads as null, not 0.
	 */
	private Long id;
	private String name;
	/**
	 * A double; nothing here rounds it or multiplies it by qty.
	 */
	private double price;
	private int qty;

	public MinibarItem() {

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}
}
