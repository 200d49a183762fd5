/*
 * READ_WRITE makes ContextImpl return session and application collections without a read-only
 * wrapper.
 */
package nortavik.core.context;

public enum ConcurrentStrategy {
    READ, READ_WRITE
}
