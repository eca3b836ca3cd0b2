/*
 * Holds one purchase record with vendor, invoice, item, approval and audit fields plus nested
 * asset and purchase-order data, and Lombok generates its accessors, equality, toString and
 * constructors.
 */
package com.coder.asset.bought.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes parameters in field declaration order, so reordering or adding
 * fields changes every positional call.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class AssetBoughtDTO {

	private String purchaseId;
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
     * These nested objects take part in equals, hashCode and toString, so those results depend on
     * their own implementations.
     */
    private AssetDTO assetInfo;
    private PurchaseOrderDTO purchaseOrderInfo;
    
}
