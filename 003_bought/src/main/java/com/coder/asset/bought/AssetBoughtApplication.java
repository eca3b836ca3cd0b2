/*
 * Boots the asset-bought service as a Spring Boot application that registers with service
 * discovery and scans for Feign client interfaces such as the clients beside it.
 */
package com.coder.asset.bought;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableDiscoveryClient
@EnableFeignClients
public class AssetBoughtApplication {

	public static void main(String[] args) {
		SpringApplication.run(AssetBoughtApplication.class, args);
	}

}
