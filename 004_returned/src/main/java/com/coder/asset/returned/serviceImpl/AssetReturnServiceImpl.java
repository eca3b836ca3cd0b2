/*
 * Manages asset return records. It numbers and stores new returns in batches and opens a workflow
 * for each stored one. It also updates, deletes and re-statuses records. Every read passes through
 * convertAssetReturnIntoAssetReturnDTO, which enriches each record with asset, employee and
 * allocation data from other services, at the cost of up to three remote calls per record. Saving
 * reads the highest existing ID once per batch and counts up from it in memory.
 */
package com.coder.asset.returned.serviceImpl;

import com.coder.asset.returned.client.AssetAllocationServiceClient;
import com.coder.asset.returned.client.AssetServiceClient;
import com.coder.asset.returned.client.EmployeeServiceClient;
import com.coder.asset.returned.client.WorkflowClient;
import com.coder.asset.returned.dto.AssetAllocationDTO;
import com.coder.asset.returned.dto.AssetDTO;
import com.coder.asset.returned.dto.AssetReturnedDTO;
import com.coder.asset.returned.dto.EmployeeDTO;
import com.coder.asset.returned.dto.WorkFlowDTO;
import com.coder.asset.returned.dto.WorkflowProcessDTO;
import com.coder.asset.returned.model.AssetReturn;
import com.coder.asset.returned.model.SaveToAssetReturnResponse;
import com.coder.asset.returned.repository.AssetReturnRepository;
import com.coder.asset.returned.service.AssetReturnService;

import feign.FeignException;

import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@RequiredArgsConstructor
@Slf4j
@Service
public class AssetReturnServiceImpl implements AssetReturnService {

	/**
	 * The two final fields are set through the Lombok constructor; the non-final clients are
	 * filled by field injection after construction.
	 */
	@Autowired
	private final AssetReturnRepository assetReturnRepository;

	@Autowired
	private AssetServiceClient assetServiceClient;

	@Autowired
	private final AssetAllocationServiceClient assetAllcationServiceClient;
	@Autowired
	private EmployeeServiceClient employeeServiceClient;

	@Autowired
	private WorkflowClient workflowClient;

	@Override
	public AssetReturnedDTO getSingleAssetReturn(String returnId, String createdBy) {

		// The lookup is scoped to the creator, so a record made by someone else fails the same way
		// as a missing one.
		AssetReturn entity = assetReturnRepository.findByReturnIdAndCreatedBy(returnId, createdBy)
				.orElseThrow(() -> new NoSuchElementException("Asset Return record does not exist!"));

		return convertAssetReturnIntoAssetReturnDTO(entity);
	}

	@Override
	public List<AssetReturnedDTO> fetchAllAssetReturns() {
		List<AssetReturn> list = assetReturnRepository.findAll();
		return list.stream().map(this::convertAssetReturnIntoAssetReturnDTO).toList();
	}

	@Override
	public List<AssetReturnedDTO> getAllAssetReturnsByCreatedBy(String createdBy) {

		List<AssetReturn> list = assetReturnRepository.findAllByCreatedBy(createdBy);

		return list.stream().map(this::convertAssetReturnIntoAssetReturnDTO).toList();
	}

