/*
 * Checks that a MsParameterizedTypeReference built with SubjectSync.class makes Jackson read a
 * JSON array into SubjectSync instances rather than generic maps.
 */
package com.zalnelia.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.zalnelia.model.SubjectSync;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.mock.http.MockHttpInputMessage;

class MsParameterizedTypeReferenceTest {

    @Test
    void readsJsonArrayIntoElementsOfTheGivenClass() throws Exception {
        // The empty anonymous subclass fixes List<Object> as the declared type, and the
        // constructor argument names the class the elements should become.
        MsParameterizedTypeReference<List<Object>> reference = new MsParameterizedTypeReference<List<Object>>(SubjectSync.class) {
        };
        String json = "[{\"code\":\"MATH101\",\"deparmentCode\":\"SCI\"},{\"code\":\"HIST201\"}]";

        // A null media type is passed to the converter, and the mock message supplies the raw
        // UTF-8 bytes.
        List<?> subjects = (List<?>) new MappingJackson2HttpMessageConverter()
                .read(reference.getType(), null, new MockHttpInputMessage(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, subjects.size());
        SubjectSync first = assertInstanceOf(SubjectSync.class, subjects.get(0));
        assertEquals("MATH101", first.getCode());
        assertEquals("SCI", first.getDeparmentCode());
        // The second object has no deparmentCode, so this also shows that a missing field still
        // parses.
        assertEquals("HIST201", assertInstanceOf(SubjectSync.class, subjects.get(1)).getCode());
    }
}
