/*
 * Part of the jBPM 4 stand-in (jBPM 4 is served by no registry): not a jBPM type the project sees.
 * Reads a jPDL process definition into a ProcessDefinitionImpl. Understood: process@name/@key;
 * start, task (@form, @assignee, @candidate-users, @candidate-groups, assignment-handler), custom
 * (@class, an ExternalActivityBehaviour) and end; description; transition@name/@to; on@event
 * (start, end) and event-listener inside a transition (its take). Objects named by class get their
 * field elements (string@value, or a nested object@class) through a setter or else straight into
 * the field. Other attributes (g, ...) are left to the views.
 */
package org.jbpm.pvm.internal.jpdl;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jbpm.api.JbpmException;
import org.jbpm.api.activity.ExternalActivityBehaviour;
import org.jbpm.api.listener.EventListener;
import org.jbpm.api.task.AssignmentHandler;
import org.jbpm.pvm.internal.model.ActivityImpl;
import org.jbpm.pvm.internal.model.ProcessDefinitionImpl;
import org.jbpm.pvm.internal.model.TransitionImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class JpdlParser {

    public static ProcessDefinitionImpl parse(String xml) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new JbpmException("流程定义不是有效的XML: " + e.getMessage(), e);
        }
        if (!"process".equals(name(root))) {
            throw new JbpmException("流程定义的根元素应为process");
        }
        ProcessDefinitionImpl pd = new ProcessDefinitionImpl();
        pd.setName(attr(root, "name"));
        pd.setKey(attr(root, "key") != null ? attr(root, "key") : pd.getName());
        if (pd.getKey() == null) {
            throw new JbpmException("流程定义缺少name或key");
        }
        List<Element> activityElements = new ArrayList<Element>();
        for (Element e : children(root, null)) {
            String type = name(e);
            if ("description".equals(type)) {
                continue;
            }
            ActivityImpl activity = new ActivityImpl(required(e, "name"), type);
            activity.setBehaviour(behaviour(e, type));
            for (Element d : children(e, "description")) {
                activity.setDescription(d.getTextContent().trim());
            }
            for (Element on : children(e, "on")) {
                for (Element l : children(on, "event-listener")) {
                    activity.addListener(required(on, "event"), (EventListener) create(l, EventListener.class));
                }
            }
            if ("start".equals(type)) {
                pd.setInitial(activity);
            }
            pd.addActivity(activity);
            activityElements.add(e);
        }
        if (pd.getInitial() == null) {
            throw new JbpmException("流程定义缺少start");
        }
        for (Element e : activityElements) {
            ActivityImpl activity = pd.getActivity(attr(e, "name"));
            for (Element t : children(e, "transition")) {
                ActivityImpl destination = pd.getActivity(required(t, "to"));
                if (destination == null) {
                    throw new JbpmException("转移指向不存在的活动: " + attr(t, "to"));
                }
                TransitionImpl transition = new TransitionImpl(attr(t, "name"), destination);
                for (Element l : children(t, "event-listener")) {
                    transition.getListeners().add((EventListener) create(l, EventListener.class));
                }
                activity.addOutgoingTransition(transition);
            }
        }
        return pd;
    }

    private static ExternalActivityBehaviour behaviour(Element e, String type) {
        if ("start".equals(type)) {
            return new StartActivity();
        }
        if ("end".equals(type)) {
            return new EndActivity();
        }
        if ("custom".equals(type)) {
            return (ExternalActivityBehaviour) create(e, ExternalActivityBehaviour.class);
        }
        if ("task".equals(type)) {
            TaskActivity task = new TaskActivity();
            task.form = attr(e, "form");
            task.assignee = attr(e, "assignee");
            task.candidateUsers = attr(e, "candidate-users");
            task.candidateGroups = attr(e, "candidate-groups");
            for (Element h : children(e, "assignment-handler")) {
                task.assignmentHandler = (AssignmentHandler) create(h, AssignmentHandler.class);
            }
            return task;
        }
        // Only start, end, custom and task are built here, so any other jPDL element such as
        // state, decision, fork or join throws, whereas jBPM 4's jPDL supports those activities.
        throw new JbpmException("不支持的活动类型: " + type);
    }

    /** An instance of the element's class attribute with its field elements injected. */
    private static Object create(Element e, Class<?> expected) {
        String className = required(e, "class");
        Object o;
        try {
            o = Class.forName(className, true, JpdlParser.class.getClassLoader()).newInstance();
        } catch (Exception ex) {
            throw new JbpmException("无法创建 " + className + ": " + ex, ex);
        }
        if (!expected.isInstance(o)) {
            throw new JbpmException(className + " 不是 " + expected.getName());
        }
        for (Element f : children(e, "field")) {
            String field = required(f, "name");
            Object value = null;
            for (Element v : children(f, null)) {
                value = "object".equals(name(v)) ? create(v, Object.class) : attr(v, "value");
            }
            inject(o, field, value);
        }
        return o;
    }

    private static void inject(Object o, String field, Object value) {
        String setter = "set" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        try {
            for (Method m : o.getClass().getMethods()) {
                if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                    m.invoke(o, value);
                    return;
                }
            }
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(field);
                    f.setAccessible(true);
                    f.set(o, value);
                    return;
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
        } catch (Exception ex) {
            throw new JbpmException("无法设置 " + o.getClass().getName() + "." + field + ": " + ex, ex);
        }
        throw new JbpmException(o.getClass().getName() + " 没有字段 " + field);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(name((Element) n)))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String name(Element e) {
        String n = e.getNodeName();
        return n.substring(n.indexOf(':') + 1);
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static String required(Element e, String name) {
        String value = attr(e, name);
        if (value == null || value.length() == 0) {
            throw new JbpmException(name(e) + " 缺少属性 " + name);
        }
        return value;
    }
}
