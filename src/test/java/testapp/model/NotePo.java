/*
 * Holds the stored columns ID and TITLE of the table TEST_NOTE, with ids from Hibernate's
 * increment strategy.
 */
package testapp.model;

import nortavik.core.concept.PersistenceObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The persistence object behind the business object NoteBo.
 */
@Entity(name = "test_Note")
@Table(name = "TEST_NOTE")
public class NotePo implements PersistenceObject {

    @Id
    @GeneratedValue(generator = "test_Note_increment")
    @GenericGenerator(name = "test_Note_increment", strategy = "increment")
    @Column(name = "ID")
    private Long id;

    @Column(name = "TITLE")
    private String title;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getTitle() { return title; }
}
