/*
 * Adapts the application's own users, organisations and roles to jBPM's IdentitySession, so the
 * engine resolves users and groups from SysUser, SysOrg and SysRole rows read through an injected
 * DbAccessor. Every create and delete operation throws a RuntimeException, so the session can only
 * be read. A group id is looked up as a SysOrg first and as a SysRole second, which lets both
 * organisations and roles act as jBPM groups. A user's groups are their single organisation plus
 * their roles.
 */
package com.melvavio.sys.jbpm.ex.identity;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysOrg;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jbpm.api.identity.Group;
import org.jbpm.api.identity.User;
import org.jbpm.pvm.internal.identity.spi.IdentitySession;
import org.jbpm.pvm.internal.util.CollectionUtil;

public class HTIdentitySessionImpl implements IdentitySession {
	/**
	 * Must be set before any lookup, because every find method dereferences it without a null
	 * check.
	 */
	private DbAccessor dbAccessor = null;

	public void setDbAccessor(DbAccessor dbAccessor) {
		this.dbAccessor = dbAccessor;
	}

	public String createGroup(String groupName, String groupType,
			String parentGroupId) {
		throw new RuntimeException("不支持创建组！");
	}

	public void createMembership(String userId, String groupId, String role) {
		throw new RuntimeException("不支持创建！");
	}

	public String createUser(String userId, String givenName,
			String familyName, String businessEmail) {
		throw new RuntimeException("不支持创建用户！");
	}

	public void deleteGroup(String groupId) {
		throw new RuntimeException("不支持删除！");
	}

	public void deleteMembership(String userId, String groupId, String role) {
		throw new RuntimeException("不支持删除！");
	}

	public void deleteUser(String userId) {
		throw new RuntimeException("不支持删除！");
	}

	public Group findGroupById(String groupId) {
		// If an organisation and a role share the same id, the organisation is returned and the
		// role is never reached.
		Group group = (Group) dbAccessor.get(SysOrg.class, groupId);
		if (group == null) {
			group = (Group) dbAccessor.get(SysRole.class, groupId);
		}
		return group;
	}


	public List<Group> findGroupsByUser(String userId) {
		SysUser user = (SysUser) dbAccessor.get(SysUser.class, userId);
		if (user == null)
			return new ArrayList<Group>(0);

		SysOrg org = user.getSysOrg();
		dbAccessor.initialize(org);
		Set<SysRole> roles = user.getSysRoles();
		List<Group> groups = new ArrayList<Group>();
		// The organisation, when present, comes first, followed by the roles in the set's
		// iteration order.
		if (org != null)
			groups.add(org);

		for (Group group : roles) {
			groups.add(group);
		}
		return groups;
	}


	public List<Group> findGroupsByUserAndGroupType(String userId,
			String groupType) {
		List<Group> groups = new ArrayList<Group>();
		SysUser user = (SysUser) dbAccessor.get(SysUser.class, userId);
		if (user == null)
			return new ArrayList<Group>(0);

		// Only "org" in any letter case selects the organisation; every other value, including
		// null, returns the user's roles instead. For example, "ORG" gives [org] and "role" gives
		// the role set.
		if ("org".equalsIgnoreCase(groupType)) {
			SysOrg org = user.getSysOrg();
			if (org != null)
				groups.add(org);
		} else {
			Set<SysRole> roles = user.getSysRoles();
			groups.addAll(roles);
		}

		return groups;
	}


	public User findUserById(String userId) {
		
		return (SysUser) dbAccessor.get(SysUser.class, userId);
	}

	public List<User> findUsers() {
		List<SysUser> users = dbAccessor.loadAll(SysUser.class);

		return CollectionUtil.checkList(users, User.class);
	}


	public List<User> findUsersByGroup(String groupId) {
		// Stays the shared immutable empty list when the id matches neither an organisation nor a
		// role, so callers must not add to the result.
		List<User> users = Collections.EMPTY_LIST;
		SysOrg org = (SysOrg) dbAccessor.get(SysOrg.class, groupId);
		if (org != null) {
			Set<SysUser> sysUsers = org.getSysUsers();
			users = new ArrayList<User>(sysUsers.size());
			users.addAll(sysUsers);
		} else {
			SysRole role = (SysRole) dbAccessor.get(SysRole.class, groupId);
			if (role != null) {
				Set<SysUser> sysUsers = role.getSysUsers();
				users = new ArrayList<User>(sysUsers.size());
				users.addAll(sysUsers);
			}
		}
		return users;
	}


	public List<User> findUsersById(String... userIds) {
		String hql = "select user from SysUser user where userId in (:ids)";
		// Binds the whole varargs array to the named list parameter; ids with no matching user
		// simply produce no row.
		List<?> users = dbAccessor.findByNamedParam(hql, "ids", userIds);
		return CollectionUtil.checkList(users, User.class);
	}
}
