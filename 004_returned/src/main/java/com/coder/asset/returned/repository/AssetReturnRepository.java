/*
 * Spring Data JPA access to stored asset returns keyed by a String ID: finders scoped by creator,
 * a prefix query the service uses to find the highest existing return number, and a four-field
 * match used to spot duplicates before saving.
 */
package com.coder.asset.returned.repository;

import com.coder.asset.returned.model.AssetReturn;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetReturnRepository extends JpaRepository<AssetReturn, String> {

	Optional<AssetReturn> findByReturnIdAndCreatedBy(String returnId, String createdBy);

	/**
	 * Ordering by length first keeps numeric order for IDs that share a prefix: prefix + "1000"
	 * outranks prefix + "999", which plain text order would put first.
	 */
	@Query("""
			    SELECT r.returnId
			    FROM AssetReturn r
			    WHERE r.returnId LIKE CONCAT(:prefix, '%')
			    ORDER BY LENGTH(r.returnId) DESC, r.returnId DESC
			""")
	List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

	List<AssetReturn> findAllByCreatedBy(String createdBy);

	@Query("""
			    SELECT r FROM AssetReturn r
			    WHERE r.assetId = :assetId
			    AND r.allocationId = :allocationId
			    AND r.actualReturnDate = :actualReturnDate
			    AND r.createdBy = :createdBy
			""")
	Optional<AssetReturn> checkDuplicateRecords(@Param("assetId") String assetId,
			@Param("allocationId") String allocationId, @Param("actualReturnDate") LocalDate actualReturnDate,
			@Param("createdBy") String createdBy);
}
