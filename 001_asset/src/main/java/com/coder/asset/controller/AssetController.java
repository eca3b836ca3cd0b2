/*
 * Exposes the asset REST endpoints under /asset_service and hands each request straight to
 * AssetService. Asset ids contain two slashes, so the read and update routes take an id as three
 * path segments and join them again before the lookup. Only those two routes catch
 * NoSuchElementException and turn it into a 404 whose body is the exception message. The other
 * routes return the service result with 200.
 */
package com.coder.asset.controller;

import com.coder.asset.dto.AssetDTO;
import com.coder.asset.model.Asset;
import com.coder.asset.model.SaveAssetResponse;
import com.coder.asset.service.AssetService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/asset_service")
@RequiredArgsConstructor
public class AssetController {

    @Autowired
    private final AssetService assetService;

    @GetMapping("/single/{prefix}/{year}/{code}")
    public ResponseEntity<?> getSingleAsset(@PathVariable String prefix,
                                            @PathVariable String year,
                                            @PathVariable String code) {
        try {
            // For /single/ASSET/2026/001 this rebuilds the id ASSET/2026/001. A single path
            // variable stops at the first slash, so it could not hold the whole id.
            AssetDTO result = assetService.getSingleAsset(prefix + "/" + year + "/" + code);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            // The body is the exception's message as plain text. The tests show "Asset Records
            // Cannot Exist!" for an unknown id here.
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        }
    }

    @GetMapping("/fetch-all")
    public ResponseEntity<List<AssetDTO>> fetchAllRecords() {
        return ResponseEntity.ok(assetService.fetchAllAsset());
    }

    @GetMapping("/getAllAssetByLoginId/{loginId}")
    public ResponseEntity<List<Asset>> getAllAssetByLoginId(@PathVariable String loginId) {
        // The path value is passed as the creator to match. The tests show only assets whose
        // createdBy equals it come back.
        return ResponseEntity.ok(assetService.getAllAssetByCreatedBy(loginId));
    }

    @PostMapping("/saveAll")
    public ResponseEntity<SaveAssetResponse> saveAllRecords(@RequestBody List<Asset> assets) {
        // Answers 200 with the service's SaveAssetResponse. The tests show it lists the saved
        // assets with their new ids, and adds a message for each skipped duplicate.
        return ResponseEntity.ok(assetService.saveAllAsset(assets));
    }

    @PutMapping("/update/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateRecords(@PathVariable String prefix, @PathVariable String year,
                                           @PathVariable String code, @RequestBody Asset asset) {
        try {
            // The id is rejoined the same way as on read. The update path reports a missing id
            // with its own message text, which the tests show as "Asset Records Do Not Exist!".
            Asset updated = assetService.update(prefix + "/" + year + "/" + code, asset);
            return new ResponseEntity<>(updated, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        }
    }

    @PostMapping("/delete-multiple")
    public ResponseEntity<Boolean> deleteMultipleRecords(@RequestBody List<String> assetIds) {
        // Answers 200 with whatever Boolean multipalDelete returns. The tests show true after the
        // listed ids are removed.
        return ResponseEntity.ok(assetService.multipalDelete(assetIds));
    }
}
