/*
 * Runs the full Spring context on a replaced test database and drives the asset-return endpoints
 * through MockMvc, checking the HTTP answers, the stored rows and the calls made to the workflow.
 * The four Feign clients are swapped for Mockito beans, so no remote service is reached: each test
 * stubs only the reads it needs, and unstubbed calls return null or do nothing. Each test starts
 * from an empty repository and seeds rows with store, whose ids share PREFIX with the ids the
 * service is expected to generate.
 */
package com.coder.asset.returned.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.asset.returned.client.AssetAllocationServiceClient;
import com.coder.asset.returned.client.AssetServiceClient;
import com.coder.asset.returned.client.EmployeeServiceClient;
import com.coder.asset.returned.client.WorkflowClient;
import com.coder.asset.returned.dto.AssetAllocationDTO;
import com.coder.asset.returned.dto.AssetDTO;
import com.coder.asset.returned.dto.EmployeeDTO;
import com.coder.asset.returned.dto.WorkFlowDTO;
import com.coder.asset.returned.dto.WorkflowProcessDTO;
import com.coder.asset.returned.model.AssetReturn;
import com.coder.asset.returned.repository.AssetReturnRepository;

import feign.FeignException;

import java.time.LocalDate;
import java.time.Year;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@AutoConfigureTestDatabase
class AssetReturnControllerTest {

    /**
     * Uses the current year because generated ids are expected to carry it, so the third save in a
     * year with 004 stored becomes PREFIX plus 005.
     */
    private static final String PREFIX = "RETURN/" + Year.now().getValue() + "/";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AssetReturnRepository assetReturnRepository;

    /**
     * Replaces the Feign proxy in the context; unless a test stubs it with when, its reads return
     * null.
     */
    @MockitoBean
    private AssetServiceClient assetServiceClient;

    @MockitoBean
    private EmployeeServiceClient employeeServiceClient;

    @MockitoBean
    private AssetAllocationServiceClient assetAllocationServiceClient;

    /**
     * Replaces the workflow proxy so that processWorkflow calls can be counted and captured, and
     * so that update sees whatever workflow state a test stubs.
     */
    @MockitoBean
    private WorkflowClient workflowClient;

    @BeforeEach
    void clearReturns() {
        // The context, and with it the database, is shared between test methods. Rows are cleared
        // first so that numbering and listings do not depend on test order.
        assetReturnRepository.deleteAll();
    }

    /**
     * Saves a return whose id is PREFIX plus number, with fixed asset, allocation and employee ids
     * and status Pending. conditionAtReturn is left unset, and the refused-update test relies on
     * it staying null.
     */
    private AssetReturn store(String number, String createdBy) {
        AssetReturn assetReturn = new AssetReturn();
        assetReturn.setReturnId(PREFIX + number);
        assetReturn.setAssetId("ASSET/2026/001");
        assetReturn.setAllocationId("ALLOC/2026/001");
        assetReturn.setEmployeeId("EMP/2026/001");
        assetReturn.setActualReturnDate(LocalDate.of(2026, 3, 1));
        assetReturn.setReturnStatus("Pending");
        assetReturn.setCreatedBy(createdBy);
        return assetReturnRepository.save(assetReturn);
    }

    /**
     * Arguments follow WorkFlowDTO's field order: document id, type, sender and approval status,
     * then the flow status under test.
     */
    private WorkFlowDTO workflow(String flowStatus) {
        return new WorkFlowDTO(PREFIX + "001", "ASSET_RETURN", "admin@corp", "Pending", flowStatus);
    }

