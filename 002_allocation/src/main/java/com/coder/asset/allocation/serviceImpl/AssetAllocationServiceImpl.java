/*
 * Service behind the allocation contract. It reads and writes through the repository and numbers
 * new records "ALLOC/<year>/<3-digit sequence>" inside one synchronized batch save. It then
 * registers each saved record with the workflow client. DTO conversion copies the entity fields
 * and then asks the employee, asset and workflow clients for extra data; each call is wrapped so a
 * remote failure is logged and leaves only that part of the DTO empty.
 */
package com.coder.asset.allocation.serviceImpl;

import com.coder.asset.allocation.client.AssetServiceClient;
import com.coder.asset.allocation.client.EmployeeServiceClient;
import com.coder.asset.allocation.client.WorkflowClient;
import com.coder.asset.allocation.dto.AssetAllocationDTO;
import com.coder.asset.allocation.dto.AssetDTO;
import com.coder.asset.allocation.dto.EmployeeDTO;
import com.coder.asset.allocation.dto.WorkFlowDTO;
import com.coder.asset.allocation.dto.WorkflowProcessDTO;
import com.coder.asset.allocation.model.AssetAllocation;
import com.coder.asset.allocation.model.SaveToAssetAllocationResponse;
import com.coder.asset.allocation.repository.AssetAllocationRepository;
import com.coder.asset.allocation.service.AssetAllocationService;

