/*
 * Keeps one process-wide license state: an RSA public key built once from the fragments in Puk,
 * the last accepted encrypted license bytes, and the LicenseInfo parsed from them. Every verify
 * and update path goes through decryptLicense, which RSA-decrypts the blob in fixed-size chunks,
 * checks a leading 16-byte MD5 digest against the remaining bytes, and parses them with
 * LicenseInfo.parseInfo. The verify methods leave the stored state unchanged, while update stores
 * a copy of the bytes and the parsed info and sets isValid. vv decrypts the stored bytes again
 * instead of trusting isValid.
 */
package com.melvavio.lc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 程序授权管理类。以单例模式提供实现。
 * 授权信息文件为原始二进制文件，通过private key加密。
 * 
 * 
 */
public final class License {

	private final static Logger Log = LoggerFactory.getLogger(License.class);

	/**
	 * 原始许可加密文件的二进制内容。
	 */
	private byte[] licenseKey;

	/**
	 * 授权信息值。
	 */
	private LicenseInfo licenseInfo;

	/**
	 * 授权信息有效标志
	 */
	private boolean isValid = false;

	//用于解密授权信息的 RSA 公钥
	private PublicKey puk;

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still build
	 * exactly one instance.
	 */
	private static License instance = null;

	private License() {
		// getPuk returns null if the key cannot be built, and decryption is then attempted with a
		// null key.
		puk = getPuk();

	}

	/**
     * 获取授权的用户单位名称。
     * 
     */
    public String getCustomerName() {
        // Null until an update call has succeeded.
        return licenseInfo == null ? null : licenseInfo.getCustomerName();
    }

	/**
	 * 获取最初授权信息文件。为二进制加密信息。
	 * 文本形式的加密信息，需要先Base64decode获得该数组。
	 * 
	 * @return 最初的授权文件信息。
	 */
	public byte[] getLicenseKey() {
		return licenseKey;
	}

	/**
	 * 获取授权是否有效的标志。
	 * 
	 * @return 授权信息是否有效的标志。
	 */
	public boolean getIsValid() {
		return isValid;
	}

	/**
	 * 获取Base64形式的授权文件加密信息。
	 * 
	 * @return Base64编码格式的授权加密信息。
	 */
	public String getBase64LicenseKey() {
		return Base64.encodeBase64String(licenseKey);
	}

	/**
	 * 获取最大允许授权用户数目。
	 * 
	 * @return 最大允许授权用户数目。
	 */
	public int getUserCount() {
		return licenseInfo == null ? 0 : licenseInfo.getMaxUserCount();
	}

	/**
	 * The copy gets new ExtInfo objects, but the two Date objects are the same instances as the
	 * stored ones.
	 */
	public LicenseInfo getlLicenseInfo() {
		return licenseInfo == null ? null : licenseInfo.deepClone();
	}

	/**
	 * 对Base64编码形式授权数据进行验证。
	 * <p>
	 * 仅做验证，不更新本类中保存的授权信息。
	 * 
	 * @param base64Lc 原始授权信息的Base64编码。
	 * @return true==验证成功。
	 */
	public boolean verify(String base64Lc) {
		byte[] lc = Base64.decodeBase64(base64Lc);
		return verify(lc);
	}
	/**
	 * 对原始授权数据进行验证。
	 * <p>
	 * 仅做验证，不更新本类中保存的授权信息。
	 *
	 * @param lc 原始授权信息。
	 * @return true==验证成功。
	 */
	public boolean verify(byte[] lc) {
		// Succeeds only if the length is accepted, decryption works, the digest matches and
		// parsing returns an object.
		LicenseInfo info = decryptLicense(lc);
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 对原始授权文件进行验证。
	 * <p>
	 * 仅做验证，不更新本类中保存的授权信息。
	 * 
	 * @param file 读取授权信息的文件。
	 * @return true==验证成功。
	 */
	public boolean verify(File file) {
		// Files of 1 to 21000 bytes are read; if readFile returns null, decryptLicense rejects it.
		if (file.length() > 0 && file.length() <= 21000) {
			return verify(readFile(file));
		} else {
			return false;
		}
		
	}


	/**
	 * 对Base64编码形式授权数据进行验证、并更新本单例对象。
	 * <p>
	 * 密钥验证后，授权信息将更新至本类中保存，并返回true标志。
	 * 
	 * @param base64Lc 原始授权信息的Base64编码。
	 * @return true==验证成功。
	 */
	public boolean update(String base64Lc) {
		byte[] lc = Base64.decodeBase64(base64Lc);
		return update(lc);
	}

   public boolean update(File file) {
	   // Accepts files of 1 to 1024 bytes, a tighter limit than verify(File).
	   if (file.length() > 0 && file.length() <= 1024) {
	       return update(readFile(file));
	   } else {
		   return false;
       }
	    
	}
	
	/**
	 * 对原始授权数据进行验证、并更新本单例对象。
	 * <p>
	 * 密钥验证后，授权信息将更新至本类中保存，并返回true标志。
	 * 
	 * @param lc 原始授权信息。
	 * @return true==验证成功。
	 */
	
	public boolean update(byte[] lc) {
		LicenseInfo info = decryptLicense(lc);
		if (info != null) {
			// Keeps a private copy, so later changes to the caller's array cannot alter the stored
			// key.
			this.licenseKey = Arrays.copyOf(lc, lc.length);
			this.licenseInfo = info;
			// Nothing in this class sets isValid back to false.
			isValid = true;
			return true;
		} else {
			return false;
		}
	}
	
	
	private byte[] readFile(File file) {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			byte[] bs = new byte[(int)file.length()];
			// A single read call fills the array sized from file.length(); any exception makes the
			// method return null.
			fin.read(bs);
			return bs;
		} catch (Exception e) {
				return null;
		} finally {
			try {
				if (fin != null)
					fin.close();
			} catch (IOException e) {
			}
		}
	}

