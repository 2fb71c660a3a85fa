/*
 * Supplies the two fragment arrays that License.getPuk joins, pads with '=', restores '#' and '@'
 * in, and Base64-decodes into an X.509-encoded RSA public key.
 */
package com.melvavio.lc;

//公钥分段存储，由 License.getPuk 按 Keys2、Keys1 的顺序拼接
final class Puk {
	static final String[]Keys1={
		"DmYZ5FwYbwcr6w3CJrcJ",
		"nyIY60AFJy1LdOjRjqFQJ1wBGdeO1sV",
		"dI9nxrBfmwGcl7A",
		"nJaR0XxkzGLe9gKawyjVQwDfy9g",
		"CCHCkKQfarKPQIDAQAB"
	} ;
	
	static final String[]Keys2={
		"MIGfMA0GCSqGSIb3DQEBAQUAA4",
		"GNADCBiQKBgQCHeuJvhBZNvc41Jo",
		"B@OtngVKRphRi0Ru3gZMf",
		"gIkHgjW0AnAP7fjdciyFUrIiLt2uL"
	};
}
