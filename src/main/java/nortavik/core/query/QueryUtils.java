/*
 * Classifies condition operators by the shape of their operand: IN expects a collection, and the
 * nine comparison and text-match codes expect one value. Lookups are exact and case-sensitive, and
 * an unknown operator gives false for both.
 */
package nortavik.core.query;

import java.util.HashSet;
import java.util.Set;

class QueryUtils {

	@SuppressWarnings("serial")
	private final static Set<String> collectionOperandOperators = new HashSet<String>() {
		{
			add("IN");
		}
	};

	@SuppressWarnings("serial")
	private final static Set<String> singleOperandOperators = new HashSet<String>() {
		{
			add("EQ");
			add("GT");
			add("NGT");
			add("LT");
			add("NLT");
			add("NEQ");
			add("SW");
			add("EW");
			add("CNT");
		}
	};

	static boolean isSingleOperandOperator(String operator) {
		return singleOperandOperators.contains(operator);
	}

	static boolean isCollectionOperandOperators(String operator) {
		return collectionOperandOperators.contains(operator);
	}
}