	/**
	 * Synchronized so that two batches in this instance cannot both read the same highest ID and
	 * hand out equal numbers; it gives no protection across separate instances.
	 */
	@Override
	public synchronized SaveToAssetReturnResponse saveAllAssetReturns(List<AssetReturn> returns) {

		String prefix = "RETURN";
		int year = Year.now().getValue();
		// The year in the prefix makes numbering restart at 001 in a new calendar year, because
		// the prefix query then finds no row.
		String idPrefix = prefix + "/" + year + "/";

		List<AssetReturn> saveList = new ArrayList<>();
		List<String> duplicateMessages = new ArrayList<>();
		// Holds the four-field key of each accepted entry so that later entries of the same batch
		// are caught; List equality compares the keys element by element.
		Set<List<Object>> batchKeys = new HashSet<>();

		// ==========================
		// GENERATE RETURN NUMBER
		// ==========================

		List<String> existingIds = assetReturnRepository.findTopByPrefix(idPrefix, PageRequest.of(0, 1));

		int next = 1;

		// Example: a top ID of prefix + "041" splits into three parts, parses to 41 and sets next
		// to 42; a tail that is not a number falls back to 1.
		if (!existingIds.isEmpty()) {
			String lastId = existingIds.get(0);
			String[] parts = lastId.split("/");

			if (parts.length == 3) {
				try {
					next = Integer.parseInt(parts[2]) + 1;
				} catch (Exception e) {
					next = 1;
				}
			}
		}

		// ==========================
		// DUPLICATE CHECK (stored rows and earlier entries of this batch; as in the query, a null matches nothing)
		// ==========================

		for (AssetReturn r : returns) {

			Optional<AssetReturn> exists = assetReturnRepository.checkDuplicateRecords(r.getAssetId(),
					r.getAllocationId(), r.getActualReturnDate(), r.getCreatedBy());
			List<Object> key = Arrays.asList(r.getAssetId(), r.getAllocationId(), r.getActualReturnDate(), r.getCreatedBy());

			// An entry is rejected when a stored row matches it or an earlier entry in this batch
			// had the same key. A rejected entry only adds a message and takes no number, so the
			// numbers of the rows saved in one batch have no gaps.
			if (exists.isPresent() || (!key.contains(null) && !batchKeys.add(key))) {

				duplicateMessages
						.add("Duplicate return for Asset " + r.getAssetId() + " and Allocation " + r.getAllocationId());

				continue;
			}

			// ==========================
			// GENERATE ID
			// ==========================

			String number = String.format("%03d", next++);

			// %03d pads to three digits, so 7 gives "007"; from 1000 on it grows to four digits,
			// which the repository's length-first ordering still ranks highest.
			r.setReturnId(idPrefix + number);
			r.setReturnNumber(idPrefix + number);

			if (r.getReturnStatus() == null || r.getReturnStatus().isEmpty()) {
				// A missing or empty status becomes Pending; a supplied status is kept.
				r.setReturnStatus("Pending");
			}

			r.setCreatedDate(LocalDate.now());
			// Cleared so that a caller-supplied update date does not carry into a new record.
			r.setUpdatedDate(null);

			saveList.add(r);
		}

		// ==========================
		// SAVE RETURNS
		// ==========================

		List<AssetReturn> saved = assetReturnRepository.saveAll(saveList);

		// ==========================
		// CREATE WORKFLOW
		// ==========================

		for (AssetReturn ar : saved) {
			// Workflows are opened only after all rows are saved. A failed call is printed and
			// skipped, so that record stays saved without a workflow and the loop goes on.
			try {

				WorkflowProcessDTO workflow = new WorkflowProcessDTO();

				workflow.setAction("CREATE");
				workflow.setDocumentId(ar.getReturnId());
				workflow.setDocumentType("ASSET_RETURN");
				workflow.setDocumentFrom(ar.getCreatedBy());

				workflowClient.processWorkflow(workflow);

				System.out.println("WORKFLOW CREATED 👉 " + ar.getReturnId());

			} catch (Exception e) {

				System.out.println("WORKFLOW ERROR 👉 " + e.getMessage());
				e.printStackTrace();
			}
		}

		// ==========================
		// RESPONSE
		// ==========================

		SaveToAssetReturnResponse response = new SaveToAssetReturnResponse();

		// The response carries only the rows that were saved, plus one message per rejected entry;
		// an empty input yields two empty lists.
		response.setSavedAssetReturns(saved);
		response.setDuplicateMessages(duplicateMessages);

		return response;
	}

	@Override
	public AssetReturn update(String returnId, AssetReturn assetReturn, String updatedBy) {

		// Throws NoSuchElementException when the ID is absent, before any remote call is made.
		AssetReturn db = assetReturnRepository.findById(returnId)
				.orElseThrow(() -> new NoSuchElementException("Asset Return not found"));

		// workflow check
		try {
			// The closed check runs before any field is touched. Its RuntimeException is not a
			// FeignException, so it escapes the catch unchanged; only a failing remote call is
			// turned into the generic validation error.
			WorkFlowDTO workflow = workflowClient.getWorkflowByDocumentId(returnId);

			if (workflow != null && "Closed".equalsIgnoreCase(workflow.getFlowStatus())) {
				throw new RuntimeException("Workflow already closed");
			}

		} catch (FeignException e) {
			e.printStackTrace();
			throw new RuntimeException("Workflow validation failed");
		}

		// update fields
		db.setReturnNumber(assetReturn.getReturnNumber());
		// Every field is copied as given, so a null in the input clears the stored value;
		// returnId, createdBy and createdDate keep their stored values.
		db.setAllocationId(assetReturn.getAllocationId());
		db.setEmployeeId(assetReturn.getEmployeeId());
		db.setDepartmentId(assetReturn.getDepartmentId());
		db.setLocation(assetReturn.getLocation());
		db.setAssetId(assetReturn.getAssetId());
		db.setAssetSerialNumber(assetReturn.getAssetSerialNumber());
		db.setExpectedReturnDate(assetReturn.getExpectedReturnDate());
		db.setActualReturnDate(assetReturn.getActualReturnDate());
		db.setConditionAtReturn(assetReturn.getConditionAtReturn());
		db.setDamageDetails(assetReturn.getDamageDetails());
		db.setPenaltyApplicable(assetReturn.getPenaltyApplicable());
		db.setPenaltyAmount(assetReturn.getPenaltyAmount());
		db.setReasonForPenalty(assetReturn.getReasonForPenalty());
		db.setVerifiedBy(assetReturn.getVerifiedBy());
		db.setVerificationDate(assetReturn.getVerificationDate());
		db.setReturnStatus(assetReturn.getReturnStatus());
		db.setRemarks(assetReturn.getRemarks());

		// audit
		db.setUpdatedBy(updatedBy);
		db.setUpdatedDate(LocalDate.now());

		// saveAndFlush writes at once, so database errors surface inside this call rather than
		// later.
		return assetReturnRepository.saveAndFlush(db);
	}

