/*
 * Manages a tree of customer teams, where each team points to its parent through pid and "*"
 * stands for the top level. Teams are listed by parent in seq order, and names are checked for
 * duplicates among siblings. Each saved team gets a path string built from its parent. Deletion is
 * by primary key.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawTeam;
import com.melvavio.util.PropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

/**
 * 客户组
 *
 *
 */
public class LawTeamService extends BaseService {

	/**
	 * 根据PID获得客户组,pId为*时获得第一层客户
	 *
	 * @param pId
	 * @return
	 * @throws Exception
	 */
	public List<LawTeam> getTeamByPid(String pId) throws Exception {
		List<LawTeam> typeList = new ArrayList<LawTeam>();
		// "*" is matched as a literal in the query, and any other value is bound as a parameter.
		// Both branches sort by seq.
		if ("*".equals(pId)) {
			typeList = dbAccessor.find("from LawTeam where  pid = '*' order by seq asc");
		} else {
			typeList = dbAccessor.find("from LawTeam where pid=? order by seq asc", pId);
		}
		return typeList;
	}

	public LawTeam getTeam(String teamId) throws Exception {
		// A null id returns null without any database access.
		if (teamId == null) {
			return null;
		}
		// "*" is not stored as a row, so an unsaved placeholder root with that id and the root
		// label is returned.
		if ("*".equals(teamId)) {
			LawTeam t = new LawTeam();
			t.setTeamId("*");
			t.setName("客户组");
			return t;
		}
		return (LawTeam) dbAccessor.get(LawTeam.class, teamId);
	}


	/**
	 * 验证是否已经存在相同的名称下级目录
	 *
	 * @param team
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public List<LawTeam> valid(LawTeam team) throws Exception {
		// Finds teams with the same name under the same parent. An empty result means the name is
		// free.
		DetachedCriteria dcri = DetachedCriteria.forClass(LawTeam.class);
		dcri.add(Restrictions.eq("name", team.getName()));
		dcri.add(Restrictions.eq("pid", team.getPid()));
		// 修改时
		if (team.getTeamId() != null && !"".equals(team.getTeamId())) {
			// When editing, the team's own row is excluded, so keeping its current name does not
			// count as a duplicate.
			dcri.add(Restrictions.ne("teamId", team.getTeamId()));
		}
		List<LawTeam> list = dbAccessor.findByCriteria(dcri);
		return list;
	}

	public LawTeam save(LawTeam type) throws Exception {
		// A null or empty id means insert, and any other id means update.
		if (type.getTeamId() == null || "".equals(type.getTeamId())) {
			LawTeam pType = null;
			if (type.getPid() != null) {
				pType = (LawTeam) dbAccessor.get(LawTeam.class, type.getPid());
			}
			if (pType != null) {
				// The url is the parent's url plus "/" plus the parent's name, or just the
				// parent's name if the parent has no url. For example, a parent url of "客户组" with
				// parent name "A" gives "客户组/A".
				String purl = pType.getUrl() == null ? "" : pType.getUrl() + "/";
				String url = purl + pType.getName();
				type.setUrl(url);
			} else {
				// With no parent row found, the path is the root label.
				type.setUrl("客户组");
			}
			dbAccessor.save(type);
			return type;
		} else {
			// Update loads the stored row, calls copyProperties with it as the first argument, and
			// writes that row. If the id matches nothing, nothing is written and null is returned.
			LawTeam old = (LawTeam) dbAccessor.get(LawTeam.class, type.getTeamId());
			if (old != null) {
				PropertiesUtils.copyProperties(old, type);
				dbAccessor.update(old);
			}
			return old;
		}

	}

	/*******************************************************************************************************************
	 * 根据pid获取url，当前总是返回null
	 *
	 * @param pid
	 * @return
	 * @throws Exception
	 */
	public String getUrlByPid(String pid) throws Exception {
		return null;
	}

	/*****************************************************************************************************************************
	 * 根据类型Id,删除对应的类型
	 *
	 * @param docTypeId
	 * @throws Exception
	 */
	public void del(String docTypeId) throws Exception {
		LawTeam docType = (LawTeam) dbAccessor.get(LawTeam.class, docTypeId);
		// An id with no row is ignored instead of raising an error.
		if (docType != null) {
			dbAccessor.delete(docType);
		}
	}

}
