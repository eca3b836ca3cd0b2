/*
 * Contract for asset return records: lookups that return DTOs, batch saving that reports saved
 * rows and duplicate messages, field update by ID with the updater's name, bulk deletion by ID
 * list and a status-only change.
 */
package com.coder.asset.returned.service;

import com.coder.asset.returned.dto.AssetReturnedDTO;
import com.coder.asset.returned.model.AssetReturn;
import com.coder.asset.returned.model.SaveToAssetReturnResponse;

import java.util.List;

public interface AssetReturnService {

	public AssetReturnedDTO getSingleAssetReturn(String returnId, String createdBy);

	public List<AssetReturnedDTO> fetchAllAssetReturns();

	public List<AssetReturnedDTO> getAllAssetReturnsByCreatedBy(String createdBy);

	public SaveToAssetReturnResponse saveAllAssetReturns(List<AssetReturn> incomingReturns);

	public AssetReturn update(String returnId, AssetReturn assetReturn, String updatedBy);

	public boolean multipleDelete(List<String> returnIds);

	// Reusable conversion
	public AssetReturnedDTO convertAssetReturnIntoAssetReturnDTO(AssetReturn assetReturn);

	public void updateReturnStatus(String returnId, String status);

}
