/*
 * Declares the Feign call that reads one asset by its three-part id. Because the url attribute is
 * set, the call goes to that fixed address rather than a discovered instance.
 */
package com.coder.asset.returned.client;

import com.coder.asset.returned.dto.AssetDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "asset-microservice", url = "http://localhost:8300")
public interface AssetServiceClient {

	@GetMapping("/asset_service/single/{code}/{year}/{number}")
	AssetDTO getSingleAsset(@PathVariable String code, @PathVariable String year, @PathVariable String number);

}
