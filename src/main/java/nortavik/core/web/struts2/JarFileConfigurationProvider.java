/*
 * Loads every struts.xml matching the classpath pattern under conf folders, including those inside
 * jars, through the Container's resource lookup. Any URL already recorded as loaded in the Struts
 * configuration is skipped.
 */
package nortavik.core.web.struts2;

import com.opensymphony.xwork2.config.Configuration;

import nortavik.core.container.Container;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.struts2.config.StrutsXmlConfigurationProvider;

/**
 * scanning struts.xml provider from jar file.
 */
public class JarFileConfigurationProvider extends StrutsXmlConfigurationProvider {
    private Set<String> loadedFileNames;

    @Override
    public void init(Configuration configuration) {
        // Taken before super.init, so alreadyLoaded has the set when the parent reads
        // configuration during init.
        this.loadedFileNames = configuration.getLoadedFileNames();
        super.init(configuration);
    }
    
    public JarFileConfigurationProvider() {
        // true asks the parent to report an error when no file is found.
        super("classpath*:/conf/**/struts.xml", true, null);
    }
    
    protected Iterator<URL> getConfigurationUrls(String fileName) throws IOException {
        URL[] urls = Container.getInstance().getResources(fileName);
        List<URL> unloadedUrls = new LinkedList<URL>();
        for (URL url: urls) {
            String urlString = url.toString();
            if (!alreadyLoaded(urlString)) {
                unloadedUrls.add(url);
            }
        }
        return unloadedUrls.iterator();
    }

    private boolean alreadyLoaded(String urlString) {
        // The match is on the exact URL string, so the same file reached through a differently
        // spelled URL loads twice.
        return loadedFileNames.contains(urlString);
    }
}
