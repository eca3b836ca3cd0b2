/*
 * Implements asset handling on top of AssetRepository and three remote clients for type, make and
 * purchase-order details. Lookups by ID and full listings pass each entity through
 * convertAssetIntoAssetDTO, which copies fields and then enriches the DTO with remote lookups.
 * saveAllAsset assigns sequential IDs of the form ASSET/<year>/NNN, continuing from the top stored
 * ID for the current year. It skips assets that repeat the name, creator and creation date of a
 * stored record or of an earlier asset in the same batch. update copies editable fields onto the
 * stored entity, while save and getEntityById work on entities without enrichment.
 */
package com.coder.asset.serviceImpl;

import com.coder.asset.client.AssetMakeServiceClient;
import com.coder.asset.client.AssetTypeServiceClient;
import com.coder.asset.client.PurchaseOrderServiceClient;
import com.coder.asset.dto.AssetDTO;
import com.coder.asset.dto.AssetMakeDTO;
import com.coder.asset.dto.AssetTypeDTO;
import com.coder.asset.dto.PurchaseOrderDTO;
import com.coder.asset.model.Asset;
import com.coder.asset.model.SaveAssetResponse;
import com.coder.asset.repository.AssetRepository;
import com.coder.asset.service.AssetService;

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
public class AssetServiceImpl implements AssetService {

    /**
     * This field is final, so Lombok's generated constructor injects it; the three clients below
     * are non-final and are set by field injection instead.
     */
    @Autowired
    private final AssetRepository assetRepository;

    @Autowired
    private AssetTypeServiceClient assetTypeServiceClient;

    @Autowired
    private AssetMakeServiceClient assetMakeServiceClient;

    @Autowired
    private PurchaseOrderServiceClient purchaseOrderServiceClient;

    @Override
    public AssetDTO getSingleAsset(String assetId) {
        return assetRepository.findById(assetId)
                .map(this::convertAssetIntoAssetDTO)
                .orElseThrow(() -> new NoSuchElementException("Asset Records Cannot Exist!"));
    }

    @Override
    public List<AssetDTO> fetchAllAsset() {
        // Every stored asset is converted, so each one can cost up to three remote calls.
        return assetRepository.findAll().stream()
                .map(this::convertAssetIntoAssetDTO)
                .collect(Collectors.toList());
    }

    @Override
    public List<Asset> getAllAssetByCreatedBy(String createdByMail) {
        return assetRepository.findAllByCreatedBy(createdByMail);
    }

    @Override
    public synchronized SaveAssetResponse saveAllAsset(List<Asset> assets) {
        String prefix = "ASSET";
        int currentYear = Year.now().getValue();
        String idPrefix = prefix + "/" + currentYear + "/";

        // Fetch the latest number once before the loop
        List<Asset> saveToAsset = new ArrayList<>();
        List<String> dublicateMessages = new ArrayList<>();
        Set<List<Object>> batchKeys = new HashSet<>();

        // Only the top ID under the current year's prefix is read; a new year has none, so
        // numbering starts again at 1.
        List<String> existingIds = assetRepository.findTopByPrefix(idPrefix, PageRequest.of(0, 1));
        int nextNumber = 1;

        if (!existingIds.isEmpty()) {
            String latestId = existingIds.get(0);
            String[] parts = latestId.split("/");
            // For ASSET/<year>/007 the split gives three parts and a next number of 8; an ID with
            // a different part count or a non-numeric tail leaves numbering at 1.
            if (parts.length == 3) {
                try {
                    nextNumber = Integer.parseInt(parts[2]) + 1;
                } catch (NumberFormatException e) {
                    nextNumber = 1;
                }
            }
        }

        for (Asset d : assets) {
            // Check duplicate, in the database and earlier in this batch (as in the query, a null matches nothing)
            Optional<Asset> exists = assetRepository.checkDuplicateRecords(
                    d.getAssetName(), d.getCreatedBy(), d.getCreatedDate());
            List<Object> key = Arrays.asList(d.getAssetName(), d.getCreatedBy(), d.getCreatedDate());

            // The stored-record check runs first, so a key is added to batchKeys only when the
            // asset is not already stored, and HashSet.add returns false for a key seen earlier in
            // this batch. Skipped assets get a message and no number, so the numbers handed out
            // stay consecutive.
            if (exists.isPresent() || (!key.contains(null) && !batchKeys.add(key))) {
                dublicateMessages.add("Already create the " + d.getAssetName() + " Asset.");
                continue;
            }

            // Generate unique asset ID
            String formattedNumber = String.format("%03d", nextNumber++);
            // Any assetId already set on the incoming asset is overwritten.
            d.setAssetId(idPrefix + formattedNumber);

            saveToAsset.add(d);
        }

        // Save only new records
        List<Asset> saved = assetRepository.saveAll(saveToAsset);

        // The response carries the entities as returned by saveAll, plus one message for each
        // skipped asset.
        SaveAssetResponse response = new SaveAssetResponse();
        response.setSaveAsset(saved);
        response.setDublicateMessages(dublicateMessages);

        return response;
    }


