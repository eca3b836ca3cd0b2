/*
 * Stand-in for the services this repository does not hold: the gateway on 8300 (routes in
 * application.properties), and the asset-make, asset-type (8306), purchase-order (8308), employee
 * and approval-workflow services. Every path answers on all three ports.
 */
package stubs;

import org.apache.catalina.connector.Connector;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class StubsApplication {

	public static void main(String[] args) {
		SpringApplication.run(StubsApplication.class, args);
	}

	@Bean
	public WebServerFactoryCustomizer<TomcatServletWebServerFactory> extraPorts() {
		return factory -> {
			for (int port : new int[] { 8306, 8308 }) {
				Connector connector = new Connector();
				connector.setPort(port);
				factory.addAdditionalTomcatConnectors(connector);
			}
		};
	}

}
