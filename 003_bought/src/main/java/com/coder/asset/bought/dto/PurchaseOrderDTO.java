/*
 * Holds a purchase order as the purchase-order service client returns it. It covers order and
 * vendor details, the ordered asset's type, make, model and quantity, money amounts, payment
 * terms, approval and audit fields. Order and delivery dates are plain strings, while payment and
 * approval dates are LocalDate and created and updated times are LocalDateTime.
 */
package com.coder.asset.bought.dto;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PurchaseOrderDTO {

	private String purchaseOrderId;
	private String purchaseOrderNumber;
	private String purchaseOrderDate;
	private String expectedDeliveryDate;
	private String vendorId;
	private String vendorName;
	private String vendorContact;
	private String vendorGSTNo;
	private String shippingAddress;
	private String assetType;
	private String assetMake;
	private String assetModel;
	/**
	 * An Integer rather than int, so an absent quantity stays null instead of becoming zero.
	 */
	private Integer quantity;
	/**
	 * Money fields are BigDecimal, so amounts keep exact decimal places instead of binary
	 * floating-point rounding.
	 */
	private BigDecimal unitPrice;
	private BigDecimal discount;
	private BigDecimal gst;
	private BigDecimal subTotal;
	private BigDecimal totalTax;
	private BigDecimal totalDiscount;
	private BigDecimal grandTotal;
	private BigDecimal advancePaid;
	private BigDecimal balanceAmount;
	private String paymentStatus;
	private String paymentMode;
	private String transactionReference;
	private LocalDate paymentDueDate;
	private String approvedBy;
	private LocalDate approvedDate;
	private String remarks;
	private String poStatus;
	private String createdBy;
	private LocalDateTime createdDate;
	private LocalDateTime updatedDate;
	private String status;
}
