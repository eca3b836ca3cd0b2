/*
 * Declares the operations on purchased-asset records: reads that return DTOs, a batch save that
 * reports duplicates, a full update, single and multiple delete, a stock-status change, and the
 * conversion from entity to DTO.
 */
package com.coder.asset.bought.service;

import com.coder.asset.bought.dto.AssetBoughtDTO;
import com.coder.asset.bought.model.AssetBought;
import com.coder.asset.bought.model.AssetBoughtResponse;

import java.util.List;

public interface AssetBoughtService {

	AssetBoughtDTO getSingleAssetBought(String purchaseId);

	List<AssetBoughtDTO> fetchAllAssetBought();

	List<AssetBoughtDTO> getAllAssetBoughtByCreatedBy(String createdBy);

	AssetBoughtResponse saveAllAssetBought(List<AssetBought> assetBoughtList);

	AssetBought update(String purchaseId, AssetBought assetBought);

	boolean multipleDelete(List<String> purchaseIds);

	boolean deleteById(String purchaseId);

	AssetBoughtDTO convertAssetBoughtIntoAssetBoughtDTO(AssetBought assetBought);

	void updateStatus(String purchaseId, String status);
}
