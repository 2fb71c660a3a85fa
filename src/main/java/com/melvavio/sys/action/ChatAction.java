/*
 * Struts action for messages between users, keyed on the SysUser stored under the session
 * attribute user. getUnRecList fetches that user's unreceived messages from SysChatService, prints
 * them as a JavaScript array and then hands the same list to delRecMsg. sendMsg stamps the bound
 * model with the sender and a receive flag of 0 before passing it on. getSelfInfo prints the
 * user's id, name and sex.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysChat;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysChatService;
import com.melvavio.util.JSONSerializer;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 消息
 */
public class ChatAction extends BaseAction implements ModelDriven<SysChat> {

	/**
	 * Bound from request parameters for sendMsg. getUnRecList overwrites it with each fetched
	 * message, so the last one stays in place after the loop.
	 */
	private SysChat model = new SysChat();

	private SysChatService chatSvc;

	/**
	 * @param chatSvc
	 *            the chatSvc to set
	 */
	public void setChatSvc(SysChatService chatSvc) {
		this.chatSvc = chatSvc;
	}

	@Override
	public SysChat getModel() {
		return model;
	}

	/**
	 * ajax 获取未读消息
	 */
	public String getUnRecList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();

		HttpSession session = ServletActionContext.getRequest().getSession();

		SysUser user = (SysUser) session.getAttribute("user");

		// With no session user nothing is written and no messages are passed to delRecMsg.
		if (user != null) {

			List<SysChat> unRecList = this.chatSvc.getUnRecList(user.getUserId());

			StringBuilder json = new StringBuilder();

			json.append("[");

			for (int i = 0; i < unRecList.size(); i++) {

				model = unRecList.get(i);

				json.append("{sendId:'").append(escapeJs(model.getSendId())).append(
						"',sendDate:'");

				// The content goes through JSONSerializer as a full value, unlike sendId and
				// sendDate, which are escaped and wrapped in single quotes.
				json.append(escapeJs(model.getTime())).append("',message:");
				json.append(JSONSerializer.serialize(model.getContent()));
				json.append("}");

				if (i < unRecList.size() - 1)
					json.append(",");
			}

			json.append("]");

			response.setCharacterEncoding("UTF-8");

			try {

				response.getWriter().print(json.toString());

			} catch (IOException e) {
				e.printStackTrace();
			}

			// This runs after printing even when getWriter threw, because the IOException is only
			// printed.
			this.chatSvc.delRecMsg(unRecList);

			return null;
		}
		return null;
	}

	/**
	 * ajax 发送消息
	 */
	public void sendMsg() {
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpSession session = ServletActionContext.getRequest().getSession();
		SysUser user = (SysUser) session.getAttribute("user");
		model.setSendId(user.getUserId());
		// The sender id comes from the session, replacing any posted sendId, and 0 marks the
		// message as unreceived.
		model.setIsRecevie("0");
		this.chatSvc.sendMsg(model);
	}

	/**
	 * 获取自己信息
	 * 
	 * @return 用户 id,姓名,性别
	 */
	public String getSelfInfo() {
		HttpServletResponse response = ServletActionContext.getResponse();
		HttpSession session = ServletActionContext.getRequest().getSession();
		SysUser user = (SysUser) session.getAttribute("user");
		StringBuilder json = new StringBuilder();
		json.append("{");
		// With no session user the reply is the empty object {}.
		if (user != null) {
			json.append("id:'").append(escapeJs(user.getUserId())).append("',name:'")
					.append(escapeJs(user.getName())).append("',sex:'").append(
							escapeJs(user.getSex())).append("'");
		}
		json.append("}");
		response.setCharacterEncoding("UTF-8");
		try {
			response.getWriter().print(json.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
