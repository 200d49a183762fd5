/*
 * Base for tree entities mapped as a JPA superclass; validate always returns true, so subclasses
 * add only the tree accessors.
 */
package nortavik.paradigm.treegrid.impl;

import nortavik.paradigm.treegrid.TreeBusinessObject;

import javax.persistence.MappedSuperclass;

/**
 * 树业务BO的基础对象，只需要继承本对象，并实现TreeBusinessObject接口即可
 * 
 * 
 */
@MappedSuperclass
public abstract class BaseTreeBusinessObject implements TreeBusinessObject {
	public boolean validate() {
		return true;
	}
}
