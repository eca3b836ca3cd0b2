/*
 * Declares a Feign HTTP client that fetches a single asset type and maps the response body into an
 * AssetTypeDTO.
 */
package com.coder.asset.client;

import com.coder.asset.dto.AssetTypeDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "asset-type-microservice", url = "http://localhost:8306")
public interface AssetTypeServiceClient {

        /**
         * Each argument fills the template segment named in its PathVariable, so renaming a
         * segment needs the matching annotation changed too.
         */
        @GetMapping("/asset_type_service/single/{code}/{year}/{number}")
        AssetTypeDTO getAssetTypeById(@PathVariable("code") String code,
                                   @PathVariable("year") String year,
                                   @PathVariable("number") String number
        );
}
