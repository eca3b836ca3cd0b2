/*
 * Groups saved allocations and duplicate messages into one result object.
 */
package com.coder.asset.allocation.model;

import java.util.List;

import lombok.Data;

@Data
public class SaveToAssetAllocationResponse {

    private List<AssetAllocation> savedAssetAllocations;
    private List<String> duplicateMessages;
}
