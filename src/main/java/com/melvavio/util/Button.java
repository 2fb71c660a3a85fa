/*
 * Builds the HTML for a toolbar of clickable buttons and stores it in the request as the "buttons"
 * attribute. Each button is a row of three strings: the label, the name of the client-side
 * function called on click with the label as its argument, and the CSS class of its icon. The
 * public methods either pick preset rows for save and cancel or join caller rows to them through
 * unite. Every path ends in the three-argument createButton, which floats the buttons right unless
 * leftButtons asks for left.
 */
package com.melvavio.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 按钮处理
 * 生成的按钮会加入到request对象中去
 *
 */
public class Button {
    
    /**
     * Preset rows, each laid out as {label, function name, icon class}; sc is the save row
     * followed by the cancel row.
     */
    private static String[][] sc = new String[][]{
        {"保存","save","icon153"},
        {"取消","cancle","icon36"}
    };
    
    private static String[][] s = new String[][]{
        {"保存","save","icon153"}
    };
    
    private static String[][] c = new String[][]{
        {"取消","cancle","icon36"}
    };
    
    /**
     * 生成保存按钮
     * @param request
     */
    public static void save(HttpServletRequest request) {
        createButton(request,s);
    }
    
    /**
     * 生成取消按钮
     * @param request
     */
    public static void cancle(HttpServletRequest request) {
        createButton(request,c);
    }
    
    /**
     * 生成保存和取消按钮
     * @param request
     */
    public static void saveCancle(HttpServletRequest request) {
        createButton(request,sc);
    }
    
    /**
     * 生成其他和取消按钮
     * @param request
     * @param btns
     */
    public static void elseCancle(HttpServletRequest request,String[][] btns) {
        // Caller rows come first and the cancel row last, so two custom rows give three buttons
        // with cancel at the far right.
        String[][] ab = unite(btns, c);
        createButton(request,ab);
    }
    
    /**
     * 生成其他、保存和取消按钮
     * @param request
     * @param btns
     */
    public static void elseSaveCancle(HttpServletRequest request,String[][] btns) {
        String[][] ab = unite(btns, sc);
        createButton(request,ab);
    }
    
    /**
     * 生成其他所有按钮
     * @param request
     * @param btns
     */
    public static void allElse(HttpServletRequest request,String[][] btns) {
        createButton(request,btns);
    }
    
    /**
     * 生成按钮浮动到左侧
     * @param request
     * @param btns
     */
    public static void leftButtons(HttpServletRequest request,String[][] btns) {
        createButton(request,btns,"left");
    }
    
    /**
     * 默认按钮控件生成
     * @param request
     * @param btns
     */
    private static void createButton(HttpServletRequest request,String[][] btns){
        createButton(request,btns,"right");
    }
    
    /**
     * 生成按钮
     * @param request
     * @param btns
     * @param stylefloat
     */
    private static void createButton(HttpServletRequest request,String[][] btns,String stylefloat) {
        StringBuilder buttons = new StringBuilder(200);
        buttons.append("<div class='tool_bar'>");
        // Walks the rows backwards because the first table floated right sits rightmost, so the
        // array order reads left to right on the page; with float:left the visible order comes out
        // reversed.
        for(int i=btns.length-1;i>=0;i--){
            buttons.append("<table border='0' style='float:")
            .append(stylefloat)
            .append("' onclick='")
            .append(btns[i][1])
            .append("(\"")
            .append(btns[i][0])
            .append("\")' class='button' cellspacing='0' cellpadding='0'><tr><td></td>");
            buttons.append("<td><span class='")
            .append(btns[i][2])
            .append("'>&nbsp;</span>")
            .append(btns[i][0])
            .append("</td><td></td></tr></table>");
            // A split span goes only between neighbouring buttons, never after row 0, which is
            // emitted last.
            if(i>0){
                buttons.append("<span style='float:")
                .append(stylefloat)
                .append("' class='split'></span>");
            }
        }
        buttons.append("</div>");
        // The StringBuilder itself is stored rather than a String, and a later call on the same
        // request replaces it.
        request.setAttribute("buttons",buttons);
    }
    
    /**
     * 合并按钮数组
     * @param s1
     * @param s2
     * @return
     */
    private static String[][] unite(String[][] s1,String[][] s2) {
        // The empty array only tells toArray the element type; it returns a new array sized to the
        // joined list, with the rows of s1 before those of s2.
        String[][] newArray = new String[0][];
        List<String[]> list = new ArrayList<String[]>();
        list.addAll((Collection<String[]>) Arrays.asList(s1));
        list.addAll((Collection<String[]>) Arrays.asList(s2));
        return list.toArray(newArray);
    }
}
