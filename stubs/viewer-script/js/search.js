/*
 * Stand-in for the boolean search script of the interactive viewer (outside code, not in this
 * repository). CrystalReportInteractiveViewer includes it from js/search.js of the viewer's
 * resource folder; it holds the functions that the HTML of BooleanSearchControl calls:
 *
 * - the fields page (select lists unselectedFields and selectedFields): addToSelected,
 *   addAllToSelected, addToUnselected, addAllToUnselected move fields between the lists,
 *   moveSelectedFieldUp and moveSelectedFieldDown move the chosen fields to display;
 *   GetSelectedFields answers the fields to display, joined by "*$*", which the wizard's tabs post
 *   as text with type=fields;
 * - the conditions page: addRowToFormulaTable(fillEmpty, field, operator, value, join) draws a row
 *   of conditions in the table FormulaTable from the page's hidden fields (FormulaFields,
 *   NeedsQuotes, FormulaOps, JoinName, Joins, OpsFirst, Where: items joined by "*|*|"; the row
 *   is always drawn filled in) and counts it in NumberOfRows; CreateFormula answers the formula
 *   of the rows ("{field} > 2000", joined by "and" / "or", a text field's value in quotes, rows
 *   without a value left out), or on the free form page the text of FormulaText, which the tabs
 *   post as text with type=formula and the free form and structured buttons as formula;
 * - the free form page: addFieldToFreeFormFormula puts the picked field into FormulaText.
 *
 * Plain DOM code, no framework, no build step.
 */
(function (window, document) {
    'use strict';

    var SEPARATOR = '*|*|';              // between the items of the hidden fields
    var FIELD_SEPARATOR = '*$*';         // between the fields to display that are posted
    var OPERATORS = ['=', '>', '<', '>=', '<=', '<>'];  // by the operator numbers the server writes
    var JOINS = ['and', 'or'];

    function byId(id) {
        return document.getElementById(id);
    }

    function items(id) {
        var e = byId(id);
        return e && e.value ? e.value.split(SEPARATOR) : [];
    }

    // ------------------------------------------------------------------ fields page

    function moveOptions(fromId, toId, all) {
        var from = byId(fromId);
        var to = byId(toId);
        if (!from || !to) {
            return;
        }
        var moving = [];
        for (var i = 0; i < from.options.length; i++) {
            if (all || from.options[i].selected) {
                moving.push(from.options[i]);
            }
        }
        moving.forEach(function (o) {
            o.selected = false;
            to.appendChild(o);
        });
    }

    window.addToSelected = function () {
        moveOptions('unselectedFields', 'selectedFields', false);
    };

    window.addAllToSelected = function () {
        moveOptions('unselectedFields', 'selectedFields', true);
    };

    window.addToUnselected = function () {
        moveOptions('selectedFields', 'unselectedFields', false);
    };

    window.addAllToUnselected = function () {
        moveOptions('selectedFields', 'unselectedFields', true);
    };

    // Moves each chosen field to display one place up (step -1) or down (step 1), past a field not chosen.
    function moveChosen(step) {
        var list = byId('selectedFields');
        if (!list) {
            return;
        }
        var o = list.options;
        var i = step < 0 ? 1 : o.length - 2;
        for (; i >= 0 && i < o.length; i -= step) {
            if (o[i].selected && !o[i + step].selected) {
                list.insertBefore(o[i], step < 0 ? o[i - 1] : o[i + 1].nextSibling);
            }
        }
    }

    window.moveSelectedFieldUp = function () {
        moveChosen(-1);
    };

    window.moveSelectedFieldDown = function () {
        moveChosen(1);
    };

    window.GetSelectedFields = function () {
        var list = byId('selectedFields');
        var names = [];
        for (var i = 0; list && i < list.options.length; i++) {
            names.push(list.options[i].text);
        }
        return names.join(FIELD_SEPARATOR);
    };

    // ------------------------------------------------------------------ conditions page

    function cell(row, content) {
        var td = row.insertCell(-1);
        if (typeof content === 'string') {
            td.textContent = content;
        } else if (content) {
            td.appendChild(content);
        }
        return td;
    }

    function choice(id, labels, index) {
        var s = document.createElement('select');
        s.id = id;
        labels.forEach(function (label, i) {
            var o = document.createElement('option');
            o.value = String(i);
            o.textContent = label;
            s.appendChild(o);
        });
        s.selectedIndex = index >= 0 && index < labels.length ? index : 0;
        return s;
    }

    // fillEmpty: the server asks some browsers to fill in the row by hand; the stand-in always does.
    window.addRowToFormulaTable = function (fillEmpty, field, operator, value, join) {
        var table = byId('FormulaTable');
        var count = byId('NumberOfRows');
        if (!table || !count) {
            return;
        }
        var n = parseInt(count.value, 10) || 0;
        // the rows go above the last row, the one of the "add more" and "free form" buttons
        var at = table.rows.length - 1;
        if (n > 0 && join >= 0) {
            var joinRow = table.insertRow(at++);
            cell(joinRow, '');
            cell(joinRow, byId('JoinName') ? byId('JoinName').value : '');
            cell(joinRow, choice('FormulaJoin' + n, items('Joins'), join));
        }
        var row = table.insertRow(at);
        var input = document.createElement('input');
        input.type = 'text';
        input.id = 'FormulaValue' + n;
        input.value = value === null || value === undefined ? '' : String(value);
        var op = choice('FormulaOp' + n, items('FormulaOps'), operator);
        cell(row, '');
        cell(row, choice('FormulaField' + n, items('FormulaFields'), field));
        if (byId('OpsFirst') && byId('OpsFirst').value === 'false') {
            cell(row, byId('Where') ? byId('Where').value : '');
            cell(row, input);
            cell(row, op);
        } else {
            cell(row, op);
            cell(row, input);
        }
        count.value = String(n + 1);
    };

    function quoted(text) {
        return text.indexOf('"') < 0 ? '"' + text + '"' : '\'' + text + '\'';
    }

    window.CreateFormula = function () {
        var free = byId('FormulaText');
        if (free) {
            return free.value;
        }
        var fields = items('FormulaFields');
        var needsQuotes = items('NeedsQuotes');
        var n = byId('NumberOfRows') ? parseInt(byId('NumberOfRows').value, 10) || 0 : 0;
        var formula = '';
        for (var i = 0; i < n; i++) {
            var value = byId('FormulaValue' + i).value.trim();
            if (value === '') {
                continue;
            }
            var f = byId('FormulaField' + i).selectedIndex;
            if (formula !== '') {
                var join = byId('FormulaJoin' + i);
                formula += ' ' + JOINS[join ? join.selectedIndex : 0] + ' ';
            }
            formula += fields[f] + ' ' + OPERATORS[byId('FormulaOp' + i).selectedIndex] + ' '
                + (needsQuotes[f] === 'true' ? quoted(value) : value);
        }
        return formula;
    };

    // ------------------------------------------------------------------ free form page

    window.addFieldToFreeFormFormula = function (field) {
        var text = byId('FormulaText');
        if (!text) {
            return;
        }
        var start = text.selectionStart;
        var end = text.selectionEnd;
        text.value = text.value.substring(0, start) + field + text.value.substring(end);
        text.focus();
        text.selectionStart = text.selectionEnd = start + field.length;
    };
})(window, document);
