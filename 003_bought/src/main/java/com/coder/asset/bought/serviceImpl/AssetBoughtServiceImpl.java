/*
 * Manages purchased-asset records through AssetBoughtRepository and returns them as
 * AssetBoughtDTOs, adding asset and purchase-order details fetched from two service clients. Every
 * read passes through convertAssetBoughtIntoAssetBoughtDTO, so each row returned can cause up to
 * two remote calls. The batch save gives each new row a sequential id of the form
 * PURCHASE/year/NNN and skips entries that duplicate a stored row or an earlier entry. Update
 * copies the client's fields onto the stored row, while the deletes and the status change act by
 * id.
 */
package com.coder.asset.bought.serviceImpl;

import com.coder.asset.bought.client.AssetServiceClient;
import com.coder.asset.bought.client.PurchaseOrderServiceClient;
import com.coder.asset.bought.dto.AssetBoughtDTO;
import com.coder.asset.bought.dto.AssetDTO;
import com.coder.asset.bought.dto.PurchaseOrderDTO;
import com.coder.asset.bought.model.AssetBought;
import com.coder.asset.bought.model.AssetBoughtResponse;
import com.coder.asset.bought.repository.AssetBoughtRepository;
import com.coder.asset.bought.service.AssetBoughtService;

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
@RequiredArgsConstructor
@Slf4j
public class AssetBoughtServiceImpl implements AssetBoughtService {

	/**
	 * The field is final, so the constructor Lombok generates receives it. The two clients below
	 * are not final and are filled by field injection.
	 */
	@Autowired
	private final AssetBoughtRepository assetBoughtRepository;

	@Autowired
	private AssetServiceClient assetServiceClient;

	@Autowired
    private PurchaseOrderServiceClient purchaseOrderServiceClient;
	
	@Override
	public AssetBoughtDTO getSingleAssetBought(String purchaseId) {

		// A missing id ends the call with a NoSuchElementException before any conversion or remote
		// lookup runs.
		AssetBought entity = assetBoughtRepository.findById(purchaseId)
				.orElseThrow(() -> new NoSuchElementException("Asset Bought record not found"));

		return convertAssetBoughtIntoAssetBoughtDTO(entity);
	}

	@Override
	public List<AssetBoughtDTO> fetchAllAssetBought() {

		return assetBoughtRepository.findAll().stream().map(this::convertAssetBoughtIntoAssetBoughtDTO)
				.collect(Collectors.toList());
	}

	@Override
	public List<AssetBoughtDTO> getAllAssetBoughtByCreatedBy(String createdBy) {

		return assetBoughtRepository.findAllByCreatedBy(createdBy).stream().map(this::convertAssetBoughtIntoAssetBoughtDTO)
				.collect(Collectors.toList());
	}

