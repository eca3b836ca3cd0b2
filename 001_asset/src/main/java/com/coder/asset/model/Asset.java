/*
 * Maps one asset record onto the asset_info table as a JPA entity, holding identity, hardware,
 * network, purchase, warranty, maintenance-contract and audit fields. Lombok supplies accessors,
 * equals, hashCode and toString, plus the no-argument constructor JPA needs to instantiate rows,
 * while the full constructor sets every field at once.
 */
package com.coder.asset.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@NoArgsConstructor
@Entity
@Setter
@Getter@Table(name = "asset_info")
public class Asset {

	

	/**
	 * The key is a caller-supplied String with no generation strategy, so it must be set before
	 * the entity is persisted.
	 */
	@Id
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
     /**
      * Applicability flags are free-form Strings, and nothing here checks that the warranty or AMC
      * dates agree with them.
      */
     private String warrantyApplicable;
	 private LocalDate warrantyStartDate;
     private LocalDate  warrantyEndDate;
     private String amcApplicable;
    private LocalDate amcStartDate;
    private LocalDate amcEndDate;
    private String createdBy;
    private LocalDate createdDate;
    private LocalDate updatedDate;
    private String status;
	/**
	 * Arguments are assigned strictly by position, and most share the String or LocalDate type, so
	 * swapped arguments compile silently and land in the wrong columns.
	 */
	public Asset(String assetId2, String assetName2, String assetType2, String assetMake2, String assetModel2,
			String serialNumber2, String macAddress2, String ipAddress2, String purchaseOrderId2,
			String invoiceNumber2, String warrantyApplicable2, LocalDate warrantyStartDate2, LocalDate warrantyEndDate2,
			String amcApplicable2, LocalDate amcStartDate2, LocalDate amcEndDate2, String createdBy2,
			LocalDate createdDate2, LocalDate updatedDate2, String status2) {
		super();
		this.assetId = assetId2;
		 this.assetName = assetName2;
		 this.assetType =assetType2 ;
		 this.assetMake = assetMake2;
		 this.assetModel = assetModel2;
		 this.serialNumber =  serialNumber2;
		 this.macAddress = macAddress2;
		 this.ipAddress =  ipAddress2 ;
		 this. purchaseOrderId =purchaseOrderId2;
		 this. invoiceNumber=invoiceNumber2;
	     this. warrantyApplicable = warrantyApplicable2;
		 this. warrantyStartDate=warrantyStartDate2;
	     this. warrantyEndDate = warrantyEndDate2;
	     this. amcApplicable = amcApplicable2;
	    this. amcStartDate =amcStartDate2;
	    this. amcEndDate =amcEndDate2;
	    this. createdBy =createdBy2;
	    this. createdDate = createdDate2;
	    this. updatedDate =updatedDate2;
	    this. status =status2;
		
	}
	
	
}
