package nortavik.core.persistence;

/**
 * Persistence Manager to handle the persistence operations on the persistence object.
 */
public interface PersistenceManager
{
}
