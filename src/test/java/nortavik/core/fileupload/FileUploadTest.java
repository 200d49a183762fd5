/*
 * Drives the upload service end to end. Each save copies the given file into a folder taken from
 * the common.file.tempFolder env var and records it under an id that FileUploadUtils resolves back
 * to the stored copy. A new record starts in draft status, and later calls move it to normal and
 * then deleted. The env var created midway stays set for the rest of the test, so every later save
 * and the process call write into the uploads folder.
 */
package nortavik.core.fileupload;

import nortavik.core.envvar.EnvVarService;
import nortavik.core.exceptions.BusinessException;
import nortavik.core.fileupload.impl.FileUploadVo;
import nortavik.core.service.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.struts2.json.JSONUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import testapp.Components;

import static org.junit.Assert.*;

public class FileUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsAreCopiedRecordedUpdatedAndProcessed() throws Exception {
        FileUploadService service = ServiceLocator.lookup(FileUploadService.class);
        File source = folder.newFile("data.csv");
        Files.write(source.toPath(), "a\nb\nc\n".getBytes(StandardCharsets.UTF_8));

        // without the env var the copy goes to java.io.tmpdir
        Long first = service.doSaveUpLoadFiles("data.csv", source);
        File copy = FileUploadUtils.findFileById(first);
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(), copy.getParentFile().getCanonicalFile());
        // The copy keeps the .csv extension and the exact bytes of the source. It is deleted here
        // because it lands outside the temporary folder that the rule cleans up.
        assertTrue(copy.getName().endsWith(".csv"));
        assertEquals("a\nb\nc\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        copy.delete();

        File target = folder.newFolder("uploads");
        ServiceLocator.lookup(EnvVarService.class).createEnvVar("common.file.tempFolder", target.getPath());
        Long second = service.doSaveUpLoadFiles("data.csv", source);
        assertEquals(target, FileUploadUtils.findFileById(second).getParentFile());
        // uploads stored at the same moment, eight at a time, keep a file each
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // The barrier makes each group of eight tasks wait for one another so their saves really
        // start together. Forty tasks on eight threads trip it five times, and forty distinct
        // files show that stored names never collided.
        CyclicBarrier start = new CyclicBarrier(8);
        List<Future<Long>> ids = new ArrayList<Future<Long>>();
        for (int i = 0; i < 40; i++) {
            ids.add(pool.submit(() -> {
                start.await();
                return service.doSaveUpLoadFiles("data.csv", source);
            }));
        }
        Set<File> stored = new HashSet<File>();
        for (Future<Long> id : ids) {
            stored.add(FileUploadUtils.findFileById(id.get()));
        }
        pool.shutdown();
        assertEquals(40, stored.size());
        FileUploadVo record = service.find(second);
        assertEquals("data.csv", record.getFileName());
        assertEquals(FileUploadServiceFacade.FILE_STATUS_DRAFT, record.getStatus());

        service.doUpdateFileStatusNormal(second);
        assertEquals(FileUploadServiceFacade.FILE_STATUS_NORMAL, service.find(second).getStatus());
        service.doUpdateFileStatusDeleted(second);
        assertEquals(FileUploadServiceFacade.FILE_STATUS_DELETED, service.find(second).getStatus());

        try {
            // newFile creates a zero-byte file, which is refused with a BusinessException carrying
            // exactly this message.
            service.doSaveUpLoadFiles("empty.txt", folder.newFile("empty.txt"));
            fail();
        } catch (BusinessException e) {
            assertEquals("The file is empty or invalid.", e.getMessage());
        }

        Components.LineCounter counter = new Components.LineCounter();
        // Processing reads a stored copy, not the source. The counter sees three lines in a file
        // that sits in the uploads folder under a different name.
        FileProcessor.ProcessResult result = service.doUploadAndProcessFile(source, "data.csv", counter);
        assertEquals(Integer.valueOf(3), result.getSuccessCount());
        assertEquals(target, counter.processed.getParentFile());
        assertNotEquals(source.getName(), counter.processed.getName());

        // The message contains quotes, a backslash and a newline. The round trip through
        // JSONUtil.deserialize shows that buildJsonString escapes all three.
        String json = new FileUploadAndProcessController().buildJsonString(FileProcessor.ProcessResult.create(false, 0, "row \"2\"\\\nbad"));
        assertEquals("row \"2\"\\\nbad", ((Map) JSONUtil.deserialize(json)).get("message"));
    }
}
