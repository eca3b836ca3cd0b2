/*
 * Declares a Feign HTTP client that fetches one asset make record from another service by a
 * three-part key.
 */
package com.coder.asset.client;

import com.coder.asset.dto.AssetMakeDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "asset-make-microservice", url = "http://localhost:8300")
public interface AssetMakeServiceClient {
	
	/**
	 * Builds the GET path by placing code, year and number into the template segments, in that
	 * order.
	 */
	@GetMapping("/asset_make_service/single/{code}/{year}/{number}")
	public AssetMakeDTO getSingleAssetMake(@PathVariable String code,
											@PathVariable String year,
											@PathVariable String number);

}
