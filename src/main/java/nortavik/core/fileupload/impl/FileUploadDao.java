/*
 * Data access for upload records, inheriting all behaviour from BaseBoDao.
 */
package nortavik.core.fileupload.impl;

import nortavik.core.persistence.impl.BaseBoDao;

class FileUploadDao extends BaseBoDao<FileUploadBo> {

}