	@Override
	public synchronized AssetBoughtResponse saveAllAssetBought(List<AssetBought> assetList) {

		String prefix = "PURCHASE";
		// The year comes from the current clock, so each calendar year has its own prefix, and its
		// numbering starts again at 001.
		int year = Year.now().getValue();
		String idPrefix = prefix + "/" + year + "/";

		List<AssetBought> saveList = new ArrayList<>();
		List<String> duplicateMessages = new ArrayList<>();
		// Holds the four duplicate fields of each accepted entry. Arrays.asList lists compare
		// element by element, so equal names, invoices, dates and creators give equal keys.
		Set<List<Object>> batchKeys = new HashSet<>();

		// Highest existing id for this year's prefix, used to continue the sequence
		List<String> existingIds =
		        assetBoughtRepository.findTopByPrefix(idPrefix, PageRequest.of(0, 1));

		int next = 1;

		// The top id is split on "/", so an id ending in /041 gives three parts, parts[2] = 41 and
		// next = 42. An id with any other part count, or a last part that does not parse, leaves
		// next at 1.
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
		// Nothing is saved until after the loop, so duplicates are checked against stored rows and
		// against the earlier entries of this batch; as in the query, a null field matches nothing.
		for (AssetBought a : assetList) {
			Optional<AssetBought> exists = assetBoughtRepository.checkDuplicateRecords(a.getItemName(),
					a.getInvoiceNumber(), a.getPurchaseDate(), a.getCreatedBy());
			List<Object> key = Arrays.asList(a.getItemName(), a.getInvoiceNumber(), a.getPurchaseDate(), a.getCreatedBy());

			// If several stored rows match, the Optional-returning query fails with an exception
			// instead of returning one. A key that holds a null is never added to batchKeys.
			if (exists.isPresent() || (!key.contains(null) && !batchKeys.add(key))) {
				duplicateMessages.add("Duplicate record for Item: " + a.getItemName());
				continue;
			}

			// Skipped duplicates do not use up a number, because next only advances here. %03d
			// pads to three digits, so 7 becomes 007 and 1000 stays 1000. This is why the
			// repository sorts by length first.
			String number = String.format("%03d", next++);

			a.setPurchaseId(idPrefix + number);
			// The purchase number is set to the same string as the id.
			a.setPurchaseNumber(idPrefix + number);

			if (a.getQuantity() != null && a.getUnitPrice() != null) {
				// With a quantity of 3 and a unit price of 250, the total is 750. If either value
				// is null, the total the client sent is kept. intValue() keeps only the
				// whole-number part of the quantity.
				a.setTotalAmount(a.getQuantity().intValue() * a.getUnitPrice());
			}

			a.setCreatedDate(LocalDate.now());
			// A new row carries a creation date but no update date, whatever the client sent.
			a.setUpdatedDate(null);

			saveList.add(a);
		}

		// One saveAll call writes all accepted rows. The response pairs the saved rows with one
		// message per skipped entry, and both lists may be empty.
		List<AssetBought> saved = assetBoughtRepository.saveAll(saveList);

		AssetBoughtResponse response = new AssetBoughtResponse();
		response.setSavedAssetBought(saved);
		response.setDuplicateMessages(duplicateMessages);

		return response;
	}

	@Override
	public AssetBought update(String purchaseId, AssetBought assetBought) {

		AssetBought db = assetBoughtRepository.findById(purchaseId)
				.orElseThrow(() -> new NoSuchElementException("Asset Bought not found"));

		db.setPurchaseNumber(assetBought.getPurchaseNumber());
		db.setPurchaseDate(assetBought.getPurchaseDate());

		db.setVendorId(assetBought.getVendorId());
		db.setVendorName(assetBought.getVendorName());
		db.setInvoiceNumber(assetBought.getInvoiceNumber());
		db.setInvoiceDate(assetBought.getInvoiceDate());

		db.setItemName(assetBought.getItemName());
		db.setItemCategory(assetBought.getItemCategory());
		db.setItemDescription(assetBought.getItemDescription());

		db.setQuantity(assetBought.getQuantity());
		db.setUnitPrice(assetBought.getUnitPrice());

		if (assetBought.getQuantity() != null && assetBought.getUnitPrice() != null) {
			db.setTotalAmount(assetBought.getQuantity().intValue() * assetBought.getUnitPrice());
		}

		db.setLocation(assetBought.getLocation());
		db.setDepartmentId(assetBought.getDepartmentId());
		db.setPurpose(assetBought.getPurpose());
		db.setRequestedBy(assetBought.getRequestedBy());
		db.setApprovedBy(assetBought.getApprovedBy());
		db.setApprovalDate(assetBought.getApprovalDate());

		db.setStockStatus(assetBought.getStockStatus());
		db.setRemarks(assetBought.getRemarks());

		db.setUpdatedBy(assetBought.getUpdatedBy());
		db.setUpdatedDate(LocalDate.now());

		// saveAndFlush writes the changes to the database right away instead of at commit time.
		return assetBoughtRepository.saveAndFlush(db);
	}

