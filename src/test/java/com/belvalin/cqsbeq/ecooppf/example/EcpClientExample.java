package com.belvalin.cqsbeq.ecooppf.example;

import com.belvalin.cqsbeq.ecooppf.client.EcpServiceClient;
import com.belvalin.cqsbeq.ecooppf.client.impl.DefaultEcpServiceClient;
import com.belvalin.cqspsi.oscooppf.utils.JsonUtils;

import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * A Spring back end's wiring of the client from ecp.properties, and a call with it.
 * 
 * Arguments: service trade json... ; each JSON text is one parameter of the call, and the first
 * is also sent unchanged as the body of postForEntity.
 */
@Configuration
@PropertySource("classpath:ecp.properties")
public class EcpClientExample {

	@Bean
	public DefaultEcpServiceClient ecpServiceClient() {
		return new DefaultEcpServiceClient();
	}

	public static void main(String[] args) {
		String service = args[0];
		String trade = args[1];
		Object[] params = new Object[args.length - 2];
		for (int i = 2; i < args.length; i++) {
			params[i - 2] = JsonUtils.toBean(args[i], Object.class);
		}
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(
				EcpClientExample.class)) {
			EcpServiceClient client = context.getBean(EcpServiceClient.class);
			System.out.println("postForObject: " + client.postForObject(service, trade, Map.class, params));
			System.out.println("postForList:   " + client.postForList(service, trade, Map.class, params));
			System.out.println("postForMap:    " + client.postForMap(service, trade, Object.class, params));
			System.out.println("postForEntity: " + client.postForEntity(service, trade, args[2]));
		}
	}
}
