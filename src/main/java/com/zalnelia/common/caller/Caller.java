/*
 * Fetches master records over HTTP. It looks up the remote domain for the class in MasterRoute and
 * posts an empty-body request to the master path. The headers carry the model class, the fetch
 * method and, where needed, the identity, and Gson parses the JSON reply. FetchPK returns a single
 * object wrapped in a one-element list, while the other methods parse a JSON array. Any exception
 * is logged and turned into a null return.
 */
package com.zalnelia.common.caller;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalnelia.common.Constant;
import com.zalnelia.common.MasterFetchMethod;
import com.zalnelia.common.MsParameterizedType;
import com.zalnelia.model.MasterResolver;
import com.zalnelia.model.MasterRoute;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class Caller implements ICaller {
    private final Logger logger = LoggerFactory.getLogger(Caller.class);
    private final RestTemplate restTemplate;
    private Gson gson = new Gson();
    @Autowired
    private MasterRoute route;

    /**
     * A Jackson converter with case-insensitive property matching is appended to the
     * RestTemplate's converter list; the responses below are read as String and parsed by Gson.
     */
    public Caller() {
        restTemplate = new RestTemplate();
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        converter.setObjectMapper(mapper);
        restTemplate.getMessageConverters().add(converter);
    }

    @Override
    public <T> List<T> requestMasterData(Class<T> masterClass, MasterFetchMethod method, String identity) {
        try {
            HttpHeaders headers = new HttpHeaders();
            // The route is keyed by MasterResolver.getMasterClassName; a stored value that is not
            // a valid URI throws, and the catch turns that into null.
            String masterDomain = route.get(MasterResolver.getMasterClassName(masterClass));
            URI masterUri = new URI(masterDomain);
            UriComponentsBuilder urlBuilder = UriComponentsBuilder.newInstance().uri(masterUri);
            urlBuilder.pathSegment(Constant.BASE_SM_PATH, Constant.MASTER_PROCESS_PATH);
            String url = urlBuilder.build().toUri().toURL().toString();
            headers.add(Constant.FETCH_MASTER_MODEL, masterClass.getName());
            headers.add(Constant.FETCH_MASTER_METHOD_HEADER, method.toString());
            // Only FetchPK and FetchToken send the identity, so FetchAll ignores it.
            switch (method) {
                case FetchPK -> headers.add(Constant.FETCH_MASTER_PK_HEADER, identity);
                case FetchToken -> headers.add(Constant.FETCH_MASTER_TOKEN_HEADER, identity);
                default -> {
                }
            }
            HttpEntity<Object> request = new HttpEntity<>(headers);
            // A body such as {"id":1} becomes a list of size one; an empty body makes Gson return
            // null, giving a one-element list that holds null.
            if (method == MasterFetchMethod.FetchPK) {
                ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, request, String.class);
                logger.info("Fetch master data success: " + identity);
                String strResult = response.getBody();
                T result = gson.fromJson(strResult, masterClass);
                return Collections.singletonList(result);
            } else {
                ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, request, String.class);
                String strResult = response.getBody();
                // T is erased at runtime, so this token names a type variable; pairing it with
                // masterClass in MsParameterizedType supplies the element class Gson needs.
                Type listType = new TypeToken<List<T>>() {
                }.getType();
                MsParameterizedType type = new MsParameterizedType(listType, masterClass);
                List<T> result = gson.fromJson(strResult, type);
                // If the body is empty, result is null, size() throws, and the catch returns null.
                logger.info("Fetch master data success: " + result.size());
                return result;
            }
        } catch (Exception e) {
            logger.error("Fetch master data error:", e);
            return null;
        }
    }
}
