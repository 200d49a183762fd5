/*
 * Storage levels a Context reads and writes, from narrowest to widest.
 */
package nortavik.core.context;

public enum Scope {
    THREAD, SESSION, APPLICATION
}
