/*
 * Stand-in for the asset-make, asset-type, purchase-order and employee services: answers the
 * record of lookups.json whose id is a/b/c, or 404.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.core.io.ClassPathResource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LookupController {

	private final JsonNode records;

	public LookupController(ObjectMapper objectMapper) throws IOException {
		records = objectMapper.readTree(new ClassPathResource("lookups.json").getInputStream());
	}

	@GetMapping("/{service:asset_make_service|asset_type_service|purchase_order_service|employee_service}/single/{a}/{b}/{c}")
	public ResponseEntity<JsonNode> getSingle(@PathVariable String service, @PathVariable String a,
			@PathVariable String b, @PathVariable String c) {
		JsonNode record = records.path(service).get(a + "/" + b + "/" + c);
		return record == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(record);
	}

}
