/*
 * Precondition checks that throw ProgrammingError with the given message when a value is null or a
 * condition is false.
 */
package nortavik.core.internal.components;

import nortavik.core.exceptions.ProgrammingError;

public class Assert {

  public static void notNull(Object maybeNull, String message) {
    if (maybeNull == null) {
      throw new ProgrammingError(message);
    }
  }

  public static void is(boolean condition, String message) {
    if (!condition) {
      throw new ProgrammingError(message);
    }
  }

}
