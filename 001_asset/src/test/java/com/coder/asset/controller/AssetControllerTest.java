/*
 * Drives the asset REST endpoints end to end through MockMvc against a test database, with the
 * type, make and purchase-order Feign clients replaced by Mockito mocks. Each test starts from an
 * empty repository, seeds rows through store, calls an endpoint and checks the JSON and the stored
 * rows. Together the tests pin down these behaviours: numbering after the highest stored id,
 * duplicate skipping on batch save, and filling a single read from the three remote services while
 * tolerating a failing one. They also cover 404 answers, filtering by creator, update and bulk
 * delete.
 */
package com.coder.asset.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.asset.client.AssetMakeServiceClient;
import com.coder.asset.client.AssetTypeServiceClient;
import com.coder.asset.client.PurchaseOrderServiceClient;
import com.coder.asset.dto.AssetMakeDTO;
import com.coder.asset.dto.AssetTypeDTO;
import com.coder.asset.dto.PurchaseOrderDTO;
import com.coder.asset.model.Asset;
import com.coder.asset.repository.AssetRepository;

import java.time.LocalDate;
import java.time.Year;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@AutoConfigureTestDatabase
class AssetControllerTest {

    /**
     * Ids are built as ASSET/<current year>/<number>, so the expected ids follow the clock's year.
     */
    private static final String PREFIX = "ASSET/" + Year.now().getValue() + "/";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AssetRepository assetRepository;

    /**
     * Mocked clients keep a read from reaching real services. An unstubbed method answers null,
     * which is Mockito's default.
     */
    @MockitoBean
    private AssetTypeServiceClient assetTypeServiceClient;

    @MockitoBean
    private AssetMakeServiceClient assetMakeServiceClient;

    @MockitoBean
    private PurchaseOrderServiceClient purchaseOrderServiceClient;

    /**
     * The Spring context and database are shared between tests. Clearing first keeps the
     * highest-id numbering and the row counts independent of test order.
     */
    @BeforeEach
    void clearAssets() {
        assetRepository.deleteAll();
    }

    /**
     * Saves straight through the repository with a chosen number after PREFIX and a fixed created
     * date. This bypasses the endpoint's numbering and duplicate check.
     */
    private Asset store(String number, String assetName, String createdBy) {
        Asset asset = new Asset();
        asset.setAssetId(PREFIX + number);
        asset.setAssetName(assetName);
        asset.setCreatedBy(createdBy);
        asset.setCreatedDate(LocalDate.of(2026, 1, 5));
        return assetRepository.save(asset);
    }

