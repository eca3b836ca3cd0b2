/*
 * Drives the purchase endpoints under /asset_bought_service through MockMvc against a test
 * database, with the asset and purchase-order Feign clients mocked. Each test empties the
 * repository, seeds rows through store, and reads them back with stored. The tests pin down id
 * numbering, the total computed on save and update, duplicate skipping, filling a single read from
 * the two clients and the ApiResponse wrapper on reads. They also cover 404 answers, creator
 * filtering, bulk and single delete, and stock-status updates.
 */
package com.coder.asset.bought.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.mockito.Mockito.when;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.asset.bought.client.AssetServiceClient;
import com.coder.asset.bought.client.PurchaseOrderServiceClient;
import com.coder.asset.bought.dto.AssetDTO;
import com.coder.asset.bought.dto.PurchaseOrderDTO;
import com.coder.asset.bought.model.AssetBought;
import com.coder.asset.bought.repository.AssetBoughtRepository;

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
class AssetBoughtControllerTest {

    /**
     * Purchase ids follow PURCHASE/<current year>/<number>.
     */
    private static final String PREFIX = "PURCHASE/" + Year.now().getValue() + "/";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AssetBoughtRepository assetBoughtRepository;

    @MockitoBean
    private AssetServiceClient assetServiceClient;

    @MockitoBean
    private PurchaseOrderServiceClient purchaseOrderServiceClient;

    @BeforeEach
    void clearPurchases() {
        assetBoughtRepository.deleteAll();
    }

    /**
     * Seeds one purchase with invoice INV-1 and a fixed purchase date, bypassing numbering, totals
     * and duplicate checks. A request item with the same name, invoice, date and creator therefore
     * counts as a duplicate of it.
     */
    private AssetBought store(String number, String itemName, String createdBy) {
        AssetBought purchase = new AssetBought();
        purchase.setPurchaseId(PREFIX + number);
        purchase.setItemName(itemName);
        purchase.setInvoiceNumber("INV-1");
        purchase.setPurchaseDate(LocalDate.of(2026, 1, 10));
        purchase.setCreatedBy(createdBy);
        return assetBoughtRepository.save(purchase);
    }

    /**
     * Reads a row back by its number and fails the test if it is missing.
     */
    private AssetBought stored(String number) {
        return assetBoughtRepository.findById(PREFIX + number).orElseThrow();
    }