    /**
     * With 004 stored, the two new returns get 005 and 006 in request order. The one without
     * returnStatus gets Pending, and the explicit Received is kept.
     */
    @Test
    void saveAllNumbersAfterTheHighestIdDefaultsToPendingAndStartsOneWorkflowEach() throws Exception {
        store("004", "admin@corp");
        mockMvc.perform(post("/asset_return_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/002","allocationId":"ALLOC/2026/002","actualReturnDate":"2026-03-02","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/003","allocationId":"ALLOC/2026/003","actualReturnDate":"2026-03-02","returnStatus":"Received","createdBy":"admin@corp"}]"""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.savedAssetReturns[*].returnId").value(contains(PREFIX + "005", PREFIX + "006")))
                .andExpect(jsonPath("$.savedAssetReturns[*].returnStatus").value(contains("Pending", "Received")));
        // Captures every processWorkflow argument so the two CREATE requests can be checked for
        // id, type and sender, where the sender is the creator.
        ArgumentCaptor<WorkflowProcessDTO> sent = ArgumentCaptor.forClass(WorkflowProcessDTO.class);
        verify(workflowClient, times(2)).processWorkflow(sent.capture());
        assertThat(sent.getAllValues()).extracting(WorkflowProcessDTO::getDocumentId).containsExactly(PREFIX + "005", PREFIX + "006");
        assertThat(sent.getAllValues()).allSatisfy(dto -> {
            assertThat(dto.getAction()).isEqualTo("CREATE");
            assertThat(dto.getDocumentType()).isEqualTo("ASSET_RETURN");
            assertThat(dto.getDocumentFrom()).isEqualTo("admin@corp");
        });
        // As text, 999 sorts after 1000, so expecting 1001 shows the next number is the numeric
        // maximum, 1000, plus one.
        store("999", "admin@corp");
        store("1000", "admin@corp");
        mockMvc.perform(post("/asset_return_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/004","allocationId":"ALLOC/2026/004","actualReturnDate":"2026-03-02","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetReturns[*].returnId").value(contains(PREFIX + "1001")));
    }

    /**
     * The first entry matches the stored row on asset, allocation, return date and creator. The
     * third repeats the second within the same request, so only the second is saved.
     */
    @Test
    void saveAllSkipsAReturnOfTheSameAssetAllocationDateAndCreator() throws Exception {
        store("001", "admin@corp");
        // Hamcrest contains checks both order and count, so the duplicate messages must appear in
        // request order and no others may be present.
        mockMvc.perform(post("/asset_return_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/001","allocationId":"ALLOC/2026/001","actualReturnDate":"2026-03-01","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/002","allocationId":"ALLOC/2026/002","actualReturnDate":"2026-03-01","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/002","allocationId":"ALLOC/2026/002","actualReturnDate":"2026-03-01","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetReturns[*].assetId").value(contains("ASSET/2026/002")))
                .andExpect(jsonPath("$.duplicateMessages").value(contains("Duplicate return for Asset ASSET/2026/001 and Allocation ALLOC/2026/001",
                        "Duplicate return for Asset ASSET/2026/002 and Allocation ALLOC/2026/002")));
        // Expects exactly one workflow call, because only one return was saved; verify without
        // times means once.
        verify(workflowClient).processWorkflow(any());
    }

    /**
     * The creator reads the return enriched with asset, employee and allocation data. A different
     * createdBy gets a 404 with the service's message, even though the row exists.
     */
    @Test
    void singleReadIsForItsCreatorAndFillsAssetEmployeeAndAllocation() throws Exception {
        store("001", "admin@corp");
        AssetDTO asset = new AssetDTO();
        asset.setAssetName("Laptop");
        AssetAllocationDTO allocation = new AssetAllocationDTO();
        allocation.setAllocationStatus("Approved");
        // Each stored id is passed to its client as its three slash-separated parts, exactly as
        // these mocks expect. Any other split would get null back, and the jsonPath checks would
        // fail.
        when(assetServiceClient.getSingleAsset("ASSET", "2026", "001")).thenReturn(asset);
        when(employeeServiceClient.getSingleEmployeeInfo("EMP", "2026", "001")).thenReturn(new EmployeeDTO("EMP/2026/001", "Asha", "D1"));
        when(assetAllocationServiceClient.getSingleAssetAllocationById("ALLOC", "2026", "001")).thenReturn(allocation);

        mockMvc.perform(get("/asset_return_service/single/" + PREFIX + "001").param("createdBy", "admin@corp"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.assetInfo.assetName").value("Laptop"))
                .andExpect(jsonPath("$.employeeInfo.employeeName").value("Asha"))
                .andExpect(jsonPath("$.assetAllcationInfo.allocationStatus").value("Approved"));
        mockMvc.perform(get("/asset_return_service/single/" + PREFIX + "001").param("createdBy", "other@corp"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Asset Return record does not exist!"));
    }

    /**
     * Hamcrest contains demands both ids in this exact order, so the listing must hold both
     * creators' rows with 001 first.
     */
    @Test
    void fetchAllListsEveryReturn() throws Exception {
        store("001", "admin@corp");
        store("002", "other@corp");
        mockMvc.perform(get("/asset_return_service/fetch-all"))
                .andExpect(jsonPath("$[*].returnId").value(contains(PREFIX + "001", PREFIX + "002")));
    }

    /**
     * Only rows whose createdBy equals the login id in the path may appear, so admin's 001 must be
     * absent.
     */
    @Test
    void getAllAssetReturnByLoginIdListsOnlyThatCreatorsReturns() throws Exception {
        store("001", "admin@corp");
        store("002", "other@corp");
        mockMvc.perform(get("/asset_return_service/getAllAssetReturnByLoginId/other@corp"))
                .andExpect(jsonPath("$[*].returnId").value(contains(PREFIX + "002")));
    }

    /**
     * While the workflow is still Open, the update is applied. The response echoes the changed
     * condition and the updatedBy taken from the body.
     */
    @Test
    void updateChangesTheReturnWhileItsWorkflowIsOpen() throws Exception {
        store("001", "admin@corp");
        when(workflowClient.getWorkflowByDocumentId(PREFIX + "001")).thenReturn(workflow("Open"));
        mockMvc.perform(put("/asset_return_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                        .content("{\"conditionAtReturn\":\"Scratched\",\"updatedBy\":\"clerk@corp\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.conditionAtReturn").value("Scratched"))
                .andExpect(jsonPath("$.updatedBy").value("clerk@corp"));
    }

    @Test
    void updateIsRefusedWhenTheWorkflowIsClosedOrCannotBeRead() throws Exception {
        store("001", "admin@corp");
        // The stubs are used in sequence: the first update sees a Closed workflow and the second a
        // FeignException. This matches the two messages the loop expects, in order.
        when(workflowClient.getWorkflowByDocumentId(PREFIX + "001"))
                .thenReturn(workflow("Closed"))
                .thenThrow(FeignException.class);
        for (String refusal : List.of("Workflow already closed", "Workflow validation failed")) {
            mockMvc.perform(put("/asset_return_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                            .content("{\"conditionAtReturn\":\"Scratched\",\"updatedBy\":\"clerk@corp\"}"))
                    .andExpect(status().isInternalServerError())
                    .andExpect(content().string(refusal));
        }
        // Neither refused update may reach the row, so the condition that store left unset must
        // still be null.
        assertThat(assetReturnRepository.findById(PREFIX + "001").orElseThrow().getConditionAtReturn()).isNull();
    }

    /**
     * The body is a JSON array of full ids. Only the named return is removed, and the answer is
     * the literal true.
     */
    @Test
    void deleteMultipleRemovesTheNamedReturns() throws Exception {
        store("001", "admin@corp");
        store("002", "admin@corp");
        mockMvc.perform(post("/asset_return_service/delete-multiple").contentType(APPLICATION_JSON)
                        .content("[\"" + PREFIX + "001\"]"))
                .andExpect(content().string("true"));
        assertThat(assetReturnRepository.findAll()).extracting(AssetReturn::getReturnId).containsExactly(PREFIX + "002");
    }

    /**
     * The new status is sent as a query parameter and must be stored exactly as given.
     */
    @Test
    void updateStatusSetsTheReturnStatus() throws Exception {
        store("001", "admin@corp");
        mockMvc.perform(put("/asset_return_service/update-status/" + PREFIX + "001").param("status", "Received"))
                .andExpect(status().isOk());
        assertThat(assetReturnRepository.findById(PREFIX + "001").orElseThrow().getReturnStatus()).isEqualTo("Received");
    }
}
