/*
 * Exposes the asset-return REST endpoints and passes each one to AssetReturnService, adding only
 * id assembly and the mapping of exceptions to HTTP statuses. Return ids contain slashes, so
 * endpoints that address one return take the id as three path segments and join them with slashes
 * before calling the service. The bulk delete instead takes whole ids in its JSON body. Error
 * bodies are the exception message as plain text.
 */
package com.coder.asset.returned.controller;

import com.coder.asset.returned.dto.AssetReturnedDTO;
import com.coder.asset.returned.model.AssetReturn;
import com.coder.asset.returned.model.SaveToAssetReturnResponse;
import com.coder.asset.returned.service.AssetReturnService;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/asset_return_service")
@RequiredArgsConstructor
public class AssetReturnController {

    @Autowired
    private final AssetReturnService assetReturnService;

    @GetMapping("/single/{prefix}/{year}/{code}")
    public ResponseEntity<?> getSingleAssetReturn(@PathVariable String prefix,
                                                  @PathVariable String year,
                                                  @PathVariable String code,
                                                  @RequestParam String createdBy) {
        try {
            // For example, segments RETURN, Y and 007 give the id RETURN/Y/007, which is the form
            // in which ids are stored.
            String returnId = prefix + "/" + year + "/" + code;
            AssetReturnedDTO result = assetReturnService.getSingleAssetReturn(returnId, createdBy);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        }
    }

    @GetMapping("/fetch-all")
    public ResponseEntity<List<AssetReturnedDTO>> fetchAllRecords() {
        return ResponseEntity.ok(assetReturnService.fetchAllAssetReturns());
    }

    @GetMapping("/getAllAssetReturnByLoginId/{loginId}")
    public ResponseEntity<List<AssetReturnedDTO>> getAllAssetReturnByLoginId(@PathVariable String loginId) {
        return ResponseEntity.ok(assetReturnService.getAllAssetReturnsByCreatedBy(loginId));
    }

    @PostMapping("/saveAll")
    public ResponseEntity<SaveToAssetReturnResponse> saveAllRecords(@RequestBody List<AssetReturn> assetReturns) {
        return ResponseEntity.ok(assetReturnService.saveAllAssetReturns(assetReturns));
    }

    @PutMapping("/update/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateRecords(@PathVariable String prefix, @PathVariable String year,
                                           @PathVariable String code, @RequestBody AssetReturn assetReturn) {
        try {
            String returnId = prefix + "/" + year + "/" + code;
            // updatedBy is read from the request body itself, so a body without it passes null.
            AssetReturn updated = assetReturnService.update(returnId, assetReturn, assetReturn.getUpdatedBy());
            return new ResponseEntity<>(updated, HttpStatus.OK);
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    @PostMapping("/delete-multiple")
    public ResponseEntity<Boolean> deleteMultipleRecords(@RequestBody List<String> returnIds) {
        // Takes full slash-joined ids in the body, unlike the path-based endpoints, and answers
        // with the service's boolean.
        return ResponseEntity.ok(assetReturnService.multipleDelete(returnIds));
    }

    @PutMapping("/update-status/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateReturnStatus(@PathVariable String prefix, @PathVariable String year,
                                                @PathVariable String code, @RequestParam String status) {
        try {
            assetReturnService.updateReturnStatus(prefix + "/" + year + "/" + code, status);
            return ResponseEntity.ok("Return status updated successfully");
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        }
    }
}
