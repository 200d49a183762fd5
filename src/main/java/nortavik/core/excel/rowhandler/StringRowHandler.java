package nortavik.core.excel.rowhandler;

/**
 * Row callback that gets cell values already read as strings rather than the raw HSSF row.
 */
public interface StringRowHandler {

  /**
   * handle an excel row, after all values of a row are read, the framework will invoke handleRow
   * method of the handler.
   *
   * @param rowIndex current index of row.
   * @param rowValues values of the row.
   */
  void handleRow(int rowIndex, String[] rowValues);

}
