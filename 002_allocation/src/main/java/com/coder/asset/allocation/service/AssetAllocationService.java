/*
 * Contract for reading, batch-creating, updating, deleting and re-statusing asset allocations.
 * Results come back either as raw entities or as DTOs enriched with employee, asset and workflow
 * data.
 */
package com.coder.asset.allocation.service;

import com.coder.asset.allocation.dto.AssetAllocationDTO;
import com.coder.asset.allocation.model.AssetAllocation;
import com.coder.asset.allocation.model.SaveToAssetAllocationResponse;

import java.util.List;

public interface AssetAllocationService {

    public AssetAllocationDTO getSingleAssetAllocation(String allocationId);

    public List<AssetAllocationDTO> fetchAllAssetAllocation();

    public List<AssetAllocation> getAllAssetAllocationsByCreatedBy(String createdBy);

    /**
     * The response carries both the records that were saved and a message for each input that was
     * skipped as a duplicate.
     */
    public SaveToAssetAllocationResponse saveAllAssetAllocations(List<AssetAllocation> assetAllocations);

    public AssetAllocation update(String allocationId, AssetAllocation assetAllocation, String updatedBy);

    public boolean multipleDelete(List<String> allocationIds);

    public List<AssetAllocation> getMyAssets(String createdBy);

    public AssetAllocationDTO convertAssetAllocationIntoAssetAllocationDTO(AssetAllocation assetAllocation);

	public AssetAllocation getEntityById(String allocationId);

	public AssetAllocation save(AssetAllocation assetallocation);

	/**
	 * The implementation joins prefix, year and code with "/" to rebuild the allocation id, the
	 * same shape that batch saving assigns.
	 */
	public void updateAllocationStatus(String prefix, String year, String code, String status);
	

}
