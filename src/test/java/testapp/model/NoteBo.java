package testapp.model;

import nortavik.core.concept.ViewObject;
import nortavik.core.concept.impl.BaseBusinessObject;

/**
 * A business object stored through NotePo; it serves as its own view object.
 */
public class NoteBo extends BaseBusinessObject implements ViewObject {

    private Long id;
    private String title;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}
