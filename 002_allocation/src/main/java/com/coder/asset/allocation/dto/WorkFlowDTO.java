/*
 * Holds the workflow record for one document: the document and its type, who raised it, and its
 * approval and flow status.
 */
package com.coder.asset.allocation.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkFlowDTO {

    private String documentId;
    private String documentType;
    private String documentFrom;
    private String approvalStatus;
    private String flowStatus;
}
