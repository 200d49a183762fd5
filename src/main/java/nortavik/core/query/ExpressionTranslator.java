/*
 * Renders one query Condition as a fragment of a where clause: the condition's name followed by an
 * operator and a named parameter placeholder. The operator's text before the first underscore
 * picks the comparison, so typed variants such as GT_NUM or EQ_DT produce the same fragment as GT
 * or EQ. Their value conversion is left to Parameter. Rendering goes through the nested handler,
 * which maps each base operator to its query form.
 */
package nortavik.core.query;

import java.util.HashSet;
import java.util.Set;

class ExpressionTranslator {
    /**
     * These are the base operator codes translate accepts. Anything else, including a code like
     * FOO_NUM whose prefix is not listed, raises UnsupportedOperationException.
     */
    private final Set<String> supportedOperators = new HashSet<String>() {
        {
            add(Parameter.EQ);
            add(Parameter.GREATER);
            add(Parameter.NOT_GREATER);
            add(Parameter.LESSER);
            add(Parameter.NOT_LESSER);
            add(Parameter.NEQ);
            add(Parameter.STARTSWITH);
            add(Parameter.ENDSWITH);
            add(Parameter.CONTAINS);
            add(Parameter.IN);
            add(Parameter.IS_NULL);
            add(Parameter.IS_NOT_NULL);
        }
    };

    private String parseOperand(String operator) {
        // For NLT_DT the split gives [NLT, DT] and NLT is returned; a code without an underscore,
        // like ISNULL, comes back whole.
        String[] terms = operator.split("_");
        return terms[0];
    }

    /**
     * This must stay the same character Parameter escapes with, because the like fragment declares
     * it as the escape for the bound value.
     */
    static final char ESCAPE_CHARACTER = '/';

    /**
     * Example: a condition named age whose parameter operator is GT_NUM yields age > :u, where u
     * is the condition's uniqueName().
     */
    String translate(Condition condition) {
        StringBuilder result = new StringBuilder();
        result.append(condition.getName()).append(" ");
        Parameter parameter = condition.getParameter();
        String operator = parameter.getOperator();
        String operand = parseOperand(operator);

        if (supportedOperators.contains(operand)) {
            result.append(SingleOperandHandler.create(operand, condition.uniqueName()).getConditionString());
            return result.toString();
        }
        throw new UnsupportedOperationException("operator:" + operator + " currently is not supported yet.");
    }

    private static class SingleOperandHandler {
        private String operator;
        private String namedParameter;

        private SingleOperandHandler() {
        }

        private static SingleOperandHandler create(String operator, String namedParameter) {
            SingleOperandHandler handler = new SingleOperandHandler();
            handler.operator = operator;
            handler.namedParameter = namedParameter;
            return handler;
        }

        /**
         * Starts-with, ends-with and contains all render the same like fragment, since Parameter
         * places the wildcards on the argument values. The two null checks render no placeholder.
         */
        String getConditionString() {
            if (Parameter.EQ.equals(operator)) {
                return handleEq();
            }
            if (Parameter.GREATER.equals(operator)) {
                return handleGreater();
            }
            if (Parameter.LESSER.equals(operator)) {
                return handleLesser();
            }
            if (Parameter.NEQ.equals(operator)) {
                return handleNeq();
            }
            if (Parameter.STARTSWITH.equals(operator)) {
                return handleLike();
            }
            if (Parameter.ENDSWITH.equals(operator)) {
                return handleLike();
            }
            if (Parameter.CONTAINS.equals(operator)) {
                return handleLike();
            }
            if (Parameter.NOT_GREATER.equals(operator)) {
                return handleNotGreater();
            }
            if (Parameter.NOT_LESSER.equals(operator)) {
                return handleNotLesser();
            }
            if (Parameter.IN.equals(operator)) {
                return handleIn();
            }
            if (Parameter.IS_NULL.equals(operator)) {
                return "IS NULL";
            }
            if (Parameter.IS_NOT_NULL.equals(operator)){
                return "IS NOT NULL";
            }
            throw new UnsupportedOperationException("Unexpected operator passed:" + operator);
        }

        ////////////////////////// condition handler implementations ///////////////////////////////////////////////

        private String simplyHandleImpl(String op) {
            // The space plus colon forms a named parameter, so = with namedParameter p becomes =
            // :p.
            return op + " :" + namedParameter;
        }

        private String handleEq() {
            return simplyHandleImpl("=");
        }

        private String handleGreater() {
            return simplyHandleImpl(">");
        }

        private String handleLesser() {
            return simplyHandleImpl("<");
        }

        private String handleNeq() {
            return simplyHandleImpl("<>");
        }

        /**
         * Produces like :p escape '/', so the slashes Parameter puts before % and _ in the bound
         * value make them literal.
         */
        private String handleLike() {
            return new StringBuilder().append(simplyHandleImpl("like")).append(" escape '").
                    append(ESCAPE_CHARACTER).append("'").toString();
        }

        private String handleNotGreater() {
            return simplyHandleImpl("<=");
        }

        private String handleNotLesser() {
            return simplyHandleImpl(">=");
        }

        /**
         * Wraps the placeholder in parentheses, giving in (:p) for a list-valued binding.
         */
        private String handleIn() {
            return "in (:" + namedParameter + ")";
        }

    }
}
