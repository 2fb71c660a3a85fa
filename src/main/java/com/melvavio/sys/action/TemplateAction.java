/*
 * Manages document templates, including red-head templates: paged and full JSON listings, creating
 * or replacing a template from an upload, an edit page, batch delete and a list page. Uploads come
 * in through the file and fileFileName arrays and are stored under /upload/template/; the record
 * keeps that relative URL. Creating stores a new file and record. Updating overwrites the old file
 * under its old name and updates the record loaded by id, so the stored URL keeps pointing at the
 * new content. Async handlers answer through writeJSON or the response writer and render no view.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysTemplate;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysTemplateService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 
* @ClassName: TemplateAction 
* @Description: 处理模板Action
 */
public class TemplateAction extends BaseAction
        implements
            ModelDriven<SysTemplate>
{

    private SysTemplate model = new SysTemplate();
    private SysTemplateService tplSvc = null;

    public SysTemplate getModel()
    {
        return model;
    }

    public void setTplSvc(SysTemplateService tplSvc)
    {
        this.tplSvc = tplSvc;
    }

    /**
     * 
    * @Title: getTplList 
    * @Description: 分页获取模板
     */
    public void getTplList() throws Exception
    {
        // A negative start is clamped to 0 and a limit of 0 or less becomes 20, so start=-5,
        // limit=0 gives 0 and 20; a missing parameter throws NumberFormatException.
        int start = Integer.parseInt(getRequest().getParameter("start")) < 0
                ? 0
                : Integer.parseInt(getRequest().getParameter("start"));
        int limit = Integer.parseInt(getRequest().getParameter("limit")) <= 0
                ? 20
                : Integer.parseInt(getRequest().getParameter("limit"));
        // Builds {totalProperty:N,root:[...]}, with the count using the same model filter as the
        // page.
        writeJSON("{totalProperty:" + tplSvc.getTplCount(model) + ",root:", JSONSerializer.serialize(tplSvc.getTplList(model, start, limit)), "}");
    }

    public String getAllTplList() throws Exception
    {
        writeJSON(JSONSerializer.serialize(tplSvc.getTplList()));
        return null;
    }

    public String getAllList() throws Exception
    {
        writeJSON(JSONSerializer.serialize(tplSvc.getAllList()));
        return null;
    }

    /**
     * 
    * @Title: getAllRedHeadList 
    * @Description: 获取全部红头模板
     */
    public void getAllRedHeadList() throws Exception
    {
        writeJSON(JSONSerializer.serialize(tplSvc.getRedHeadList()));
    }

    /**
     * 
    * @Title: getRedHeadList 
    * @Description: 分页获取红头模板
     */
    public void getRedHeadList() throws Exception
    {
        // Same clamping as getTplList: negative start becomes 0, non-positive limit becomes 20.
        int start = Integer.parseInt(getRequest().getParameter("start")) < 0
                ? 0
                : Integer.parseInt(getRequest().getParameter("start"));
        int limit = Integer.parseInt(getRequest().getParameter("limit")) <= 0
                ? 20
                : Integer.parseInt(getRequest().getParameter("limit"));
        writeJSON("{totalProperty:" + tplSvc.getRedHeadCount(model) + ",root:", JSONSerializer.serialize(tplSvc.getRedHeadList(model, start, limit)), "}");
    }

    public void saveOrUpdateTpl() throws Exception
    {
    }

    /**
     * 
    * @Title: save 
    * @Description: 保存或更新记录
     */
    public String save() throws Exception
    {
        // With no uploaded file, nothing is saved and the response stays empty.
        if (file == null || (file[0] == null))
            return null;
        HttpServletResponse response = this.getResponse();
        // 设置编码
        model.setName(URLDecoder.decode(model.getName(), "utf-8"));
        model.setType(URLDecoder.decode(model.getType(), "utf-8"));
        SysUser cUser = this.getCurrentUser();
        // A null or empty template id selects creation; otherwise the existing template is
        // replaced.
        if (model.getTemplateId() == null || model.getTemplateId().isEmpty())
        { // 添加
            File sfile = Upload.saveTo(file[0], fileFileName[0],
                    "/upload/template/");
            // The record is saved and "success" written only if saveTo returned a file; otherwise
            // the response body is empty.
            if (sfile != null)
            {
                model.setUpdateDate(DateUtils.convertDateToString(new Date()));
                model.setUpdateUser(cUser.getUserId());
                model.setUpdateUserName(cUser.getName());
                // 表中url存相对路径
                model.setTplUrl("/upload/template/" + sfile.getName());
                tplSvc.save(model);
                response.getWriter().append("success");
            }
        } else
        { // 更新模板
            SysTemplate otpl = tplSvc.getTpl(model.getTemplateId());
            // 取原模板文件名
            File afile = new File(
                    getServletContext().getRealPath(otpl.getTplUrl()));
            String fname = afile.getName();
            // 删除原来的文件
            Upload.deleteFile(otpl.getTplUrl());
            // 以原文件名保存
            Upload.saveTo(file[0], fileFileName[0], "/upload/template/", fname);
            // Changes are copied onto the loaded entity, so columns not set here, such as tplUrl,
            // are kept.
            otpl.setName(model.getName());
            otpl.setType(model.getType());
            otpl.setUpdateDate(DateUtils.convertDateToString(new Date()));
            otpl.setUpdateUser(cUser.getUserId());// 获取操作用户Id
            model.setUpdateUserName(cUser.getName());// 获取操作用户名称
            tplSvc.update(otpl);
            response.getWriter().append("success");
        }
        return null;
    }

    public String edit() throws Exception
    {
        String tplId = model.getTemplateId();
        // With a null id the edit page opens with the fresh, empty model.
        if (tplId != null)
        {
            model = tplSvc.getTpl(tplId);
        }
        Button.saveCancle(getRequest());
        return "edit";
    }

    /**
     * 
    * @Title: delete 
    * @Description: 删除记录
     */
    public void delete() throws Exception
    {
        String sids = getRequest().getParameter("templateId");
        int count = 0;
        if (sids != null)
        {
            // Ids are comma-separated; each is deleted on its own, so a failing id is printed and
            // the rest are still processed.
            String[] ids = sids.split(",");
            for (String id : ids)
            {
                try
                {
                    tplSvc.delete(id);
                    count++;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    public String list() throws Exception
    {
        Search.searchEncoding(model);
        int count = tplSvc.getTplCount(model);
        // The offset comes from the pageNo and pageSize fields, e.g. pageNo 2 with size 10 gives
        // 10; the Page is built afterwards from the request and the count.
        List<SysTemplate> list = tplSvc.getTplList(model,
                (pageNo - 1) * pageSize, pageSize);
        Page page = new Page(getRequest(), count, pageSize);
        getRequest().setAttribute("list", list);
        return "list";
    }
}
