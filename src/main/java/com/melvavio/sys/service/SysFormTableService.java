/*
 * Empty subclass of BaseService that adds no members of its own.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;

public class SysFormTableService extends BaseService{
}
