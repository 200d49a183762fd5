/*
 * Empty interface with no members for implementers to provide.
 */
package nortavik.core.service.channel;

public interface Call {
}
