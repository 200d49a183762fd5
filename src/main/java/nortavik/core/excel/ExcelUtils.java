/*
 * Static entry points for reading .xls workbooks, each delegating to the shared ExcelUtilsBean
 * instance: row-by-row processing with raw POI rows or with cell strings from a column range, and
 * filling a new bean from a workbook through a jXLS XML template.
 */
package nortavik.core.excel;

import nortavik.core.excel.rowhandler.HSSFRowHandler;
import nortavik.core.excel.rowhandler.StringRowHandler;

import java.io.File;

public class ExcelUtils {
    public static void processFile(File file,int sheetIndex,int startRowIndex,HSSFRowHandler handler) {
        ExcelUtilsBean.INSTANCE.processFile(file, sheetIndex, startRowIndex, handler);
    }
    public static void processFile(File file, int sheetIndex, int startRowIndex, int startColumnIndex, int endColumnIndex, StringRowHandler handler) {
        ExcelUtilsBean.INSTANCE.processFile(file,sheetIndex,startRowIndex,startColumnIndex,endColumnIndex,handler);
    }

    public static <T> T intoBean(File excelFile,File templateFile,String rootObjectName,Class<T> containingClass){
        return ExcelUtilsBean.INSTANCE.intoBean(excelFile,templateFile,rootObjectName,containingClass);
    }

    /**
     * Uses "root" as the name by which the template refers to the created object.
     */
    public static <T> T intoBean(File excelFile,File templateFile,Class<T> containingClass){
        return ExcelUtilsBean.INSTANCE.intoBean(excelFile,templateFile,"root",containingClass);
    }

}
