/*
 * String-to-string map loaded from a remote router. initial sends a GET to the resolver path under
 * the router domain and replaces the map's contents with the returned JSON object. The client id,
 * the secret and the running mode travel as request headers. Until a call succeeds the map stays
 * empty. A failed call or a null body is logged and leaves the previous contents in place.
 */
package com.zalnelia.model;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalnelia.common.Constant;

import java.net.URI;
import java.util.HashMap;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class MasterRoute extends HashMap<String, String> {
    private final Logger logger = LoggerFactory.getLogger(MasterRoute.class);
    private final RestTemplate restTemplate;
    private String routerDomain;
    private String clientId;
    private String clientSecret;
    public MasterRoute(String routerDomain, String clientId, String clientSecret) {
        this.routerDomain = routerDomain;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.restTemplate = new RestTemplate();
        // Adds a Jackson converter whose mapper matches property names without regard to case.
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        converter.setObjectMapper(mapper);
        this.restTemplate.getMessageConverters().add(converter);
    }
    /**
     * Can be called again to reload, and each successful call replaces every entry.
     */
    public void initial(String runningMode) {
        try {
            HttpHeaders headers = new HttpHeaders();
            URI authUri = new URI(routerDomain);
            // The resolver path is appended to any path the router domain already carries. For
            // example, a domain ending in /api yields /api followed by the constant.
            UriComponentsBuilder urlBuilder = UriComponentsBuilder.newInstance().uri(authUri);
            urlBuilder.path(Constant.MASTER_RESOLVER_PATH);
            String url = urlBuilder.build().toUri().toURL().toString();
            headers.add(Constant.CLIENT_ID_HEADER, clientId);
            headers.add(Constant.CLIENT_SECRET_HEADER, clientSecret);
            headers.add(Constant.RESOLVER_MODE_HEADER, runningMode);
            headers.setContentType(MediaType.APPLICATION_JSON);


            HttpEntity<Object> request = new HttpEntity<>(headers);

            ResponseEntity<HashMap<String, String>> response = this.restTemplate.exchange(url,
                    HttpMethod.GET,
                    request,
                    new ParameterizedTypeReference<HashMap<String, String>>() {});
            // A null body throws here, before clear, so the old routes survive.
            HashMap<String, String> routes = Objects.requireNonNull(response.getBody(), "Empty master resolver response");
            this.clear();
            this.putAll(routes);
            logger.info("Reload master resolver success: " + this.size());
        } catch (Exception e) {
            logger.error("Reload master resolver error:", e);
        }
    }
}
