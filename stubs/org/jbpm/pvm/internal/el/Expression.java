/*
 * Stand-in for jBPM 4's org.jbpm.pvm.internal.el.Expression (jBPM 4 is served by no registry):
 * our own, written from the project's callers.
 * No expression language: a whole #{name} or ${name} is the variable's value, #{name} inside other
 * text is replaced by the value's text, and anything else is a literal. An unknown variable is null.
 */
package org.jbpm.pvm.internal.el;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jbpm.api.model.OpenExecution;

public class Expression {

    private static final Pattern VARIABLE = Pattern.compile("[#$]\\{\\s*([^}]*?)\\s*\\}");

    private final String text;

    private Expression(String text) {
        this.text = text;
    }

    /** The language (the project passes "uel-value") is not looked at. */
    public static Expression create(String expression, String language) {
        return new Expression(expression);
    }

    public Object evaluate(OpenExecution execution) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        Matcher m = VARIABLE.matcher(t);
        if (m.matches()) {
            // Here #{a.b} reads a variable literally named a.b; jBPM's UEL reads property b of
            // variable a.
            return execution.getVariable(m.group(1));
        }
        m.reset();
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = execution.getVariable(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
