/*
 * Holds one asset as read from the asset service, including its warranty and amc periods as
 * LocalDate pairs. Lombok generates accessors and both constructors, and the all-argument one
 * takes fields in declaration order.
 */
package com.coder.asset.returned.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetDTO {

	private String assetId;
	private String assetName;
	private String assetType;
	private String assetMake;
	private String assetModel;
	private String serialNumber;
	private String macAddress;
	private String ipAddress;
	private String purchaseOrderId;
	private String invoiceNumber;
	private String warrantyApplicable;
	private LocalDate warrantyStartDate;
	private LocalDate warrantyEndDate;
	private String amcApplicable;
	private LocalDate amcStartDate;
	private LocalDate amcEndDate;
	private String createdBy;
	private LocalDate createdDate;
	private LocalDate updatedDate;
	private String status;
}
