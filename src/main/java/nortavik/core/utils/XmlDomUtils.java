/*
 * Static front for DOM work: creating an empty org.w3c.dom.Document, or parsing one from a URI
 * string, a File or an InputStream, with each call delegating to a single XmlDomUtilBean obtained
 * at class load.
 */
package nortavik.core.utils;

import nortavik.core.internal.components.XmlDomUtilBean;

import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;

public class XmlDomUtils {

    private static final XmlDomUtilBean bean = XmlDomUtilBean.getInstance();

    public static Document createEmptyDocument() {
        return bean.createEmptyDocument();
    }

    public static Document parseDocument(String uri) {
        return bean.parseDocument(uri);
    }

    public static Document parseDocument(File file) {
        return bean.parseDocument(file);
    }

    public static Document parseDocument(InputStream is) {
        return bean.parseDocument(is);
    }

}
