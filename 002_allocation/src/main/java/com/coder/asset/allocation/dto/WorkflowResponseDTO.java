/*
 * The workflow service's answer to an action: the document id, its resulting approval and flow
 * status, and a message.
 */
package com.coder.asset.allocation.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkflowResponseDTO {

    private String documentId;
    private String approvalStatus;
    private String flowStatus;
    private String message;
}
