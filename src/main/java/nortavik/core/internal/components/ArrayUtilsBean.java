/*
 * Stateless singleton that computes set difference for Long arrays.
 */
package nortavik.core.internal.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtilsBean {

  private static final ArrayUtilsBean INSTANCE = new ArrayUtilsBean();

  private ArrayUtilsBean() {
  }

  public static ArrayUtilsBean getInstance() {
    return INSTANCE;
  }

  public Long[] firstMinusSecond(Long[] first, Long[] second) {
    List<Long> firstItems = Arrays.asList(first);
    List<Long> secondItems = Arrays.asList(second);
    // The copy is needed because the list from Arrays.asList is fixed-size, so removeAll on it
    // would throw. Order and duplicates of first are kept, e.g. {1,2,2,3} minus {2} gives {1,3}.
    List<Long> inFirstButNotInSecond = new ArrayList<>(firstItems);
    inFirstButNotInSecond.removeAll(secondItems);
    return inFirstButNotInSecond.toArray(new Long[inFirstButNotInSecond.size()]);
  }

}
