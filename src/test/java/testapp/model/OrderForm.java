/*
 * Maps an order form and its lines for Hibernate and checks the serial number. The order owns its
 * lines through the ORDERID column, with every operation cascaded, so saving or deleting an order
 * saves or deletes its lines. line() appends a new line and returns the form for chaining. Errors
 * go through the inherited form-error and field-error methods.
 */
package testapp.model;

import nortavik.core.concept.impl.BaseForm;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A form whose entity name differs from its table name.
 */
@Entity(name = "test_Order")
@Table(name = "TEST_ORDER")
public class OrderForm extends BaseForm {

    @Id
    @GeneratedValue(generator = "test_Order_increment")
    @GenericGenerator(name = "test_Order_increment", strategy = "increment")
    @Column(name = "ID")
    private Long id;

    @Column(name = "SERIALNO")
    private String serialNo;

    /**
     * Without mappedBy the order side owns the join column, so Hibernate sets each line's ORDERID
     * from the order when it flushes.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "ORDERID")
    private List<OrderLine> lines = new ArrayList<OrderLine>();

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getSerialNo() { return serialNo; }

    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }

    /**
     * Every order reports the same form name.
     */
    public String getFormName() { return "order"; }

    public List<OrderLine> getLines() { return lines; }

    /**
     * Chains calls: new OrderForm().line("pen").line("ink") yields two lines in that order.
     */
    public OrderForm line(String product) {
        OrderLine line = new OrderLine();
        line.setProduct(product);
        lines.add(line);
        return this;
    }

    /**
     * Public so that listeners outside the class can add form errors.
     */
    public void reject(String message) { addFormError(message); }

    /**
     * An empty serial number is refused, with a field error and a form error.
     */
    @Override
    public boolean validate() {
        // Only the exact empty string is refused. A null serial number passes, and so does a
        // string of spaces.
        if ("".equals(serialNo)) {
            addFieldError("serialNo", "is empty");
            reject("the order is incomplete");
            return false;
        }
        return true;
    }
}