	@Override
	public boolean multipleDelete(List<String> purchaseIds) {

		assetBoughtRepository.deleteAllById(purchaseIds);

		// Returns true whenever deleteAllById returns without throwing.
		return true;
	}

	@Override
	public boolean deleteById(String purchaseId) {

		// Loading the row first makes an unknown id raise NoSuchElementException rather than going
		// through delete.
		AssetBought existing = assetBoughtRepository.findById(purchaseId)
				.orElseThrow(() -> new NoSuchElementException("Asset Bought not found"));

		assetBoughtRepository.delete(existing);

		return true;
	}

	@Override
	public AssetBoughtDTO convertAssetBoughtIntoAssetBoughtDTO(AssetBought ab) {

		AssetBoughtDTO dto = new AssetBoughtDTO();

		dto.setPurchaseId(ab.getPurchaseId());
		dto.setPurchaseNumber(ab.getPurchaseNumber());
		dto.setPurchaseDate(ab.getPurchaseDate());

		dto.setVendorId(ab.getVendorId());
		dto.setVendorName(ab.getVendorName());
		dto.setInvoiceNumber(ab.getInvoiceNumber());
		dto.setInvoiceDate(ab.getInvoiceDate());

		dto.setItemName(ab.getItemName());
		dto.setItemCategory(ab.getItemCategory());
		dto.setItemDescription(ab.getItemDescription());

		dto.setQuantity(ab.getQuantity());
		dto.setUnitPrice(ab.getUnitPrice());
		dto.setTotalAmount(ab.getTotalAmount());

		dto.setLocation(ab.getLocation());
		dto.setDepartmentId(ab.getDepartmentId());
		dto.setPurpose(ab.getPurpose());
		dto.setRequestedBy(ab.getRequestedBy());
		dto.setApprovedBy(ab.getApprovedBy());
		dto.setApprovalDate(ab.getApprovalDate());

		dto.setStockStatus(ab.getStockStatus());
		dto.setRemarks(ab.getRemarks());

		dto.setCreatedBy(ab.getCreatedBy());
		dto.setCreatedDate(ab.getCreatedDate());
		dto.setUpdatedBy(ab.getUpdatedBy());
		dto.setUpdatedDate(ab.getUpdatedDate());

		// The item name holds a three-part asset id used to look up the asset
		try {
			if (ab.getItemName() != null) {

				String[] parts = ab.getItemName().split("/");

				if (parts.length == 3) {

					AssetDTO asset =
							assetServiceClient.getSingleAsset(parts[0], parts[1], parts[2]);

					dto.setAssetInfo(asset);
				}
			}

		} catch (Exception e) {
			log.error("Error fetching Asset for id: {}", ab.getItemName(), e);
		}

		try {
			if (ab.getPurchaseOrderId() != null && !ab.getPurchaseOrderId().isBlank()) {

				String[] parts = ab.getPurchaseOrderId().split("/");

				if (parts.length == 3) {

					PurchaseOrderDTO po =
							purchaseOrderServiceClient.getSinglePurchaseOrderInfo(parts[0], parts[1], parts[2]);

					dto.setPurchaseOrderInfo(po);
				}
			}

		} catch (Exception e) {
			log.error("Error fetching PO for id: {}", ab.getPurchaseId(), e);
		}

		return dto;
	}
	@Override
	public void updateStatus(String purchaseId, String status) {

	    // An unknown id throws a plain RuntimeException here, unlike the NoSuchElementException
	    // used by the other lookups.
	    AssetBought entity = assetBoughtRepository.findById(purchaseId)
	            .orElseThrow(() -> new RuntimeException("Asset Bought Not Found"));

	    entity.setStockStatus(status);

	    // Only the stock status changes. The update date and updater are left untouched.
	    assetBoughtRepository.save(entity);
	}

}
