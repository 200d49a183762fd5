/*
 * Holds one sort field and direction. Fluent overloads and bean setters write the same two fields,
 * and neither checks the values.
 */
package nortavik.core.query;

import java.io.Serializable;

/**
 * Orders the result by one field, ASC or DESC.
 */
public class Sorter implements Serializable {

    private String field;

    /**
     * ASC unless set; a mode other than ASC or DESC is stored as given.
     */
    private String mode = "ASC";

    public void setField(String field) {
        this.field = field;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String field() {
        return field;
    }

    public Sorter field(String field) {
        this.field = field;
        return this;
    }

    public String mode() {
        return mode;
    }

    public Sorter mode(String mode) {
        this.mode = mode;
        return this;
    }
}
