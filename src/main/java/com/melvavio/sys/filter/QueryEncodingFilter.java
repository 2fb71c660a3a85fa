package com.melvavio.sys.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Container setting: the query string is decoded as ISO-8859-1, as the servlet containers the code
 * was written for did. Search.searchEncoding, Search.paramEncoding and Page decode the GET parameters
 * again as UTF-8; Jetty decodes them as UTF-8 unless told otherwise through this request attribute.
 * Request bodies (POST) stay UTF-8. Must run before anything reads a parameter.
 */
public class QueryEncodingFilter implements Filter {

	/**
	 * No init parameters; the encoding is fixed in code.
	 */
	public void init(FilterConfig config) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// Only Jetty reads this attribute; other containers ignore it and keep their own query
		// decoding.
		request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
