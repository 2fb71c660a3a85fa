/*
 * Turns a MailInfo into a JavaMail session and a multipart MIME message, then sends it in one
 * blocking call. Session properties come from the server fields, and message parts come from the
 * body and the attachment paths. Messaging and encoding errors become a false return.
 */
package com.melvavio.mail;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * Sends a mail with its attachments through SMTP.
 */
public class SendMail {

	/** Sends the mail; false when the server cannot be reached or refuses it. */
	public static boolean sendAttach(MailInfo info) {
		Properties props = new Properties();
		// Properties rejects null values, so a null host or port throws NullPointerException here,
		// outside the try.
		props.put("mail.smtp.host", info.getMailServerHost());
		props.put("mail.smtp.port", info.getMailServerPort());
		props.put("mail.smtp.auth", info.isValidate() ? "true" : "false");
		// The socket factory is set only when a factory class is given, and it is bound to the
		// same port as the server.
		if (info.getSslFactory() != null) {
			props.put("mail.smtp.socketFactory.class", info.getSslFactory());
			props.put("mail.smtp.socketFactory.port", info.getMailServerPort());
		}
		final String userName = info.getUserName();
		final String password = info.getPassword();
		// Without validate, the session gets no authenticator, so the user name and password are
		// never sent.
		Session session = Session.getInstance(props, !info.isValidate() ? null : new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(userName, password);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(info.getFromAddress()));
			// One address per toAddress entry, trimmed. A malformed entry throws AddressException,
			// a MessagingException, so the method returns false.
			InternetAddress[] to = new InternetAddress[info.getToAddress().length];
			for (int i = 0; i < to.length; i++) {
				to[i] = new InternetAddress(info.getToAddress()[i].trim());
			}
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(info.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			// The HTML body always goes first in the multipart, followed by one part per
			// attachment in array order.
			Multipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setContent(info.getContent() == null ? "" : info.getContent(), "text/html;charset=UTF-8");
			multipart.addBodyPart(text);
			if (info.getAttachFileNames() != null) {
				for (String fileName : info.getAttachFileNames()) {
					MimeBodyPart attach = new MimeBodyPart();
					attach.setDataHandler(new DataHandler(new FileDataSource(fileName)));
					// Only the last path segment becomes the attachment name, so "/tmp/a.pdf" is
					// shown as a.pdf. The name is Base64-encoded as UTF-8 when it has non-ASCII
					// characters.
					attach.setFileName(MimeUtility.encodeText(new File(fileName).getName(), "UTF-8", "B"));
					multipart.addBodyPart(attach);
				}
			}
			message.setContent(multipart);
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