    @Override
    public Asset update(String assetId, Asset asset) {
        Optional<Asset> assetOp = assetRepository.findById(assetId);

        if (assetOp.isEmpty()) {
            throw new NoSuchElementException("Asset Records Do Not Exist!");
        }

        // Every field set below is replaced by the incoming value, null included; assetId,
        // createdBy and createdDate keep their stored values.
        Asset assetDb = assetOp.get();

        // Update fields
        assetDb.setAssetName(asset.getAssetName());
        assetDb.setAssetType(asset.getAssetType());
        assetDb.setAssetMake(asset.getAssetMake());
        assetDb.setAssetModel(asset.getAssetModel());
        assetDb.setSerialNumber(asset.getSerialNumber());
        assetDb.setMacAddress(asset.getMacAddress());
        assetDb.setIpAddress(asset.getIpAddress());
        assetDb.setPurchaseOrderId(asset.getPurchaseOrderId());
        assetDb.setInvoiceNumber(asset.getInvoiceNumber());
        assetDb.setWarrantyApplicable(asset.getWarrantyApplicable());
        assetDb.setWarrantyStartDate(asset.getWarrantyStartDate());
        assetDb.setWarrantyEndDate(asset.getWarrantyEndDate());
        assetDb.setAmcApplicable(asset.getAmcApplicable());
        assetDb.setAmcStartDate(asset.getAmcStartDate());
        assetDb.setAmcEndDate(asset.getAmcEndDate());
        assetDb.setUpdatedDate(LocalDate.now());
        assetDb.setStatus(asset.getStatus());

        // saveAndFlush writes the change to the database immediately instead of waiting for the
        // transaction to end.
        return assetRepository.saveAndFlush(assetDb);
    }

    @Override
    public boolean multipalDelete(List<String> assetId) {
        // Returns true whenever deleteAllById completes; an exception from it propagates instead.
        assetRepository.deleteAllById(assetId);
        return true;
    }

    @Override
    public AssetDTO convertAssetIntoAssetDTO(Asset asset) {
        AssetDTO dto = new AssetDTO();

        // Each block below has its own catch, so a failure in one leaves its fields unset while
        // the rest still run; a null asset yields an empty DTO instead of an exception.
        try {
            dto.setAssetId(asset.getAssetId());
            dto.setAssetName(asset.getAssetName());
            dto.setAssetType(asset.getAssetType());
            dto.setAssetMake(asset.getAssetMake());
            dto.setAssetModel(asset.getAssetModel());
            dto.setSerialNumber(asset.getSerialNumber());
            dto.setMacAddress(asset.getMacAddress());
            dto.setIpAddress(asset.getIpAddress());
            dto.setPurchaseOrderId(asset.getPurchaseOrderId());
            dto.setInvoiceNumber(asset.getInvoiceNumber());
            dto.setWarrantyApplicable(asset.getWarrantyApplicable());
            dto.setWarrantyStartDate(asset.getWarrantyStartDate());
            dto.setWarrantyEndDate(asset.getWarrantyEndDate());
            dto.setAmcApplicable(asset.getAmcApplicable());
            dto.setAmcStartDate(asset.getAmcStartDate());
            dto.setAmcEndDate(asset.getAmcEndDate());
            dto.setCreatedBy(asset.getCreatedBy());
            dto.setCreatedDate(asset.getCreatedDate());
            dto.setUpdatedDate(asset.getUpdatedDate());
            dto.setStatus(asset.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fetch AssetType Info
        try {
            // A reference is looked up only when it splits on / into exactly three parts, which
            // become the client's three arguments. a/b/c is queried; a/b or a/b/c/d is not, and
            // the info field stays null.
            if (asset.getAssetType() != null && asset.getAssetType().contains("/")) {
                String[] parts = asset.getAssetType().split("/");
                if (parts.length == 3) {
                    AssetTypeDTO response = assetTypeServiceClient.getAssetTypeById(parts[0], parts[1], parts[2]);
                    dto.setAssetTypeInfo(response);
                }
            }
        } catch (Exception e) {
            System.out.println("Asset Type Error");
            e.printStackTrace();
        }

        // Fetch AssetMake Info
        try {
            if (asset.getAssetMake() != null && asset.getAssetMake().contains("/")) {
                String[] parts = asset.getAssetMake().split("/");
                if (parts.length == 3) {
                    AssetMakeDTO response = assetMakeServiceClient.getSingleAssetMake(parts[0], parts[1], parts[2]);
                    dto.setAssetMakeInfo(response);
                }
            }
        } catch (Exception e) {
            System.out.println("Asset Make Error");
            e.printStackTrace();
        }

        // Fetch PurchaseOrder Info
        try {
            if (asset.getPurchaseOrderId() != null && asset.getPurchaseOrderId().contains("/")) {
                String[] parts = asset.getPurchaseOrderId().split("/");
                if (parts.length == 3) {
                    PurchaseOrderDTO response = purchaseOrderServiceClient.getSinglePurchaseOrderInfo(parts[0], parts[1], parts[2]);
                    dto.setPurchaseOrderInfo(response);
                }
            }
        } catch (Exception e) {
            System.out.println("Purchase Order Error");
            e.printStackTrace();
        }

        return dto;
    }

    @Override
    public Asset getEntityById(String assetId) {
        // Returns the raw entity without the remote enrichment done for DTOs.
        return assetRepository.findById(assetId)
                .orElseThrow(() -> new NoSuchElementException("Asset not found"));
    }
    @Override
    public Asset save(Asset asset) {
        // Saves the asset as given: no ID is generated and no duplicate check runs, unlike
        // saveAllAsset.
        return assetRepository.save(asset);
    }


}
