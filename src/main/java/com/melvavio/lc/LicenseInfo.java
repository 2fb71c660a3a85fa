/*
 * Holds the decoded license fields and converts them to and from a fixed binary layout written
 * with DataOutputStream and read back with DataInputStream. The layout is the version byte, the
 * user-count int, the purchase and service-end dates as epoch-millisecond longs, four UTF strings,
 * then an int count followed by that many name/content string pairs. toBytes and parseInfo must
 * use the same field order, since the layout carries no field tags. Null optional strings are
 * written as empty strings, so they come back as empty strings, not null.
 */
package com.melvavio.lc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LicenseInfo {

	//上限 20k
	public static final int MAX_LEN = 20*1024;

	//扩展信息
	public static class ExtInfo{
		private String name;
		private String content;
		public ExtInfo(String name, String content){
			this.name = name;
			this.content = content;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		@Override
		public ExtInfo clone(){
			return new ExtInfo(name, content);
		}
	}

	// 版本号
	private byte version = 1;

	// 最大客户端允许连接数
	private int maxUserCount = 0;

	// 授权对象。客户机构
	private String customerName;

	// 购买日期
	private Date buyDate;

	// 服务结束日期
	private Date serviceEnd;

	//购买单位
	private String buyer;
	//客户ID
	private String customerID;
	//产品ID
	private String productID;

	//扩展信息
	private List<ExtInfo> extInfos;


	public byte getV() {
		return version;
	}

	public void setV(byte version) {
		this.version = version;
	}

	public int getMaxUserCount() {
		return maxUserCount;
	}

	public void setMaxUserCount(int maxUserCount) {
		this.maxUserCount = maxUserCount;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}

	public Date getServiceEnd() {
		return serviceEnd;
	}

	public void setServiceEnd(Date serviceEnd) {
		this.serviceEnd = serviceEnd;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public List<ExtInfo> getExtInfos() {
		return extInfos;
	}

	public void setExtInfos(List<ExtInfo> extInfos) {
		this.extInfos = extInfos;
	}

	public void addExtInfo(String name, String content){
		checkExtInfos();
		this.extInfos.add(new ExtInfo(name, content));
	}

	/**
	 * Creates the list lazily; synchronized so two concurrent adders cannot each install a
	 * separate list.
	 */
	private synchronized void checkExtInfos(){
		if (this.extInfos == null){
			this.extInfos = new ArrayList<>();
		}
	}

	public LicenseInfo deepClone(){
		LicenseInfo info = new LicenseInfo();
		info.version = version;
		// Dates are shared with the source, not copied, while each ExtInfo is cloned.
		info.buyDate = buyDate;
		info.serviceEnd= serviceEnd;
		info.buyer = buyer;
		info.customerID = customerID;
		info.customerName = customerName;
		info.maxUserCount = maxUserCount;
		info.productID = productID;
		if (extInfos != null){
			info.extInfos = new ArrayList<>(extInfos.size());
			for (ExtInfo einfo: extInfos){
				info.extInfos.add(einfo.clone());
			}
		}
		return info;
	}

	/**
	 * 将授权信息转换成字节形式.
	 *
	 * @return 授权信息的字节形式
	 */
	public byte[] toBytes() {

		ByteArrayOutputStream out = new ByteArrayOutputStream(512);
		DataOutputStream dout = new DataOutputStream(out);

		try {
			dout.writeByte(version);
			dout.writeInt(maxUserCount);
			// buyDate, serviceEnd and customerName must be non-null here, because they get no
			// empty-string fallback.
			dout.writeLong(buyDate.getTime());
			dout.writeLong(serviceEnd.getTime());

			dout.writeUTF(customerName);

			dout.writeUTF(customerID != null? customerID : "");
			dout.writeUTF(buyer != null? buyer : "");
			dout.writeUTF(productID != null? productID : "");
			// A null list and an empty list both write a count of 0.
			if (extInfos != null){
				dout.writeInt(extInfos.size());
				for (ExtInfo extInfo: extInfos){
					dout.writeUTF(extInfo.name);
					dout.writeUTF(extInfo.content != null? extInfo.content : "");
				}
			} else {
				dout.writeInt(0);
			}
		} catch (IOException e) {
			// 写入 ByteArrayOutputStream 时忽略异常
		}
		return out.toByteArray();
	}

	/**
	 * 字节转换成授权信息
	 *
	 * @param bytes	-- 待转换的字节
	 * @return 解析出的授权信息
	 */
	public static LicenseInfo parseInfo(byte[] bytes) {
		// The whole array is parsed; bytes left after the last extension pair are ignored.
		return parseInfo(bytes, 0, bytes.length);
	}

	/**
	 * 字节转换成授权信息.
	 *
	 * @param bytes -- 待转换的字节
	 * @param off -- 开始位置
	 * @param len -- 解析数据长度
	 */
	public static LicenseInfo parseInfo(byte[] bytes, int off, int len) {
		LicenseInfo info = new LicenseInfo();

		ByteArrayInputStream bin = new ByteArrayInputStream(bytes, off, len);
		DataInputStream din = new DataInputStream(bin);
		try {
			info.version = din.readByte();
			info.maxUserCount = din.readInt();
			info.buyDate = new Date(din.readLong());
			info.serviceEnd = new Date(din.readLong());

			info.customerName = din.readUTF();

			info.customerID = din.readUTF();
			info.buyer = din.readUTF();
			info.productID = din.readUTF();
			int en = din.readInt();
			// A count of 0 or less leaves extInfos null, so an empty list written by toBytes comes
			// back as null.
			if (en > 0){
				List<ExtInfo> einfs = new ArrayList<>(en);
				for (int i=0;i<en;i++){
					// Java evaluates arguments left to right, so the name is read before the
					// content, matching the order in toBytes.
					einfs.add(new ExtInfo(din.readUTF(), din.readUTF()));
				}
				info.extInfos = einfs;
			}
			return info;
		}
		catch (EOFException e){
			// Input that ends too early raises an unchecked exception instead of returning null.
			throw new RuntimeException("输入字节格式有误！");
		} catch (IOException e) {
			// 解析失败时返回 null
		}
		return null;
	}

}
