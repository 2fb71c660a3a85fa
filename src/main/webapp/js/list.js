/* The list pages of the organisation module: the rows ticked in the table. */
function checked() {
    var ids = [];
    document.querySelectorAll('input[name=ids]:checked').forEach(function (c) { ids.push(c.value); });
    return ids;
}
function one() {
    var ids = checked();
    if (ids.length != 1) {
        alert('请选择一条记录！');
        return null;
    }
    return ids[0];
}
