/*
 * Carries one asset return record with penalty, verification and audit fields, plus nested views
 * of the asset, employee and allocation.
 */
package com.coder.asset.returned.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode and toString over all fields; the all-args
 * constructor follows declared field order, so reordering fields reorders its parameters.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetReturnedDTO {

    private String returnId;
    private String returnNumber;
    private String allocationId;
    private String employeeId;

    private String departmentId;

    private String location;

    private String assetId;

    private String assetSerialNumber;

    private LocalDate expectedReturnDate;

    private LocalDate actualReturnDate;

    private String conditionAtReturn;

    private String damageDetails;

    private String penaltyApplicable;

    /**
     * Boxed, so it can be null.
     */
    private Double penaltyAmount;

    private String reasonForPenalty;

    private String verifiedBy;

    private LocalDate verificationDate;

    private String returnStatus;

    private String remarks;

    private String createdBy;

    private LocalDate createdDate;

    private String updatedBy;

    private LocalDate updatedDate;

    /**
     * These nested objects join the generated equals, hashCode and toString.
     */
    private AssetDTO assetInfo;
    private EmployeeDTO employeeInfo;
    private AssetAllocationDTO assetAllcationInfo;
}
