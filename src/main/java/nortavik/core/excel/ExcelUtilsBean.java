/*
 * Reads .xls workbooks with Apache POI and jXLS. intoBean creates an instance of the target class,
 * stores it under a root name and lets a jXLS reader built from an XML template fill it from the
 * data file; read problems are gathered into one ApplicationException. Both processFile variants
 * load the whole workbook into memory, then walk one sheet from a start row to its last row,
 * handing each row to a handler either as a POI row or as an array of cell strings. Checked I/O
 * and parse failures are wrapped in ApplicationException.
 */
package nortavik.core.excel;

import nortavik.core.excel.rowhandler.HSSFRowHandler;
import nortavik.core.excel.rowhandler.StringRowHandler;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.utils.ReflectUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;

import net.sf.jxls.reader.ReaderBuilder;
import net.sf.jxls.reader.XLSReadMessage;
import net.sf.jxls.reader.XLSReadStatus;
import net.sf.jxls.reader.XLSReader;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.springframework.util.StringUtils;
import org.xml.sax.SAXException;

class ExcelUtilsBean {
    /**
     * The class has no fields, so this single shared instance can serve every caller.
     */
    static ExcelUtilsBean INSTANCE = new ExcelUtilsBean();
    private ExcelUtilsBean(){}

    public  <T> T intoBean(File excelDataFile, File templateFile, String rootObjectName, Class<T> containingClass){
        // Both streams are closed when the call ends, whether it succeeds or fails.
        try (InputStream templateFileInputStream = new BufferedInputStream(new FileInputStream(templateFile));
             InputStream inputXLS = new BufferedInputStream(new FileInputStream(excelDataFile))) {
            XLSReader mainReader = ReaderBuilder.buildFromXML(templateFileInputStream);
            T result = ReflectUtils.createInstance(containingClass);
            // The template reaches the new object by rootObjectName, for example "root" when
            // called through ExcelUtils, and the reader receives a mutable HashMap copy of the
            // singleton map.
            XLSReadStatus readStatus = mainReader.read(inputXLS,  new HashMap(Collections.singletonMap(rootObjectName, result)));
            if(!readStatus.isStatusOK()){
                StringBuilder errorMessages = new StringBuilder();
                errorMessages.append("The following error(s) occur during read the excel file:\n");
                // Each read message becomes one line of the exception text.
                for (Object o : readStatus.getReadMessages()) {
                    XLSReadMessage xlsReadMessage = (XLSReadMessage)o;
                    errorMessages.append(xlsReadMessage.getMessage()).append("\n");
                }
                throw new ApplicationException(errorMessages.toString());
            }
            return result;

        } catch (FileNotFoundException e) {
            throw new ApplicationException(e);
        } catch (SAXException e) {
            throw new ApplicationException(e);
        } catch (IOException e) {
            throw new ApplicationException(e);
        } catch (InvalidFormatException e) {
            throw new ApplicationException(e);
        }
    }

    void processFile(File file, int sheetIndex, int startRowIndex, HSSFRowHandler handler) {
        HSSFWorkbook workbook = parseWorkbook(file);
        HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
        int lastRowIndex = sheet.getLastRowNum();
        // getLastRowNum is zero-based and inclusive, hence the <= test; a startRowIndex past the
        // last row processes nothing.
        for (int rowIndex = startRowIndex; rowIndex <= lastRowIndex; rowIndex++) {
            // Rows never defined in the sheet come back null and are passed to the handler as
            // null.
            HSSFRow row = sheet.getRow(rowIndex);
            handler.handleRow(rowIndex, row);
        }
    }
    void processFile(File file, int sheetIndex, int startRowIndex, int startColumnIndex, int endColumnIndex, StringRowHandler handler) {
        HSSFWorkbook workbook = parseWorkbook(file);
        HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
        // Columns are inclusive at both ends; for columns 2 to 5 the array has 4 slots, and column
        // 3 lands at index 1.
        int rowLength = endColumnIndex-startColumnIndex+1;
        int lastRowIndex = sheet.getLastRowNum();
        for (int rowIndex = startRowIndex; rowIndex <= lastRowIndex; rowIndex++) {
            HSSFRow row = sheet.getRow(rowIndex);
            // undefined rows are empty and are skipped
            if (row == null) {
                continue;
            }
            String[] rowResult = new String[rowLength];
            boolean hasSomething = false;
            for (int columnIndex = startColumnIndex;columnIndex<=endColumnIndex;columnIndex++){
                HSSFCell cell = row.getCell(columnIndex);
                if (cell!=null){
                    // Values are read with getStringCellValue, so the range is expected to hold
                    // text cells; missing cells become empty strings instead.
                    rowResult[columnIndex-startColumnIndex] = cell.getStringCellValue();
                    // A row is handed on only if some cell has non-whitespace text, so a row
                    // holding only "" and " " is skipped.
                    hasSomething = hasSomething || StringUtils.hasText(rowResult[columnIndex-startColumnIndex]);
                }else{
                    rowResult[columnIndex-startColumnIndex] = "";
                }
            }
            if(hasSomething) {
                handler.handleRow(rowIndex, rowResult);
            }
        }
    }


    private HSSFWorkbook parseWorkbook(File file) {
        // The stream can be closed on return because the HSSFWorkbook constructor reads the whole
        // file into memory.
        try (InputStream inputStream = new FileInputStream(file)) {
            return new HSSFWorkbook(inputStream);
        } catch (IOException e) {
            throw new ApplicationException(e);
        }
    }
}
