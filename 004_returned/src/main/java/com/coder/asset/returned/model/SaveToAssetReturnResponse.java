/*
 * Bundles saved AssetReturn records with duplicate messages for one response.
 */
package com.coder.asset.returned.model;

import java.util.List;

import lombok.Data;

@Data
public class SaveToAssetReturnResponse {
	private List<AssetReturn> savedAssetReturns;
	private List<String> duplicateMessages;
}
