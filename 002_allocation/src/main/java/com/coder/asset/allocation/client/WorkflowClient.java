/*
 * Declares a Feign client for the approval workflow service, at the same fixed local address as
 * the other clients.
 */
package com.coder.asset.allocation.client;

import com.coder.asset.allocation.dto.WorkFlowDTO;
import com.coder.asset.allocation.dto.WorkflowProcessDTO;
import com.coder.asset.allocation.dto.WorkflowResponseDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
        name = "approval-workflow-service",
        url = "http://localhost:8300"
)
public interface WorkflowClient {

    /**
     * Posts a process request and returns the workflow's response.
     */
    @PostMapping("/approval_workflow_service/process")
    WorkflowResponseDTO processWorkflow(@RequestBody WorkflowProcessDTO dto);

    /**
     * Reads a workflow back by the document ID it is attached to, bound through the explicitly
     * named placeholder.
     */
    @GetMapping("/approval_workflow_service/by-document-id/{documentId}")
    WorkFlowDTO getWorkflowByDocumentId(
        @PathVariable("documentId") String documentId
    );
}
