/*
 * Holds a comparison operator code and its argument values for one query condition. getArguments
 * prepares the values for binding. An operator ending in _DT, _NUM or _LG converts every argument
 * to Date, Double or Long. The three like operators escape each argument and wrap it in wildcards.
 * All other operators return the arguments unchanged.
 */
package nortavik.core.query;

import nortavik.core.internal.components.Assert;
import nortavik.core.utils.ConvertUtils;
import nortavik.core.utils.ReflectUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.springframework.util.StringUtils;

/**
 * 包含目标搜索的值和相关的条件表达
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class Parameter implements Serializable {
    /**
     * 目标值等于这个参数 <%=field value%> <%=operator EQ%> <%=parameter value%>
     */
    public static final String EQ = "EQ";
    /**
     * 目标值小于这个参数 <%=field value%> <%=operator LESSER%> <%=parameter value%>
     */
    public static final String LESSER = "LT";
    /**
     * 目标值不小于这个参数 <%=field value%> <%=operator NOT_LESSER%> <%=parameter value%>
     */
    public static final String NOT_LESSER = "NLT";
    /**
     * 目标值大于这个参数 <%=field value%> <%=operator GREATER%> <%=parameter value%>
     */
    public static final String GREATER = "GT";
    /**
     * 目标值不大于这个参数 <%=field value%> <%=operator NOT_GREATER%> <%=parameter value%>
     */
    public static final String NOT_GREATER = "NGT";
    /**
     * 目标值不等于这个参数 <%=field value%> <%=operator NEQ%> <%=parameter value%>
     */
    public static final String NEQ = "NEQ";
    /**
     * 目标值用这个参数作前缀 <%=field value%> <%=operator STARTSWITH%> <%=parameter value%>
     */
    public static final String STARTSWITH = "SW";
    /**
     * 目标值用这个参数作后缀 <%=field value%> <%=operator ENDSWITH%> <%=parameter value%>
     */
    public static final String ENDSWITH = "EW";
    /**
     * 目标值含有这个参数 <%=field value%> <%=operator CONTAINS%> <%=parameter value%>
     */
    public static final String CONTAINS = "CNT";
    /**
     * 属性为String类型 目标值在此范围内
     */
    public static final String IN = "IN";
    /**
     * 针对Date的比较，参数会被转换为Date
     */
    public static final String EQ_DT = "EQ_DT";

    public static final String LESSER_DT = "LT_DT";

    public static final String NOT_LESSER_DT = "NLT_DT";

    public static final String GREATER_DT = "GT_DT";

    public static final String NOT_GREATER_DT = "NGT_DT";
    public static final String NEQ_DT = "NEQ_DT";
    public static final String IN_DT = "IN_DT";
    /**
     * 针对Number的比较，参数会被转换为Double
     */
    public static final String EQ_NUM = "EQ_NUM";

    public static final String LESSER_NUM = "LT_NUM";

    public static final String NOT_LESSER_NUM = "NLT_NUM";

    public static final String GREATER_NUM = "GT_NUM";

    public static final String NOT_GREATER_NUM = "NGT_NUM";

    public static final String NEQ_NUM = "NEQ_NUM";

    public static final String IN_NUM = "IN_NUM";
    /**
     * 针对Long的比较，参数会被转换为Long
     */
    public static final String EQ_LG = "EQ_LG";

    public static final String LESSER_LG = "LT_LG";

    public static final String NOT_LESSER_LG = "NLT_LG";

    public static final String GREATER_LG = "GT_LG";

    public static final String NOT_GREATER_LG = "NGT_LG";

    public static final String NEQ_LG = "NEQ_LG";

    public static final String IN_LG = "IN_LG";
    /**
     * 空
     */
    public static final String IS_NULL = "ISNULL";
    /**
     * 非空
     */
    public static final String IS_NOT_NULL = "ISNOTNULL";

    /**
     * 对于模糊匹配的字面量，如果含有%、_或转义符本身, 需要用此字符将其转义
     */
    static final char ESCAPE_CHARACTER = '/';
    /**
     * $$$$ marks where the escaped argument goes, and % is the SQL wildcard on the open side.
     */
    private static final String CONTAINS_PATTERN = "%$$$$%";
    private static final String STARTSWITH_PATTERN = "$$$$%";
    private static final String ENDSWITH_PATTERN = "%$$$$";
    private static final String FOUR_DOLLARS = "$$$$";

    private static final String NUMBER_SUFFIX = "_NUM";
    private static final String DT_SUFFIX = "_DT";
    private static final String LONG_SUFFIX = "_LG";


    /**
     * The escape character itself is included, so a literal slash in the value becomes two
     * slashes.
     */
    private static final Set<Character> LIKE_CONDITION_ESCAPE_CHARS = new HashSet<Character>() {
        {
            add('%');
            add('_');
            add(ESCAPE_CHARACTER);
        }
    };


    /**
     * 比较符
     */
    private String operator;
    /**
     * 比较参数
     */
    private Object[] arguments;

    /**
     * Builds an array typed as targetClass and converts each argument with ConvertUtils. The
     * arguments must be non-null.
     */
    private Object[] convert(Class targetClass) {
        Object[] result = ReflectUtils.createArray(targetClass, arguments.length);
        for (int i = 0; i < result.length; i++) {
            result[i] = ConvertUtils.convert(arguments[i], targetClass);
        }
        return result;
    }

    public boolean isSingleOperandOperator() {
        return QueryUtils.isSingleOperandOperator(operator);
    }

    /**
     * 返回查询条件参数对象，按比较符的类型进行转换或转义。
     *
     * @return 参数
     */
    public Object[] getArguments() {
        // The suffix tests run before the like test. IN_NUM, for example, converts each list
        // element to Double, while plain IN returns the arguments as given. The operator must be
        // set before this is called.
        if (isDateType()) {
            return convert(Date.class);
        } else if (isNumberType()) {
            return convert(Double.class);
        } else if (isLongType()) {
            return convert(Long.class);
        } else if (isLike()) {
            return handleLikeArguments();
        }
        return arguments;
    }

    /**
     * Example: CONTAINS with argument 50%_off escapes to 50/%/_off and becomes %50/%/_off%;
     * STARTSWITH would give 50/%/_off%.
     */
    private Object[] handleLikeArguments() {
        String pattern = "";
        if (STARTSWITH.equals(operator)) {
            pattern = STARTSWITH_PATTERN;
        } else if (ENDSWITH.equals(operator)) {
            pattern = ENDSWITH_PATTERN;
        } else if (CONTAINS.equals(operator)) {
            pattern = CONTAINS_PATTERN;
        }

        Assert.is(StringUtils.hasText(pattern), "Unexpected operator encountered:" + operator);

        String[] result = new String[arguments.length];

        for (int i = 0; i < result.length; i++) {
            // String.valueOf turns a null argument into the text null and any other object into
            // its toString.
            String original = String.valueOf(arguments[i]);
            String argumentAfterCharacterEscape = escapeLikeConditionCharacters(original);
            // String.replace is literal, so dollar signs in the argument are copied as they are,
            // not read as regex groups.
            result[i] = pattern.replace(FOUR_DOLLARS, argumentAfterCharacterEscape);
        }
        return result;
    }

    String escapeLikeConditionCharacters(String original) {
        StringBuilder builder = new StringBuilder();
        char[] originalCharArray = original.toCharArray();

        int l = originalCharArray.length;

        for (int i = 0; i < l; i++) {
            char currentChar = originalCharArray[i];
            // The escape character goes before the character it escapes, so a_b becomes a/_b.
            if (needToEscapeLikeCondition(currentChar)) {
                builder.append(ESCAPE_CHARACTER);

            }
            builder.append(currentChar);
        }
        return builder.toString();
    }


    private boolean needToEscapeLikeCondition(char currentChar) {
        return LIKE_CONDITION_ESCAPE_CHARS.contains(currentChar);
    }

    private boolean isDateType() {
        // The operator code's suffix decides the conversion: NLT_DT ends in _DT, so its arguments
        // become Dates.
        return operator.endsWith(DT_SUFFIX);
    }

    private boolean isNumberType() {
        return operator.endsWith(NUMBER_SUFFIX);
    }

    private boolean isLongType() {
        return operator.endsWith(LONG_SUFFIX);
    }

    public boolean isLike() {
        // Only the bare codes SW, EW and CNT count as like operators.
        return (CONTAINS.equals(operator) ||
                STARTSWITH.equals(operator) ||
                ENDSWITH.equals(operator));
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Stores the given array itself, whereas setArguments copies it.
     */
    public Parameter arguments(Object... arguments) {
        this.arguments = arguments;
        return this;
    }

    public Parameter operator(String operator) {
        this.operator = operator;
        return this;
    }

    public void setArguments(Object[] arguments) {
        // Copies the elements into a new array, so later changes to the caller's array do not
        // reach this parameter.
        this.arguments = new Object[arguments.length];
        System.arraycopy(arguments, 0, this.arguments, 0, arguments.length);
    }

    /**
     * 控制如何拼sql语句，为空值比较
     * <p/>
     * 比较符为ISNULL或ISNOTNULL时无需传递参数
     *
     * @return true 比较符为空值比较， 否则false
     */
    public boolean isPassParameter() {
        return IS_NULL.equals(operator) || IS_NOT_NULL.equals(operator);
    }
}
