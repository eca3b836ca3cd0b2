/*
 * Exposes REST endpoints under one base path to read, save, update, delete and change the status
 * of asset allocation records. Each handler delegates to the allocation service and turns its
 * exceptions into HTTP statuses. Several routes rebuild an allocation ID from three path segments
 * joined with slashes, because an ID containing slashes cannot travel as one path variable. The
 * workflow action skips the allocation service and relays its body straight to the workflow
 * client.
 */
package com.coder.asset.allocation.controller;

import com.coder.asset.allocation.client.WorkflowClient;
import com.coder.asset.allocation.dto.ApiResponse;
import com.coder.asset.allocation.dto.AssetAllocationDTO;
import com.coder.asset.allocation.dto.WorkflowProcessDTO;
import com.coder.asset.allocation.dto.WorkflowResponseDTO;
import com.coder.asset.allocation.model.AssetAllocation;
import com.coder.asset.allocation.model.SaveToAssetAllocationResponse;
import com.coder.asset.allocation.service.AssetAllocationService;

import java.util.Collections;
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
@RequestMapping("/asset_allocation_service")
@RequiredArgsConstructor
public class AssetAllocationController {

    /**
     * Because the field is final, the Lombok-generated constructor takes it as a parameter, and
     * Spring injects it through that constructor.
     */
    @Autowired
    private final AssetAllocationService assetAllocationService;

    /**
     * Not final, so it is left out of the Lombok constructor and is filled by field injection
     * after construction.
     */
    @Autowired
    private WorkflowClient workflowClient;

    @GetMapping("/single/{prefix}/{year}/{code}")
    public ResponseEntity<?> getSingleAssetAllocation(@PathVariable String prefix,
                                                      @PathVariable String year,
                                                      @PathVariable String code) {
        try {
            // Combine the prefix, year, and code to form the allocationId
            String allocationId = prefix + "/" + year + "/" + code;
            // For example, prefix AL, year 24 and code 0007 make the service look up AL/24/0007.
            AssetAllocationDTO result = assetAllocationService.getSingleAssetAllocation(allocationId);

            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            // A missing allocation gives 404 with the exception message as the body. Any other
            // failure gives 500 with its message.
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    @GetMapping("/fetch-all")
    public ResponseEntity<ApiResponse<List<AssetAllocationDTO>>> fetchAllRecords() {
        try {
            List<AssetAllocationDTO> result = assetAllocationService.fetchAllAssetAllocation();

            // A null or empty result still counts as success: the response is 200 with an empty
            // list, so clients never receive null data.
            if (result == null || result.isEmpty()) {
                return ResponseEntity.ok(
                        ApiResponse.success(
                                "No Asset Allocation records found",
                                Collections.emptyList()
                        )
                );
            }

            return ResponseEntity.ok(
                    ApiResponse.success(
                            "Asset Allocation records fetched successfully",
                            result
                    )
            );

        } catch (Exception e) {
            // On failure the exception detail is hidden, and a fixed error text is returned in the
            // same ApiResponse wrapper.
            return ResponseEntity
                    .status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body(ApiResponse.error("Failed to fetch Asset Allocation records"));
        }
    }

    @GetMapping("/getAllAssetAllocationByLoginId/{loginId}")
    public ResponseEntity<List<AssetAllocation>> getAllAssetAllocationByLoginId(@PathVariable String loginId) {
        // This handler has no try/catch, so any service exception leaves it for Spring's default
        // error handling. The list goes back exactly as the service returns it.
        List<AssetAllocation> result = assetAllocationService.getAllAssetAllocationsByCreatedBy(loginId);

        return ResponseEntity.ok(result);  // Return the result directly
    }

    @PostMapping("/saveAll")
    public ResponseEntity<?> saveAllRecords(@RequestBody List<AssetAllocation> assetAllocations) {
        try {
            // The whole list goes to the service in one call, and the summary response it builds
            // is returned with 200.
            SaveToAssetAllocationResponse result = assetAllocationService.saveAllAssetAllocations(assetAllocations);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            // On not-found this 404 carries no body, unlike the single lookup.
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    @PutMapping("/update/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateRecords(@PathVariable String prefix, @PathVariable String year, @PathVariable String code, @RequestBody AssetAllocation assetAllocation) {
        try {
            // Combine the prefix, year, and code to form the allocationId
            String allocationId = prefix + "/" + year + "/" + code;
            // The auditing user comes from the request body itself, not from the path or any
            // session.
            AssetAllocation updated = assetAllocationService.update(allocationId, assetAllocation, assetAllocation.getUpdatedBy());  // Pass updatedBy from the assetAllocation object
            return new ResponseEntity<>(updated, HttpStatus.OK);
        } catch (Exception e) {
            // This catch takes every failure, a missing record included, and returns 500 with the
            // exception message.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
        }
    }

    @PostMapping("/delete-multiple")
    public ResponseEntity<?> deleteMultipleRecords(@RequestBody List<String> allocationIds) {
        try {
            // The service's boolean is returned as the body with 200.
            boolean result = assetAllocationService.multipleDelete(allocationIds);
            return new ResponseEntity<>(result, HttpStatus.OK);
        } catch (NoSuchElementException e) {
            // Only NoSuchElementException is caught here, so any other exception propagates out of
            // the handler.
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
    }

    @PutMapping("/update-status/{prefix}/{year}/{code}")
    public ResponseEntity<?> updateAllocationStatus(
            @PathVariable String prefix,
            @PathVariable String year,
            @PathVariable String code,
            @RequestParam String status) {
            try {
                // Unlike the other ID routes, this one passes the segments unjoined, and the new
                // status arrives as a query parameter such as ?status=value.
                assetAllocationService.updateAllocationStatus(prefix, year, code, status);
                return ResponseEntity.ok("Allocation status updated successfully");
            } catch (NoSuchElementException e) {
                return ResponseEntity.status(HttpStatus.NOT_FOUND).body("Asset Allocation not found");
            } catch (Exception e) {
                // Both error branches return fixed texts, so the exception message never reaches
                // the caller.
                return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("Error updating allocation status");
            }
        }

    @PostMapping("/workflow-action")
    public ResponseEntity<?> workflowAction(
            @RequestBody WorkflowProcessDTO dto
    ) {
        try {
            // The DTO is forwarded unchanged to the workflow service, and its response is relayed
            // with 200.
            WorkflowResponseDTO response =
                    workflowClient.processWorkflow(dto);

            return ResponseEntity.ok(response);

        } catch (Exception e) {
            // Any failure of the remote call, including errors raised by the Feign client, returns
            // 500 with the exception message.
            return ResponseEntity.internalServerError()
                    .body(e.getMessage());
        }
    }
}
