/*
 * Single shared instance that builds and parses DOM documents from a URI, a File or an
 * InputStream. Each call gets a fresh builder from a fresh factory, so no builder is shared
 * between threads. Checked parser and I/O exceptions are wrapped in the unchecked
 * ApplicationException, with the source named in the message where one is known.
 */
package nortavik.core.internal.components;

import nortavik.core.exceptions.ApplicationException;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Builds and parses DOM documents; a parse failure becomes ApplicationException.
 */
public class XmlDomUtilBean {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in.
     */
    private static final XmlDomUtilBean INSTANCE = new XmlDomUtilBean();

    private XmlDomUtilBean() {
    }

    public static XmlDomUtilBean getInstance() {
        return INSTANCE;
    }

    public Document createEmptyDocument() {
        return newDocumentBuilder().newDocument();
    }

    public Document parseDocument(String uri) {
        try {
            // The string is the location of the document, not XML text; the builder fetches and
            // reads it.
            return newDocumentBuilder().parse(uri);
        } catch (Exception e) {
            throw new ApplicationException("unable to parse xml document:" + uri, e);
        }
    }

    public Document parseDocument(File file) {
        try {
            return newDocumentBuilder().parse(file);
        } catch (Exception e) {
            throw new ApplicationException("unable to parse xml file:" + file, e);
        }
    }

    public Document parseDocument(InputStream is) {
        try {
            return newDocumentBuilder().parse(is);
        } catch (Exception e) {
            throw new ApplicationException("unable to parse xml stream", e);
        }
    }

    /**
     * Factory configuration errors are wrapped in ApplicationException as well, so callers see one
     * unchecked type for every failure.
     */
    private DocumentBuilder newDocumentBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }
}
