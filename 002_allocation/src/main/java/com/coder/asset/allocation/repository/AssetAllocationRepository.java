/*
 * Spring Data JPA repository for AssetAllocation rows keyed by a String id. Besides the inherited
 * CRUD calls, it offers lookups by creator, a query that finds the highest existing id under a
 * prefix for sequential numbering, and an exact four-field match used to spot duplicate
 * allocations.
 */
package com.coder.asset.allocation.repository;

import com.coder.asset.allocation.model.AssetAllocation;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetAllocationRepository  extends JpaRepository<AssetAllocation,String> {
	
	public Optional<AssetAllocation> findByAllocationIdAndCreatedBy(String allocationId,String createdBy);


	/**
	 * Ids are ordered by length first and then as text, so "ALLOC/2025/1000" ranks above
	 * "ALLOC/2025/999". A plain text sort would put "999" first. The caller's Pageable of size one
	 * keeps only that top id.
	 */
	@Query(
	        value = """
	            SELECT a.allocationId
	            FROM AssetAllocation a
	            WHERE a.allocationId LIKE CONCAT(:prefix, '%')
	            ORDER BY LENGTH(a.allocationId) DESC, a.allocationId DESC
	        """
	)
	List<String> findTopByPrefix(
	        @Param("prefix") String prefix,
	        Pageable pageable
	);
	 
	 public List<AssetAllocation> findAllByCreatedBy(String createdBy);
	 
	 /**
	  * All four comparisons are plain equality, so a null argument compares as unknown in SQL and
	  * the query finds no row.
	  */
	 @Query("""
		        SELECT a FROM AssetAllocation a
		        WHERE a.assetId = :assetId
		        AND a.employeeId = :employeeId
		        AND a.allocationDate = :allocationDate
		        AND a.createdBy = :createdBy
		    """)
		    Optional<AssetAllocation> checkDuplicateRecords(
		        @Param("assetId") String assetId,
		        @Param("employeeId") String employeeId,
		        @Param("allocationDate") LocalDate allocationDate,
		        @Param("createdBy") String createdBy
		    );

}
