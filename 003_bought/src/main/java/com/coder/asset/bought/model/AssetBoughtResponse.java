/*
 * Bundles a list of AssetBought records with a list of duplicate-message strings; Lombok @Data
 * supplies accessors, equals, hashCode and toString.
 */
package com.coder.asset.bought.model;

import java.util.List;

import lombok.Data;

@Data

public class AssetBoughtResponse {
	private List<AssetBought> savedAssetBought;
	private List<String> duplicateMessages;

	public AssetBoughtResponse() {

	}

	public AssetBoughtResponse(List<AssetBought> savedAssetBought, List<String> duplicateMessages) {
		super();
		this.savedAssetBought = savedAssetBought;
		this.duplicateMessages = duplicateMessages;
	}

}
