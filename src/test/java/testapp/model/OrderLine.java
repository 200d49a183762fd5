/*
 * Maps one line of an order as a Hibernate form detail with an increment id and a product column.
 * The ORDERID column that links it to its order is set from the order's side, not from a field
 * here.
 */
package testapp.model;

import nortavik.core.concept.impl.BaseFormDetail;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity(name = "test_OrderLine")
@Table(name = "TEST_ORDER_LINE")
public class OrderLine extends BaseFormDetail {

    @Id
    @GeneratedValue(generator = "test_OrderLine_increment")
    @GenericGenerator(name = "test_OrderLine_increment", strategy = "increment")
    @Column(name = "ID")
    private Long id;

    @Column(name = "PRODUCT")
    private String product;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getProduct() { return product; }

    public void setProduct(String product) { this.product = product; }
}
