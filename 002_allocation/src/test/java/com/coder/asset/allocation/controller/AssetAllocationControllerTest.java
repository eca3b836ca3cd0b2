/*
 * Drives the allocation REST endpoints through MockMvc against a test database. The asset,
 * employee and workflow Feign clients are mocked, so the tests can stub their answers and check
 * what is sent to them. Each test empties the repository, seeds rows with store, and checks the
 * JSON and the stored state. The tests pin down numbering, the Pending default, one CREATE
 * workflow per saved allocation, duplicate skipping and the workflow-driven status on read. They
 * also cover 404s, the ApiResponse wrapper on fetch-all, the creator check on update, bulk delete,
 * status updates and relaying a workflow action.
 */
package com.coder.asset.allocation.controller;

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

import com.coder.asset.allocation.client.AssetServiceClient;
import com.coder.asset.allocation.client.EmployeeServiceClient;
import com.coder.asset.allocation.client.WorkflowClient;
import com.coder.asset.allocation.dto.AssetDTO;
import com.coder.asset.allocation.dto.EmployeeDTO;
import com.coder.asset.allocation.dto.WorkFlowDTO;
import com.coder.asset.allocation.dto.WorkflowProcessDTO;
import com.coder.asset.allocation.dto.WorkflowResponseDTO;
import com.coder.asset.allocation.model.AssetAllocation;
import com.coder.asset.allocation.repository.AssetAllocationRepository;

import java.time.LocalDate;
import java.time.Year;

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
class AssetAllocationControllerTest {

    /**
     * Allocation ids follow ALLOC/<current year>/<number>. The seeded asset and employee ids only
     * need to be three-part so the read can split them.
     */
    private static final String PREFIX = "ALLOC/" + Year.now().getValue() + "/";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AssetAllocationRepository assetAllocationRepository;

    @MockitoBean
    private AssetServiceClient assetServiceClient;

    @MockitoBean
    private EmployeeServiceClient employeeServiceClient;

    /**
     * The workflow client is mocked both to stub reads and to capture the process calls a save
     * makes.
     */
    @MockitoBean
    private WorkflowClient workflowClient;

    @BeforeEach
    void clearAllocations() {
        assetAllocationRepository.deleteAll();
    }

    /**
     * Saves straight to the repository with a fixed asset, employee, date and Pending status,
     * varying only number and creator. No numbering, duplicate check or workflow call happens.
     */
    private AssetAllocation store(String number, String createdBy) {
        AssetAllocation allocation = new AssetAllocation();
        allocation.setAllocationId(PREFIX + number);
        allocation.setAssetId("ASSET/2026/001");
        allocation.setEmployeeId("EMP/2026/001");
        allocation.setAllocationDate(LocalDate.of(2026, 2, 1));
        allocation.setAllocationStatus("Pending");
        allocation.setCreatedBy(createdBy);
        return assetAllocationRepository.save(allocation);
    }

