/*
 * Maps the item table as a Hibernate entity that is both business object and persistence object,
 * so no separate persistence class is needed. Queries name it by the entity name test_Item, while
 * SQL sees the table TEST_ITEM. Hibernate's increment generator assigns ids as the highest stored
 * id plus one, and the note column holds at most 200 characters.
 */
package testapp.model;

import nortavik.core.concept.PersistenceObject;
import nortavik.core.concept.impl.BaseBusinessObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The application's entity that is its own persistence object.
 */
@Entity(name = "test_Item")
@Table(name = "TEST_ITEM")
public class ItemBo extends BaseBusinessObject implements PersistenceObject {

    @Id
    @GeneratedValue(generator = "test_Item_increment")
    @GenericGenerator(name = "test_Item_increment", strategy = "increment")
    @Column(name = "ID")
    private Long id;

    @Column(name = "ITEM_NAME")
    private String name;

    @Column(name = "AMOUNT")
    private Double amount;

    @Column(name = "CREATED_ON")
    private Date createdOn;

    // no column name: the column is named after the field
    @Column(length = 200)
    private String note;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Double getAmount() { return amount; }

    public void setAmount(Double amount) { this.amount = amount; }

    public Date getCreatedOn() { return createdOn; }

    public void setCreatedOn(Date createdOn) { this.createdOn = createdOn; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }
}
