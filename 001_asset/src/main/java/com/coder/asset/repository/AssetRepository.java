/*
 * Spring Data JPA repository for Asset entities keyed by string ID, with lookups by creator, a
 * query for the top existing ID under a prefix, and an exact-match check on name, creator and
 * creation date.
 */
package com.coder.asset.repository;

import com.coder.asset.model.Asset;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface AssetRepository extends JpaRepository<Asset, String> {

    Optional<Asset> findByAssetIdAndCreatedBy(String assetId, String createdByMail);

    /**
     * Sorting by length first keeps numeric order once counters outgrow their padding: under
     * ASSET/<year>/, the ID ending 1000 outranks the one ending 999, which plain string order
     * would put first. Callers pass a one-row page to get only the top ID.
     */
    @Query("SELECT d.assetId FROM Asset d WHERE d.assetId LIKE CONCAT(:prefix,'%') ORDER BY LENGTH(d.assetId) DESC, d.assetId DESC")
    List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

    List<Asset> findAllByCreatedBy(String createdByMail);

    @Query("SELECT a FROM Asset a WHERE a.assetName = :assetName AND a.createdBy = :createdBy AND a.createdDate = :createdDate")
    Optional<Asset> checkDuplicateRecords(String assetName, String createdBy, LocalDate createdDate);
}
