/*
 * Runs the host application on a fixed free port next to a separately launched router process,
 * then calls its /stpm-ms/master and /stpm-ms/slave endpoints over real HTTP. startRouter picks
 * both ports and writes a routes file that maps SubjectSync back to the host's own URL. properties
 * registers suppliers, so those ports are read when the context is built, which happens after
 * startRouter has set them. The master tests read TestSubjectHandler's fixed subjects back as
 * JSON. The slave tests check what its setters received. The last test expects a second context
 * with a blank handler package to fail at startup.
 */
package com.zalnelia.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.zalnelia.annotation.EnableMasterSlave;
import com.zalnelia.host.handler.TestSubjectHandler;
import com.zalnelia.model.MasterRoute;
import com.zalnelia.model.SubjectSync;
import com.zalnelia.model.SubjectSyncList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.el.PropertyNotFoundException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * A host app with @EnableMasterSlave that is both master and slave of SubjectSync, routed to
 * itself by the router stand-in of stubs/, which the test starts.
 */
@SpringBootTest(classes = MasterSlaveHostTest.HostApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class MasterSlaveHostTest {
    /**
     * The model header and the routes key both use the fully qualified class name.
     */
    private static final String SUBJECT = SubjectSync.class.getName();
    private static int appPort;
    private static int routerPort;
    private static Process router;

    @SpringBootApplication
    @EnableMasterSlave
    static class HostApplication {
    }

    @Autowired
    private TestSubjectHandler handler;

    @Autowired
    private MasterRoute masterRoute;

    @BeforeAll
    static void startRouter() throws Exception {
        // freePort closes its socket before returning, so each port is only likely to stay free
        // until the app and the router bind it.
        appPort = freePort();
        routerPort = freePort();
        Path routes = Files.createTempFile("routes", ".properties");
        // These credentials must equal the auth.client values below, or the router answers 401.
        // Only a prod route is written, and routerIsAskedInProdModeByDefault depends on that.
        Files.writeString(routes, "client.id=test-client\nclient.secret=test-secret\n"
                + "prod." + SUBJECT + "=http://localhost:" + appPort + "\n");
        // Launches the single-file router with the running JVM's own java binary. The script path
        // is relative to the working directory.
        router = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/RouterServer.java", String.valueOf(routerPort), routes.toString())
                .redirectErrorStream(true).start();
        // Blocks until the router's first line of output. Because stderr is merged into stdout, a
        // compile or startup error appears here and fails the assertion.
        String firstLine = new BufferedReader(new InputStreamReader(router.getInputStream())).readLine();
        assertTrue(firstLine != null && firstLine.contains("listening"), "router stand-in did not start: " + firstLine);
    }

    @AfterAll
    static void stopRouter() {
        router.destroy();
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("server.port", () -> appPort);
        registry.add("sm.router.domain", () -> "http://localhost:" + routerPort + "/");
        // Points handler lookup at the package holding TestSubjectHandler.
        registry.add("sm.package.handler", () -> "com.zalnelia.host.handler");
        registry.add("auth.client.id", () -> "test-client");
        registry.add("auth.client.secret", () -> "test-secret");
    }

    @Test
    void masterAnswersFromTheHandlersGetters() throws Exception {
        HttpResponse<String> all = post("master", SUBJECT, "FetchAll");
        assertEquals(200, all.statusCode());
        // The order MATH101 then HIST201 follows the order of TestSubjectHandler.SUBJECTS.
        assertEquals(List.of("MATH101", "HIST201"), codes(new Gson().fromJson(all.body(), SubjectSyncList.class)));
        // One subject has a null vnName, and the body must still carry the key, so null fields are
        // written rather than dropped.
        assertTrue(all.body().contains("\"vnName\":null"), all.body());

        // The pk-value header carries the code passed to the primary-key getter.
        HttpResponse<String> one = post("master", SUBJECT, "FetchPK", "pk-value", "HIST201");
        assertEquals("History", new Gson().fromJson(one.body(), SubjectSync.class).getName());

        HttpResponse<String> byToken = post("master", SUBJECT, "FetchToken", "token-value", "SCI");
        assertEquals(List.of("MATH101"), codes(new Gson().fromJson(byToken.body(), SubjectSyncList.class)));

        // A model class name with no handler gets 404.
        assertEquals(404, post("master", "com.zalnelia.model.Unknown", "FetchAll").statusCode());
    }

    @Test
    void slaveHandsWhatTheRoutedMasterHoldsToItsSetters() throws Exception {
        // The slave call goes through the router to this host's own master, and handler.syncedMany
        // must end up with both subjects.
        assertEquals(200, post("slave", SUBJECT, "FetchAll").statusCode());
        assertEquals(List.of("MATH101", "HIST201"), codes(handler.syncedMany));

        assertEquals(200, post("slave", SUBJECT, "FetchPK", "pk-value", "MATH101").statusCode());
        assertEquals("Calculus", handler.syncedOne.getName());

        assertEquals(404, post("slave", "com.zalnelia.model.Unknown", "FetchAll").statusCode());
        // SemesterSync has a handler but no single setter, so a FetchPK slave call gets 406.
        assertEquals(406, post("slave", "com.zalnelia.model.SemesterSync", "FetchPK", "pk-value", "2024A").statusCode());
    }

    @Test
    void routerIsAskedInProdModeByDefault() {
        // The routes file holds prod routes only, so the route is there only if stpm-mode was prod.
        assertEquals("http://localhost:" + appPort, masterRoute.get(SUBJECT));
    }

    @Test
    void blankHandlerPackageStopsStartup() {
        // Builds a separate non-web context with an empty handler package. run must throw, so
        // close is reached only if startup wrongly succeeds.
        Exception failure = assertThrows(Exception.class, () -> new SpringApplicationBuilder(HostApplication.class)
                .web(WebApplicationType.NONE)
                .properties("sm.package.handler=", "sm.router.domain=http://localhost:" + routerPort + "/",
                        "auth.client.id=test-client", "auth.client.secret=test-secret")
                .run().close());
        // The most specific cause, found under Spring's wrapping exceptions, must be
        // PropertyNotFoundException.
        assertInstanceOf(PropertyNotFoundException.class, NestedExceptionUtils.getMostSpecificCause(failure));
    }

    private static HttpResponse<String> post(String process, String model, String method, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + appPort + "/stpm-ms/" + process))
                .POST(HttpRequest.BodyPublishers.noBody())
                .header("model", model)
                .header("fetch-method", method);
        // Extra headers come as name and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static List<String> codes(List<SubjectSync> subjects) {
        return subjects.stream().map(SubjectSync::getCode).collect(Collectors.toList());
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS choose a free port, and the socket is closed so that port can be
        // bound again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
