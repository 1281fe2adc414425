/*
 * Stand-in for the browser-side viewer script (outside code, not in this repository).
 * It draws what the server-side viewer writes as bobj.crv.* script components (the report page,
 * the toolbar, the group tree, the search panel, the prompts, the export dialog, the status bar)
 * and posts the user's actions back as the event arguments that the server's EventReader reads:
 * CRVEventTarget (viewer name), CRVEventArgument (URL-encoded JSON whose string values are
 * URL-encoded once more, or a command string the server wrote), CRVCompositeViewState
 * (URL-encoded JSON {viewerName: viewState}). Plain DOM code, no framework, no build step.
 */
(function (window, document) {
    'use strict';

    // every viewer on a page writes the script tag: keep the first copy and its registrations
    if (window.bobj && window.bobj.crv && window.bobj.crv.writeWidget) {
        return;
    }
    var bobj = window.bobj = window.bobj || {};
    var crv = bobj.crv = bobj.crv || {};
    bobj.event = bobj.event || {};
    crv.params = crv.params || {};

    var listeners = {};     // viewer name -> ViewerListener
    var widgets = {};       // viewer name -> Viewer or PromptPage
    var promptBoxes = {};   // viewer name -> the prompt box shown now
    var attachQueue = [];   // work to do once new elements are in the document
    var EXPORT_FRAME = 'crvExportFrame';
    var FORM_SUFFIX = 'CrystalForm';  // the server names the prompt form <viewer name> + this

    // Which viewer slot an update child replaces, by its constructor name.
    var SLOT_OF = {
        'bobj.crv.newToolbar': 'toolbar',
        'bobj.crv.newLeftPanel': 'leftPanel',
        'bobj.crv.newReportAlbum': 'album',
        'bobj.crv.newStatusbar': 'statusbar',
        'bobj.crv.newExportUI': 'exportUI',
        'bobj.crv.newReportProcessingUI': 'processingUI'
    };

    // ------------------------------------------------------------------ helpers

    function config() {
        return window.crv_config || {};
    }

    function make(tag, cls, text) {
        var e = document.createElement(tag);
        if (cls) {
            e.className = cls;
        }
        if (text !== undefined && text !== null) {
            e.textContent = String(text);
        }
        return e;
    }

    function button(text, title, onClick, id) {
        var b = make('button', 'crv-button', text);
        b.type = 'button';
        if (title) {
            b.title = title;
        }
        if (id) {
            b.id = id;
        }
        b.addEventListener('click', function (ev) {
            ev.preventDefault();
            if (!b.disabled) {
                onClick(ev);
            }
        });
        return b;
    }

    function onEnter(input, fn) {
        input.addEventListener('keydown', function (ev) {
            if (ev.keyCode === 13) {
                ev.preventDefault();
                fn();
            }
        });
    }

    function clear(e) {
        while (e.firstChild) {
            e.removeChild(e.firstChild);
        }
    }

    function show(e, visible) {
        e.style.display = visible ? '' : 'none';
    }

    function resolve(path) {
        var o = window;
        var parts = String(path).split('.');
        for (var i = 0; i < parts.length; i++) {
            if (o === null || o === undefined) {
                return null;
            }
            o = o[parts[i]];
        }
        return o;
    }

    // The server URL-decodes the whole argument and then every string value inside it.
    function encodeValues(v) {
        if (typeof v === 'string') {
            return encodeURIComponent(v);
        }
        if (Array.isArray(v)) {
            return v.map(encodeValues);
        }
        if (v && typeof v === 'object') {
            var o = {};
            for (var k in v) {
                if (Object.prototype.hasOwnProperty.call(v, k)) {
                    o[k] = encodeValues(v[k]);
                }
            }
            return o;
        }
        return v;
    }

    function decode(s, times) {
        for (var i = 0; i < times; i++) {
            try {
                s = decodeURIComponent(s.replace(/\+/g, ' '));
            } catch (e) {
                break;
            }
        }
        return s;
    }

    // Reads a command string "a=1&b=2" the server wrote; values decoded the given number of times.
    function parseQuery(s, times) {
        var map = {};
        String(s || '').split('&').forEach(function (token) {
            var i = token.indexOf('=');
            if (i > 0) {
                map[token.substring(0, i)] = decode(token.substring(i + 1), times);
            }
        });
        return map;
    }

    function base64Utf8(s) {
        var bytes = new TextEncoder().encode(s);
        var bin = '';
        for (var i = 0; i < bytes.length; i++) {
            bin += String.fromCharCode(bytes[i]);
        }
        return window.btoa(bin);
    }

    // Scripts put in with innerHTML do not run; put fresh copies in their place.
    function runScripts(container) {
        var scripts = container.querySelectorAll('script');
        for (var i = 0; i < scripts.length; i++) {
            var old = scripts[i];
            var s = document.createElement('script');
            for (var j = 0; j < old.attributes.length; j++) {
                s.setAttribute(old.attributes[j].name, old.attributes[j].value);
            }
            s.text = old.text;
            old.parentNode.replaceChild(s, old);
        }
    }

    function flushAttach() {
        var work = attachQueue;
        attachQueue = [];
        work.forEach(function (fn) {
            fn();
        });
    }

    function build(json, owner) {
        if (!json || typeof json.cons !== 'string') {
            return null;
        }
        var ctor = resolve(json.cons);
        if (typeof ctor !== 'function') {
            return null; // a component this stand-in does not draw
        }
        var w = ctor(json.args || {}, owner);
        if (!w) {
            return null;
        }
        w.cons = json.cons;
        (json.children || []).forEach(function (childJson) {
            var child = build(childJson, owner);
            if (child && w.addChild) {
                w.addChild(child);
            }
        });
        if (w.done) {
            w.done();
        }
        return w;
    }

    function send(owner, args, fields, options) {
        var l = listeners[owner];
        if (!l) {
            for (var k in listeners) {
                l = listeners[k];
                break;
            }
        }
        return l ? l.send(args, fields, options) : false;
    }

    function showError(owner, message, debug) {
        var w = widgets[owner];
        if (w && w.showError) {
            w.showError(message, debug);
            return;
        }
        var box = new Dialog(null);
        box.setError(message, debug);
        document.body.appendChild(box.el);
        box.open();
    }

    // ------------------------------------------------------------------ logging

    window.log4javascript = window.log4javascript || {
        Level: { ALL: 'ALL', TRACE: 'TRACE', DEBUG: 'DEBUG', INFO: 'INFO', WARN: 'WARN', ERROR: 'ERROR', FATAL: 'FATAL', OFF: 'OFF' }
    };
    var logSettings = null;

    crv.initLog = function (level, servletUri) {
        logSettings = { level: level, uri: servletUri };
    };

    function logError(message) {
        if (!logSettings || logSettings.level === 'OFF' || logSettings.level === 'FATAL') {
            return;
        }
        xhrPost(logSettings.uri, [['ServletTask', 'Log'], ['level', 'ERROR'], ['message', message]], null, 'text/plain');
    }

    // ------------------------------------------------------------------ view state

    crv.stateManager = {
        states: {},
        setComponentState: function (name, state) {
            this.states[name] = state;
        },
        getComponentState: function (name) {
            return this.states[name];
        },
        getCompositeState: function () {
            return this.states;
        }
    };

    // ------------------------------------------------------------------ requests

    function xhrPost(url, fields, done, accept) {
        var x = new XMLHttpRequest();
        x.open('POST', url, true);
        x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
        x.setRequestHeader('Accept', accept || 'application/json');
        x.onreadystatechange = function () {
            if (x.readyState === 4 && done) {
                done(x.status, x.responseText);
            }
        };
        x.send(fields.map(function (f) {
            return encodeURIComponent(f[0]) + '=' + encodeURIComponent(f[1]);
        }).join('&'));
    }

    function addHidden(form, fields) {
        fields.forEach(function (f) {
            var old = form.querySelectorAll('input[type=hidden][name="' + f[0] + '"]');
            for (var i = 0; i < old.length; i++) {
                old[i].parentNode.removeChild(old[i]);
            }
            var input = make('input');
            input.type = 'hidden';
            input.name = f[0];
            input.value = f[1];
            form.appendChild(input);
        });
    }

    function submitForm(action, fields, target) {
        var form = make('form');
        form.method = 'post';
        form.action = action;
        form.acceptCharset = 'UTF-8';
        form.style.display = 'none';
        if (target) {
            form.target = target;
        }
        addHidden(form, fields);
        document.body.appendChild(form);
        form.submit();
        window.setTimeout(function () {
            form.parentNode.removeChild(form);
        }, 1000);
    }

    function exportFrame() {
        var f = document.getElementsByName(EXPORT_FRAME)[0];
        if (!f) {
            f = make('iframe');
            f.name = EXPORT_FRAME;
            f.style.display = 'none';
            document.body.appendChild(f);
        }
        return EXPORT_FRAME;
    }

    /** Posts to the page that holds the viewer (full page) or to the viewer servlet (updates, export). */
    crv.ServletAdapter = function (pageUri, servletUri) {
        this.pageUri = String(pageUri);
        this.servletUri = servletUri;
    };
    crv.ServletAdapter.prototype.ajax = function (fields, done) {
        xhrPost(this.servletUri, fields, done);
    };
    crv.ServletAdapter.prototype.postBack = function (fields) {
        submitForm(this.pageUri, fields, '_self');
    };
    crv.ServletAdapter.prototype.exportTo = function (fields, task, target) {
        var extra = [['ServletTask', task]];
        if (target === EXPORT_FRAME) {
            extra.push(['LoadInIFrame', 'true']);
        }
        submitForm(this.servletUri, fields.concat(extra), target);
    };

    /** As the servlet adapter, but a full-page post submits the faces form that holds the viewer. */
    crv.FacesAdapter = function (formName, servletUri) {
        this.formName = formName;
        this.servletUri = servletUri;
    };
    crv.FacesAdapter.prototype.ajax = crv.ServletAdapter.prototype.ajax;
    crv.FacesAdapter.prototype.exportTo = crv.ServletAdapter.prototype.exportTo;
    crv.FacesAdapter.prototype.postBack = function (fields) {
        var form = document.forms[this.formName] || document.getElementById(this.formName);
        if (!form) {
            submitForm(window.location.href, fields, '_self');
            return;
        }
        // the typed logon values go in the hidden fields only
        var typed = form.querySelectorAll('input[name^="VisibleUser-"], input[name^="VisiblePassword-"]');
        for (var i = 0; i < typed.length; i++) {
            typed[i].disabled = true;
        }
        addHidden(form, fields);
        form.submit();
    };

    /** Sends the events of one viewer through its adapter and applies the answers. */
    crv.ViewerListener = function (name, adapter) {
        this.name = name;
        this.adapter = adapter;
        this.busy = false;
        this.repeated = false;
        listeners[name] = this;
        var self = this;
        var w = widgets[name];
        if (w && w.loadOnInit && config().useAsync !== false) {
            window.setTimeout(function () {
                self.send({ ajaxInitLoad: 'true' });
            }, 0);
        }
    };

    /**
     * args: an object (sent as JSON) or a command string the server wrote; fields: more
     * [name, value] pairs; options: fullPage (post the whole page), exportTask and target.
     */
    crv.ViewerListener.prototype.send = function (args, fields, options) {
        options = options || {};
        if (this.busy) {
            return false;
        }
        var arg = typeof args === 'string' ? args : encodeURIComponent(JSON.stringify(encodeValues(args)));
        var all = [
            ['CRVEventTarget', this.name],
            ['CRVEventArgument', arg],
            ['CRVCompositeViewState', encodeURIComponent(JSON.stringify(crv.stateManager.getCompositeState()))]
        ].concat(fields || []);
        if (options.exportTask) {
            this.adapter.exportTo(all, options.exportTask, options.target);
            return true;
        }
        var viewer = widgets[this.name];
        var self = this;
        if (config().useAsync !== false && viewer && viewer.isViewer && !options.fullPage) {
            this.busy = true;
            viewer.processing(true);
            this.adapter.ajax(all, function (status, text) {
                self.busy = false;
                viewer.processing(false);
                self.onResponse(status, text, args, fields);
            });
        } else {
            this.adapter.postBack(all);
        }
        return true;
    };

    crv.ViewerListener.prototype.onResponse = function (status, text, args, fields) {
        var viewer = widgets[this.name];
        var r = null;
        try {
            r = JSON.parse(text);
        } catch (e) {
            r = null;
        }
        if (status !== 200 || !r || typeof r !== 'object') {
            logError('Viewer request failed with status ' + status);
            viewer.showError(text || ('HTTP ' + status), null, true);
            return;
        }
        if (r.redirect) {
            window.location.href = r.redirect;
            return;
        }
        if (r.needsReload) {
            this.send(args, fields, { fullPage: true });
            return;
        }
        if (r.isRepeatRequest && !this.repeated) {
            this.repeated = true;
            var again = typeof args === 'string' ? args + '&isRepeatRequest=true'
                : Object.assign({}, args, { isRepeatRequest: 'true' });
            this.send(again, fields);
            return;
        }
        this.repeated = false;
        if (r.status) {
            viewer.showError(r.status.errorMessage, r.status.debug);
            return;
        }
        if (r.state) {
            crv.stateManager.setComponentState(this.name, r.state);
        }
        if (r.update) {
            viewer.applyUpdate(r.update);
        }
    };

    // ------------------------------------------------------------------ events from page HTML

    /** Called by links and scripts in the page, prompt and error HTML that the server writes. */
    bobj.event.publish = function (eventName, viewerName) {
        var rest = Array.prototype.slice.call(arguments, 2);
        var box = promptBoxes[viewerName];
        var q;
        switch (eventName) {
        case 'hyperlinkClicked':
            q = parseQuery(rest[0], 2);
            window.open(q.url, q.target || '_blank');
            return;
        case 'drilldownGraph':
            drillGraph(viewerName, rest);
            return;
        case 'crprompt_pmtEngine':
            if (box) {
                box.submitParams(rest[0] !== 'false');
            }
            return;
        case 'crprompt_cancel':
            if (box && box.cancel) {
                box.cancel();
            }
            return;
        case 'displayError':
            q = parseQuery(rest[0], 1);
            showError(viewerName, q.errorMessage, q.debug);
            return;
        }
        if (/^takeaction_/.test(eventName) || typeof rest[0] !== 'string') {
            return;
        }
        if (box && parseQuery(rest[0], 1).crprompt === 'logon') {
            box.submitLogon(rest[0]);
            return;
        }
        // drilldown, drilldownSubreport, sort, navbookmark, pnav, ...: the server reads the string
        send(viewerName, rest[0]);
    };

    // args: event, image name, drill branches, x and y offset (twips), page, part name, twips per pixel
    function drillGraph(viewerName, a) {
        var ev = a[0] || {};
        var twipsPerPixel = parseInt(a[7], 10) || 15;
        var x = (parseInt(a[3], 10) || 0) + (ev.offsetX || 0) * twipsPerPixel;
        var y = (parseInt(a[4], 10) || 0) + (ev.offsetY || 0) * twipsPerPixel;
        var args = { coord: x + '-' + y, name: a[1] || '', brch: a[2] || '', pageNumber: String(a[5] || '') };
        if (a[6]) {
            args.nextpart = a[6];
        }
        send(viewerName, args);
    }

    // ------------------------------------------------------------------ top level

    crv.writeWidget = function (json, containerID) {
        var owner = json && json.args ? json.args.id : null;
        var w = build(json, owner);
        if (!w) {
            return;
        }
        var host = containerID ? document.getElementById(containerID) : null;
        if (host) {
            host.appendChild(w.el);
        } else {
            var script = document.currentScript;
            if (script && script.parentNode) {
                script.parentNode.insertBefore(w.el, script);
            } else {
                document.body.appendChild(w.el);
            }
        }
        if (owner) {
            widgets[owner] = w;
        }
        flushAttach();
    };

    // ------------------------------------------------------------------ dialogs

    function Dialog(owner, className) {
        this.owner = owner;
        this.el = make('div', 'crv-dialog-bg' + (className ? ' ' + className : ''));
        this.box = make('div', 'crv-dialog');
        this.title = make('div', 'crv-dialog-title');
        this.body = make('div', 'crv-dialog-body');
        this.buttons = make('div', 'crv-dialog-buttons');
        this.box.appendChild(this.title);
        this.box.appendChild(this.body);
        this.box.appendChild(this.buttons);
        this.el.appendChild(this.box);
        show(this.el, false);
    }
    Dialog.prototype.open = function () {
        show(this.el, true);
    };
    Dialog.prototype.close = function () {
        show(this.el, false);
    };
    Dialog.prototype.setError = function (message, debug, asText) {
        var self = this;
        this.title.textContent = 'Error';
        clear(this.body);
        clear(this.buttons);
        var msg = make('div', 'crv-error-message');
        if (asText) {
            msg.textContent = message;
        } else {
            msg.innerHTML = message || '';
        }
        this.body.appendChild(msg);
        if (debug) {
            var detail = make('div', 'crv-error-detail');
            detail.innerHTML = debug;
            show(detail, false);
            this.buttons.appendChild(button('Details', 'Show details', function () {
                show(detail, detail.style.display === 'none');
            }));
            this.body.appendChild(detail);
        }
        this.buttons.appendChild(button('OK', 'Close', function () {
            self.close();
        }));
    };

    /**
     * The HTML of a parameter or logon prompt, inside the form that the prompt HTML expects
     * (named <viewer name> + FORM_SUFFIX) unless the page already holds a form of that name.
     */
    function PromptBox(owner, html, element, onCancel) {
        var self = this;
        this.owner = owner;
        this.onCancel = onCancel;
        this.el = make('div', 'crv-prompt');
        var wrapper;
        if (document.forms[owner + FORM_SUFFIX]) {
            wrapper = make('div');
        } else {
            wrapper = make('form');
            wrapper.name = owner + FORM_SUFFIX;
            wrapper.id = owner + FORM_SUFFIX;
            wrapper.addEventListener('submit', function (ev) {
                ev.preventDefault();
                self.submit();
            });
        }
        this.form = wrapper;
        this.el.appendChild(wrapper);
        if (element) {
            element.style.display = 'block';   // its scripts ran when the page was read
            wrapper.appendChild(element);
        } else {
            wrapper.innerHTML = html || '';
            attachQueue.push(function () {
                runScripts(wrapper);
            });
        }
        promptBoxes[owner] = this;
        // prompt HTML without any control of its own gets an OK button
        if (!wrapper.querySelector('button, input[type=submit], input[type=button], input[type=image], a[href^="javascript:"]')) {
            var bar = make('div', 'crv-prompt-buttons');
            bar.appendChild(button('OK', 'Submit', function () {
                self.submit();
            }, owner + '_promptOK'));
            this.el.appendChild(bar);
        }
    }
    PromptBox.prototype.isLogon = function () {
        return !!this.form.querySelector('input[name^="VisibleUser-"], input[name^="VisiblePassword-"], ' +
            'input[name^="HiddenUser-"], input[name^="HiddenPassword-"], ' +
            'input[id^="VisibleUser-"], input[id^="VisiblePassword-"]');
    };
    PromptBox.prototype.submit = function () {
        if (this.isLogon()) {
            this.submitLogon(null);
        } else {
            this.submitParams(true);
        }
    };
    // LogonListener reads HiddenUser-<server id> and HiddenPassword-<server id> (Base64 of UTF-8).
    PromptBox.prototype.submitLogon = function (argString) {
        var found = {};
        var inputs = this.form.querySelectorAll('input');
        for (var i = 0; i < inputs.length; i++) {
            var key = inputs[i].name || inputs[i].id;
            var m = /^(Visible|Hidden)(User|Password)-(.+)$/.exec(key || '');
            if (!m) {
                continue;
            }
            var target = 'Hidden' + m[2] + '-' + m[3];
            var value = inputs[i].value;
            if (m[1] === 'Visible') {
                found[target] = m[2] === 'Password' ? base64Utf8(value) : value;
            } else if (!(target in found)) {
                found[target] = value;
            }
        }
        var fields = [];
        for (var k in found) {
            fields.push([k, encodeURIComponent(found[k])]);
        }
        send(this.owner, argString || { crprompt: 'logon' }, fields);
    };
    PromptBox.prototype.fieldValue = function (id) {
        var e = document.getElementById(id) || this.form.querySelector('[name="' + id + '"]') ||
            document.getElementsByName(id)[0];
        return e ? e.value : null;
    };
    // ParamComponent gives the prompt HTML the ids ContextID<viewer>, ContextHandleID<viewer>, ValueID<viewer>.
    PromptBox.prototype.submitParams = function (isFullPrompt) {
        var args = { crprompt: 'pmtEngine', isFullPrompt: isFullPrompt ? 'true' : 'false' };
        var names = ['ContextID', 'ContextHandleID', 'ValueID'];
        for (var i = 0; i < names.length; i++) {
            var v = this.fieldValue(names[i] + this.owner);
            if (v !== null) {
                args[names[i]] = v;
            }
        }
        send(this.owner, args);
    };
    PromptBox.prototype.cancel = function () {
        if (this.onCancel) {
            this.onCancel();
        }
    };

    // ------------------------------------------------------------------ viewer

    function Viewer(args) {
        this.isViewer = true;
        this.name = args.id;
        this.slots = {};
        this.loadOnInit = !!args.isLoadContentOnInit;
        var layout = args.layoutType || 'fitReport';
        var root = this.el = make('div', 'crv-viewer crv-layout-' + layout);
        root.id = this.name;
        if (layout === 'fixed' && args.visualStyle) {
            root.style.width = args.visualStyle.width;
            root.style.height = args.visualStyle.height;
        }
        this.toolbarBox = make('div', 'crv-toolbar-box');
        this.main = make('div', 'crv-main');
        this.leftBox = make('div', 'crv-left-box');
        this.reportBox = make('div', 'crv-report-box');
        this.statusBox = make('div', 'crv-status-box');
        this.layer = make('div', 'crv-layer');
        this.main.appendChild(this.leftBox);
        this.main.appendChild(this.reportBox);
        show(this.leftBox, false);
        root.appendChild(this.toolbarBox);
        root.appendChild(this.main);
        root.appendChild(this.statusBox);
        root.appendChild(this.layer);
        this.modal = make('div', 'crv-modal', 'Loading\u2026');
        show(this.modal, !!args.isDisplayModalBG);
        root.appendChild(this.modal);
        this.errorDialog = new Dialog(this.name, 'crv-error');
        this.layer.appendChild(this.errorDialog.el);
        this.promptDialog = null;
    }
    Viewer.prototype.addChild = function (w) {
        this.setSlot(w);
    };
    Viewer.prototype.setSlot = function (w) {
        var box = { toolbar: this.toolbarBox, leftPanel: this.leftBox, album: this.reportBox, statusbar: this.statusBox }[w.slot];
        var old = this.slots[w.slot];
        if (box) {
            clear(box);
            box.appendChild(w.el);
        } else {
            if (old && old.el && old.el.parentNode) {
                old.el.parentNode.removeChild(old.el);
            }
            if (w.el) {
                this.layer.appendChild(w.el);
            }
        }
        this.slots[w.slot || ''] = w;
        show(this.leftBox, !!this.slots.leftPanel);
        if (w.slot === 'album') {
            this.reportBox.scrollTop = 0;
        }
    };
    Viewer.prototype.applyUpdate = function (update) {
        var self = this;
        show(this.modal, false);
        if (update.promptDlg) {
            this.showPrompt(update.promptDlg);
            return;
        }
        this.closePrompt();
        (update.children || []).forEach(function (child) {
            var old = self.slots[SLOT_OF[child.cons]];
            if (old && old.update) {
                old.update(child);
            } else {
                var w = build(child, self.name);
                if (w) {
                    self.setSlot(w);
                }
            }
        });
        flushAttach();
    };
    Viewer.prototype.showPrompt = function (dlg) {
        var self = this;
        if (typeof dlg.html !== 'string') {
            if (typeof dlg.script === 'string') {
                // the Flex prompting path: the script hands the prompt data to ViewerFlexParameterAdapter
                (new Function(dlg.script))();
            }
            return;
        }
        this.closePrompt();
        var d = this.promptDialog = new Dialog(this.name, 'crv-prompt-dialog');
        d.title.textContent = '';
        d.body.appendChild(new PromptBox(this.name, dlg.html, null, function () {
            self.closePrompt();
        }).el);
        this.layer.appendChild(d.el);
        d.open();
        flushAttach();
    };
    Viewer.prototype.closePrompt = function () {
        if (this.promptDialog) {
            this.layer.removeChild(this.promptDialog.el);
            this.promptDialog = null;
            delete promptBoxes[this.name];
        }
    };
    Viewer.prototype.showError = function (message, debug, asText) {
        show(this.modal, false);
        this.layer.appendChild(this.errorDialog.el);   // last in the layer: above an open prompt
        this.errorDialog.setError(message, debug, asText);
        this.errorDialog.open();
    };
    Viewer.prototype.processing = function (on) {
        var p = this.slots.processingUI;
        if (p) {
            p.show(on);
        }
    };

    crv.newViewer = function (args) {
        return new Viewer(args);
    };

    /** The processing indicator shown while a request runs (delay in ms, message). */
    crv.newReportProcessingUI = function (args) {
        var delay = typeof args.delay === 'number' ? args.delay : 250;
        var el = make('div', 'crv-processing', args.message || 'Processing\u2026');
        var timer = null;
        show(el, false);
        return {
            slot: 'processingUI',
            el: el,
            show: function (on) {
                window.clearTimeout(timer);
                if (on) {
                    timer = window.setTimeout(function () {
                        show(el, true);
                    }, delay);
                } else {
                    show(el, false);
                }
            }
        };
    };

    // ------------------------------------------------------------------ toolbar

    function Toolbar(args, owner) {
        this.slot = 'toolbar';
        this.owner = owner;
        this.controls = [];
        this.el = make('div', 'crv-toolbar');
        this.el.id = args.id || '';
        show(this.el, args.isVisible !== false);
    }
    Toolbar.prototype.addChild = function (w) {
        this.controls.push(w);
        if (w.el) {
            this.el.appendChild(w.el);
        }
    };
    Toolbar.prototype.find = function (cons) {
        for (var i = 0; i < this.controls.length; i++) {
            if (this.controls[i].cons === cons) {
                return this.controls[i];
            }
        }
        return null;
    };
    Toolbar.prototype.done = function () {
        this.refreshNav();
    };
    Toolbar.prototype.update = function (json) {
        var self = this;
        var args = json.args || {};
        show(this.el, args.isVisible !== false);
        (json.children || []).forEach(function (child) {
            var c = self.find(child.cons);
            if (c && c.update) {
                c.update(child.args || {}, child);
            }
        });
        this.refreshNav();
    };
    Toolbar.prototype.refreshNav = function () {
        var sel = this.find('bobj.crv.newSelectPageControl');
        if (!sel) {
            return;
        }
        var prev = this.find('bobj.crv.newPrevPageButton');
        var next = this.find('bobj.crv.newNextPageButton');
        var atEnd = sel.known && sel.cur >= sel.num;
        if (prev) {
            prev.el.disabled = sel.cur <= 1;
        }
        if (next) {
            next.el.disabled = atEnd;
        }
        sel.first.disabled = sel.cur <= 1;
        sel.last.disabled = atEnd;
    };
    crv.newToolbar = function (args, owner) {
        return new Toolbar(args, owner);
    };

    function toolButton(text, title, args, owner, fn) {
        var b = button(text, title, fn, args.id);
        b.disabled = !!args.isDisabled;
        return {
            el: b,
            update: function (a) {
                b.disabled = !!a.isDisabled;
            }
        };
    }

    crv.newToolbarSeparator = function () {
        return { el: make('span', 'crv-separator') };
    };
    crv.newToolbarButtonGroupSeparator = crv.newToolbarSeparator;

    crv.newToolbarButtonGroup = function (args) {
        var el = make('span', 'crv-button-group');
        el.id = args.id || '';
        var buttons = [];
        return {
            el: el,
            addChild: function (w) {
                buttons.push(w);
                el.appendChild(w.el);
            },
            update: function (a, json) {
                (json.children || []).forEach(function (child) {
                    var id = child.args && child.args.id;
                    buttons.forEach(function (b) {
                        if (id && b.el.id === id && b.update) {
                            b.update(child.args);
                        }
                    });
                });
            }
        };
    };

    crv.newPrintButton = function (args, owner) {
        return toolButton('Print', 'Print (PDF)', args, owner, function () {
            var v = widgets[owner];
            if (v && v.slots && v.slots.printUI) {
                v.slots.printUI.open();
            } else {
                send(owner, { tb: 'crpdfprint' }, [], { exportTask: 'Print', target: '_blank' });
            }
        });
    };

    crv.newRefreshButton = function (args, owner) {
        return toolButton('Refresh', 'Refresh the report', args, owner, function () {
            send(owner, { tb: 'refresh' });
        });
    };

    crv.newExportButton = function (args, owner) {
        return toolButton('Export', 'Export the report', args, owner, function () {
            var v = widgets[owner];
            if (v && v.slots && v.slots.exportUI) {
                v.slots.exportUI.open();
            }
        });
    };

    crv.newPrevPageButton = function (args, owner) {
        return toolButton('Previous', 'Previous page', args, owner, function () {
            send(owner, { getPage: '', getPageEventType: 'PrevPage' });
        });
    };

    crv.newNextPageButton = function (args, owner) {
        return toolButton('Next', 'Next page', args, owner, function () {
            send(owner, { getPage: '', getPageEventType: 'NextPage' });
        });
    };

    crv.newBackNavigationButton = function (args, owner) {
        return toolButton('Back', 'Back', args, owner, function () {
            send(owner, { tb: 'selectHistory', histPos: '-1' });
        });
    };

    crv.newForwardNavigationButton = function (args, owner) {
        return toolButton('Forward', 'Forward', args, owner, function () {
            send(owner, { tb: 'selectHistory', histPos: '1' });
        });
    };

    // history: [{id, label}], id 0 the current view, below 0 back, above 0 forward
    crv.newHistoryButton = function (args, owner) {
        var select = make('select', 'crv-history');
        select.id = args.id || '';
        select.title = 'History';
        function fill(a) {
            clear(select);
            (a.history || []).forEach(function (h) {
                var o = make('option', null, h.label);
                o.value = String(h.id);
                o.selected = h.id === 0;
                select.appendChild(o);
            });
            select.disabled = !!a.isDisabled;
        }
        fill(args);
        select.addEventListener('change', function () {
            if (select.value !== '0') {
                send(owner, { tb: 'selectHistory', histPos: select.value });
            }
        });
        return { el: select, update: fill };
    };

    // numPages is a string, with a trailing '+' while the last page is not known yet
    crv.newSelectPageControl = function (args, owner) {
        var el = make('span', 'crv-select-page');
        el.id = args.id || '';
        var c = { el: el };
        c.first = button('First', 'First page', function () {
            send(owner, { getPage: '1' });
        }, args.id + '_first');
        c.last = button('Last', 'Last page', function () {
            send(owner, { getPage: '-1' });
        }, args.id + '_last');
        var input = make('input', 'crv-page-input');
        input.id = args.id + '_input';
        input.size = 4;
        input.title = 'Go to page';
        var total = make('span', 'crv-page-total');
        function go() {
            var n = parseInt(input.value, 10);
            if (n > 0) {
                send(owner, { getPage: String(n) });
            } else {
                input.value = String(c.cur);
            }
        }
        onEnter(input, go);
        c.update = function (a) {
            if (a.curPage !== undefined) {
                c.cur = a.curPage;
                input.value = String(a.curPage);
            }
            if (a.numPages !== undefined) {
                var num = String(a.numPages);
                c.known = num.indexOf('+') < 0;
                c.num = parseInt(num, 10) || 0;
                total.textContent = ' of ' + num + ' ';
            }
        };
        c.update(args);
        if (args.showMenu) {
            el.appendChild(c.first);
        }
        el.appendChild(input);
        el.appendChild(total);
        el.appendChild(button('Go', 'Go to page', go, args.id + '_go'));
        if (args.showMenu) {
            el.appendChild(c.last);
        }
        return c;
    };

    crv.newZoomControl = function (args, owner) {
        var select = make('select', 'crv-zoom');
        select.id = args.id || '';
        select.title = 'Zoom';
        var levels = [25, 50, 75, 100, 125, 150, 200, 300, 400];
        function fill(zoom) {
            var list = levels.slice();
            if (zoom && list.indexOf(zoom) < 0) {
                list.push(zoom);
                list.sort(function (a, b) {
                    return a - b;
                });
            }
            clear(select);
            list.forEach(function (z) {
                var o = make('option', null, z + '%');
                o.value = String(z);
                o.selected = z === zoom;
                select.appendChild(o);
            });
        }
        fill(args.initialZoom);
        select.addEventListener('change', function () {
            send(owner, { tb: 'zoom', value: select.value });
        });
        return {
            el: select,
            update: function (a) {
                fill(a.initialZoom);
            }
        };
    };

    crv.newLogoIcon = function (args) {
        var el = make('span', 'crv-logo');
        el.id = args.id || '';
        if (args.icon) {
            var img = make('img');
            img.src = args.icon;
            img.alt = args.toolTip || '';
            img.title = args.toolTip || '';
            if (args.link) {
                var a = make('a');
                a.href = args.link;
                a.target = '_blank';
                a.appendChild(img);
                el.appendChild(a);
            } else {
                el.appendChild(img);
            }
        }
        return { el: el };
    };

    crv.newCatalystIcon = function (args) {
        var el = make('span');
        el.id = args.id || '';
        return { el: el };
    };

    // ------------------------------------------------------------------ left panel

    // The toggle button asks the server to hide or show the tool panel (tb=tglgrptree); the answer's
    // tool panel tells which (initialViewType "None" is hidden), and the viewer state keeps it.
    function LeftPanel(args, owner) {
        this.slot = 'leftPanel';
        this.owner = owner;
        this.toolPanel = null;
        this.el = make('div', 'crv-left');
        this.body = make('div', 'crv-left-body');
        if (args.hasToggleGroupTreeButton || args.hasToggleParameterPanelButton || args.hasToggleSearchBtn) {
            this.toggleButton = button('\u00ab', 'Show or hide the panel', function () {
                send(owner, { tb: 'tglgrptree' });
            }, owner + '_togglePanel');
            this.toggleButton.className += ' crv-toggle-panel';
            this.el.appendChild(this.toggleButton);
        }
        this.el.appendChild(this.body);
        show(this.el, args.isVisible !== false);
    }
    LeftPanel.prototype.addChild = function (w) {
        this.toolPanel = w;
        clear(this.body);
        this.body.appendChild(w.el);
        if (w.width) {
            this.body.style.width = w.width;
        }
        this.showBody(!w.isNone);
    };
    LeftPanel.prototype.showBody = function (open) {
        show(this.body, open);
        if (this.toggleButton) {
            this.toggleButton.textContent = open ? '\u00ab' : '\u00bb';
        }
    };
    LeftPanel.prototype.update = function (json) {
        var self = this;
        show(this.el, !json.args || json.args.isVisible !== false);
        (json.children || []).forEach(function (child) {
            if (self.toolPanel && self.toolPanel.update) {
                self.toolPanel.update(child);
            } else {
                var w = build(child, self.owner);
                if (w) {
                    self.addChild(w);
                }
            }
        });
        if (this.toolPanel) {
            this.showBody(!this.toolPanel.isNone);
        }
    };
    crv.newLeftPanel = function (args, owner) {
        return new LeftPanel(args, owner);
    };

    // initialViewType: "GroupTree", "ParameterPanel", "Search" or "None"
    function ToolPanel(args, owner) {
        this.owner = owner;
        this.width = args.width;
        this.initial = args.initialViewType;
        this.isNone = args.initialViewType === 'None';
        this.panes = [];
        this.active = null;
        this.el = make('div', 'crv-toolpanel');
        this.tabs = make('div', 'crv-tabs');
        this.body = make('div', 'crv-pane-box');
        this.el.appendChild(this.tabs);
        this.el.appendChild(this.body);
    }
    ToolPanel.prototype.addChild = function (w) {
        for (var i = 0; i < this.panes.length; i++) {
            if (this.panes[i].pane === w.pane) {
                this.body.replaceChild(w.el, this.panes[i].el);
                this.tabs.replaceChild(this.makeTab(w), this.panes[i].tab);
                if (this.active === this.panes[i]) {
                    this.active = w;
                }
                this.panes[i] = w;
                this.select(this.active);
                return;
            }
        }
        this.panes.push(w);
        this.tabs.appendChild(this.makeTab(w));
        this.body.appendChild(w.el);
        if (!this.active || w.pane === this.initial) {
            this.active = w;
        }
    };
    ToolPanel.prototype.makeTab = function (w) {
        var self = this;
        w.tab = button(w.label, w.label, function () {
            self.select(w);
        }, this.owner + '_tab' + w.pane);
        return w.tab;
    };
    ToolPanel.prototype.select = function (w) {
        this.active = w;
        this.panes.forEach(function (p) {
            show(p.el, p === w);
            p.tab.classList.toggle('crv-active', p === w);
        });
    };
    ToolPanel.prototype.done = function () {
        this.select(this.active);
    };
    ToolPanel.prototype.update = function (json) {
        var self = this;
        this.isNone = (json.args || {}).initialViewType === 'None';
        (json.children || []).forEach(function (child) {
            var old = null;
            self.panes.forEach(function (p) {
                if (p.cons === child.cons) {
                    old = p;
                }
            });
            if (old && old.update) {
                old.update(child);
            } else {
                var w = build(child, self.owner);
                if (w) {
                    self.addChild(w);
                }
            }
        });
        this.select(this.active);
    };
    crv.newToolPanel = function (args, owner) {
        return new ToolPanel(args, owner);
    };

    // The interactive parameter panel carries no values in its JSON: nothing to draw.
    crv.params.newParameterPanel = function () {
        return null;
    };

    // ------------------------------------------------------------------ group tree

    /**
     * Nodes are addressed by their position in the tree (the display path, e.g. "0-2-1" under the
     * main report node), which is what a "grow" event carries; "grp" carries the node's group path.
     */
    function GroupTree(args, owner) {
        this.owner = owner;
        this.args = args;
        this.pane = args.toolPanelType || 'GroupTree';
        this.label = args.label || 'Group Tree';
        this.nodes = [];
        this.el = make('div', 'crv-grouptree');
        this.el.id = owner + '_grouptree';
    }
    GroupTree.prototype.addChild = function (node) {
        this.nodes.push(node);
    };
    GroupTree.prototype.done = function () {
        var ul = make('ul', 'crv-tree');
        var self = this;
        this.nodes.forEach(function (node, i) {
            self.renderNode(node, String(i), ul);
        });
        clear(this.el);
        this.el.appendChild(ul);
    };
    GroupTree.prototype.update = function (json) {
        var fresh = build(json, this.owner);
        this.args = fresh.args;
        this.nodes = fresh.nodes;
        clear(this.el);
        while (fresh.el.firstChild) {
            this.el.appendChild(fresh.el.firstChild);
        }
        fresh.el = this.el;   // the moved nodes' handlers clear the selection in the tree shown
    };
    GroupTree.prototype.renderNode = function (node, path, parentUl) {
        var self = this;
        var a = node.args;
        if (a.isVisible === false) {
            return;
        }
        var li = make('li', 'crv-tree-node');
        li.setAttribute('data-path', path);
        var toggle = make('span', 'crv-tree-toggle', a.leaf ? '' : (node.kids.length ? '\u2212' : '+'));
        var label = make('a', 'crv-tree-label', a.groupName);
        label.href = '#';
        label.title = a.groupNamePath || a.groupName || '';
        if (path === this.args.selectedPath) {
            label.className += ' crv-selected';
        }
        li.appendChild(toggle);
        li.appendChild(label);
        parentUl.appendChild(li);
        var sub = null;
        if (node.kids.length) {
            sub = make('ul', 'crv-tree');
            node.kids.forEach(function (kid, j) {
                self.renderNode(kid, path + '-' + j, sub);
            });
            li.appendChild(sub);
        }
        toggle.addEventListener('click', function () {
            if (a.leaf) {
                return;
            }
            if (sub) {
                var open = sub.style.display === 'none';
                show(sub, open);
                toggle.textContent = open ? '\u2212' : '+';
            } else {
                send(self.owner, { grow: path });
            }
        });
        label.addEventListener('click', function (ev) {
            ev.preventDefault();
            if (self.args.enableNavigation === false) {
                return;
            }
            var was = self.el.querySelectorAll('.crv-selected');
            for (var i = 0; i < was.length; i++) {
                was[i].classList.remove('crv-selected');
            }
            label.classList.add('crv-selected');
            send(self.owner, { grp: a.groupPath || '', drillname: a.groupName || '', type: a.type || 'group' });
        });
    };
    crv.newGroupTree = function (args, owner) {
        return new GroupTree(args, owner);
    };
    crv.newGroupTreeNode = function (args) {
        var node = { args: args, kids: [] };
        node.addChild = function (k) {
            node.kids.push(k);
        };
        return node;
    };

    // ------------------------------------------------------------------ search panel

    function SearchPanel(args, owner) {
        var self = this;
        this.owner = owner;
        this.pane = 'Search';
        this.label = 'Search';
        this.state = args.state || {};
        this.items = args.foundItems || [];
        this.el = make('div', 'crv-search');
        this.input = make('input', 'crv-search-text');
        this.input.id = owner + '_searchText';
        this.input.value = this.state.searchText || '';
        onEnter(this.input, function () {
            self.searchAll();
        });
        var bar = make('div', 'crv-search-bar');
        bar.appendChild(this.input);
        bar.appendChild(button('Search', 'Search the whole report', function () {
            self.searchAll();
        }, owner + '_searchAll'));
        bar.appendChild(button('Find', 'Find the text from the current page on', function () {
            if (self.input.value) {
                send(self.owner, { tb: 'search', text: self.input.value, searchDir: '0' });
            }
        }, owner + '_findText'));
        this.results = make('div', 'crv-search-results');
        this.more = button('More results', 'Search the rest of the report', function () {
            var s = self.state;
            send(self.owner, {
                searchAll: s.searchText || self.input.value,
                isMatchCase: !!s.isMatchCase,
                isMatchWholeWordOnly: !!s.isMatchWholeWordOnly,
                isNewSearch: false,
                isFindFirstN: !!s.isFindFirstN,
                remainingGroupPaths: s.remainingGroupPaths || [],
                lastPageNumber: s.lastPageNumber || 0
            });
        }, owner + '_searchMore');
        this.el.appendChild(bar);
        this.el.appendChild(this.results);
        this.el.appendChild(this.more);
        this.render();
    }
    SearchPanel.prototype.searchAll = function () {
        if (this.input.value) {
            send(this.owner, {
                searchAll: this.input.value,
                isMatchCase: false,
                isMatchWholeWordOnly: false,
                isNewSearch: true,
                isFindFirstN: false
            });
        }
    };
    SearchPanel.prototype.update = function (json) {
        var args = json.args || {};
        var st = args.state || {};
        var items = args.foundItems || [];
        if (st.clearResults) {
            this.items = [];
        } else if (st.totalNumOfGroupPaths !== undefined) {
            this.items = items;   // a new search
        } else {
            this.items = this.items.concat(items);
        }
        this.state = st;
        if (st.searchText !== undefined) {
            this.input.value = st.searchText;
        }
        this.render();
    };
    SearchPanel.prototype.render = function () {
        var self = this;
        clear(this.results);
        if (this.state.searchText !== undefined && this.items.length === 0 && this.state.isFinished) {
            this.results.appendChild(make('div', 'crv-search-none', 'No results.'));
        }
        this.items.forEach(function (item) {
            var a = make('a', 'crv-search-item');
            a.href = '#';
            var title = make('div', 'crv-search-title');
            title.innerHTML = item.title || '';
            var desc = make('div', 'crv-search-desc');
            desc.innerHTML = item.desc || '';
            a.appendChild(title);
            a.appendChild(desc);
            a.addEventListener('click', function (ev) {
                ev.preventDefault();
                send(self.owner, { selectSearchItem: item.drillGroupPath || {} });
            });
            self.results.appendChild(a);
        });
        show(this.more, this.state.isFinished === false);
    };
    crv.newSearchPanel = function (args, owner) {
        return new SearchPanel(args, owner);
    };

    // ------------------------------------------------------------------ report album and pages

    function ReportAlbum(args, owner) {
        this.slot = 'album';
        this.owner = owner;
        this.args = args;
        this.breadcrumb = null;
        this.views = [];
        this.el = make('div', 'crv-album');
    }
    ReportAlbum.prototype.addChild = function (w) {
        if (w.isBreadcrumb) {
            this.breadcrumb = w;
        } else {
            this.views.push(w);
        }
    };
    ReportAlbum.prototype.done = function () {
        var self = this;
        clear(this.el);
        var active = this.views[this.args.initTabIdx] || this.views[0];
        if (this.args.displayDrilldownTab || this.views.length > 1) {
            var tabs = make('div', 'crv-tabs crv-view-tabs');
            this.views.forEach(function (v) {
                var t = button(v.label || 'Report', v.label, function () {
                    if (v !== active && v.viewStateId !== undefined) {
                        send(self.owner, { selectView: String(v.viewStateId) });
                    }
                });
                t.classList.toggle('crv-active', v === active);
                tabs.appendChild(t);
            });
            this.el.appendChild(tabs);
        }
        if (this.breadcrumb) {
            this.el.appendChild(this.breadcrumb.el);
        }
        if (active) {
            this.el.appendChild(active.el);
        }
        // with continuous scrolling the page control is not in the toolbar's update: the view tells
        // the page shown and the last page number
        var v = widgets[this.owner];
        var tb = v && v.slots && v.slots.toolbar;
        var sel = tb && tb.find && tb.find('bobj.crv.newSelectPageControl');
        var a = active && active.args;
        if (sel && a && a.pageDisplayedAtTop !== undefined) {
            sel.update({ curPage: a.pageDisplayedAtTop, numPages: String(a.lastPageNumber) + (a.isLastPageNumberKnown ? '' : '+') });
            tb.refreshNav();
        }
    };
    // a page update leaves the breadcrumb out when it did not change
    ReportAlbum.prototype.update = function (json) {
        var fresh = build(json, this.owner);
        if (!fresh) {
            return;
        }
        this.args = fresh.args;
        this.views = fresh.views;
        this.breadcrumb = fresh.breadcrumb || this.breadcrumb;
        this.done();
        var v = widgets[this.owner];
        if (v && v.reportBox) {
            v.reportBox.scrollTop = 0;
        }
    };
    crv.newReportAlbum = function (args, owner) {
        return new ReportAlbum(args, owner);
    };

    crv.newReportView = function (args) {
        var el = make('div', 'crv-view');
        return {
            el: el,
            args: args,
            label: args.label,
            viewStateId: args.viewStateId,
            addChild: function (page) {
                el.appendChild(page.el);
            }
        };
    };
    crv.newScrollingReportView = crv.newReportView;

    // content: the page HTML, as a string or as an object holding html/body, script and style
    crv.newReportPage = function (args, owner) {
        var c = args.content;
        var page = { body: '', script: '', style: '' };
        if (typeof c === 'string') {
            page.body = c;
        } else if (c && typeof c === 'object') {
            page.body = c.html || c.body || c.content || '';
            page.script = c.script || '';
            page.style = c.style || '';
        }
        var el = make('div', 'crv-page');
        var frame = make('iframe', 'crv-page-frame');
        frame.id = owner + '_page';
        frame.setAttribute('frameborder', '0');
        frame.setAttribute('scrolling', 'no');
        if (args.width) {
            frame.style.width = args.width + 'px';
        }
        if (args.height) {
            frame.style.height = args.height + 'px';
        }
        el.appendChild(frame);
        attachQueue.push(function () {
            var style = page.style && page.style.indexOf('<') < 0 ? '<style>' + page.style + '</style>' : page.style;
            var doc = frame.contentWindow.document;
            // no doctype: the page HTML gives sizes without units
            doc.open();
            doc.write('<html><head><meta charset="utf-8"><script>var bobj = parent.bobj;<\/script>' + style +
                '</head><body style="margin:0">' + page.body +
                (page.script ? '<script>' + page.script + '<\/script>' : '') + '</body></html>');
            doc.close();
        });
        return { el: el };
    };
    crv.newScrollingReportPage = crv.newReportPage;

    // values: [{bcn, gnpath, drillname, reset, issub}], the last one is the view shown
    crv.newReportBreadcrumb = function (args, owner) {
        var el = make('div', 'crv-breadcrumb');
        el.id = args.id || '';
        var values = args.values || [];
        show(el, args.isVisible !== false && values.length > 0);
        values.forEach(function (item, i) {
            var text = item.drillname || item.gnpath || 'Main Report';
            if (i > 0) {
                el.appendChild(make('span', 'crv-crumb-sep', ' > '));
            }
            if (i === values.length - 1) {
                el.appendChild(make('span', 'crv-crumb-current', text));
                return;
            }
            var a = make('a', 'crv-crumb', text);
            a.href = '#';
            a.addEventListener('click', function (ev) {
                ev.preventDefault();
                send(owner, { bcn: item.bcn || '', gnpath: item.gnpath || '', drillname: item.drillname || '', reset: !!item.reset });
            });
            el.appendChild(a);
        });
        return { el: el, isBreadcrumb: true };
    };

    // ------------------------------------------------------------------ status bar

    crv.newStatusbar = function (args) {
        var el = make('div', 'crv-statusbar');
        el.id = args.id || '';
        show(el, args.isVisible !== false);
        return {
            slot: 'statusbar',
            el: el,
            addChild: function (w) {
                el.appendChild(w.el);
            }
        };
    };
    crv.newStatusbarBreadcrumb = function (args) {
        return { el: make('span', 'crv-status-crumbs', (args.values || []).join(' > ')) };
    };
    crv.newStatusbarVersionIndicator = function (args) {
        return { el: make('span', 'crv-status-version', args.value || '') };
    };

    // ------------------------------------------------------------------ export dialog

    /**
     * The choice of all pages or a range, as the export and print dialogs ask it: its two rows and
     * the event arguments range, from and to that it gives.
     */
    function pageRange(id) {
        function radio(value, label, checked) {
            var l = make('label');
            var r = make('input');
            r.type = 'radio';
            r.name = id + '_range';
            r.value = value;
            r.checked = checked;
            r.id = id + '_range_' + value;
            l.appendChild(r);
            l.appendChild(document.createTextNode(' ' + label));
            return { label: l, input: r };
        }
        var all = radio('all', 'All pages', true);
        var some = radio('range', 'Pages', false);
        var from = make('input');
        from.id = id + '_from';
        from.size = 4;
        from.value = '1';
        var to = make('input');
        to.id = id + '_to';
        to.size = 4;
        to.value = '1';
        var rows = [make('div'), make('div')];
        rows[0].appendChild(all.label);
        rows[1].appendChild(some.label);
        rows[1].appendChild(document.createTextNode(' from '));
        rows[1].appendChild(from);
        rows[1].appendChild(document.createTextNode(' to '));
        rows[1].appendChild(to);
        return {
            rows: rows,
            args: function () {
                var isRange = some.input.checked;
                return {
                    range: isRange ? 'true' : 'false',
                    from: isRange ? String(parseInt(from.value, 10) || 1) : '',
                    to: isRange ? String(parseInt(to.value, 10) || 1) : ''
                };
            }
        };
    }

    // availableFormats: [{name, value}], value as ReportExportFormat names it
    crv.newExportUI = function (args, owner) {
        var id = args.id || owner + '_exportUI';
        var d = new Dialog(owner, 'crv-export');
        d.el.id = id;
        d.title.textContent = 'Export';
        var format = make('select');
        format.id = id + '_format';
        (args.availableFormats || []).forEach(function (f) {
            var o = make('option', null, f.name);
            o.value = f.value;
            format.appendChild(o);
        });
        var range = pageRange(id);
        var formatRow = make('div');
        formatRow.appendChild(document.createTextNode('Format: '));
        formatRow.appendChild(format);
        [formatRow].concat(range.rows).forEach(function (r) {
            d.body.appendChild(r);
        });
        d.buttons.appendChild(button('Export', 'Export', function () {
            var a = range.args();
            send(owner, {
                tb: 'crexport',
                text: format.value,
                range: a.range,
                from: a.from,
                to: a.to,
                asAtth: 'true'
            }, [], { exportTask: 'Export', target: exportFrame() });
            d.close();
        }, id + '_ok'));
        d.buttons.appendChild(button('Cancel', 'Cancel', function () {
            d.close();
        }, id + '_cancel'));
        return { slot: 'exportUI', el: d.el, open: function () { d.open(); } };
    };

    // ------------------------------------------------------------------ print dialog

    /**
     * The dialog of the print button: all pages or a range, printed as PDF in a new window. No
     * ActiveX print control exists here, so isActxPrinting, requestURI, baseURL and viewState
     * (what that control would use) change nothing.
     */
    crv.newPrintUI = function (args, owner) {
        var id = args.id || owner + '_printUI';
        var d = new Dialog(owner, 'crv-print');
        d.el.id = id;
        d.title.textContent = 'Print';
        var range = pageRange(id);
        range.rows.forEach(function (r) {
            d.body.appendChild(r);
        });
        d.buttons.appendChild(button('Print', 'Print', function () {
            var a = range.args();
            send(owner, {
                tb: 'crpdfprint',
                range: a.range,
                from: a.from,
                to: a.to
            }, [], { exportTask: 'Print', target: '_blank' });
            d.close();
        }, id + '_ok'));
        d.buttons.appendChild(button('Cancel', 'Cancel', function () {
            d.close();
        }, id + '_cancel'));
        return { slot: 'printUI', el: d.el, open: function () { d.open(); } };
    };

    // ------------------------------------------------------------------ prompt page

    /** A whole page that asks for parameter values or a database logon; it posts the page back. */
    crv.newPromptPage = function (args) {
        var owner = args.id;
        var el = make('div', 'crv-promptpage');
        el.id = owner + '_promptpage';
        if (args.layoutType === 'fixed') {
            if (args.width) {
                el.style.width = args.width + 'px';
            }
            if (args.height) {
                el.style.height = args.height + 'px';
            }
        }
        var element = args.contentId ? document.getElementById(args.contentId) : null;
        var box = new PromptBox(owner, args.content, element, null);
        el.appendChild(box.el);
        return {
            el: el,
            addChild: function () {},
            showError: function (message, debug) {
                var d = new Dialog(owner, 'crv-error');
                d.setError(message, debug);
                el.appendChild(d.el);
                d.open();
            }
        };
    };

    // ------------------------------------------------------------------ flex prompting

    /*
     * For a report of the engine that runs in the viewer's JVM the server takes the Flex prompting
     * path (FlexParamComponentRenderer): it hands the prompt data to
     * ViewerFlexParameterAdapter.setPromptData and, on a whole prompt page, has
     * FlexParameterBridge.createSWF draw the prompting UI in the page's content element. This
     * stand-in draws that UI as a form. Parameter values go back as {crprompt:
     * 'flexPromptingSetValues', paramList: [{id: unit id, prompts: [{id, isNull, values}]}]} (read by
     * JSONResolveUnits), a database logon as {crprompt: 'logon'} with the fields HiddenUser-<serverID>
     * and HiddenPassword-<serverID> (read by LogonListener).
     */
    var flexPromptData = {};   // viewer name -> {data, isInteractive}

    window.swfobject = window.swfobject || {
        addDomLoadEvent: function (fn) {
            if (document.readyState === 'loading') {
                document.addEventListener('DOMContentLoaded', fn);
            } else {
                window.setTimeout(fn, 0);
            }
        }
    };

    crv.getLangCode = function () {
        return config().lang || 'en';
    };

    // the prompt units: those of a full prompt, or those of each entry of an interactive prompt
    function flexUnits(data) {
        if (Array.isArray(data)) {
            var units = [];
            data.forEach(function (entry) {
                ((entry && entry.data && entry.data.promptUnits) || []).forEach(function (u) {
                    units.push(u);
                });
            });
            return units;
        }
        return (data && data.promptUnits) || [];
    }

    function flexValueText(v) {
        return v && v.value !== undefined && v.value !== null ? String(v.value) : '';
    }

    /**
     * One prompt: its text, a value (one a line when it takes many; "to" gives a range when it takes
     * ranges), the values of its list as choices, and "no value" when it takes a null.
     */
    function FlexPromptField(prompt) {
        var self = this;
        this.prompt = prompt;
        var el = this.el = make('div', 'crv-flex-prompt');
        el.appendChild(make('div', 'crv-flex-prompt-text', prompt.description || prompt.name));
        var listId = null;
        var lov = (prompt.lov && prompt.lov.values) || [];
        if (lov.length) {
            var list = make('datalist');
            listId = list.id = 'crvlov-' + prompt.id;
            lov.forEach(function (v) {
                var o = make('option');
                o.value = flexValueText(v);
                if (v.labels && v.labels.length) {
                    o.label = v.labels.join(' ');
                }
                list.appendChild(o);
            });
            el.appendChild(list);
        }
        var current = prompt.values || [];
        var first = current[0] || {};
        this.multi = !!prompt.allowMultiValue;
        if (this.multi) {
            this.input = make('textarea');
            this.input.rows = 4;
            this.input.value = current.map(flexValueText).filter(function (t) {
                return t !== '';
            }).join('\n');
        } else {
            this.input = make('input');
            this.input.type = 'text';
            this.input.value = first.start ? flexValueText(first.start) : flexValueText(first);
        }
        this.input.name = 'crvprompt-' + prompt.id;
        if (listId && !this.multi) {
            this.input.setAttribute('list', listId);
        }
        this.input.readOnly = !!prompt.readOnly;
        el.appendChild(this.input);
        if (prompt.allowRangeValue && !this.multi) {
            this.end = make('input');
            this.end.type = 'text';
            this.end.name = 'crvprompt-end-' + prompt.id;
            this.end.value = first.end ? flexValueText(first.end) : '';
            if (listId) {
                this.end.setAttribute('list', listId);
            }
            el.appendChild(document.createTextNode(' to '));
            el.appendChild(this.end);
        }
        if (prompt.allowNullValue) {
            var nullLabel = make('label');
            this.nullBox = make('input');
            this.nullBox.type = 'checkbox';
            this.nullBox.checked = !!prompt.isNull;
            nullLabel.appendChild(this.nullBox);
            nullLabel.appendChild(document.createTextNode(' No value'));
            el.appendChild(nullLabel);
        }
        this.input.addEventListener('input', function () {
            if (self.nullBox) {
                self.nullBox.checked = false;
            }
        });
    }
    FlexPromptField.prototype.collect = function () {
        var p = { id: this.prompt.id, isNull: !!(this.nullBox && this.nullBox.checked), values: [] };
        if (p.isNull) {
            return p;
        }
        var texts = this.multi ? this.input.value.split(/\r?\n/) : [this.input.value];
        texts = texts.map(function (t) {
            return t.trim();
        }).filter(function (t) {
            return t !== '';
        });
        var end = this.end ? this.end.value.trim() : '';
        if (end !== '') {
            var range = { end: { value: end, inc: true } };
            if (texts.length) {
                range.start = { value: texts[0], inc: true };
            }
            p.values.push(range);
        } else {
            texts.forEach(function (t) {
                p.values.push({ value: t });
            });
        }
        return p;
    };

    // The logon of each connection: user and password inputs named as the logon prompt names them.
    function flexLogonElement(logons) {
        var el = make('div', 'crv-flex-logon');
        logons.forEach(function (logon) {
            var box = make('div', 'crv-flex-prompt');
            box.appendChild(make('div', 'crv-flex-prompt-text', (logon.serverLabel || 'Server') + ': ' + (logon.server || '') +
                (logon.db ? ', ' + (logon.dbLabel || 'Database') + ': ' + logon.db : '')));
            [['User', logon.userLabel || 'User', 'text', logon.user || ''],
                ['Password', logon.pwLabel || 'Password', 'password', '']].forEach(function (f) {
                var row = make('div');
                var input = make('input');
                input.type = f[2];
                input.name = input.id = 'Visible' + f[0] + '-' + logon.serverID;
                input.value = f[3];
                var label = make('label', null, f[1] + ' ');
                label.htmlFor = input.id;
                row.appendChild(label);
                row.appendChild(input);
                box.appendChild(row);
            });
            el.appendChild(box);
        });
        return el;
    }

    /** The prompt box of the data: a logon, or the prompts of the units; null when it asks for nothing. */
    function flexPromptBox(owner, data, onCancel) {
        if (data && data.logons && data.logons.length) {
            return new PromptBox(owner, null, flexLogonElement(data.logons), onCancel);
        }
        var units = flexUnits(data);
        if (!units.length) {
            return null;
        }
        var el = make('div', 'crv-flex-prompts');
        var fields = units.map(function (unit) {
            var unitEl = make('div', 'crv-flex-unit');
            if (unit.prompts && unit.prompts.length > 1 && unit.name) {
                unitEl.appendChild(make('div', 'crv-dialog-title', unit.name));
            }
            var unitFields = (unit.prompts || []).map(function (prompt) {
                var f = new FlexPromptField(prompt);
                unitEl.appendChild(f.el);
                return f;
            });
            el.appendChild(unitEl);
            return { id: unit.id, fields: unitFields };
        });
        var box = new PromptBox(owner, null, el, onCancel);
        box.submit = function () {
            send(owner, {
                crprompt: 'flexPromptingSetValues',
                paramList: fields.map(function (u) {
                    return {
                        id: u.id,
                        prompts: u.fields.map(function (f) {
                            return f.collect();
                        })
                    };
                })
            });
        };
        return box;
    }

    Viewer.prototype.showFlexPrompt = function (data) {
        var self = this;
        this.closePrompt();
        var box = flexPromptBox(this.name, data, function () {
            self.closePrompt();
        });
        if (!box) {
            return;
        }
        var d = this.promptDialog = new Dialog(this.name, 'crv-prompt-dialog');
        d.title.textContent = '';
        d.body.appendChild(box.el);
        this.layer.appendChild(d.el);
        d.open();
        flushAttach();
    };

    crv.params.ViewerFlexParameterAdapter = {
        /** Keeps the prompt data of a viewer; a viewer shown now shows the prompts in a dialog. */
        setPromptData: function (name, data, isInteractive) {
            flexPromptData[name] = { data: data, isInteractive: !!isInteractive };
            var w = widgets[name];
            if (w && w.isViewer) {
                w.showFlexPrompt(data);
            }
        },
        getPromptData: function (name) {
            return flexPromptData[name] ? flexPromptData[name].data : null;
        }
    };

    crv.params.FlexParameterBridge = {
        masters: {},
        setMasterCallBack: function (name, master) {
            this.masters[name] = master;
        },
        // draws the prompts of the viewer's data in the element contentId of its prompt page
        createSWF: function (name, contentId) {
            var host = document.getElementById(contentId);
            var master = this.masters[name] || crv.params.ViewerFlexParameterAdapter;
            var box = host ? flexPromptBox(name, master.getPromptData(name), null) : null;
            if (box) {
                clear(host);
                host.appendChild(box.el);
                flushAttach();
            }
        }
    };

    /** A whole page whose prompts FlexParameterBridge.createSWF draws in its element contentId. */
    crv.newFlexPromptPage = function (args) {
        var owner = args.id;
        var el = make('div', 'crv-promptpage');
        el.id = owner + '_promptpage';
        if (args.layoutType === 'fixed') {
            if (args.width) {
                el.style.width = args.width + 'px';
            }
            if (args.height) {
                el.style.height = args.height + 'px';
            }
        }
        var content = make('div');
        content.id = args.contentId;
        el.appendChild(content);
        return {
            el: el,
            addChild: function () {},
            showError: function (message, debug) {
                var d = new Dialog(owner, 'crv-error');
                d.setError(message, debug);
                el.appendChild(d.el);
                d.open();
            }
        };
    };
}(window, document));
