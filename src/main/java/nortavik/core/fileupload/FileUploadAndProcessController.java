/*
 * Struts action that hands an uploaded file and its name to the upload facade, which stores it and
 * processes it with the injected FileProcessor. The action then writes the result straight to the
 * servlet response. A success is written as a JSON object, and a failure as the exception message
 * with status 500. Both bodies are HTML-escaped, wrapped in a textarea element and sent as UTF-8
 * text/html. setServletResponse must have run before uploadAndProcess.
 */
package nortavik.core.fileupload;

import nortavik.core.web.BaseServiceFacadeController;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.json.JSONException;
import org.apache.struts2.json.JSONUtil;

/*
 * FileUploadAndProcessController is used to handle both the file uploading and parsing operation.
 */

public class FileUploadAndProcessController extends BaseServiceFacadeController<FileUploadServiceFacade> implements
        ServletResponseAware {
	private static final String RESPONSE_PATTERN = "<textarea>$$$$</textarea>";
	private static final String FOUR_DOLLARS = "$$$$";
	private static final String CONTENT_TYPE = "text/html";
	private static final String CHAR_ENCODING = "UTF-8";

	private File file;
	private String fileFileName;
	private FileProcessor fileProcessor;
	private HttpServletResponse response;

	public void setFile(File file) {
		this.file = file;
	}

	public void setFileFileName(String fileFileName) {
		this.fileFileName = fileFileName;
	}

	public void setFileProcessor(FileProcessor fileProcessor) {
		this.fileProcessor = fileProcessor;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Returns null so that no Struts result is rendered, because the body is already written. Any
	 * exception, including a failed JSON build, becomes the error response.
	 */
	public String uploadAndProcess() throws IOException {
		try {
			FileProcessor.ProcessResult result = serviceFacade.doUploadAndProcessFile(
					file, fileFileName, fileProcessor);
			handleResponse(result);
		} catch (Exception e) {
			handleErrorResponse(e);
		}
		return null;
	}

	private void handleErrorResponse(Exception e) throws IOException {
		response.setContentType(CONTENT_TYPE);
		response.setCharacterEncoding(CHAR_ENCODING);
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		String responseString = RESPONSE_PATTERN.replace(FOUR_DOLLARS,
				escapeHtml(String.valueOf(e.getMessage())));
		response.getWriter().write(responseString);
	}

	private void handleResponse(FileProcessor.ProcessResult result) throws IOException, JSONException {
		String responseString = buildResponseString(result);
		response.setContentType(CONTENT_TYPE);
		response.setCharacterEncoding(CHAR_ENCODING);
		response.getWriter().write(responseString);
	}

	private String buildResponseString(FileProcessor.ProcessResult result) throws JSONException {
		return RESPONSE_PATTERN.replace(FOUR_DOLLARS,
				escapeHtml(buildJsonString(result)));
	}

	/**
	 * The ampersand is replaced first; replacing it later would turn the entities made for <, >
	 * and quotes into &amp;lt; and the like.
	 */
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/*package*/String buildJsonString(FileProcessor.ProcessResult result) throws JSONException {
		// Builds the JSON by hand, e.g. successful true, 3 successes, 0 failures and message "ok"
		// give {"successful":true,"successCount":3,"failCount":0,"message":"ok"}. A null Boolean
		// or Integer is appended as the literal null, and a null message becomes the string
		// "null".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{");
		stringBuilder.append("\"successful\"").append(":")
				.append(result.getSuccessful()).append(",");
		stringBuilder.append("\"successCount\"").append(":")
				.append(result.getSuccessCount()).append(",");
		stringBuilder.append("\"failCount\"").append(":")
				.append(result.getFailCount()).append(",");
		// The message is written as a JSON string, its quotes, backslashes and line breaks escaped.
		stringBuilder.append("\"message\"").append(":")
				.append(JSONUtil.serialize(String.valueOf(result.getMessage())));
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
}
