/*
 * Declares an empty package-private class with no fields or methods.
 */
package nortavik.core.persistence.utils;

class BatchEvictor {
}
