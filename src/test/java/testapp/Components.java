/*
 * Supplies small beans that the framework's messaging, validation and file handling call into.
 * Subscribers record each message in one list shared by every instance, tagged with the bean name
 * the container sets. The address view object carries its validation rules on its setters. The
 * line counter reads a given file and reports how many lines it has.
 */
package testapp;

import nortavik.core.annotations.Regex;
import nortavik.core.annotations.Required;
import nortavik.core.concept.impl.BaseViewObject;
import nortavik.core.event.Message;
import nortavik.core.event.Subscriber;
import nortavik.core.fileupload.FileProcessor;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's parts that the ready components call.
 */
public class Components {

    /**
     * Every subscriber appends "bean name: body" to one shared list.
     */
    public static class RecordingSubscriber implements Subscriber<Serializable>, org.springframework.beans.factory.BeanNameAware {
        /**
         * The list is static and unsynchronized, so entries from every subscriber accumulate until
         * something clears the list.
         */
        public static final List<String> RECEIVED = new ArrayList<String>();
        private String name;

        /**
         * The container sets the name through BeanNameAware, and it prefixes every entry: a bean
         * named s1 that receives hi records "s1: hi".
         */
        public void setBeanName(String name) { this.name = name; }

        public void onMessage(Message<Serializable> message) {
            RECEIVED.add(name + ": " + message.getMessageBody());
        }
    }

    /**
     * A view object whose setters carry validations.
     */
    public static class AddressVo extends BaseViewObject {
        private Long id;
        private String street;
        private String zip;

        public AddressVo() {
        }

        public AddressVo(String street, String zip) {
            this.street = street;
            this.zip = zip;
        }

        public Long getId() { return id; }

        public void setId(Long id) { this.id = id; }

        public String getStreet() { return street; }

        /**
         * The rules sit on the setters: street is required, and zip must match the pattern whose
         * id is zip.
         */
        @Required
        public void setStreet(String street) { this.street = street; }

        public String getZip() { return zip; }

        @Regex(id = "zip")
        public void setZip(String zip) { this.zip = zip; }
    }

    /**
     * Counts the lines of the file it is given.
     */
    public static class LineCounter implements FileProcessor {
        /**
         * Keeps the last file handed in, so a caller can check which file was processed.
         */
        public File processed;

        public ProcessResult processFile(File file) {
            processed = file;
            try {
                // readAllLines decodes the file as UTF-8 and loads all of it. A three-line file
                // yields a success with 3 and the message "counted" plus the file name.
                int lines = java.nio.file.Files.readAllLines(file.toPath()).size();
                return ProcessResult.create(true, lines, "counted " + file.getName());
            } catch (java.io.IOException e) {
                // Any read failure, including bytes that are not valid UTF-8, returns the
                // four-argument failure result with the exception's message.
                return ProcessResult.create(false, 0, 1, e.getMessage());
            }
        }
    }
}
