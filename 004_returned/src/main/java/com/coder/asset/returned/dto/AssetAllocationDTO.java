/*
 * Holds an asset allocation as read from the allocation service. Lombok supplies accessors,
 * equals, hashCode and toString. The no-argument constructor lets Jackson build it from JSON, and
 * the all-argument one takes fields in declaration order.
 */
package com.coder.asset.returned.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetAllocationDTO {

	private String allocationId;
	private String allocationNumber;
	private String employeeId;
	private String departmentId;
	private String location;
	private String assetId;
	private LocalDate allocationDate;
	private LocalDate expectedReturnDate;
	private LocalDate actualReturnDate;
	private String conditionAtIssue;
	private String conditionAtReturn;
	private String purpose;
	private String approvalBy;
	private LocalDate approvalDate;
	private String remarks;
	private String createdBy;
	private LocalDate createdDate;
	private String updatedBy;
	private LocalDate updatedDate;
	private String allocationStatus;
}
