/*
 * Groups the business, persistence and view roles under one type for form detail beans.
 */
package nortavik.core.concept;

public interface FormDetail extends BusinessObject, PersistenceObject, ViewObject {
}