import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class AssetAllocationServiceImpl implements AssetAllocationService {

	@Autowired
	private final AssetAllocationRepository assetAllocationRepository;

	@Autowired
	private AssetServiceClient assetServiceClient;

	@Autowired
	private EmployeeServiceClient employeeServiceClient;
	
	@Autowired
	private WorkflowClient workflowClient;
	
	@Override
	public AssetAllocationDTO getSingleAssetAllocation(String allocationId) {
		// An unknown id raises NoSuchElementException. A found record goes through the full DTO
		// conversion, remote lookups included.
		return assetAllocationRepository.findById(allocationId)
				.map(this::convertAssetAllocationIntoAssetAllocationDTO)
				.orElseThrow(() -> new NoSuchElementException("Asset Allocation record does not exist!"));

	}

	@Override
	public List<AssetAllocationDTO> fetchAllAssetAllocation() {
		// Each record is converted one by one, so a full listing can make up to three remote calls
		// per row.
		return assetAllocationRepository.findAll().stream()
				.map(this::convertAssetAllocationIntoAssetAllocationDTO).collect(Collectors.toList());
	}

	@Override
	public List<AssetAllocation> getAllAssetAllocationsByCreatedBy(String createdBy) {
		return assetAllocationRepository.findAllByCreatedBy(createdBy);
	}

	@Override
	public List<AssetAllocation> getMyAssets(String createdBy) {
		// Runs the same creator query as getAllAssetAllocationsByCreatedBy.
		return assetAllocationRepository.findAllByCreatedBy(createdBy); 
	}

	/**
	 * Numbering reads the current highest id and then hands out the following numbers.
	 * Synchronizing the method keeps two batches running on this same instance from reading the
	 * same starting point and reusing numbers.
	 */
	@Override
	public synchronized SaveToAssetAllocationResponse saveAllAssetAllocations(
	        List<AssetAllocation> assetAllocations) {

	    String prefix = "ALLOC";
	    int year = Year.now().getValue();
	    String idPrefix = prefix + "/" + year + "/";

	    List<AssetAllocation> saveList = new ArrayList<>();
	    List<String> duplicateMessages = new ArrayList<>();
	    // Arrays.asList compares element by element, so two entries with equal asset, employee,
	    // date and creator give equal keys in this set.
	    Set<List<Object>> batchKeys = new HashSet<>();

	    // Continue numbering after the highest existing id of the current year
	    int next = 1;
	    // Example: if the highest id this year is "ALLOC/2025/041", numbering starts at 42. With
	    // no id yet for the year, it starts at 1.
	    List<String> lastIds =
	            assetAllocationRepository.findTopByPrefix(
	                    idPrefix,
	                    PageRequest.of(0, 1)
	            );

	    if (!lastIds.isEmpty()) {
	        String lastId = lastIds.get(0);
	        String[] parts = lastId.split("/");
	        // A well-formed id splits on its two slashes into three parts. Any other shape, or a
	        // tail that does not parse as a number, leaves numbering at 1.
	        if (parts.length == 3) {
	            try {
	                next = Integer.parseInt(parts[2]) + 1;
	            } catch (Exception e) {
	                next = 1;
	            }
	        }
	    }

	    for (AssetAllocation allocation : assetAllocations) {
	        Optional<AssetAllocation> duplicate =
	                assetAllocationRepository.checkDuplicateRecords(
	                        allocation.getAssetId(),
	                        allocation.getEmployeeId(),
	                        allocation.getAllocationDate(),
	                        allocation.getCreatedBy()
	                );
	        // Also a duplicate when it repeats an earlier entry of this batch; as in the query, a null matches nothing
	        List<Object> key = Arrays.asList(allocation.getAssetId(), allocation.getEmployeeId(),
	                allocation.getAllocationDate(), allocation.getCreatedBy());

	        // The database check runs first. batchKeys.add returns false when an equal key was
	        // already added earlier in this batch, so the second of two identical inputs is
	        // skipped. Keys that contain a null are never added.
	        if (duplicate.isPresent() || (!key.contains(null) && !batchKeys.add(key))) {
	            duplicateMessages.add(
	                    "Duplicate allocation for Asset "
	                            + allocation.getAssetId()
	                            + " and Employee "
	                            + allocation.getEmployeeId()
	            );
	            continue;
	        }
	        
	        // A number is used only by a record that will be saved, so skipped duplicates leave no
	        // gaps. The "%03d" format pads 7 to "007" but writes 1000 in full, which is why the
	        // prefix query sorts by length first.
	        String number = String.format("%03d", next++);
	        allocation.setAllocationId(idPrefix + number);
	        allocation.setAllocationNumber(idPrefix + number);

	        // Default allocation status
	        if (allocation.getAllocationStatus() == null
	                || allocation.getAllocationStatus().isEmpty()) {
	            allocation.setAllocationStatus("Pending");
	        }

	        // Creation date is stamped here. Any updated date sent in with the input is cleared.
	        allocation.setCreatedDate(LocalDate.now());
	        allocation.setUpdatedDate(null);

	        saveList.add(allocation);
	    }
	    // Every entry is saved in one call. The list that comes back is what the workflow loop and
	    // the response use.
	    List<AssetAllocation> savedAllocations =assetAllocationRepository.saveAll(saveList);

	    // Each saved record is registered with the workflow one at a time. A failed call is
	    // printed and the loop moves on to the next record, so a record can stay saved without a
	    // workflow entry.
	    for (AssetAllocation assetAllocation : savedAllocations) {
	        WorkflowProcessDTO workflow = new WorkflowProcessDTO();
	        workflow.setAction("CREATE");
	        workflow.setDocumentId(assetAllocation.getAllocationId());
	        workflow.setDocumentType("ASSET_ALLOCATION");
	        workflow.setDocumentFrom(assetAllocation.getCreatedBy());
	        try {
	            workflowClient.processWorkflow(workflow);
	        } catch (Exception e) {
	            System.out.println(
	                    "Workflow Error \uD83D\uDC49 " + e.getMessage()
	            );
	        }
	    }

	    SaveToAssetAllocationResponse saveToAssetAllocationResponse=new SaveToAssetAllocationResponse() ;
	    saveToAssetAllocationResponse.setSavedAssetAllocations(savedAllocations);
	    saveToAssetAllocationResponse.setDuplicateMessages(duplicateMessages);

	    return saveToAssetAllocationResponse;
	}


	@Override
	public AssetAllocation update(String allocationId, AssetAllocation assetAllocation, String updatedBy) {
		 // The record is found by the path id together with the creator taken from the request
		 // body. A body whose creator differs from the stored one gets NoSuchElementException.
		 AssetAllocation db=
		            assetAllocationRepository.findByAllocationIdAndCreatedBy(
		                    allocationId,
		                    assetAllocation.getCreatedBy()
		            ).orElseThrow(() -> new NoSuchElementException("Asset Allocation not found"));
		 
		// Update fields from request
		 db.setAllocationNumber(assetAllocation.getAllocationNumber());
		 // Each listed field is overwritten with the request value, even when that value is null.
		 // Id, creator and created date are left as stored.
		 db.setEmployeeId(assetAllocation.getEmployeeId());
		 db.setDepartmentId(assetAllocation.getDepartmentId());
		 db.setLocation(assetAllocation.getLocation());
		 db.setAssetId(assetAllocation.getAssetId());
		 db.setAllocationDate(assetAllocation.getAllocationDate());
		 db.setExpectedReturnDate(assetAllocation.getExpectedReturnDate());
		 db.setActualReturnDate(assetAllocation.getActualReturnDate());
		 db.setConditionAtIssue(assetAllocation.getConditionAtIssue());
		 db.setConditionAtReturn(assetAllocation.getConditionAtReturn());
		 db.setPurpose(assetAllocation.getPurpose());
		 db.setApprovalBy(assetAllocation.getApprovalBy());
		 db.setApprovalDate(assetAllocation.getApprovalDate());
		 db.setRemarks(assetAllocation.getRemarks());
		 db.setAllocationStatus(assetAllocation.getAllocationStatus());

		 db.setUpdatedBy(updatedBy);
		 db.setUpdatedDate(LocalDate.now());
		 // saveAndFlush writes the change to the database at once instead of waiting for a later
		 // flush.
		 return assetAllocationRepository.saveAndFlush(db);
		 }

	@Override
	public boolean multipleDelete(List<String> allocationIds) {
		assetAllocationRepository.deleteAllById(allocationIds);
		// Returns true whenever deleteAllById returns without throwing.
		return true;
	}

	@Override
	public AssetAllocationDTO convertAssetAllocationIntoAssetAllocationDTO(AssetAllocation assetAllocation) {
		// Plain fields are copied first. Then three independent enrichment blocks run, each able
		// to fail without affecting the others.
		AssetAllocationDTO dto = new AssetAllocationDTO();

		dto.setAllocationId(assetAllocation.getAllocationId());
		dto.setAllocationNumber(assetAllocation.getAllocationNumber());
		dto.setEmployeeId(assetAllocation.getEmployeeId());
		dto.setDepartmentId(assetAllocation.getDepartmentId());
		dto.setLocation(assetAllocation.getLocation());
		dto.setAssetId(assetAllocation.getAssetId());
		dto.setAllocationDate(assetAllocation.getAllocationDate());
		dto.setExpectedReturnDate(assetAllocation.getExpectedReturnDate());
		dto.setActualReturnDate(assetAllocation.getActualReturnDate());
		dto.setConditionAtIssue(assetAllocation.getConditionAtIssue());
		dto.setConditionAtReturn(assetAllocation.getConditionAtReturn());
		dto.setPurpose(assetAllocation.getPurpose());
		dto.setApprovalBy(assetAllocation.getApprovalBy());
		dto.setApprovalDate(assetAllocation.getApprovalDate());
		dto.setRemarks(assetAllocation.getRemarks());
		dto.setCreatedBy(assetAllocation.getCreatedBy());
		dto.setCreatedDate(assetAllocation.getCreatedDate());
		dto.setUpdatedBy(assetAllocation.getUpdatedBy());
		dto.setUpdatedDate(assetAllocation.getUpdatedDate());
		dto.setAllocationStatus(assetAllocation.getAllocationStatus());

		// Employee Integration

		try {

			if (assetAllocation.getEmployeeId() != null) {

				// Only an id made of exactly three slash-separated parts is looked up, with the
				// parts passed to the client separately. Any other shape leaves employeeInfo
				// unset.
				String[] empParts = assetAllocation.getEmployeeId().split("/");

				if (empParts.length == 3) {

					EmployeeDTO employee = employeeServiceClient.getSingleEmployeeById(empParts[0], empParts[1],
							empParts[2]);

					dto.setEmployeeInfo(employee);
				}
			}

		} catch (Exception e) {

			log.error("Employee Fetch Error : {}", assetAllocation.getEmployeeId(), e);
		}

		// Asset Integration

		try {

			if (assetAllocation.getAssetId() != null) {

				// Handled the same way as the employee id: three parts are needed, or assetInfo
				// stays unset.
				String[] assetParts = assetAllocation.getAssetId().split("/");

				if (assetParts.length == 3) {

					AssetDTO asset = assetServiceClient.getSingleAsset(assetParts[0], assetParts[1], assetParts[2]);

					dto.setAssetInfo(asset);
				}
			}

		} catch (Exception e) {

			log.error("Asset Fetch Error : {}", assetAllocation.getAssetId(), e);
		}
		
		// work flow integration 
		try {

			WorkFlowDTO workflow = workflowClient.getWorkflowByDocumentId(assetAllocation.getAllocationId());

			dto.setWorkflowInfo(workflow);
			
			if (workflow != null) {
				// When a workflow exists, its approval status replaces the stored status, but only
				// in the returned DTO; the entity is not changed.
				dto.setAllocationStatus(workflow.getApprovalStatus());
			}

		} catch (Exception e) {

			log.error("Workflow Fetch Error : {}", assetAllocation.getAllocationId(), e);
		}

		return dto;
	}
	
	
	@Override
	public AssetAllocation getEntityById(String allocationId) {

	    // Loads the entity alone, with no remote enrichment, and throws NoSuchElementException if
	    // it is missing.
	    return assetAllocationRepository.findById(allocationId)
	            .orElseThrow(()-> new NoSuchElementException("Asset Allocation not found"));
	}

	@Override
	public AssetAllocation save(AssetAllocation assetallocation) {
		return assetAllocationRepository.save(assetallocation);
	}

	@Override
	public void updateAllocationStatus(
	        String prefix,
	        String year,
	        String code,
	        String status) {

	    // Example: "ALLOC", "2025", "007" become "ALLOC/2025/007", matching the ids that batch
	    // saving assigns.
	    String allocationId =
	            prefix + "/" + year + "/" + code;

	    AssetAllocation allocation =
	            assetAllocationRepository.findById(allocationId)
	                    .orElseThrow(() ->
	                            new NoSuchElementException(
	                                    "Asset Allocation not found"));

	    // Only the status and the updated date change here; updatedBy keeps its previous value.
	    allocation.setAllocationStatus(status);
	    allocation.setUpdatedDate(LocalDate.now());
		assetAllocationRepository.save(allocation);

}

}
