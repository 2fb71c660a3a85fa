/*
 * HT_SELECT: the pickers that pages and the search forms (type "tree", params "mode:function") open.
 * Each function takes {valueDom, textDom, callback} and whether several may be chosen; the picker
 * window writes the chosen ids and names (comma lists) into the fields named or identified by
 * valueDom/textDom, then calls callback(ids, names).
 */
var HT_SELECT = {
    opts: null,
    open: function (url, o, multi) {
        this.opts = o || {};
        window.open(url + '&multi=' + (multi ? 1 : 0), 'ht_select', 'width=420,height=520,scrollbars=yes');
    },
    user: function (o, multi) { this.open('TreeAction!toUserSelect.action?x=1', o, multi); },
    org: function (o, multi) { this.open('TreeAction!toTreeSelect.action?url=TreeAction!getOrgTree.action&pick=all', o, multi); },
    orgUser: function (o, multi) { this.open('TreeAction!toTreeSelect.action?url=TreeAction!getOrgUserTree.action&pick=leaf', o, multi); },
    lawyer: function (o, multi) { this.open('TreeAction!toTreeSelect.action?url=TreeAction!getOrgLawyerTree.action&pick=leaf', o, multi); },
    leader: function (o, multi) { this.open('TreeAction!toTreeSelect.action?url=TreeAction!getOrgLeaderTree.action&pick=leaf', o, multi); },
    roleUser: function (o, multi) { this.open('TreeAction!toTreeSelect.action?url=TreeAction!getRoleUserTree.action&pick=leaf&root=', o, multi); },
    role: function (o, multi) { this.open('TreeAction!getRoleSelect.action?x=1', o, multi); },
    office: function (o, multi) { this.open('TreeAction!getOfficeSelect.action?x=1', o, multi); },
    /* Called by the picker window with the chosen ids and names. */
    done: function (ids, names) {
        var o = this.opts || {};
        var v = HT_SELECT.field(o.valueDom), t = HT_SELECT.field(o.textDom);
        if (v) v.value = ids.join(',');
        if (t) t.value = names.join(',');
        if (o.callback) o.callback(ids, names);
    },
    field: function (key) {
        return key ? (document.getElementById(key) || document.getElementsByName(key)[0]) : null;
    }
};
