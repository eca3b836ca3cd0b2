/*
 * Result holder pairing the list of saved assets with messages about duplicates, created empty and
 * filled through setters.
 */
package com.coder.asset.model;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Data
@NoArgsConstructor
public class SaveAssetResponse {

	private List<Asset> saveAsset;
	

	private List<String> dublicateMessages;
  
}
