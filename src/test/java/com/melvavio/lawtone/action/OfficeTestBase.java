package com.melvavio.lawtone.action;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.opensymphony.xwork2.ActionProxy;

import com.melvavio.ActionTestBase;
import com.melvavio.base.BaseAction;

/**
 * The firm administration screens: the seeded clerk, saving a form with an attachment the way the
 * upload interceptor hands it to the action, and search words sent as the container decodes a query.
 */
public abstract class OfficeTestBase<T> extends ActionTestBase<T> {

    /**
     * Id of the user loginClerk logs in as; the rule test expects it as the manager id after the
     * clerk's edit.
     */
    protected static final String CLERK_ID = "10000000000000000000000000000004";

    protected void loginClerk() throws Exception {
        login("xingzheng", "123456");
    }


    /** Runs the action and answers an expression on its own value stack, e.g. model.name. */
    protected Object valueAfter(String expression, String uri, String... params) throws Exception {
        call(uri, params);
        return findValueAfterExecute(expression);
    }

    /** Runs a save with the parameters and one attached file named fileName. */
    protected void saveWithFile(String uri, String fileName, String... params) throws Exception {
        // Cleared first so parameters from an earlier call in the same test do not leak into this
        // save.
        request.removeAllParameters();
        // Parameters come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        newRequest();
        response = new MockHttpServletResponse();
        // The action gets index-aligned arrays of files and names, as the upload interceptor hands
        // them over.
        File upload = File.createTempFile("upload", ".tmp");
        Files.write(upload.toPath(), "附件内容".getBytes(StandardCharsets.UTF_8));
        // The file is set after the proxy builds the action and before execute, so the save sees
        // it.
        ActionProxy proxy = getActionProxy(uri);
        ((BaseAction) proxy.getAction()).setFile(new File[] { upload });
        ((BaseAction) proxy.getAction()).setFileFileName(new String[] { fileName });
        proxy.execute();
    }

    /** The file an attachment row points to, under the webapp folder. */
    protected File stored(String fileUrl) {
        // fileUrl must begin with "/": /upload/file/rule/a.doc gives
        // src/main/webapp/upload/file/rule/a.doc.
        return new File("src/main/webapp" + fileUrl);
    }


    /** Drops the upload folders the tests leave empty. */
    @After
    public void removeEmptyUploadFolders() {
        // listFiles answers null when the folder is missing.
        File[] folders = new File("src/main/webapp/upload/file").listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            // File.delete removes only empty folders, so stored attachments and the folders
            // holding them stay.
            folder.delete();
        }
        // Inner folders go first, since a parent cannot be deleted while it still holds them.
        new File("src/main/webapp/upload/file").delete();
        new File("src/main/webapp/upload").delete();
    }
}
