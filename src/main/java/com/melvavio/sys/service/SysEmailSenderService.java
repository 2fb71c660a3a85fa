/*
 * Stores and lists email sender settings for each user through dbAccessor. The listing and count
 * methods filter on the userId taken from the given sender object, so the paged list and the count
 * describe the same rows and can back one paged view.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysEmailSender;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysEmailSenderService extends BaseService {

	public List<SysEmailSender> list(SysEmailSender sender, Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria.forClass(SysEmailSender.class);
		dcri.add(Restrictions.eq("userId", sender.getUserId()));
		// Results are sorted ascending on isDefaultEmail; start and limit are passed through to
		// the paging finder.
		dcri.addOrder(Order.asc("isDefaultEmail"));
		List<SysEmailSender> list = dbAccessor.findByCriteria(dcri, start, limit);

		return list;
	}

	public List<SysEmailSender> list(SysEmailSender sender) {

		DetachedCriteria dcri = DetachedCriteria.forClass(SysEmailSender.class);
		dcri.add(Restrictions.eq("userId", sender.getUserId()));
		dcri.addOrder(Order.asc("isDefaultEmail"));
		List<SysEmailSender> list = dbAccessor.findByCriteria(dcri);
		return list;
	}

	public void saveSender(SysEmailSender emailSender) {
		dbAccessor.save(emailSender);
	}

	public void deleteSender(SysEmailSender emailSender) {

		// emailSenderId may hold several ids joined by commas. Each id is loaded and deleted on
		// its own, so "a,b" removes two rows.
		String[] senderIds = emailSender.getEmailSenderId().split(",");

		for (int i = 0; i < senderIds.length; i++) {
			SysEmailSender sender = (SysEmailSender) dbAccessor.get(SysEmailSender.class,
					senderIds[i]);
			dbAccessor.delete(sender);

		}
	}

	public void updateSender(SysEmailSender emailSender) {

		// Writes the passed object as it is, with no load or merge, so every field must already
		// hold the intended stored value.
		dbAccessor.update(emailSender);

	}

	/**
	 * The count covers only the sender rows that belong to the given sender's user.
	 */
	public int count(SysEmailSender sender) {

		DetachedCriteria decria = DetachedCriteria.forClass(SysEmailSender.class);
		decria.add(Restrictions.eq("userId", sender.getUserId()));

		return dbAccessor.getRowCount(decria);
	}

	public SysEmailSender getSender(String senderId) {
		SysEmailSender sender = (SysEmailSender) dbAccessor.get(SysEmailSender.class, senderId);
		return sender;
	}

}
