/*
 * Maps one asset allocation record, which ties an asset to an employee, department and location,
 * to a row of the asset_allocation table. Each date field reads and writes as yyyy-MM-dd JSON
 * text.
 */
package com.coder.asset.allocation.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in their declared order, so reordering fields changes
 * its signature.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "asset_allocation")
public class AssetAllocation {

    /**
     * The key has no generated value, so the caller must fill it before persisting.
     */
    @Id
    private String allocationId;
    private String allocationNumber;
    private String employeeId;
    private String departmentId;
    private String location;
    private String assetId;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate allocationDate;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate expectedReturnDate;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate actualReturnDate;
    private String conditionAtIssue;
    private String conditionAtReturn;
    private String purpose;
    private String approvalBy;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate approvalDate;
    private String remarks;
    private String createdBy;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate createdDate;
    private String updatedBy;
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate updatedDate;
    private String allocationStatus;

}
