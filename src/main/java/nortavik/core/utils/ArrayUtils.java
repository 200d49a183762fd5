/*
 * Static front for ArrayUtilsBean.firstMinusSecond, delegating to a bean instance obtained once at
 * class load.
 */
package nortavik.core.utils;

import nortavik.core.internal.components.ArrayUtilsBean;

public class ArrayUtils {

    private static final ArrayUtilsBean bean = ArrayUtilsBean.getInstance();

    public static Long[] firstMinusSecond(Long[] first, Long[] second) {
        return bean.firstMinusSecond(first, second);
    }

}
