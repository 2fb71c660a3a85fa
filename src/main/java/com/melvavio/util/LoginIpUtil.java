package com.melvavio.util;

import javax.servlet.http.HttpServletRequest;

/**
 * The address a request comes from, looking through the headers that proxies set.
 */
public class LoginIpUtil {

	public static String getIpAddr(HttpServletRequest request) {
		// Checked in this order; the first usable header wins over the socket address.
		String[] headers = { "x-forwarded-for", "Proxy-Client-IP", "WL-Proxy-Client-IP" };
		for (String header : headers) {
			String ip = request.getHeader(header);
			// Proxies write "unknown" when they have no address; that counts as absent.
			if (ObjectUtils.notNullAndEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
				return ip.split(",")[0].trim();
			}
		}
		return request.getRemoteAddr();
	}
}
