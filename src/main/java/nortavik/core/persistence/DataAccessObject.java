package nortavik.core.persistence;

/**
 * Marker interface for data access objects.
 */
public interface DataAccessObject
{
}