	private static PublicKey getPuk() {
		StringBuilder sb = new StringBuilder(90);
		addKeyPart(sb, Puk.Keys2);
		addKeyPart(sb, Puk.Keys1);
		
		//在末尾补齐 Base64 的 '=' 填充
		int i = (4 - sb.length() % 4) % 4;
		while (i-- > 0)
			sb.append('=');
		
		String key = sb.toString();
		
		//还原分段存储时替换过的 Base64 字符
		key = key.replace('#', '+');
		// After the character replacements the text is in the standard Base64 alphabet, which
		// decodeBase64 needs.
		key = key.replace('@', '/');
		try {
			byte[] bs = Base64.decodeBase64(key.getBytes("ASCII"));
			// The decoded bytes are read as an X.509 SubjectPublicKeyInfo structure.
			X509EncodedKeySpec puks = new X509EncodedKeySpec(bs);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			return kf.generatePublic(puks);
		} catch (Exception e) {
			Log.error("getPuk error", e);
			return null;
		}
	}

	private static void addKeyPart(StringBuilder sb, String[] keyParts) {
		for (int i = 0; i < keyParts.length; i++)
			sb.append(keyParts[i]);
	}

	/**
	 * 解密授权加密信息
	 * 
	 * @param license  授权加密信息
	 * @return	-- 授权信息对象
	 */
	private LicenseInfo decryptLicense(byte[] license) {
		// 判断长度
		if ((license == null) || (license.length <= 16) || (license.length >= 21000))
			return null;

		try {
			// 解密
			Cipher cp = Cipher.getInstance("RSA");
			cp.init(Cipher.DECRYPT_MODE, puk);

			// 接收数据包
			ByteArrayOutputStream bout = new ByteArrayOutputStream(1 * 1024);

			// blockSize is used as the input chunk length, and each chunk is decrypted separately
			// by its own doFinal call.
			int blockSize = cp.getOutputSize(license.length);

			if (blockSize <= 0)
				return null;

			// 解密数据
			for (int off = 0; off < license.length; off += blockSize) {
				// For example, with a blockSize of 128, a 256-byte license is decrypted as chunks
				// at offsets 0 and 128. A length that is not a whole number of chunks makes the
				// last doFinal fail, and the generic catch returns null.
				bout.write(cp.doFinal(license, off, blockSize));
			}

			// 前16字节为数据的MD5摘要
			byte[] result = bout.toByteArray();
			byte[] smd5 = Arrays.copyOfRange(result, 0, 16);
			byte[] data = Arrays.copyOfRange(result, 16, result.length);
			result = null;

			// 验证
			byte[] md5 = DigestUtils.md5(data);
			if (Arrays.equals(md5, smd5)) {
				// 解析出授权信息
				LicenseInfo info = LicenseInfo.parseInfo(data);
				return info;
			} else {
				return null;
			}

		} catch (BadPaddingException ex) { // 解密失败
			// A padding failure means the blob does not match the key, so it is logged only at
			// debug level.
			if (Log.isDebugEnabled())
				Log.debug("verify fail", ex);
			return null;
		} catch (Exception ex) {
			Log.error("verify error", ex);
			return null;
		}
	}

	/**
	 * 校验当前授权是否有效。
	 * 
	 * @return true==当前授权有效；false==当前授权信息无效
	 */
	public boolean vv() {
		// Returns false when no update has succeeded yet.
		if (licenseKey != null && licenseKey.length > 0) {
			LicenseInfo info = decryptLicense(licenseKey);
			if (info != null)
				return true;
		}
		return false;

	 }

		/**
		 * 获取授权管理的单例对象。
		 * 
		 * @return instance	-- 授权管理的单例对象
		 */
		public synchronized static License getInstance() {
			if (instance == null) {
				instance = new License();
			}
			return instance;
		}
	 
 }
