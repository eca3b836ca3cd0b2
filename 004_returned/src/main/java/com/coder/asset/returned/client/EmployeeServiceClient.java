/*
 * Declares the Feign call that reads one employee's id, name and department by a three-part
 * employee id. Like the other clients, it is sent to its fixed url.
 */
package com.coder.asset.returned.client;

import com.coder.asset.returned.dto.EmployeeDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "employee-microservice", url = "http://localhost:8300")
public interface EmployeeServiceClient {

	@GetMapping("/employee_service/single/{code}/{year}/{number}")
	EmployeeDTO getSingleEmployeeInfo(@PathVariable String code, @PathVariable String year, @PathVariable String number);

}
