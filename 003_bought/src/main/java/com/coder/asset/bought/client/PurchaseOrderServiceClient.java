/*
 * Declares a Feign HTTP client that fetches one purchase order from the purchase order service,
 * addressed by a prefix, year and code triple.
 */
package com.coder.asset.bought.client;

import com.coder.asset.bought.dto.PurchaseOrderDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "purchase-order-microservice", url = "http://localhost:8308")
public interface PurchaseOrderServiceClient {

    /**
     * Path variable names are given explicitly, so binding does not rely on Java parameter names;
     * the three segments follow the same prefix/year/code split the controller uses for purchase
     * ids.
     */
    @GetMapping("/purchase_order_service/single/{prefix}/{year}/{code}")
    PurchaseOrderDTO getSinglePurchaseOrderInfo(@PathVariable("prefix") String prefix,
                                                @PathVariable("year") String year,
                                                @PathVariable("code") String code);
}
