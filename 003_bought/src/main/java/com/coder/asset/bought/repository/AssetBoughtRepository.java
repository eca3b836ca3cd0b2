package com.coder.asset.bought.repository;

import com.coder.asset.bought.model.AssetBought;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Purchase records keyed by their String purchase id.
 */
@Repository
public interface AssetBoughtRepository extends JpaRepository<AssetBought, String> {

	Optional<AssetBought> findByPurchaseIdAndCreatedBy(String purchaseId, String createdBy);

	/**
	 * Matches ids starting with the prefix, sorted descending by length and then as text, so 1000
	 * ranks above 999; callers pass a one-row page so only the top id comes back.
	 */
	@Query("""
		    SELECT a.purchaseId
		    FROM AssetBought a
		    WHERE a.purchaseId LIKE CONCAT(:prefix, '%')
		    ORDER BY LENGTH(a.purchaseId) DESC, a.purchaseId DESC
		""")
		List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

	List<AssetBought> findAllByCreatedBy(String createdBy);

	/**
	 * All four fields must match; a null argument matches no row, since SQL equality with null is
	 * never true.
	 */
	@Query("""
	    SELECT a FROM AssetBought a
	    WHERE a.itemName = :itemName
	    AND a.invoiceNumber = :invoiceNumber
	    AND a.purchaseDate = :purchaseDate
	    AND a.createdBy = :createdBy
	""")
	Optional<AssetBought> checkDuplicateRecords(
	        @Param("itemName") String itemName,
	        @Param("invoiceNumber") String invoiceNumber,
	        @Param("purchaseDate") LocalDate purchaseDate,
	        @Param("createdBy") String createdBy
	);
}
