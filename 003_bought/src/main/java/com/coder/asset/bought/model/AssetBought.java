/*
 * Maps one purchase record to the asset_bought table through JPA, holding vendor, invoice, item,
 * pricing, approval, stock and audit data as flat columns. Lombok @Data generates the getters,
 * setters, equals, hashCode and toString for these fields. The all-field constructor copies every
 * value as given, so no field is derived from or checked against another.
 */
package com.coder.asset.bought.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.Data;

@Data
@Entity
@Table(name = "asset_bought")
public class AssetBought {
	/**
	 * No generator is declared, so the caller must assign purchaseId before the entity is
	 * persisted.
	 */
	@Id
	private String purchaseId;
	private String purchaseOrderId;
	private String purchaseNumber;
	private LocalDate purchaseDate;
	private String vendorId;
	private String vendorName;
	private String invoiceNumber;
	private LocalDate invoiceDate;
	private String itemName;
	private String itemCategory;
	private String itemDescription;
	private Integer quantity;
	private Double unitPrice;
	/**
	 * Stored as supplied and not computed from quantity times unitPrice, so keeping the three
	 * consistent is up to the caller.
	 */
	private Double totalAmount;
	private String location;
	private String departmentId;
	private String purpose;

	private String requestedBy;
	private String approvedBy;
	private LocalDate approvalDate;

	private String stockStatus;

	private String remarks;

	private String createdBy;
	private LocalDate createdDate;
	private String updatedBy;
	private LocalDate updatedDate;

	/**
	 * JPA creates entities through this no-argument constructor before it fills the fields from a
	 * row.
	 */
	public AssetBought() {
	}

	/**
	 * Parameters follow field declaration order, and many adjacent ones are Strings, so swapping
	 * two still compiles but stores values in the wrong columns.
	 */
	public AssetBought(String purchaseId, String purchaseOrderId, String purchaseNumber, LocalDate purchaseDate,
			String vendorId, String vendorName, String invoiceNumber, LocalDate invoiceDate, String itemName,
			String itemCategory, String itemDescription, Integer quantity, Double unitPrice, Double totalAmount,
			String location, String departmentId, String purpose, String requestedBy, String approvedBy,
			LocalDate approvalDate, String stockStatus, String remarks, String createdBy, LocalDate createdDate,
			String updatedBy, LocalDate updatedDate) {
		super();
		this.purchaseId = purchaseId;
		this.purchaseOrderId = purchaseOrderId;
		this.purchaseNumber = purchaseNumber;
		this.purchaseDate = purchaseDate;
		this.vendorId = vendorId;
		this.vendorName = vendorName;
		this.invoiceNumber = invoiceNumber;
		this.invoiceDate = invoiceDate;
		this.itemName = itemName;
		this.itemCategory = itemCategory;
		this.itemDescription = itemDescription;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
		this.totalAmount = totalAmount;
		this.location = location;
		this.departmentId = departmentId;
		this.purpose = purpose;
		this.requestedBy = requestedBy;
		this.approvedBy = approvedBy;
		this.approvalDate = approvalDate;
		this.stockStatus = stockStatus;
		this.remarks = remarks;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.updatedBy = updatedBy;
		this.updatedDate = updatedDate;
	}

}
