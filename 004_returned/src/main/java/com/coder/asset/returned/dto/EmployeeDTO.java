/*
 * Holds the employee id, name and department id returned by the employee service.
 */
package com.coder.asset.returned.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EmployeeDTO {

	private String employeeId;
	private String employeeName;
	private String departmentId;
}
