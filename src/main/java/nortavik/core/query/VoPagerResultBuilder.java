package nortavik.core.query;

import nortavik.core.concept.ViewObject;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.ConvertUtils;
import nortavik.core.utils.ReflectUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A help class for the factory to build VoArray for VoPagerResult.
 */
class VoPagerResultBuilder {

	/**
	 * Index i of the headings names column i of every row in totalMatrix.
	 */
	private String[] columnHeadings;
	private LinkedList<ArrayList> totalMatrix;

	static VoPagerResultBuilder create(String[] fieldNames, LinkedList<ArrayList> totalMatrix) {
		return new VoPagerResultBuilder(fieldNames, totalMatrix);
	}

	private VoPagerResultBuilder(String[] fieldNames, LinkedList<ArrayList> totalMatrix) {
		this.columnHeadings = fieldNames;
		this.totalMatrix = totalMatrix;
	}

	/**
	 * Build the VoArray in-which each element is a view-object representing a row of the total matrix.
	 * @param voClass
	 * @param <V>
	 * @return
	 */
	@SuppressWarnings("unchecked")
	<V extends ViewObject> V[] toVoArrayImpl(Map<String, String> fieldMappings, Class<V> voClass) {
		// With no class given, the type is looked up by ReflectUtils; the Assert then rejects null
		// or a class that is not a ViewObject.
		if (voClass == null) {
			//Used when the type has not been given.
			voClass = ReflectUtils.getGenericClassArgumentType(this.getClass());
		}
		Assert.is(voClass != null && ViewObject.class.isAssignableFrom(voClass), "error viewObjectClass:" + voClass);
		// A null matrix gives an empty array, never null.
		if (totalMatrix == null) {
			return (V[]) Array.newInstance(voClass, 0);
		}
		V[] voArray = (V[]) Array.newInstance(voClass, totalMatrix.size());
		// Write methods are resolved once and reused for every row.
		RowBuilder<V> rowBuilder =
				new RowBuilder<V>(voClass, this.transformColumnHeadings(columnHeadings, fieldMappings, voClass));
		for (int i = 0; i < voArray.length; i++) {
			V vo = rowBuilder.build(totalMatrix.get(i));
			voArray[i] = vo;
		}
		return voArray;
	}

	/**
	 * Transform the original column names to the VO property names. A column name that matches a property of the VO
	 * (ignoring case) is kept; any other column name is looked up in the mappings. Without mappings the original
	 * names are returned unchanged.
	 * @param originalNames
	 * @param mappings
	 * @return
	 */
	private String[] transformColumnHeadings(String[] originalNames, Map<String, String> mappings, Class voClass) {

		// Without mappings the same array is returned, so headings must already be property names.
		if (mappings == null) {
			return originalNames;
		}

		String[] propertyInsideNames = ReflectUtils.getBeanPropertyNames(voClass);

		String[] result = new String[originalNames.length];
		int len = originalNames.length;
		for (int i = 0; i < len; i++) {
			//the columnName can be the propertyName in other occassions.
			if (contains(propertyInsideNames, originalNames[i])) {
				result[i] = originalNames[i];//the inside-field name..
				continue;
			}
			//now the fieldName is definitely an original name.
			String originalName = originalNames[i];
			// A column with no mapping gets null here.
			result[i] = mappings.get(originalName);
		}
		return result;
	}

	private boolean contains(String[] fields, String originalName) {
		for (String field : fields) {
			if (field.equalsIgnoreCase(originalName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Since the total-matrix has two-dimension, the 'row' here represent the second dimension of a two-level loop
	 */
	private static class RowBuilder<V extends ViewObject> {
		private Class<V> clz;
		private Method[] writeMethods;

		/**
		 * writeMethods[i] belongs to fieldNames[i]. It is null where no descriptor exists or the
		 * property has no setter.
		 */
		RowBuilder(Class<V> clz, String[] fieldNames) {
			this.clz = clz;
			PropertyDescriptor[] pds = ReflectUtils.getClassPropertyDescriptors(clz, fieldNames);
			List<Method> temp = new ArrayList<Method>(pds.length);
			for (PropertyDescriptor pd : pds) {
				if (pd == null) {
					temp.add(null);
					continue;
				}
				Method method = pd.getWriteMethod();
				temp.add(method);
			}
			writeMethods = temp.toArray(new Method[temp.size()]);
		}

		@SuppressWarnings({"NullableProblems", "unchecked"})
		V build(List fields) {
			V obj = ReflectUtils.createInstance(clz);
			try {
				// A row must not be longer than the headings; a longer one runs past writeMethods,
				// and that error is wrapped below.
				int size = fields.size();
				for (int i = 0; i < size; i++) {
					Method setMethod = writeMethods[i];    //null when the column has no writable property
					if (setMethod == null) {
						continue;
					}
					Class targetType = setMethod.getParameterTypes()[0];
					Object value = ConvertUtils.convert(fields.get(i), targetType);
					// A null converted value is skipped, so the property keeps the value the new
					// instance was created with.
					if (value == null) {
						continue;
					}
					setMethod.invoke(obj, value);
				}
				return obj;
			} catch (Exception e) {
				throw new ApplicationException(e);
			}
		}
	}
}
