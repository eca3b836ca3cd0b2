/*
 * Contract for asset operations: entity and enriched-DTO lookups, batch saving with generated IDs
 * and duplicate reporting, full-field update, bulk deletion and plain saving.
 */
package com.coder.asset.service;

import com.coder.asset.dto.AssetDTO;
import com.coder.asset.model.Asset;
import com.coder.asset.model.SaveAssetResponse;

import java.util.List;

public interface AssetService {
    AssetDTO getSingleAsset(String assetId);
    List<AssetDTO> fetchAllAsset();
    List<Asset> getAllAssetByCreatedBy(String createdByMail);
    SaveAssetResponse saveAllAsset(List<Asset> asset);
    Asset update(String assetId, Asset asset);
    
    boolean multipalDelete(List<String> assetId);
    AssetDTO convertAssetIntoAssetDTO(Asset entity);
    Asset getEntityById(String assetId);
    Asset save(Asset asset);
}
