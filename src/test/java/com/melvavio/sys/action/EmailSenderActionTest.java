/*
 * The @Before clean removes rows left by earlier runs, matched by the test address domain and the
 * 06- title prefix. The test saves an SMTP account pointing at a loopback socket, finds it in the
 * list and checks that the compose form offers it. It sees an unknown account refused, then sends
 * a mail with an attachment while smtp collects it. The received text is parsed as a MIME message
 * to compare subject, recipient, body and attachment, and then the sent copy and the account are
 * deleted.
 */
package com.melvavio.sys.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;

import com.melvavio.sys.pojo.SysEmailSender;

/** Outside mail: the SMTP accounts, and a mail with an attachment sent through one to a local listener. */
public class EmailSenderActionTest extends OfficeTestBase<EmailSenderAction> {

    @Before
    public void clean() {
        jdbc.update("DELETE FROM SYS_EMAIL_SENDER WHERE EMAIL_SENDER LIKE '%@office6.test'");
        jdbc.update("DELETE FROM SYS_INNER_MAIL WHERE MAIL_TITLE LIKE '06-%'");
    }

    /** A one-mail SMTP server on a free loopback port; the future answers the DATA it received. */
    private static Future<String> smtp(final ServerSocket server) {
        // A single thread serves the one connection; calling shutdown right after submit lets that
        // task finish and then ends the thread.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Future<String> data = pool.submit(new Callable<String>() {
            public String call() throws Exception {
                server.setSoTimeout(20000);
                try (Socket s = server.accept()) {
                    s.setSoTimeout(20000);
                    // ISO-8859-1 maps each byte to one char and back, so the collected DATA can be
                    // turned back into the original bytes for parsing.
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
                    Writer out = new OutputStreamWriter(s.getOutputStream(), "ISO-8859-1");
                    StringBuilder mail = new StringBuilder();
                    // Replies 220 on connect, 354 to DATA and then reads up to the lone dot line,
                    // 221 to QUIT and stops, and 250 to any other command.
                    out.write("220 localhost\r\n");
                    out.flush();
                    for (String line; (line = in.readLine()) != null;) {
                        if (line.startsWith("DATA")) {
                            out.write("354 go on\r\n");
                            out.flush();
                            while (!(line = in.readLine()).equals(".")) {
                                mail.append(line).append("\r\n");
                            }
                            out.write("250 queued\r\n");
                        } else if (line.startsWith("QUIT")) {
                            out.write("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            out.write("250 ok\r\n");
                        }
                        out.flush();
                    }
                    return mail.toString();
                }
            }
        });
        pool.shutdown();
        return data;
    }

    @Test
    public void anAccountSendsAMailWithItsAttachment() throws Exception {
        login("admin", "admin");
        // Port 0 takes a free port, and the backlog of 1 suits the single connection; the account
        // below is saved with this port so the send reaches this socket.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        call("/EmailSenderAction!save.action", "emailSender", "admin@office6.test", "emailPWD", "x", "smtpServer", "127.0.0.1",
                "smtpPort", String.valueOf(server.getLocalPort()), "smtpSsl", "N", "smtpPass", "N", "isDefaultEmail", "1");
        call("/EmailSenderAction!list.action");
        assertEquals("/sys/emailsender/list.jsp", response.getForwardedUrl());
        SysEmailSender account = null;
        // The list may hold other accounts; the loop keeps the one with the test address.
        for (SysEmailSender s : (List<SysEmailSender>) request.getAttribute("list")) {
            account = "admin@office6.test".equals(s.getEmailSender()) ? s : account;
        }
        String id = account.getEmailSenderId();
        call("/EmailSenderAction!edit.action", "emailSenderId", id);
        assertEquals("127.0.0.1", findValueAfterExecute("model.smtpServer"));

        // The compose form offers the account; an unknown account is refused.
        call("/InnerMailAction!edit.action", "type", "send");
        assertTrue(request.getAttribute("outMail").toString().contains(id));
        // With outMailSend set to nobody, the save answers the failure alert, before smtp is
        // started.
        assertEquals("alert,邮件发送失败！", call("/InnerMailAction!save.action", "isOutMail", "Y", "outMailSend", "nobody",
                "outMailReceive", "client@example.test", "mailTitle", "06-外部"));

        // The listener starts only now, just before the send it is meant to catch.
        Future<String> received = smtp(server);
        String answer = upload("/InnerMailAction!save.action", "合同.txt", "合同正文", "isOutMail", "Y", "outMailSend", id,
                "outMailReceive", "client@example.test", "mailTitle", "06-合同草稿", "content", "<p>请审阅</p>");
        assertEquals("alert,邮件发送成功！", answer);
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(received.get(10, TimeUnit.SECONDS).getBytes("ISO-8859-1")));
        server.close();
        assertEquals("06-合同草稿", mail.getSubject());
        assertEquals("client@example.test", mail.getAllRecipients()[0].toString());
        // Part 0 carries the HTML content and part 1 the attached file, whose bytes decode as
        // UTF-8 to the text that was uploaded.
        Multipart parts = (Multipart) mail.getContent();
        assertTrue(parts.getBodyPart(0).getContent().toString().contains("请审阅"));
        assertEquals("合同正文", new String(org.apache.commons.io.IOUtils.toByteArray(parts.getBodyPart(1).getInputStream()), "UTF-8"));

        // The sent mail is kept in the sender's sent box; deleting it removes the stored attachment.
        String copy = one("SELECT INNER_MAIL_ID FROM SYS_INNER_MAIL WHERE MAIL_TITLE='06-合同草稿' AND SENDER_STATUS='1'");
        call("/InnerMailAction!delete.action", "innerMailId", copy);
        call("/EmailSenderAction!delete.action", "emailSenderId", id);
        assertTrue(jdbc.queryForList("SELECT 1 FROM SYS_EMAIL_SENDER WHERE EMAIL_SENDER_ID=?", id).isEmpty());
    }
}
