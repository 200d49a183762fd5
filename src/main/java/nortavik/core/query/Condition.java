package nortavik.core.query;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A field name with the parameter it is compared against.
 */
public class Condition implements Serializable {

    private static final AtomicLong SERIALS = new AtomicLong();

    /**
     * Tells conditions apart, so two conditions on one column bind two named parameters.
     */
    private final long serial = SERIALS.incrementAndGet();

    private String name;

    private Parameter parameter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    public Condition name(String name) {
        this.name = name;
        return this;
    }

    public Condition parameter(Parameter parameter) {
        this.parameter = parameter;
        return this;
    }

    /**
     * The named parameter of this condition in a query string, e.g. PARENTID_7.
     */
    public String uniqueName() {
        return name.replaceAll("\\W", "_") + "_" + serial;
    }
}
