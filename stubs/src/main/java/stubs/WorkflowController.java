/*
 * Stand-in for the approval-workflow service, kept in memory: CREATE opens a document as Pending,
 * APPROVE or REJECT closes an open one.
 */
package stubs;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/approval_workflow_service")
public class WorkflowController {

	private final Map<String, Map<String, String>> documents = new HashMap<>();

	@PostMapping("/process")
	public synchronized ResponseEntity<Map<String, String>> process(@RequestBody Map<String, String> request) {
		String action = String.valueOf(request.get("action"));
		String documentId = request.get("documentId");
		Map<String, String> document = documents.get(documentId);
		String refusal = null;
		if (action.equals("CREATE")) {
			document = new HashMap<>(request);
			document.remove("action");
			document.put("approvalStatus", "Pending");
			document.put("flowStatus", "Open");
			documents.put(documentId, document);
		} else if (!action.equals("APPROVE") && !action.equals("REJECT")) {
			refusal = "Unknown action " + action;
		} else if (document == null) {
			refusal = "No workflow for document " + documentId;
		} else if (document.get("flowStatus").equals("Closed")) {
			refusal = "Workflow of document " + documentId + " is already closed";
		} else {
			document.put("approvalStatus", action.equals("APPROVE") ? "Approved" : "Rejected");
			document.put("flowStatus", "Closed");
		}
		Map<String, String> response = new HashMap<>();
		response.put("documentId", documentId);
		if (refusal != null) {
			response.put("message", refusal);
			return ResponseEntity.badRequest().body(response);
		}
		response.put("approvalStatus", document.get("approvalStatus"));
		response.put("flowStatus", document.get("flowStatus"));
		response.put("message", action + " done");
		return ResponseEntity.ok(response);
	}

	@GetMapping("/by-document-id/{*documentId}")
	public synchronized ResponseEntity<Map<String, String>> getByDocumentId(@PathVariable String documentId) {
		Map<String, String> document = documents.get(documentId.substring(1));
		return document == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(document);
	}

}
