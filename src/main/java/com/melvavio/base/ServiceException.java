package com.melvavio.base;

/**
 * A rule of a service was broken; unchecked, so the callers need not declare it.
 */
public class ServiceException extends RuntimeException {

	/**
	 * Fixed id for the serialized form of this exception.
	 */
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
