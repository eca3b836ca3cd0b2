/*
 * Holds an asset type's id and name as the type service client returns them.
 */
package com.coder.asset.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetTypeDTO {

	private String assetTypeId;
	private String assetTypeName;
}
