/*
 * Saves chat messages, fetches the messages addressed to a user oldest first, and deletes a whole
 * list of messages with a single dbAccessor.delete call.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysChat;

import java.util.List;

public class SysChatService extends BaseService {

	public List<SysChat> getUnRecList(String userId) {
		return (List<SysChat>) dbAccessor.find("from SysChat where recevieId=? order by time asc", userId);
	}

	public void sendMsg(SysChat msg) {
		dbAccessor.save(msg);
	}

	public void delRecMsg(List<SysChat> msgs) {
		dbAccessor.delete(msgs);
	}

}
