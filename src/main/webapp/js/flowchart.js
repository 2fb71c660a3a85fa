/*
 * Draws a jPDL process definition as an SVG: each activity a box at its g="x,y,width,height" (or in
 * a row when it has none), each transition a line with its name. With a status from
 * LeaveAction!getFlowChart ({ended:[{name}], active:[{name}], over:'end name'}) finished steps are
 * green and active ones red.
 */
function drawFlow(box, xml, status) {
    var doc = new DOMParser().parseFromString(xml, 'text/xml');
    var acts = {}, order = [], width = 0, height = 0;
    var names = function (list) { return (list || []).map(function (a) { return a.name; }); };
    var ended = status ? names(status.ended).concat(status.over ? [status.over] : []) : [];
    var active = status ? names(status.active) : [];
    Array.prototype.forEach.call(doc.documentElement.children, function (e) {
        var name = e.getAttribute('name');
        if (!name || e.localName == 'description') return;
        var g = (e.getAttribute('g') || (20 + 160 * order.length) + ',20,110,56').split(',').map(Number);
        acts[name] = {e: e, type: e.localName, x: g[0], y: g[1], w: g[2], h: g[3]};
        order.push(name);
        width = Math.max(width, g[0] + g[2] + 20);
        height = Math.max(height, g[1] + g[3] + 40);
    });
    var esc = function (s) { return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;'); };
    var svg = ['<svg xmlns="http://www.w3.org/2000/svg" width="' + width + '" height="' + height + '" font-size="12">',
        '<defs><marker id="arrow" markerWidth="8" markerHeight="8" refX="8" refY="4" orient="auto"><path d="M0,0 L8,4 L0,8 z"/></marker></defs>'];
    var back = 0, lines = [];
    order.forEach(function (name) {
        var a = acts[name];
        Array.prototype.forEach.call(a.e.children, function (t) {
            var b = acts[t.getAttribute('to')], label = t.getAttribute('name') ? esc(t.getAttribute('name')) : '';
            if (t.localName != 'transition' || !b) return;
            if (b.x < a.x) {
                // A way back runs below the boxes, each one lower than the last.
                var y = height + 14 * back++, xa = a.x + a.w / 2, xb = b.x + b.w / 2 + 6 * back;
                lines.push('<path d="M' + xa + ',' + (a.y + a.h) + ' V' + y + ' H' + xb + ' V' + (b.y + b.h) + '" fill="none" stroke="#333" marker-end="url(#arrow)"/>');
                lines.push('<text x="' + (xa + xb) / 2 + '" y="' + (y - 3) + '" text-anchor="middle">' + label + '</text>');
            } else {
                var x1 = a.x + a.w, y1 = a.y + a.h / 2, x2 = b.x, y2 = b.y + b.h / 2;
                lines.push('<line x1="' + x1 + '" y1="' + y1 + '" x2="' + x2 + '" y2="' + y2 + '" stroke="#333" marker-end="url(#arrow)"/>');
                lines.push('<text x="' + (x1 + x2) / 2 + '" y="' + ((y1 + y2) / 2 - 4) + '" text-anchor="middle">' + label + '</text>');
            }
        });
    });
    svg[0] = svg[0].replace('height="' + height + '"', 'height="' + (height + 14 * back + 10) + '"');
    svg = svg.concat(lines);
    order.forEach(function (name) {
        var a = acts[name];
        var fill = active.indexOf(name) >= 0 ? '#f99' : ended.indexOf(name) >= 0 ? '#9e9' : '#fff';
        if (a.type == 'start' || a.type == 'end') {
            svg.push('<circle cx="' + (a.x + a.w / 2) + '" cy="' + (a.y + a.h / 2) + '" r="' + a.w / 2 + '" fill="' + fill + '" stroke="#333" stroke-width="' + (a.type == 'end' ? 3 : 1) + '"/>');
        } else {
            svg.push('<rect x="' + a.x + '" y="' + a.y + '" width="' + a.w + '" height="' + a.h + '" rx="8" fill="' + fill + '" stroke="#333"/>');
        }
        svg.push('<text x="' + (a.x + a.w / 2) + '" y="' + (a.y + a.h + (a.type == 'start' || a.type == 'end' ? 14 : -a.h / 2 + 4)) + '" text-anchor="middle">' + esc(name) + '</text>');
    });
    svg.push('</svg>');
    box.innerHTML = svg.join('');
}
