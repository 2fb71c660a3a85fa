/*
 * Saves, updates and queries weekly reports through the inherited dbAccessor. Status is "0" after
 * a save with any flag other than "1", "1" after a save with flag "1", and "2" after approveReport
 * records a suggestion and grade. The personal list and the approver list each pair a paged method
 * with a count method that build the same restrictions. A status filter of "3" selects every
 * status except "0". Dates are strings from DateUtils, and the current year is taken from their
 * first four characters.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.pojo.SysWeekReport;
import com.melvavio.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SysWeekReportService extends BaseService {
    public void add(SysWeekReport report) {
        this.dbAccessor.save(report);
    }

    public void update(SysWeekReport report, String flag) throws ParseException {
        // Changes only selected fields on the loaded report, then updates that loaded object.
        SysWeekReport sysReport = getWeekReport(report.getWeekReportId());

        // Flag "1" submits the report: the approver is copied when given, and subTime is set to
        // now.
        if ("1".equals(flag)) {
            if (report.getApprover() != null) {
                sysReport.setApprover(report.getApprover());
                sysReport.setApproverName(report.getApproverName());
            }
            sysReport.setSubTime(DateUtils.getNow());
            // type records DateUtils.compareMinDate on endTime and subTime, both read as
            // yyyy-MM-dd: "1" when it returns true, "0" otherwise.
            if (DateUtils.compareMinDate(sysReport.getEndTime(), "yyyy-MM-dd", sysReport.getSubTime(), "yyyy-MM-dd"))
                sysReport.setType("1");
            else {
                sysReport.setType("0");
            }
            sysReport.setStatus("1");
        } else {
            // Any other flag, including null, puts the report back to status "0".
            sysReport.setStatus("0");
        }
        // Null content keeps the stored text. writeTime is refreshed on every call.
        if (report.getThisReport() != null) {
            sysReport.setThisReport(report.getThisReport());
        }

        if (report.getNextReport() != null) {
            sysReport.setNextReport(report.getNextReport());
        }
        sysReport.setWriteTime(DateUtils.getNow());

        this.dbAccessor.update(sysReport);
    }

    public SysWeekReport getWeekReport(String id) {
        return (SysWeekReport) this.dbAccessor.get(SysWeekReport.class, id);
    }

    public void approveReport(String id, String suggess, Integer grade) {
        System.out.println(id);
        // An unknown id is ignored. Otherwise status becomes "2" with the given suggestion and
        // grade.
        SysWeekReport rp = (SysWeekReport) this.dbAccessor.get(SysWeekReport.class, id);
        if (rp != null) {
            rp.setStatus("2");

            rp.setSuggess(suggess);
            rp.setGrade(grade);
            this.dbAccessor.update(rp);
        }
    }

    public List<SysWeekReport> getPerList(SysWeekReport report, String year, Integer start, Integer limit) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysWeekReport.class);

        // Each filter applies only when its field is non-null and non-empty.
        if ((!"".equals(report.getWeekReportId())) && (report.getWeekReportId() != null)) {
            dcri.add(Restrictions.eq("weekReportId", report.getWeekReportId()));
        }
        if ((!"".equals(report.getUserId())) && (report.getUserId() != null)) {
            dcri.add(Restrictions.eq("userId", report.getUserId()));
        }
        System.out.println(report.getStartTime());
        // With no year, the current year is used. A year Y bounds startTime from "Y-01-01" through
        // "Y-12-31" inclusive.
        if (year == null) {
            dcri.add(Restrictions.ge("startTime", DateUtils.getNow().substring(0, 4) + "-01-01"));
            dcri.add(Restrictions.le("startTime", DateUtils.getNow().substring(0, 4) + "-12-31"));
        } else {
            dcri.add(Restrictions.ge("startTime", year + "-01-01"));
            dcri.add(Restrictions.le("startTime", year + "-12-31"));
        }

        // "3" means any status but "0"; any other value is matched exactly.
        if ((!"".equals(report.getStatus())) && (report.getStatus() != null)) {
            if ("3".equals(report.getStatus()))

                dcri.add(Restrictions.ne("status", "0"));
            else {
                dcri.add(Restrictions.eq("status", report.getStatus()));
            }

        }

        if (report.getWeekNum() != null) {
            dcri.add(Restrictions.eq("weekNum", report.getWeekNum()));
        }

        // start and limit are unboxed, so both must be non-null.
        List<SysWeekReport> list = this.dbAccessor.findByCriteria(dcri, start.intValue(), limit.intValue());
        return list;
    }

    /**
     * Builds the same restrictions as getPerList and returns the total row count.
     */
    public Integer getPerListCount(SysWeekReport report, String year) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysWeekReport.class);

        if ((!"".equals(report.getWeekReportId())) && (report.getWeekReportId() != null)) {
            dcri.add(Restrictions.eq("weekReportId", report.getWeekReportId()));
        }
        if ((!"".equals(report.getUserId())) && (report.getUserId() != null)) {
            dcri.add(Restrictions.eq("userId", report.getUserId()));
        }
        if (year == null) {
            dcri.add(Restrictions.ge("startTime", DateUtils.getNow().substring(0, 4) + "-01-01"));
            dcri.add(Restrictions.le("startTime", DateUtils.getNow().substring(0, 4) + "-12-31"));
        } else {
            dcri.add(Restrictions.ge("startTime", year + "-01-01"));
            dcri.add(Restrictions.le("startTime", year + "-12-31"));
        }
        if ((!"".equals(report.getStatus())) && (report.getStatus() != null)) {
            if ("3".equals(report.getStatus()))
                dcri.add(Restrictions.ne("status", "0"));
            else {
                dcri.add(Restrictions.eq("status", report.getStatus()));
            }
        }
        if (report.getWeekNum() != null) {
            dcri.add(Restrictions.eq("weekNum", report.getWeekNum()));
        }

        return Integer.valueOf(this.dbAccessor.getRowCount(dcri));
    }

    public List<SysWeekReport> getCheckList(SysWeekReport report, SysUser user, Integer start, Integer limit) {
        List<SysWeekReport> list = new ArrayList();
        DetachedCriteria dcri = DetachedCriteria.forClass(SysWeekReport.class);

        // Only a user who is the leader of their own org gets results: reports whose approver is
        // that user. Everyone else gets an empty list. getSysOrg must be non-null once the user id
        // is set.
        if ((!"".equals(user.getUserId())) && (user.getUserId() != null) && (user.getUserId().equals(user.getSysOrg().getLeader()))) {
            System.out.println(user.getSysOrg().getLeader());

            dcri.add(Restrictions.eq("approver", user.getUserId()));

            if ((!"".equals(report.getStatus())) && (report.getStatus() != null)) {
                if ("3".equals(report.getStatus()))

                    dcri.add(Restrictions.ne("status", "0"));
                else {
                    dcri.add(Restrictions.eq("status", report.getStatus()));
                }

            }

            if (report.getWeekNum() != null) {
                dcri.add(Restrictions.eq("weekNum", report.getWeekNum()));
            }
            // A null start skips paging and returns every match.
            if (start != null)
                list = this.dbAccessor.findByCriteria(dcri, start.intValue(), limit.intValue());
            else {
                list = this.dbAccessor.findByCriteria(dcri);
            }

        }

        return list;
    }

    public Integer getCheckListCount(SysWeekReport report, SysUser user) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysWeekReport.class);
        Integer count = Integer.valueOf(0);

        // Mirrors getCheckList's restrictions and returns 0 for users who are not their org's
        // leader.
        if ((!"".equals(user.getUserId())) && (user.getUserId() != null) && (user.getUserId().equals(user.getSysOrg().getLeader()))) {
            dcri.add(Restrictions.eq("approver", user.getUserId()));

            if ((!"".equals(report.getStatus())) && (report.getStatus() != null)) {
                if ("3".equals(report.getStatus()))

                    dcri.add(Restrictions.ne("status", "0"));
                else {
                    dcri.add(Restrictions.eq("status", report.getStatus()));
                }
            }

            if (report.getWeekNum() != null) {
                dcri.add(Restrictions.eq("weekNum", report.getWeekNum()));
            }
            count = Integer.valueOf(this.dbAccessor.getRowCount(dcri));
        }

        return count;
    }

    public void delReport(String weekReportId) {
        if ((weekReportId != null) && (!"".equals(weekReportId))) {
            // Splits on commas and skips empty pieces, so "a,,b" deletes a and b.
            String[] rep = weekReportId.split(",");
            for (int i = 0; i < rep.length; i++) {
                if (!"".equals(rep[i])) {
                    SysWeekReport report = getWeekReport(rep[i]);
                    this.dbAccessor.delete(report);
                }
            }
        }
    }

    public SysWeekReport getLastReport(SysUser user) {
        DetachedCriteria dcri = DetachedCriteria.forClass(SysWeekReport.class);
        dcri.add(Restrictions.eq("userId", user.getUserId()));
        // Keeps the user's reports with status other than "0", newest subTime first.
        dcri.add(Restrictions.ne("status", "0"));
        dcri.addOrder(Order.desc("subTime"));
        List<SysWeekReport> list = this.dbAccessor.findByCriteria(dcri);
        // Returns a new empty report rather than null when none exists, so callers can read fields
        // without a null check.
        return list.isEmpty() ? new SysWeekReport() : list.get(0);
    }
}
