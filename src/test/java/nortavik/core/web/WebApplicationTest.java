/*
 * Starts an embedded Jetty server on a free port and sends real HTTP requests with
 * HttpURLConnection. It checks the JSON and text bodies for session-scoped counts, the environment
 * variable query, business sequence numbers, the listing of validation rules, multipart uploads,
 * binding of order form fields, coded exception messages, and the validation switch. The server,
 * its base URL and the container are shared by all tests in the class, and the request helpers
 * read the base URL fixed at start.
 */
package nortavik.core.web;

import nortavik.core.container.Container;
import nortavik.core.envvar.EnvVarService;
import nortavik.core.internal.components.system.SystemProperties;
import nortavik.core.service.ServiceLocator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import testapp.Orders;

import static org.junit.Assert.*;

/**
 * Serves src/main/webapp as the start command does, in a JVM of its own.
 */
public class WebApplicationTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read once the server has
        // started.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first class loading makes the web application use the classes of the test's own
        // loader, so both share static state such as the container.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        // The first connector is a ServerConnector, and getLocalPort gives the port it was bound
        // to.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Returns the status, the body and the Set-Cookie header, in that order.
     */
    private static String[] response(HttpURLConnection connection) throws Exception {
        int status = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream for error statuses, so for 400 and above
        // the body is read from the error stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream in 4096-byte chunks until read reports no more data.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String[]{String.valueOf(status), out.toString("UTF-8"), connection.getHeaderField("Set-Cookie")};
    }

    /**
     * A cookie, when given, sends the request within an existing session.
     */
    private static String[] get(String path, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return response(connection);
    }

    private static String body(String path) throws Exception {
        return get(path, null)[1];
    }

    /**
     * Builds a one-part multipart body by hand with the boundary XyZ, and sends the file under the
     * field name file.
     */
    private static String[] upload(String name, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/core/fileUploadAndProcess.action").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = connection.getOutputStream();
        // The part headers are followed by a blank line, the content, and the closing boundary
        // with trailing dashes.
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
        return response(connection);
    }

    @Test
    public void requestsGetAContextWhoseSessionScopeLastsAcrossRequests() throws Exception {
        // Starting the web application has already initialised the shared container.
        assertTrue(Container.initialized());
        String[] first = get("/test/count.action", null);
        assertEquals("{\"count\":1,\"mapper\":\"PatternDispatchActionMapper\"}", first[1]);
        // Only the name=value part before the first ';' of the cookie is sent back.
        String cookie = first[2].split(";")[0];
        // With the cookie the count reaches 2 in the same session, while a request without it
        // starts a new session at 1.
        assertEquals("{\"count\":2,\"mapper\":\"PatternDispatchActionMapper\"}", get("/test/count.action", cookie)[1]);
        assertEquals("{\"count\":1,\"mapper\":\"PatternDispatchActionMapper\"}", body("/test/count.action"));
    }

    @Test
    public void envVarQueryGivesTheNestedMap() throws Exception {
        EnvVarService service = ServiceLocator.lookup(EnvVarService.class);
        service.createEnvVar("mail", "on");
        service.createEnvVar(Collections.singletonMap("host", "x"), "mail");
        service.createEnvVar(Collections.singletonMap("port", "25"), "mail");
        String json = body("/core/envVarQuery.action?keys=mail");
        // Either key order is accepted because the map's order is not fixed.
        assertTrue(json, json.equals("{\"mail\":{\"host\":\"x\",\"port\":\"25\"}}") || json.equals("{\"mail\":{\"port\":\"25\",\"host\":\"x\"}}"));
        // A missing key comes back as a quoted message with code 0002.
        assertEquals("\"0002:item with key:nope not found.\"", body("/core/envVarQuery.action?keys=nope"));
    }

    @Test
    public void bizSequenceQueryGivesTheNextNumbers() throws Exception {
        assertEquals("{\"seqValue\":\"INV0001\"}", body("/core/bizSequenceQuery.action?seqName=invoice"));
        // Each call advances the sequence, so 0001 is followed by 0002.
        assertEquals("{\"seqValue\":\"INV0002\"}", body("/core/bizSequenceQuery.action?seqName=invoice"));
    }

    @Test
    public void validationQueryListsTheRules() throws Exception {
        String json = body("/core/validationQueryAll.action");
        assertTrue(json, json.startsWith("{\"identifier\":\"validIdentifier\",\"items\":["));
        // A rule is written with its keys in alphabetical order, and the backslash of the pattern
        // is escaped.
        assertTrue(json, json.contains("{\"invalidMessage\":\"must have five digits.\",\"promptMessage\":\"Five digits.\",\"regExp\":\"\\\\d{5}\",\"validIdentifier\":\"zip\"}"));
        assertTrue(json, json.endsWith("],\"label\":\"regExp\"}"));
    }

    @Test
    public void uploadsAreHandedToTheApplicationsProcessor() throws Exception {
        String[] done = upload("data.csv", "a\nb\nc");
        assertEquals(done[1], "200", done[0]);
        // The result is wrapped in a textarea with its quotes HTML-escaped. Three lines of content
        // give successCount 3.
        assertTrue(done[1], done[1].startsWith("<textarea>{&quot;successful&quot;:true,&quot;successCount&quot;:3,"
                + "&quot;failCount&quot;:0,&quot;message&quot;:&quot;counted "));
        String[] empty = upload("empty.csv", "");
        assertEquals("500", empty[0]);
        // An empty file gives status 500 and a plain message inside the textarea.
        assertEquals("<textarea>The file is empty or invalid.</textarea>", empty[1]);
    }

    @Test
    public void formFieldsReachOneFormAndItsIdUpdatesIt() throws Exception {
        Orders.OrderService orders = ServiceLocator.lookup(Orders.OrderService.class);
        // %5B and %5D are encoded brackets, so the field binds to lines[0].product.
        String fields = "form.lines%5B0%5D.product=pen&form.serialNo=";
        String created = body("/test/orderApply.action?" + fields + "W-1");
        Long id = orders.find("W-1").getId();
        assertEquals("[{\"key\":null,\"value\":" + id + "}]", created);
        // With form.id present the same form is updated, so key and value are both that id, and
        // its serial number changes from W-1 to W-2.
        assertEquals("[{\"key\":" + id + ",\"value\":" + id + "}]", body("/test/orderApply.action?form.id=" + id + "&" + fields + "W-2"));
        assertEquals(id, orders.find("W-2").getId());
        assertNull(orders.find("W-1"));
    }

    @Test
    public void exceptionsBecomeCodedMessages() throws Exception {
        // Each exception kind maps to its own code from 0001 to 0005. The persistence message
        // includes the exception class, and any other kind gives a generic "system error".
        assertEquals("\"0001:bad input\"", body("/test/fail.action?kind=ui"));
        assertEquals("\"0002:broken\"", body("/test/fail.action?kind=application"));
        assertEquals("\"0003:java.lang.IllegalStateException: db down\"", body("/test/fail.action?kind=persistence"));
        assertEquals("\"0004:refused\"", body("/test/fail.action?kind=business"));
        assertEquals("\"0005:system error\"", body("/test/fail.action?kind=other"));
    }

    @Test
    public void viewObjectsOfActionsAreValidatedUnlessSwitchedOff() throws Exception {
        assertEquals("{\"id\":null,\"street\":\"Main\",\"zip\":\"12345\"}", body("/test/address.action?address.street=Main&address.zip=12345"));
        assertEquals("\"0001:street:is required.zip:must have five digits.\"", body("/test/address.action?address.zip=12a"));

        Properties off = new Properties();
        off.setProperty("core.validation.switch", "OFF");
        // The switch is turned off on the shared SystemProperties bean, which the web application
        // also sees through the shared class loading.
        Container.getInstance().getBean(SystemProperties.class).setProperties(off);
        try {
            assertEquals("{\"id\":null,\"street\":null,\"zip\":\"12a\"}", body("/test/address.action?address.zip=12a"));
        } finally {
            // Sets the switch back to ON on the same Properties object after the request, whatever
            // the assertion's outcome.
            off.setProperty("core.validation.switch", "ON");
        }
    }
}
