/*
 * Manages system user accounts through the inherited dbAccessor, using Hibernate criteria and HQL.
 * Bulk delete, disable and enable take a comma-separated id string, then load, flag and update
 * each user in turn. The paged user list and rowCount share searchQBC and the same extra
 * restrictions, so a page and its total agree. saveUser and updateUser both end by calling
 * userLawyerLink, which creates or refreshes the LawLawyer row keyed by the user's id. Passwords
 * are stored as Md5Token long tokens, and most lookups keep only rows whose isDelete is "0".
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.sys.pojo.SysRole;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Md5Token;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Upload;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class SysUserService extends BaseService {

    /**
     * 删除用户信息.
     *
     * @param user
     */
    public void deleteUser(SysUser user) {
        // Removes the row outright, unlike deleteUsers, which only flags rows.
        this.dbAccessor.delete(user);
    }

    /**
     * 删除多个用户信息.
     *
     * @param userId
     */
    public void deleteUsers(String userId) {
        // The split does no trimming, so "a, b" looks up " b". Each id must name an existing user,
        // because the result of get is used without a check.
        String[] userIds = userId.split(",");
        SysUser user;
        for (int i = 0; i < userIds.length; i++) {
            user = (SysUser) this.dbAccessor.get(SysUser.class, userIds[i]);
            // This is a soft delete: role links are cleared and isDelete becomes "1". The row
            // stays, but every query here that filters on isDelete "0" stops returning it.
            user.setSysRoles(null);
            user.setIsDelete("1");
            this.dbAccessor.update(user);
        }
    }

    /**
     * 禁用多个用户信息.
     *
     * @param userId
     */
    public void disableUsers(String userId) {
        String[] userIds = userId.split(",");

        SysUser user;
        for (int i = 0; i < userIds.length; i++) {
            user = (SysUser) this.dbAccessor.get(SysUser.class, userIds[i]);
            // "N" marks the user inactive without hiding it; the user lists in this class do not
            // filter on isActive.
            user.setIsActive("N");
            this.dbAccessor.update(user);
        }
    }

    /**
     * 激活多个用户信息.
     *
     * @param userId
     */
    public void enableUsers(String userId) {
        String[] userIds = userId.split(",");

        SysUser user;
        for (int i = 0; i < userIds.length; i++) {
            user = (SysUser) this.dbAccessor.get(SysUser.class, userIds[i]);
            // Uses the same per-id load and update as disableUsers, setting isActive back to "Y".
            user.setIsActive("Y");
            this.dbAccessor.update(user);
        }
    }

    /**
     * 获取用户信息列表.
     *
     * @param user
     * @param start
     * @param limit
     * @return
     */
    public List<SysUser> getUserList(SysUser user, Integer start, Integer limit) {
        // Builds the paged user grid query; its restrictions must stay in step with rowCount. The
        // org filter joins through the sysOrg association only when an orgId is present.
        DetachedCriteria dcri = DetachedCriteria.forClass(SysUser.class);
        if ((user.getSysOrg() != null) && (ObjectUtils.notNullAndEmpty(user.getSysOrg().getOrgId()))) {
            dcri.createCriteria("sysOrg").add(Restrictions.eq("orgId", user.getSysOrg().getOrgId()));
        }
        dcri = searchQBC(dcri, user);
        dcri.add(Restrictions.eq("isDelete", "0"));
        // Rows with any isSuper value are excluded, so super users never appear in this list.
        dcri.add(Restrictions.isNull("isSuper"));
        // start and limit are unboxed here, so both must be non-null.
        List<SysUser> list = this.dbAccessor.findByCriteria(dcri, start.intValue(), limit.intValue());
        return list;
    }

    /**
     * 获取用户信息列表.
     *
     * @param user
     * @return
     */
    public List<SysUser> getUserList(SysUser user) {
        // Returns non-deleted users whose loginName equals the given one, leaving out the user's
        // own id when set. An edit therefore sees only clashes with other users. With both fields
        // blank, it returns every non-deleted user.
        DetachedCriteria dcri = DetachedCriteria.forClass(SysUser.class);
        if ((user.getLoginName() != null) && (!"".equals(user.getLoginName()))) {
            dcri.add(Restrictions.eq("loginName", user.getLoginName()));

        }
        if ((user.getUserId() != null) && (!"".equals(user.getUserId()))) {
            dcri.add(Restrictions.ne("userId", user.getUserId()));
        }
        dcri.add(Restrictions.eq("isDelete", "0"));
        List<SysUser> list = this.dbAccessor.findByCriteria(dcri);
        return list;
    }

    /**
     * 获取用户信息传递的QBC参数.
     *
     * @param dcri
     * @param user
     * @return
     */
    private DetachedCriteria searchQBC(DetachedCriteria dcri, SysUser user) {
        if ((user.getLoginName() != null) && (!"".equals(user.getLoginName()))) {
            // Both filters are substring matches, e.g. "li" matches "alice". Null or empty fields
            // add no restriction, so a blank user matches everything.
            dcri.add(Restrictions.like("loginName", user.getLoginName(), MatchMode.ANYWHERE));

        }
        if ((user.getName() != null) && (!"".equals(user.getName()))) {
            dcri.add(Restrictions.like("name", user.getName(), MatchMode.ANYWHERE));
        }
        return dcri;
    }

    /**
     * 获取用户表记录行数.
     *
     * @param user
     * @return
     */
    public int rowCount(SysUser user) {
        // Applies the same filters as the paged getUserList, without paging, and returns
        // getRowCount's total.
        DetachedCriteria decria = DetachedCriteria.forClass(SysUser.class);
        if ((user.getSysOrg() != null) && (ObjectUtils.notNullAndEmpty(user.getSysOrg().getOrgId()))) {
            decria.createCriteria("sysOrg").add(Restrictions.eq("orgId", user.getSysOrg().getOrgId()));
        }
        decria = searchQBC(decria, user);
        decria.add(Restrictions.eq("isDelete", "0"));
        decria.add(Restrictions.isNull("isSuper"));
        return this.dbAccessor.getRowCount(decria);
    }

    /**
     * 保存用户信息.
     *
     * @param user
     * @return
     */
    public String saveUser(SysUser user, LawLawyer lawyer) {
        // The incoming plain password is replaced by its token before save. isDelete starts at "0"
        // so the user is listed, and a blank isActive defaults to "Y".
        user.setUserPwd(Md5Token.getInstance().getLongToken(user.getUserPwd()));
        user.setIsDelete("0");
        if (("".equals(user.getIsActive())) || (user.getIsActive() == null)) {
            user.setIsActive("Y");
        }
        this.dbAccessor.save(user);
        // Runs after save so that the user id used for the lawyer link is set.
        userLawyerLink(user, lawyer);

        return user.getUserId();
    }

    /**
     * 台头律师和台头用户连接
     */
    public void userLawyerLink(SysUser user, LawLawyer lawlawyer) {
        // Finds a LawLawyer by the user's id. If one exists, the submitted lawyer's properties are
        // copied onto it and it is updated. Otherwise the submitted lawyer gets the user id and is
        // saved as new. When several match, only the first is touched.
        DetachedCriteria dcri = DetachedCriteria.forClass(LawLawyer.class);
        dcri.add(Restrictions.eq("userId", user.getUserId()));
        List<LawLawyer> list = this.dbAccessor.findByCriteria(dcri);
        if ((list != null) && (list.size() > 0)) {
            LawLawyer lawyer = (LawLawyer) list.get(0);
            try {
                PropertiesUtils.copyProperties(lawyer, lawlawyer);// 属性拷贝
                this.dbAccessor.update(lawyer);
            } catch (Exception e) {
                // A copy failure is printed and swallowed, so the update is skipped while the
                // caller still returns normally.
                e.printStackTrace();
            }
        } else {
            lawlawyer.setUserId(user.getUserId());
            this.dbAccessor.save(lawlawyer);
        }
    }

    /**
     * 更新用户信息.
     *
     * @param user
     * @return
     * @throws Exception
     */
    public String updateUser(SysUser user, LawLawyer lawyer) throws Exception {
        // Merges the submitted form object into the stored row: blank form fields take their
        // stored values, then everything is copied onto the loaded entity, which is what gets
        // updated.
        SysUser sysUser = (SysUser) this.dbAccessor.get(SysUser.class, user.getUserId());

        // A new photo causes the old file to be deleted through Upload. With no new photo, the
        // stored path is carried over.
        if ((user.getPhoto() != null) && (!"".equals(user.getPhoto()))) {
            if ((sysUser.getPhoto() != null) && (!"".equals(sysUser.getPhoto()))) {
                Upload.deleteFile(sysUser.getPhoto());
            }
        } else {
            user.setPhoto(sysUser.getPhoto());
        }
        // Groups are always kept from the stored user, whatever the form holds.
        user.setSysGroups(sysUser.getSysGroups());

        // An empty offices or roles set means unchanged, so both sets must be non-null. getSysOrg
        // must also be non-null; a null orgId keeps the stored org.
        if (user.getSysOffices().size() == 0) {
            user.setSysOffices(sysUser.getSysOffices());
        }
        if (user.getSysRoles().size() == 0) {
            user.setSysRoles(sysUser.getSysRoles());
        }
        if (user.getSysOrg().getOrgId() == null) {
            user.setSysOrg(sysUser.getSysOrg());
        }

        if ((user.getUserPwd() != null) && (!"".equals(user.getUserPwd()))) {
            // A value equal to the stored token is treated as unchanged; anything else is hashed.
            // For example, a form holding the stored token T keeps T, and "abc" becomes the token
            // of "abc".
            if (!user.getUserPwd().equals(sysUser.getUserPwd())) {
                user.setUserPwd(Md5Token.getInstance().getLongToken(user.getUserPwd()));
            } else {
                user.setUserPwd(sysUser.getUserPwd());
            }
        } else {
            user.setUserPwd(sysUser.getUserPwd());
        }

        if ((user.getDescription() == null) || ("".equals(user.getDescription()))) {
            user.setDescription(sysUser.getDescription());
        }
        if ((user.getIsAdmin() == null) || ("".equals(user.getIsAdmin()))) {
            user.setIsAdmin(sysUser.getIsAdmin());
        }
        if ((user.getIsActive() == null) || ("".equals(user.getIsActive()))) {
            user.setIsActive(sysUser.getIsActive());
        }
        if ((user.getIsSuper() == null) || ("".equals(user.getIsSuper()))) {
            user.setIsSuper(sysUser.getIsSuper());
        }
        if ((user.getLastLoginIp() == null) || ("".equals(user.getLastLoginIp()))) {
            user.setLastLoginIp(sysUser.getLastLoginIp());
        }
        if ((user.getLastLoginDate() == null) || ("".equals(user.getLastLoginDate()))) {
            user.setLastLoginDate(sysUser.getLastLoginDate());
        }
        if ((user.getSmsNo() == null) || ("".equals(user.getSmsNo()))) {
            user.setSmsNo(sysUser.getSmsNo());
        }
        if ((user.getRtxNo() == null) || ("".equals(user.getRtxNo()))) {
            user.setRtxNo(sysUser.getRtxNo());
        }
        if ((user.getActEmal() == null) || ("".equals(user.getActEmal()))) {
            user.setActEmal(sysUser.getActEmal());
        }
        if ((user.getActRtx() == null) || ("".equals(user.getActRtx()))) {
            user.setActRtx(sysUser.getActRtx());
        }
        if ((user.getPermitIp() == null) || ("".equals(user.getPermitIp()))) {
            user.setPermitIp(sysUser.getPermitIp());
        }
        if ((user.getDenyIp() == null) || ("".equals(user.getDenyIp()))) {
            user.setDenyIp(sysUser.getDenyIp());
        }
        // createDate always comes from the stored row and cannot be changed through the form.
        user.setCreateDate(sysUser.getCreateDate());
        if ((user.getIsDelete() == null) || ("".equals(user.getIsDelete()))) {
            user.setIsDelete(sysUser.getIsDelete());
        }
        if ((user.getStyle() == null) || ("".equals(user.getStyle()))) {
            user.setStyle(sysUser.getStyle());
        }
        if ((user.getLoginName() == null) || ("".equals(user.getLoginName()))) {
            user.setLoginName(sysUser.getLoginName());
        }
        // Copies onto the loaded sysUser from the merged form object, so the managed entity
        // carries the result into update.
        PropertiesUtils.copyProperties(sysUser, user);
        this.dbAccessor.update(sysUser);
        // The lawyer link is refreshed with the same id as the updated user.
        userLawyerLink(user, lawyer);
        return user.getUserId();
    }

    /**
     * 获取用户信息列表.
     *
     * @param orgId
     * @return
     */
    public List<SysUser> getUserListByOrgId(String orgId) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysUser.class);
        // Joins through sysOrg for an exact orgId and keeps only non-deleted, non-super users.
        dcri.createCriteria("sysOrg").add(Restrictions.eq("orgId", orgId));
        dcri.add(Restrictions.isNull("isSuper"));
        dcri.add(Restrictions.eq("isDelete", "0"));
        List<SysUser> list = this.dbAccessor.findByCriteria(dcri);
        return list;
    }

    /**
     * 获取角色对应用户信息列表.
     *
     * @param roleId
     * @return
     */
    public List<SysUser> getUserListByRole(String roleId) {
        SysRole role = (SysRole) this.dbAccessor.get(SysRole.class, roleId);
        // An unknown role id yields an immutable empty list.
        if (role == null) {
            return Collections.emptyList();
        }
        // The role's sysUsers collection goes through filterCollection with an empty filter
        // string.
        return this.dbAccessor.filterCollection(role.getSysUsers(), "");
    }

    /**
     * 根据用户名获取用户信息.
     *
     * @param user
     * @return
     */
    public SysUser getUser2(SysUser user) {
        String loginName = user.getLoginName();
        // A null or empty login name returns null without querying.
        if ((loginName == null) || (loginName.isEmpty())) {
            return null;
        }
        // Exact match on loginName among non-deleted users; if several match, the first is
        // returned.
        List<SysUser> ul = this.dbAccessor.find("from SysUser where loginName=? and isDelete='0'", new Object[]{loginName});

        if (ul.size() > 0) {
            SysUser suser = ul.get(0);
            suser.getSysRoles();
            // Roles and org are loaded now so that callers can read them after the session ends.
            Hibernate.initialize(suser.getSysRoles());
            Hibernate.initialize(suser.getSysOrg());
            return suser;
        }
        return null;
    }

    /**
     * Counts users matching the id and the token of the given plain password, so a result of 1
     * means the password is correct for that id. Blank fields add no restriction, so with both
     * blank the count covers every user row.
     */
    public Integer getUserPassword(SysUser user) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysUser.class);
        if ((user.getUserId() != null) && (!"".equals(user.getUserId()))) {
            dcri.add(Restrictions.eq("userId", user.getUserId()));
        }
        if ((user.getUserPwd() != null) && (!"".equals(user.getUserPwd()))) {
            dcri.add(Restrictions.eq("userPwd", Md5Token.getInstance().getLongToken(user.getUserPwd())));
        }

        List<SysUser> list = this.dbAccessor.findByCriteria(dcri);

        return Integer.valueOf(list.size());
    }

    public void editPassword(SysUser user) {
        SysUser sysUser = (SysUser) this.dbAccessor.get(SysUser.class, user.getUserId());

        // Stores the token of the new plain password on the loaded user; the id must exist.
        sysUser.setUserPwd(Md5Token.getInstance().getLongToken(user.getUserPwd()));
        this.dbAccessor.update(sysUser);
    }

    public SysUser getUser(String userId) {
        return (SysUser) this.dbAccessor.get(SysUser.class, userId);
    }

    public SysUser getDetailUser(String userId) {
        // Returns null for an unknown id. Otherwise roles, offices, org, disks and files are
        // loaded eagerly for detail views.
        SysUser user = (SysUser) this.dbAccessor.get(SysUser.class, userId);
        if (user != null) {
            this.dbAccessor.initialize(user.getSysRoles());
            this.dbAccessor.initialize(user.getSysOffices());
            this.dbAccessor.initialize(user.getSysOrg());
            this.dbAccessor.initialize(user.getSysDisks());
            this.dbAccessor.initialize(user.getSysFiles());
        }
        return user;
    }

    public Map<String, String> getUserNameMap(String[] ids) {
        if ((ids != null) && (ids.length > 0)) {
            // Maps userId to name with one IN query. Ids not found are simply absent from the map,
            // and null or empty input returns the immutable EMPTY_MAP.
            String hql = "select userId,name from SysUser where userId in (:userIds)";
            List list = this.dbAccessor.findByNamedParam(hql, "userIds", ids);
            Map<String, String> map = new HashMap();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Object[] row = (Object[]) it.next();
                map.put((String) row[0], (String) row[1]);
            }
            return map;
        }
        return Collections.EMPTY_MAP;
    }

    /**
     * Does the same as the array version, for a collection of ids.
     */
    public Map<String, String> getUserNameMap(Collection ids) {
        if ((ids != null) && (ids.size() > 0)) {
            String hql = "select userId,name from SysUser where userId in (:userIds)";
            List list = this.dbAccessor.findByNamedParam(hql, "userIds", ids);
            Map<String, String> map = new HashMap();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Object[] row = (Object[]) it.next();
                map.put((String) row[0], (String) row[1]);
            }
            return map;
        }
        return Collections.EMPTY_MAP;
    }

    public Map<String, String> getUserPhoneMap(String[] ids) {
        if ((ids != null) && (ids.length > 0)) {
            // Maps userId to phoneNo with one IN query, in the same way as getUserNameMap.
            String hql = "select userId,phoneNo from SysUser where userId in (:userIds)";
            List list = this.dbAccessor.findByNamedParam(hql, "userIds", ids);
            Map<String, String> map = new HashMap();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Object[] row = (Object[]) it.next();
                map.put((String) row[0], (String) row[1]);
            }
            return map;
        }
        return Collections.EMPTY_MAP;
    }

    /**
     * Does the same as the array version, for a collection of ids.
     */
    public Map<String, String> getUserPhoneMap(Collection ids) {
        if ((ids != null) && (ids.size() > 0)) {
            String hql = "select userId,phoneNo from SysUser where userId in (:userIds)";
            List list = this.dbAccessor.findByNamedParam(hql, "userIds", ids);
            Map<String, String> map = new HashMap();
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Object[] row = (Object[]) it.next();
                map.put((String) row[0], (String) row[1]);
            }
            return map;
        }
        return Collections.EMPTY_MAP;
    }

    public Set<SysUser> getUserSet(String[] ids) {
        // Null or empty input returns null, not an empty set. Otherwise the matching users are
        // collected into a HashSet.
        if ((ids != null) && (ids.length > 0)) {
            String hql = "from SysUser where userId in (:userIds)";

            List list = this.dbAccessor.findByNamedParam(hql, "userIds", ids);
            Set users = new HashSet(0);
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                SysUser user = (SysUser) it.next();
                users.add(user);
            }

            return users;
        }
        return null;
    }

    public List<SysUser> findUser(String kw) {
        DetachedCriteria cri = DetachedCriteria.forClass(SysUser.class);
        // Substring match on name, limited to non-deleted, non-super users.
        cri.add(Restrictions.like("name", kw, MatchMode.ANYWHERE));
        cri.add(Restrictions.isNull("isSuper"));
        cri.add(Restrictions.eq("isDelete", "0"));
        return this.dbAccessor.findByCriteria(cri);
    }

    public SysUser getUserByLawyerId(String lawyerId) {
        // The subquery resolves the lawyer's userId, then the user is loaded. uniqueResultByHQL
        // expects at most one matching row.
        String hql = "from SysUser where userId = (select userId from LawLawyer where lawyerId=?)";
        return (SysUser) this.dbAccessor.uniqueResultByHQL(hql, new Object[]{lawyerId});
    }

    public List<LawLawyer> getLawLawyerByOrgId(String orgid) {

        // Joins lawyers to users on userId, keeping lawyers whose user is not deleted and belongs
        // to the given org.
        String hql = "select lawyer from LawLawyer lawyer,SysUser user where lawyer.userId=user.userId and user.isDelete='0' and user.sysOrg.orgId=?";
        return this.dbAccessor.find(hql, new Object[]{orgid});
    }

}