	@Override
	public boolean multipleDelete(List<String> returnIds) {
		// Returns true whenever the delete call returns; any failure reaches the caller as an
		// exception instead.
		assetReturnRepository.deleteAllById(returnIds);
		return true;
	}

	@Override
	public AssetReturnedDTO convertAssetReturnIntoAssetReturnDTO(AssetReturn ar) {

		AssetReturnedDTO dto = new AssetReturnedDTO();

		// basic mapping
		dto.setReturnId(ar.getReturnId());
		dto.setReturnNumber(ar.getReturnNumber());
		dto.setAllocationId(ar.getAllocationId());
		dto.setEmployeeId(ar.getEmployeeId());
		dto.setDepartmentId(ar.getDepartmentId());
		dto.setLocation(ar.getLocation());
		dto.setAssetId(ar.getAssetId());
		dto.setAssetSerialNumber(ar.getAssetSerialNumber());
		dto.setExpectedReturnDate(ar.getExpectedReturnDate());
		dto.setActualReturnDate(ar.getActualReturnDate());
		dto.setConditionAtReturn(ar.getConditionAtReturn());
		dto.setDamageDetails(ar.getDamageDetails());
		dto.setPenaltyApplicable(ar.getPenaltyApplicable());
		dto.setPenaltyAmount(ar.getPenaltyAmount());
		dto.setReasonForPenalty(ar.getReasonForPenalty());
		dto.setVerifiedBy(ar.getVerifiedBy());
		dto.setVerificationDate(ar.getVerificationDate());
		dto.setReturnStatus(ar.getReturnStatus());
		dto.setRemarks(ar.getRemarks());
		dto.setCreatedBy(ar.getCreatedBy());
		dto.setCreatedDate(ar.getCreatedDate());
		dto.setUpdatedBy(ar.getUpdatedBy());
		dto.setUpdatedDate(ar.getUpdatedDate());

		// ===================== FETCH ASSET =====================
		try {
			// Each lookup sits in its own try, so a failing service leaves only its own info field
			// null and the other lookups still run. The ID must split into exactly three
			// slash-separated parts, which are passed in order: "A/B/C" becomes ("A", "B", "C"),
			// while "A/B" is only logged.
			if (ar.getAssetId() != null) {
				String[] parts = ar.getAssetId().split("/");

				if (parts.length == 3) {
					AssetDTO response = assetServiceClient.getSingleAsset(parts[0], parts[1], parts[2]);

					if (response != null) {
						dto.setAssetInfo(response);
					} else {
						log.warn("Asset not found for id: {}", ar.getAssetId());
					}
				} else {
					log.warn("Invalid asset format: {}", ar.getAssetId());
				}
			}
		} catch (Exception e) {
			log.error("Error fetching asset info for id: {}", ar.getAssetId(), e);
		}

		// ===================== FETCH EMPLOYEE =====================
		try {
			if (ar.getEmployeeId() != null) {
				String[] parts = ar.getEmployeeId().split("/");

				if (parts.length == 3) {
					EmployeeDTO response = employeeServiceClient.getSingleEmployeeInfo(parts[0], parts[1], parts[2]);

					if (response != null) {
						dto.setEmployeeInfo(response);
					} else {
						log.warn("Employee not found for id: {}", ar.getEmployeeId());
					}
				} else {
					log.warn("Invalid employee format: {}", ar.getEmployeeId());
				}
			}
		} catch (Exception e) {
			log.error("Error fetching employee info for id: {}", ar.getEmployeeId(), e);
		}

		// ===================== FETCH ALLOCATION =====================
		try {
			if (ar.getAllocationId() != null) {
				String[] parts = ar.getAllocationId().split("/");

				if (parts.length == 3) {
					AssetAllocationDTO response = assetAllcationServiceClient.getSingleAssetAllocationById(parts[0],
							parts[1], parts[2]);

					if (response != null) {
						dto.setAssetAllcationInfo(response);
					} else {
						log.warn("Allocation not found for id: {}", ar.getAllocationId());
					}
				} else {
					log.warn("Invalid allocation format: {}", ar.getAllocationId());
				}
			}
		} catch (Exception e) {
			log.error("Error fetching allocation info for id: {}", ar.getAllocationId(), e);
		}

		return dto;
	}

	@Override
	public void updateReturnStatus(String returnId, String status) {

		// Unlike the other lookups, this throws a plain RuntimeException when the record is
		// absent, and it neither checks the workflow nor changes updatedBy or updatedDate.
		AssetReturn entity = assetReturnRepository.findById(returnId)
				.orElseThrow(() -> new RuntimeException("Return Not Found"));

		entity.setReturnStatus(status);

		assetReturnRepository.save(entity);
	}

}