    @Test
    void saveAllNumbersAfterTheHighestIdDefaultsToPendingAndStartsOneWorkflowEach() throws Exception {
        // With 004 stored, the two new allocations take 005 and 006. The first omits
        // allocationStatus and comes back Pending, while the second keeps its Issued.
        store("004", "admin@corp");
        mockMvc.perform(post("/asset_allocation_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/002","employeeId":"EMP/2026/002","allocationDate":"2026-02-02","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/003","employeeId":"EMP/2026/002","allocationDate":"2026-02-02","allocationStatus":"Issued","createdBy":"admin@corp"}]"""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.savedAssetAllocations[*].allocationId").value(contains(PREFIX + "005", PREFIX + "006")))
                .andExpect(jsonPath("$.savedAssetAllocations[*].allocationStatus").value(contains("Pending", "Issued")));
        // times(2) requires exactly one processWorkflow call per saved allocation. The captured
        // ids show the calls go out in save order, after numbering.
        ArgumentCaptor<WorkflowProcessDTO> sent = ArgumentCaptor.forClass(WorkflowProcessDTO.class);
        verify(workflowClient, times(2)).processWorkflow(sent.capture());
        assertThat(sent.getAllValues()).extracting(WorkflowProcessDTO::getDocumentId).containsExactly(PREFIX + "005", PREFIX + "006");
        // Each call is a CREATE for document type ASSET_ALLOCATION, with documentFrom taken from
        // the allocation's createdBy.
        assertThat(sent.getAllValues()).allSatisfy(dto -> {
            assertThat(dto.getAction()).isEqualTo("CREATE");
            assertThat(dto.getDocumentType()).isEqualTo("ASSET_ALLOCATION");
            assertThat(dto.getDocumentFrom()).isEqualTo("admin@corp");
        });
        // As in the asset service, seeding 999 and 1000 checks that numbering uses the numeric
        // maximum and gives 1001.
        store("999", "admin@corp");
        store("1000", "admin@corp");
        mockMvc.perform(post("/asset_allocation_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/004","employeeId":"EMP/2026/002","allocationDate":"2026-02-02","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetAllocations[*].allocationId").value(contains(PREFIX + "1001")));
    }

    @Test
    void saveAllSkipsAnAllocationOfTheSameAssetEmployeeDateAndCreator() throws Exception {
        // The first item repeats the seed on asset, employee, date and creator, and the third
        // repeats the second within the batch. Each skipped item gets a message naming its asset
        // and employee, and only one ASSET/2026/002 allocation is saved.
        store("001", "admin@corp");
        mockMvc.perform(post("/asset_allocation_service/saveAll").contentType(APPLICATION_JSON).content("""
                [{"assetId":"ASSET/2026/001","employeeId":"EMP/2026/001","allocationDate":"2026-02-01","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/002","employeeId":"EMP/2026/001","allocationDate":"2026-02-01","createdBy":"admin@corp"},
                 {"assetId":"ASSET/2026/002","employeeId":"EMP/2026/001","allocationDate":"2026-02-01","createdBy":"admin@corp"}]"""))
                .andExpect(jsonPath("$.savedAssetAllocations[*].assetId").value(contains("ASSET/2026/002")))
                .andExpect(jsonPath("$.duplicateMessages").value(contains("Duplicate allocation for Asset ASSET/2026/001 and Employee EMP/2026/001",
                        "Duplicate allocation for Asset ASSET/2026/002 and Employee EMP/2026/001")));
        // verify with no count means exactly one call, so skipped duplicates start no workflow.
        verify(workflowClient).processWorkflow(any());
    }

    @Test
    void singleReadTakesTheWorkflowsApprovalStatusAndFillsEmployeeAndAsset() throws Exception {
        // The seeded status is Pending, but the response shows Approved, the workflow's
        // approvalStatus. So the read replaces the stored status with the workflow's.
        store("001", "admin@corp");
        AssetDTO asset = new AssetDTO();
        asset.setAssetName("Laptop");
        // Employee and asset ids are split into three parts for their clients, while the workflow
        // is looked up by the whole allocation id.
        when(employeeServiceClient.getSingleEmployeeById("EMP", "2026", "001")).thenReturn(new EmployeeDTO("EMP/2026/001", "Asha", "D1"));
        when(assetServiceClient.getSingleAsset("ASSET", "2026", "001")).thenReturn(asset);
        when(workflowClient.getWorkflowByDocumentId(PREFIX + "001"))
                .thenReturn(new WorkFlowDTO(PREFIX + "001", "ASSET_ALLOCATION", "admin@corp", "Approved", "Closed"));

        mockMvc.perform(get("/asset_allocation_service/single/" + PREFIX + "001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.allocationStatus").value("Approved"))
                .andExpect(jsonPath("$.workflowInfo.flowStatus").value("Closed"))
                .andExpect(jsonPath("$.employeeInfo.employeeName").value("Asha"))
                .andExpect(jsonPath("$.assetInfo.assetName").value("Laptop"));
    }

    @Test
    void unknownIdAnswers404OnReadAndStatusUpdate() throws Exception {
        // A missing id on read gives a plain-text 404; the status update on a missing id also
        // answers 404.
        mockMvc.perform(get("/asset_allocation_service/single/" + PREFIX + "404"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Asset Allocation record does not exist!"));
        // The new status travels as a request parameter, not in a body.
        mockMvc.perform(put("/asset_allocation_service/update-status/" + PREFIX + "404").param("status", "Returned"))
                .andExpect(status().isNotFound());
    }

    @Test
    void fetchAllSaysWhenThereAreNoneAndListsThemOtherwise() throws Exception {
        // With no rows, fetch-all still answers with the wrapper, a none-found message and empty
        // data. After one seed, success is true and data lists that allocation.
        mockMvc.perform(get("/asset_allocation_service/fetch-all"))
                .andExpect(jsonPath("$.message").value("No Asset Allocation records found"))
                .andExpect(jsonPath("$.data").isEmpty());
        store("001", "admin@corp");
        mockMvc.perform(get("/asset_allocation_service/fetch-all"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data[*].allocationId").value(contains(PREFIX + "001")));
    }

    @Test
    void getAllAssetAllocationByLoginIdListsOnlyThatCreatorsAllocations() throws Exception {
        store("001", "admin@corp");
        store("002", "other@corp");
        // Filtering by other@corp returns only the 002 allocation.
        mockMvc.perform(get("/asset_allocation_service/getAllAssetAllocationByLoginId/other@corp"))
                .andExpect(jsonPath("$[*].allocationId").value(contains(PREFIX + "002")));
    }

    @Test
    void updateChangesTheAllocationOnlyForItsCreator() throws Exception {
        store("001", "admin@corp");
        // The id exists, but the body's createdBy differs from the stored creator. The update is
        // refused with a 500 and the text Asset Allocation not found.
        mockMvc.perform(put("/asset_allocation_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                        .content("{\"location\":\"Pune\",\"createdBy\":\"other@corp\",\"updatedBy\":\"other@corp\"}"))
                .andExpect(status().isInternalServerError())
                .andExpect(content().string("Asset Allocation not found"));
        // With the matching creator the update goes through, changes location and takes updatedBy
        // from the body.
        mockMvc.perform(put("/asset_allocation_service/update/" + PREFIX + "001").contentType(APPLICATION_JSON)
                        .content("{\"location\":\"Pune\",\"createdBy\":\"admin@corp\",\"updatedBy\":\"clerk@corp\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.location").value("Pune"))
                .andExpect(jsonPath("$.updatedBy").value("clerk@corp"));
    }

    @Test
    void deleteMultipleRemovesTheNamedAllocations() throws Exception {
        store("001", "admin@corp");
        store("002", "admin@corp");
        // Only the listed id is deleted, and the answer body is true.
        mockMvc.perform(post("/asset_allocation_service/delete-multiple").contentType(APPLICATION_JSON)
                        .content("[\"" + PREFIX + "001\"]"))
                .andExpect(content().string("true"));
        assertThat(assetAllocationRepository.findAll()).extracting(AssetAllocation::getAllocationId).containsExactly(PREFIX + "002");
    }

    @Test
    void updateStatusSetsTheAllocationStatus() throws Exception {
        store("001", "admin@corp");
        // The stored row afterwards carries the parameter's value as its allocationStatus.
        mockMvc.perform(put("/asset_allocation_service/update-status/" + PREFIX + "001").param("status", "Returned"))
                .andExpect(status().isOk());
        assertThat(assetAllocationRepository.findById(PREFIX + "001").orElseThrow().getAllocationStatus()).isEqualTo("Returned");
    }

    @Test
    void workflowActionIsHandedToTheWorkflowServiceAndItsAnswerReturned() throws Exception {
        // The stub answers any process request, so the test can check the reply is returned
        // unchanged and what exact DTO was sent.
        when(workflowClient.processWorkflow(any()))
                .thenReturn(new WorkflowResponseDTO(PREFIX + "001", "Approved", "Closed", "APPROVE done"));
        mockMvc.perform(post("/asset_allocation_service/workflow-action").contentType(APPLICATION_JSON)
                        .content("{\"action\":\"APPROVE\",\"documentId\":\"" + PREFIX + "001\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.approvalStatus").value("Approved"));
        // The sent DTO equals one with only action and documentId set, so the endpoint forwards
        // the body without filling type or origin. The comparison uses Lombok's generated equals.
        verify(workflowClient).processWorkflow(new WorkflowProcessDTO("APPROVE", PREFIX + "001", null, null));
    }
}
