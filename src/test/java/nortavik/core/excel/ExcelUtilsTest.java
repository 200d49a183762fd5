/*
 * Writes a small HSSF workbook once into a class-wide temporary folder, then reads it back through
 * ExcelUtils in two ways: row by row into handler callbacks, and through XML templates into a
 * bean. Every expected list and value depends on the cells created in writeWorkbook, so a change
 * there changes the assertions in both tests.
 */
package nortavik.core.excel;

import nortavik.core.excel.rowhandler.HSSFRowHandler;
import nortavik.core.excel.rowhandler.StringRowHandler;
import nortavik.core.exceptions.ApplicationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ExcelUtilsTest {

    /**
     * This is a class rule, so the folder lives across all tests and the workbook written once in
     * writeWorkbook stays readable for each of them.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static File xls;

    /**
     * Row 0: a header; row 1: pen, 3; row 2 left out; row 3: blank text; row 4: ink, 5.
     */
    @BeforeClass
    public static void writeWorkbook() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("items");
        sheet.createRow(0).createCell(0).setCellValue("name");
        sheet.getRow(0).createCell(1).setCellValue("count");
        sheet.createRow(1).createCell(0).setCellValue("pen");
        sheet.getRow(1).createCell(1).setCellValue("3");
        sheet.createRow(3).createCell(0).setCellValue("  ");
        sheet.createRow(4).createCell(0).setCellValue("ink");
        sheet.getRow(4).createCell(1).setCellValue("5");
        // The stream is closed before any test runs, so the file on disk is complete when
        // ExcelUtils opens it.
        xls = folder.newFile("items.xls");
        OutputStream out = new FileOutputStream(xls);
        workbook.write(out);
        out.close();
    }

    @Test
    public void rowsReachTheHandlers() {
        final List<String> seen = new ArrayList<String>();
        // Starting at row 1 of sheet 0, this handler form is called for every index up to the last
        // row. Row 2 was never created and arrives as null, and the blank row 3 is passed through
        // unchanged.
        ExcelUtils.processFile(xls, 0, 1, new HSSFRowHandler() {
            public void handleRow(int rowIndex, HSSFRow row) {
                seen.add(rowIndex + ":" + (row == null ? null : row.getCell(0).getStringCellValue()));
            }
        });
        assertEquals(Arrays.asList("1:pen", "2:null", "3:  ", "4:ink"), seen);

        seen.clear();
        // The string form gives each row as a three-entry array, with an empty string where no
        // cell exists. Unlike the HSSF form above, it skips both the missing row 2 and the row 3
        // whose only text is blank.
        ExcelUtils.processFile(xls, 0, 0, 0, 2, new StringRowHandler() {
            public void handleRow(int rowIndex, String[] rowValues) {
                seen.add(rowIndex + ":" + Arrays.asList(rowValues));
            }
        });
        assertEquals(Arrays.asList("0:[name, count, ]", "1:[pen, 3, ]", "4:[ink, 5, ]"), seen);

        try {
            // A file that does not exist surfaces as ApplicationException.
            ExcelUtils.processFile(new File(folder.getRoot(), "missing.xls"), 0, 0, new HSSFRowHandler() {
                public void handleRow(int rowIndex, HSSFRow row) {
                }
            });
            fail();
        } catch (ApplicationException expected) {
        }
    }

    /**
     * This bean is the target of the templates. lines is created up front and has no setter, so a
     * loop mapping can fill it only through the list the bean already holds.
     */
    public static class Item {
        private String name;
        private String count;
        private List<Item> lines = new ArrayList<Item>();

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getCount() { return count; }

        public void setCount(String count) { this.count = count; }

        public List<Item> getLines() { return lines; }
    }

    @Test
    public void templateFillsTheBean() throws Exception {
        File template = folder.newFile("item.xml");
        // The first section covers the header row with no mappings. The second maps the cells of
        // row 1 into root.name and root.count, and the call without a bean name fills them just as
        // the call naming root does.
        String xml = "<workbook><worksheet name=\"items\"><section startRow=\"0\" endRow=\"0\"/><section startRow=\"1\" endRow=\"1\">"
                + "<mapping row=\"1\" col=\"0\">root.name</mapping><mapping row=\"1\" col=\"1\">root.count</mapping>"
                + "</section></worksheet></workbook>";
        Files.write(template.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        Item item = ExcelUtils.intoBean(xls, template, Item.class);
        assertEquals("pen", item.getName());
        assertEquals("3", item.getCount());
        Item named = ExcelUtils.intoBean(xls, template, "root", Item.class);
        assertEquals("pen", named.getName());

        // jXLS puts the loop variable into the beans it is handed; rows 1 and 2 are read, the loop ends at the blank cell of row 3
        Files.write(template.toPath(), ("<workbook><worksheet name=\"items\"><section startRow=\"0\" endRow=\"0\"/>"
                + "<loop startRow=\"1\" endRow=\"1\" items=\"root.lines\" var=\"line\" varType=\"" + Item.class.getName() + "\">"
                + "<section startRow=\"1\" endRow=\"1\"><mapping row=\"1\" col=\"0\">line.name</mapping></section>"
                + "<loopbreakcondition><rowcheck offset=\"0\"><cellcheck offset=\"0\"/></rowcheck></loopbreakcondition>"
                + "</loop></worksheet></workbook>").getBytes(StandardCharsets.UTF_8));
        // The loop yields two Item objects of the declared varType in lines, and the first holds
        // pen from row 1.
        List<Item> lines = ExcelUtils.intoBean(xls, template, Item.class).getLines();
        assertEquals(2, lines.size());
        assertEquals("pen", lines.get(0).getName());
    }
}
