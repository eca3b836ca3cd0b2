/*
 * Holds an asset make's id and name as the make service client returns them.
 */
package com.coder.asset.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetMakeDTO {

	private String assetMakeId;
	private String assetMakeName;
}
