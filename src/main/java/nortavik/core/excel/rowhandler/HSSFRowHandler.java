/*
 * Callback that receives each HSSF spreadsheet row with its index.
 */
package nortavik.core.excel.rowhandler;

import org.apache.poi.hssf.usermodel.HSSFRow;

public interface HSSFRowHandler {

	void handleRow(int rowIndex, HSSFRow row);
	
}
