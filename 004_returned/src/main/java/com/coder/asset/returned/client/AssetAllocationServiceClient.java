/*
 * Declares the Feign call that reads one asset allocation. Because the url attribute is set, the
 * call goes to that fixed address instead of a discovered instance.
 */
package com.coder.asset.returned.client;

import com.coder.asset.returned.dto.AssetAllocationDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "asset-allocation-microservice", url = "http://localhost:8300")
public interface AssetAllocationServiceClient {

	/**
	 * A three-part allocation id such as ALLOC/Y/001 is sent as three segments: prefix, year and
	 * code.
	 */
	@GetMapping("/asset_allocation_service/single/{prefix}/{year}/{code}")
	AssetAllocationDTO getSingleAssetAllocationById(@PathVariable String prefix, @PathVariable String year,
			@PathVariable String code);

}
