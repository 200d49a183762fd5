/*
 * Carries an item's fields for the view layer. Its properties (id, name, amount, creation date and
 * note) have the same names as those of the item entity.
 */
package testapp.vo;

import nortavik.core.concept.impl.BaseViewObject;

import java.util.Date;

public class ItemVo extends BaseViewObject {

    private Long id;
    private String name;
    private Double amount;
    private Date createdOn;
    private String note;

    public ItemVo() {
    }

    /**
     * Leaves createdOn and note null. The id may be null for an item that is not yet stored.
     */
    public ItemVo(Long id, String name, Double amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
    }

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