    @Test
    void saveAllNumbersNewAssetsAfterTheHighestId() throws Exception {
        // With 007 as the highest stored id, the two new assets receive 008 and 009 in request
        // order.
        store("007", "Laptop", "admin@corp");
        mockMvc.perform(post("/asset_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetName":"Monitor","createdBy":"admin@corp","createdDate":"2026-01-05"},
                 {"assetName":"Dock","createdBy":"admin@corp","createdDate":"2026-01-05"}]"""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.saveAsset[*].assetId").value(contains(PREFIX + "008", PREFIX + "009")));
        // Three rows: the seeded Laptop plus both saved assets.
        assertThat(assetRepository.count()).isEqualTo(3);
        // As text, 999 sorts after 1000, yet the next id is 1001. So numbering takes the numeric
        // maximum, pads to three digits and grows past them.
        store("999", "Tablet", "admin@corp");
        store("1000", "Phone", "admin@corp");
        mockMvc.perform(post("/asset_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetName":"Mouse","createdBy":"admin@corp","createdDate":"2026-01-05"}]"""))
                .andExpect(jsonPath("$.saveAsset[*].assetId").value(contains(PREFIX + "1001")));
    }

    @Test
    void saveAllSkipsAnAssetWithTheSameNameCreatorAndDate() throws Exception {
        // The first request item matches the stored Laptop on name, creator and date. The third
        // repeats the second inside the same batch. Both are skipped with a message, so only one
        // Dock is saved.
        store("001", "Laptop", "admin@corp");
        mockMvc.perform(post("/asset_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetName":"Laptop","createdBy":"admin@corp","createdDate":"2026-01-05"},
                 {"assetName":"Dock","createdBy":"admin@corp","createdDate":"2026-01-05"},
                 {"assetName":"Dock","createdBy":"admin@corp","createdDate":"2026-01-05"}]"""))
                .andExpect(jsonPath("$.saveAsset[*].assetName").value(contains("Dock")))
                .andExpect(jsonPath("$.dublicateMessages").value(contains("Already create the Laptop Asset.", "Already create the Dock Asset.")));
        // Two rows: the seeded Laptop and the single Dock.
        assertThat(assetRepository.count()).isEqualTo(2);
    }

    @Test
    void singleReadFillsTypeMakeAndPurchaseOrderFromTheirServices() throws Exception {
        // Type, make and purchase-order references are stored as three-part ids. The read splits
        // each one at the slashes and passes the parts to the matching client, which is why the
        // stubs take TYPE, 2026 and 001 separately.
        Asset asset = store("001", "Laptop", "admin@corp");
        asset.setAssetType("TYPE/2026/001");
        asset.setAssetMake("MAKE/2026/001");
        asset.setPurchaseOrderId("PO/2026/001");
        assetRepository.save(asset);
        PurchaseOrderDTO purchaseOrder = new PurchaseOrderDTO();
        purchaseOrder.setPurchaseOrderNumber("PO-77");
        when(assetTypeServiceClient.getAssetTypeById("TYPE", "2026", "001")).thenReturn(new AssetTypeDTO("TYPE/2026/001", "Laptop"));
        when(assetMakeServiceClient.getSingleAssetMake("MAKE", "2026", "001")).thenReturn(new AssetMakeDTO("MAKE/2026/001", "Dell"));
        when(purchaseOrderServiceClient.getSinglePurchaseOrderInfo("PO", "2026", "001")).thenReturn(purchaseOrder);

        // The asset id is appended as is, and its slashes form the three segments the controller
        // rejoins.
        mockMvc.perform(get("/asset_service/single/" + PREFIX + "001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.assetName").value("Laptop"))
                .andExpect(jsonPath("$.assetTypeInfo.assetTypeName").value("Laptop"))
                .andExpect(jsonPath("$.assetMakeInfo.assetMakeName").value("Dell"))
                .andExpect(jsonPath("$.purchaseOrderInfo.purchaseOrderNumber").value("PO-77"));
    }

    @Test
    void singleReadSkipsIdsWithoutThreePartsAndSurvivesAFailingService() throws Exception {
        Asset asset = store("001", "Laptop", "admin@corp");
        // A one-part type value is not split into a client call. verifyNoInteractions at the end
        // confirms the type client is never touched.
        asset.setAssetType("Laptop");
        asset.setAssetMake("MAKE/2026/001");
        asset.setPurchaseOrderId("PO/2026/001");
        assetRepository.save(asset);
        // The make client throws, yet the read still answers 200. It leaves assetMakeInfo out, and
        // the purchase order is still filled in.
        when(assetMakeServiceClient.getSingleAssetMake("MAKE", "2026", "001")).thenThrow(new RuntimeException("down"));
        when(purchaseOrderServiceClient.getSinglePurchaseOrderInfo("PO", "2026", "001")).thenReturn(new PurchaseOrderDTO());

        mockMvc.perform(get("/asset_service/single/" + PREFIX + "001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.assetName").value("Laptop"))
                .andExpect(jsonPath("$.assetMakeInfo").doesNotExist())
                .andExpect(jsonPath("$.purchaseOrderInfo").exists());
        verifyNoInteractions(assetTypeServiceClient);
    }

    @Test
    void unknownIdAnswers404OnReadAndUpdate() throws Exception {
        // Read and update report a missing id with different texts, both as plain-text 404 bodies.
        mockMvc.perform(get("/asset_service/single/" + PREFIX + "404"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Asset Records Cannot Exist!"));
        // An empty JSON body still yields the not-found answer, because the id lookup decides the
        // response here.
        mockMvc.perform(put("/asset_service/update/" + PREFIX + "404").contentType(APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Asset Records Do Not Exist!"));
    }

    @Test
    void fetchAllListsEveryAsset() throws Exception {
        // Both creators' assets appear, and contains also requires them in the order stored.
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "other@corp");
        mockMvc.perform(get("/asset_service/fetch-all"))
                .andExpect(jsonPath("$[*].assetName").value(contains("Laptop", "Monitor")));
    }

    @Test
    void getAllAssetByLoginIdListsOnlyThatCreatorsAssets() throws Exception {
        // Only admin@corp's Laptop is returned; other@corp's Monitor is left out.
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "other@corp");
        mockMvc.perform(get("/asset_service/getAllAssetByLoginId/admin@corp"))
                .andExpect(jsonPath("$[*].assetName").value(contains("Laptop")));
    }

    @Test
    void updateOverwritesTheStoredAsset() throws Exception {
        store("001", "Laptop", "admin@corp");
        // The body sends only a name and a status. The stored row must show both, plus an updated
        // date set to today by the update.
        mockMvc.perform(put("/asset_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                        .content("{\"assetName\":\"Laptop 14\",\"status\":\"In repair\"}"))
                .andExpect(status().isOk());
        Asset updated = assetRepository.findById(PREFIX + "001").orElseThrow();
        assertThat(updated.getAssetName()).isEqualTo("Laptop 14");
        assertThat(updated.getStatus()).isEqualTo("In repair");
        assertThat(updated.getUpdatedDate()).isEqualTo(LocalDate.now());
    }

    @Test
    void deleteMultipleRemovesTheNamedAssets() throws Exception {
        // Only the listed id is removed, the body is true, and the other asset stays.
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "admin@corp");
        mockMvc.perform(post("/asset_service/delete-multiple").contentType(APPLICATION_JSON)
                        .content("[\"" + PREFIX + "001\"]"))
                .andExpect(content().string("true"));
        assertThat(assetRepository.findAll()).extracting(Asset::getAssetName).containsExactly("Monitor");
    }
}
