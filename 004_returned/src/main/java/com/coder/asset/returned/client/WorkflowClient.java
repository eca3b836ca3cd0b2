/*
 * Declares the two Feign calls to the approval workflow. One posts an action for a document, and
 * the other reads a document's workflow state by the document's id.
 */
package com.coder.asset.returned.client;

import com.coder.asset.returned.dto.WorkFlowDTO;
import com.coder.asset.returned.dto.WorkflowProcessDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "approval-workflow-service", url = "http://localhost:8300")
public interface WorkflowClient {

	@PostMapping("/approval_workflow_service/process")
	void processWorkflow(@RequestBody WorkflowProcessDTO dto);

	/**
	 * The path variable is named explicitly, and the document id it carries contains slashes.
	 */
	@GetMapping("/approval_workflow_service/by-document-id/{documentId}")
	WorkFlowDTO getWorkflowByDocumentId(@PathVariable("documentId") String documentId);

}
