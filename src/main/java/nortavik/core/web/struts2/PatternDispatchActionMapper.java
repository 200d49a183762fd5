/*
 * Chooses which Struts ActionMapper handles a request by matching its URI against regular
 * expressions from struts.mapper.patternDispatchMapper.config. Patterns keep their configured
 * order. With useFirstMatchedMapper set, the earliest match wins; otherwise exactly one pattern
 * must match, no match returns null and several raise ProgrammingError.
 */
package nortavik.core.web.struts2;

import com.opensymphony.xwork2.config.ConfigurationManager;
import com.opensymphony.xwork2.inject.Container;
import com.opensymphony.xwork2.inject.Inject;

import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.internal.components.Assert;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.dispatcher.mapper.ActionMapper;
import org.apache.struts2.dispatcher.mapper.ActionMapping;
import org.apache.struts2.dispatcher.mapper.DefaultActionMapper;

public class PatternDispatchActionMapper extends DefaultActionMapper {

	private static final String STRUTS_PATTERN_DISPATCH_MAPPER_CONFIG = "struts.mapper.patternDispatchMapper.config";
	private static final String STRUTS_PATTERN_DISPATCH_USE_FIRST_MATCHED_MAPPER = "struts.mapper.patternDispatchMapper.useFirstMatchedMapper";
	/**
	 * LinkedHashMap keeps configuration order, which first-match mode depends on; a repeated
	 * pattern replaces its mapper but keeps its first position.
	 */
	private Map<String, ActionMapper> actionMappers = new LinkedHashMap<String, ActionMapper>();
	private Container container;
	private boolean useFirstMatchedMapper;

	private static final Log log = LogFactory.getLog(PatternDispatchActionMapper.class);

	/**
	 * Copies the given map, so later changes to the argument do not reach this mapper.
	 */
	void setActionMappers(Map<String, ActionMapper> dontSetMeUnlessUnitTest) {
		this.actionMappers = new LinkedHashMap<String, ActionMapper>(dontSetMeUnlessUnitTest);
	}

	@Inject(value = STRUTS_PATTERN_DISPATCH_USE_FIRST_MATCHED_MAPPER, required = false)
	public void setUseFirstMatchedMapper(boolean useFirstMatchedMapper) {
		this.useFirstMatchedMapper = useFirstMatchedMapper;
	}

	@Inject
	public void setContainer(Container container) {
		this.container = container;
	}

	@Inject(value = STRUTS_PATTERN_DISPATCH_MAPPER_CONFIG, required = false)
	public void setPatternDispatchConfig(String config) {
		// The config is a comma-separated list of pattern:beanName entries, for example
		// "/admin/.*:adminMapper,.*:defaultMapper". Splitting is plain on "," and ":", so a
		// pattern holding either character breaks apart, and entries with other than two parts are
		// skipped silently. Uses container, so that must be injected first.
		if (config == null) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug("Config string received for PatternDispatchActionMapper:" + config);
        }
		String[] mappers = config.split(",");
		for (String mapper : mappers) {
			String[] thisMapper = mapper.split(":");
			if (thisMapper != null && thisMapper.length == 2) {
				String mapperPrefix = thisMapper[0].trim();
				String mapperName = thisMapper[1].trim();
				Object obj = container.getInstance(ActionMapper.class, mapperName);
				Assert.notNull(obj, "ActionMapper with bean name:" + mapperName + " not found.");
				actionMappers.put(mapperPrefix, (ActionMapper) obj);
			}
		}
	}

	public ActionMapping getMapping(HttpServletRequest request, ConfigurationManager configManager) {
		String uri = getUri(request);
		Set<String> matched = new HashSet<String>();
		for (String pattern : actionMappers.keySet()) {
			// String.matches tests the whole URI, so a pattern /admin needs a trailing .* to match
			// /admin/list.
			if (uri.matches(pattern)) {
				if (useFirstMatchedMapper) {
					return actionMappers.get(pattern).getMapping(request, configManager);
				} else {
					matched.add(pattern);
				}
			}
		}
		// With the example config and first-match off, /admin/list matches both patterns and
		// throws; with it on, adminMapper handles it. The HashSet lists matched patterns in no
		// fixed order, and deleteCharAt drops the last comma.
		if (matched.size() == 0) {
			log.warn("No action mapper found for uri:" + uri + ", consider providing a default mapper?");
			return null;
		} else if (matched.size() > 1) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("Multiple matched actionMapper found for uri:'").append(uri).append("', matched patterns:");
			for (String s : matched) {
				stringBuilder.append(" ").append(s).append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			stringBuilder.append(". Set " + STRUTS_PATTERN_DISPATCH_USE_FIRST_MATCHED_MAPPER + " to true if you want to use the first matched mapper");
			throw new ProgrammingError(stringBuilder.toString());
		} else {
			String onlyMatched = matched.iterator().next();
			return actionMappers.get(onlyMatched).getMapping(request, configManager);
		}
	}

}
