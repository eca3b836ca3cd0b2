/*
 * Exposes REST endpoints for asset-bought records under one base path and hands every operation to
 * AssetBoughtService. A purchase id contains slashes, so it arrives as three path segments that
 * each keyed handler rejoins with "/" before calling the service; prefix "AB", year "23" and code
 * "001" become "AB/23/001". The read endpoints wrap results in ApiResponse and map failures to 404
 * or 500. The save, delete and single-update handlers return the service result or the raw message
 * instead.
 */
package com.coder.asset.bought.controller;

import com.coder.asset.bought.dto.ApiResponse;
import com.coder.asset.bought.dto.AssetBoughtDTO;
import com.coder.asset.bought.model.AssetBought;
import com.coder.asset.bought.model.AssetBoughtResponse;
import com.coder.asset.bought.service.AssetBoughtService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping(value = "/asset_bought_service")
public class AssetBoughtController {

    /**
     * Filled through the Lombok-generated constructor, which takes this final field as its only
     * argument.
     */
    @Autowired
    private final AssetBoughtService assetBoughtService;

    @GetMapping(value = "/single/{prefix}/{year}/{code}")
    public ResponseEntity<ApiResponse<AssetBoughtDTO>> getSingleAssetBought(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code) {

        // NoSuchElementException is caught before the general Exception, so a missing record
        // yields 404 rather than 500; in both cases the exception message becomes the error text.
        try {
            String purchaseId = prefix + "/" + year + "/" + code;
            AssetBoughtDTO result = assetBoughtService.getSingleAssetBought(purchaseId);
            return ResponseEntity.ok(ApiResponse.success("Asset Bought fetched successfully", result));
        } catch (NoSuchElementException e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                    .body(ApiResponse.error(e.getMessage()));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error(e.getMessage()));
        }
    }

    @GetMapping("/getAllAssetBoughtByLoginId/{loginId}")
    public ResponseEntity<ApiResponse<List<AssetBoughtDTO>>> getAllAssetBoughtByLoginId(@PathVariable String loginId) {
        // There is no not-found branch here, so an empty list from the service is still reported
        // as a success.
        try {
            List<AssetBoughtDTO> result = assetBoughtService.getAllAssetBoughtByCreatedBy(loginId);
            return ResponseEntity.ok(ApiResponse.success("Asset Bought list fetched successfully", result));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error(e.getMessage()));
        }
    }

    @GetMapping(value = "/fetch-all")
    public ResponseEntity<ApiResponse<List<AssetBoughtDTO>>> fetchAllAssetBought() {
        // Same handling as the login-id lookup: any exception becomes a 500 carrying its message.
        try {
            List<AssetBoughtDTO> result = assetBoughtService.fetchAllAssetBought();
            return ResponseEntity.ok(ApiResponse.success("All Asset Bought fetched successfully", result));
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error(e.getMessage()));
        }
    }

    @PostMapping("/saveAll")
    public ResponseEntity<AssetBoughtResponse> saveAllAssetBought(@RequestBody List<AssetBought> assetList) {
        // No try/catch: an exception from the service propagates to Spring's default error
        // handling instead of being wrapped in ApiResponse.
        AssetBoughtResponse result = assetBoughtService.saveAllAssetBought(assetList);
        return ResponseEntity.ok(result);
    }

    @PutMapping("/update/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateAssetBought(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code,
            @RequestBody AssetBought assetBought) {

        // Only a missing record is handled, and its 404 body is the bare message string rather
        // than an ApiResponse, hence the wildcard return type; any other exception propagates.
        try {
            String purchaseId = prefix + "/" + year + "/" + code;
            AssetBought updated = assetBoughtService.update(purchaseId, assetBought);
            return ResponseEntity.ok(updated);
        } catch (NoSuchElementException e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        }
    }

    @PostMapping("/delete-multiple")
    public ResponseEntity<Boolean> deleteMultipleAssetBought(@RequestBody List<String> purchaseIds) {
        // Ids arrive as full slash-joined strings in the JSON body, for example "AB/23/001", not
        // split into path segments; the boolean comes straight from the service.
        boolean result = assetBoughtService.multipleDelete(purchaseIds);
        return ResponseEntity.ok(result);
    }

    @DeleteMapping("/delete/{prefix}/{year}/{code}")
    public ResponseEntity<Boolean> deleteSingleAssetBought(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code) {

        String purchaseId = prefix + "/" + year + "/" + code;
        // Always answers 200 with the service's boolean, so a caller must read the body to tell
        // success from failure; exceptions are not caught.
        boolean result = assetBoughtService.deleteById(purchaseId);
        return ResponseEntity.ok(result);
    }

    @PutMapping("/update-status/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateAssetBoughtStatus(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code,
            @RequestParam String status) {

        // On success only a fixed confirmation text is returned, not the updated record; an
        // exception of any type maps to 500 with its message.
        try {
            String purchaseId = prefix + "/" + year + "/" + code;
            assetBoughtService.updateStatus(purchaseId, status);
            return ResponseEntity.ok("Asset Bought status updated");
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }
}