    @Test
    void saveAllNumbersAfterTheHighestIdAndTotalsQuantityTimesUnitPrice() throws Exception {
        // Numbering continues after 007 with 008 and 009, and purchaseNumber comes back equal to
        // purchaseId.
        store("007", "Laptop", "admin@corp");
        mockMvc.perform(post("/asset_bought_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"itemName":"Monitor","invoiceNumber":"INV-2","purchaseDate":"2026-01-11","quantity":3,"unitPrice":250.0,"createdBy":"admin@corp"},
                 {"itemName":"Dock","invoiceNumber":"INV-2","purchaseDate":"2026-01-11","createdBy":"admin@corp"}]"""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.savedAssetBought[*].purchaseId").value(contains(PREFIX + "008", PREFIX + "009")))
                .andExpect(jsonPath("$.savedAssetBought[0].purchaseNumber").value(PREFIX + "008"));
        // The total is quantity times unit price: 3 × 250.0 = 750.0. The Dock sends neither value
        // and is still saved.
        assertThat(stored("008").getTotalAmount()).isEqualTo(750.0);
        // Seeding 999 and 1000 checks that numbering uses the numeric maximum, giving 1001.
        store("999", "Tablet", "admin@corp");
        store("1000", "Phone", "admin@corp");
        mockMvc.perform(post("/asset_bought_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"itemName":"Mouse","invoiceNumber":"INV-3","purchaseDate":"2026-01-12","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetBought[*].purchaseId").value(contains(PREFIX + "1001")));
    }

    @Test
    void saveAllSkipsAPurchaseOfTheSameItemInvoiceDateAndCreator() throws Exception {
        // Duplicates match on item name, invoice, purchase date and creator. The Laptop repeats
        // the seed and the second Dock repeats the first, so one Dock is saved and each skipped
        // item gets a message.
        store("001", "Laptop", "admin@corp");
        mockMvc.perform(post("/asset_bought_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"itemName":"Laptop","invoiceNumber":"INV-1","purchaseDate":"2026-01-10","createdBy":"admin@corp"},
                 {"itemName":"Dock","invoiceNumber":"INV-1","purchaseDate":"2026-01-10","createdBy":"admin@corp"},
                 {"itemName":"Dock","invoiceNumber":"INV-1","purchaseDate":"2026-01-10","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetBought[*].itemName").value(contains("Dock")))
                .andExpect(jsonPath("$.duplicateMessages").value(contains("Duplicate record for Item: Laptop", "Duplicate record for Item: Dock")));
        // Two rows: the seeded Laptop and one Dock.
        assertThat(assetBoughtRepository.count()).isEqualTo(2);
    }

    @Test
    void singleReadFillsAssetFromAThreePartItemNameAndThePurchaseOrder() throws Exception {
        // The item name here is a three-part id, and the read splits it to call the asset client
        // with ASSET, 2026 and 001. The purchase order id is split the same way.
        AssetBought purchase = store("001", "ASSET/2026/001", "admin@corp");
        purchase.setPurchaseOrderId("PO/2026/001");
        assetBoughtRepository.save(purchase);
        AssetDTO asset = new AssetDTO();
        asset.setAssetName("Laptop");
        PurchaseOrderDTO purchaseOrder = new PurchaseOrderDTO();
        purchaseOrder.setVendorName("Office Supplies");
        when(assetServiceClient.getSingleAsset("ASSET", "2026", "001")).thenReturn(asset);
        when(purchaseOrderServiceClient.getSinglePurchaseOrderInfo("PO", "2026", "001")).thenReturn(purchaseOrder);

        // Unlike the asset service, this read wraps the record in ApiResponse, so its fields sit
        // under data.
        mockMvc.perform(get("/asset_bought_service/single/" + PREFIX + "001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.itemName").value("ASSET/2026/001"))
                .andExpect(jsonPath("$.data.assetInfo.assetName").value("Laptop"))
                .andExpect(jsonPath("$.data.purchaseOrderInfo.vendorName").value("Office Supplies"));
    }

    @Test
    void unknownIdAnswers404OnReadAndUpdate() throws Exception {
        // The read's 404 is an ApiResponse with success false, while the update's 404 is plain
        // text.
        mockMvc.perform(get("/asset_bought_service/single/" + PREFIX + "404"))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("Asset Bought record not found"));
        mockMvc.perform(put("/asset_bought_service/update/" + PREFIX + "404").contentType(APPLICATION_JSON).content("{}"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Asset Bought not found"));
    }

    @Test
    void getAllAssetBoughtByLoginIdListsOnlyThatCreatorsPurchases() throws Exception {
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "other@corp");
        // Only other@corp's Monitor comes back, inside the data wrapper.
        mockMvc.perform(get("/asset_bought_service/getAllAssetBoughtByLoginId/other@corp"))
                .andExpect(jsonPath("$.data[*].itemName").value(contains("Monitor")));
    }

    @Test
    void fetchAllListsEveryPurchase() throws Exception {
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "other@corp");
        // fetch-all wraps its list under data too, and contains requires the storage order.
        mockMvc.perform(get("/asset_bought_service/fetch-all"))
                .andExpect(jsonPath("$.data[*].itemName").value(contains("Laptop", "Monitor")));
    }

    @Test
    void updateOverwritesThePurchaseAndRecomputesItsTotal() throws Exception {
        store("001", "Laptop", "admin@corp");
        // 4 × 100.5 gives a recomputed total of 402.0. createdBy is absent from the body yet stays
        // admin@corp, so the update keeps the stored creator.
        mockMvc.perform(put("/asset_bought_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                        .content("{\"itemName\":\"Laptop 14\",\"quantity\":4,\"unitPrice\":100.5,\"updatedBy\":\"clerk@corp\"}"))
                .andExpect(status().isOk());
        AssetBought updated = stored("001");
        assertThat(updated.getItemName()).isEqualTo("Laptop 14");
        assertThat(updated.getTotalAmount()).isEqualTo(402.0);
        assertThat(updated.getCreatedBy()).isEqualTo("admin@corp");
    }

    @Test
    void deleteMultipleRemovesTheNamedPurchases() throws Exception {
        store("001", "Laptop", "admin@corp");
        store("002", "Monitor", "admin@corp");
        // Only the listed id is removed, and the body is true.
        mockMvc.perform(post("/asset_bought_service/delete-multiple").contentType(APPLICATION_JSON)
                        .content("[\"" + PREFIX + "001\"]"))
                .andExpect(content().string("true"));
        assertThat(assetBoughtRepository.findAll()).extracting(AssetBought::getItemName).containsExactly("Monitor");
    }

    @Test
    void deleteRemovesOnePurchase() throws Exception {
        store("001", "Laptop", "admin@corp");
        // The single delete takes the id as three path segments and answers true.
        mockMvc.perform(delete("/asset_bought_service/delete/" + PREFIX + "001"))
                .andExpect(content().string("true"));
        assertThat(assetBoughtRepository.count()).isZero();
    }

    @Test
    void updateStatusSetsTheStockStatus() throws Exception {
        store("001", "Laptop", "admin@corp");
        // The new stock status comes from the status request parameter and is stored as
        // stockStatus.
        mockMvc.perform(put("/asset_bought_service/update-status/" + PREFIX + "001").param("status", "In stock"))
                .andExpect(status().isOk());
        assertThat(stored("001").getStockStatus()).isEqualTo("In stock");
    }
}
