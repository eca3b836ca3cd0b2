/*
 * JPA entity for one asset return, stored as a row of table asset_returned. Lombok supplies
 * accessors, equals/hashCode and the no-argument constructor JPA needs, and Jackson writes the
 * date fields as plain year-month-day text.
 */
package com.coder.asset.returned.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "asset_returned")
public class AssetReturn {

	/**
	 * No generation strategy is declared, so returnId must be set before saving; saving with an id
	 * already present updates that row.
	 */
	@Id
	private String returnId;
	private String returnNumber;
	private String allocationId;
	private String employeeId;
	private String departmentId;
	private String location;
	private String assetId;
	private String assetSerialNumber;
	/**
	 * Dates have no time part, so the pattern gives text such as 2024-03-15 rather than a number.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate expectedReturnDate;
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate actualReturnDate;
	private String conditionAtReturn;
	private String damageDetails;
	private String penaltyApplicable;
	private Double penaltyAmount;
	private String reasonForPenalty;
	private String verifiedBy;
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate verificationDate;
	private String returnStatus;
	private String remarks;
	private String createdBy;
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate createdDate;
	private String updatedBy;
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate updatedDate;
}
