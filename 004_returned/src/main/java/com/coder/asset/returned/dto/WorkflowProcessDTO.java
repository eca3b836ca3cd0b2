/*
 * Carries an action such as CREATE to the workflow, together with the document it applies to.
 */
package com.coder.asset.returned.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkflowProcessDTO {

	private String action;
	private String documentId;
	private String documentType;
	private String documentFrom;
}
