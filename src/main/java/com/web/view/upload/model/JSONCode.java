/*
 * Integer status codes shared as constants: success, empty, error and refresh.
 */
package com.web.view.upload.model;

public interface JSONCode {
	Integer SUCCESS = 1;
	Integer EMPTY = 0;
	Integer ERROR = 2;
	Integer REFRESH = 3;
}
