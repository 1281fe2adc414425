/*
 * Stand-in for the remote viewer's seed script (outside code, not in this repository). A page on
 * any host includes it from the viewer's remote/ path (where CRVRemoteFilter writes the preferred
 * locale in front of it) to show a report viewer in one of its elements:
 *
 *   CRVRemote.createViewer({servletUri, resourcePrefix, viewerName, containerID, reportId, user,
 *                           password}, onError)
 *
 * loads the viewer script and its style sheet from resourcePrefix, signs on with the user and the
 * password (ServletTask=Authenticate, answered with {session} or {exception, msg}), asks the
 * servlet for the viewer (ServletTask=CreateViewer with viewerName, containerID, servletUri,
 * resourcePrefix and pendingEvents: the event that sets the managed report reportId, opened with
 * the signed-on session, as the report source) and runs the answer, whose script draws the viewer
 * in the element and from then on talks to the servlet itself. Plain DOM code, no framework.
 */
(function (window, document) {
    'use strict';

    var remote = window.CRVRemote = window.CRVRemote || {};

    function post(url, fields, done) {
        var x = new XMLHttpRequest();
        x.open('POST', url, true);
        x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
        x.onreadystatechange = function () {
            if (x.readyState === 4) {
                done(x.status, x.responseText);
            }
        };
        x.send(fields.map(function (f) {
            return encodeURIComponent(f[0]) + '=' + encodeURIComponent(f[1]);
        }).join('&'));
    }

    /** Loads the viewer's style sheet and script once; done(error) when they are there or failed. */
    function loadViewerScript(resourcePrefix, done) {
        if (window.bobj && window.bobj.crv && window.bobj.crv.writeWidget) {
            done(null);
            return;
        }
        var css = document.createElement('link');
        css.rel = 'stylesheet';
        css.type = 'text/css';
        css.href = resourcePrefix + 'js/crviewer/images/style.css';
        document.head.appendChild(css);
        var script = document.createElement('script');
        script.src = resourcePrefix + 'js/crviewer/crv.js';
        script.onload = function () {
            done(null);
        };
        script.onerror = function () {
            done('The viewer script could not be loaded from ' + script.src);
        };
        document.head.appendChild(script);
    }

    /** Puts the answer's markup in the element and runs its scripts, in their order. */
    function run(html, host) {
        var holder = document.createElement('div');
        holder.innerHTML = html;
        Array.prototype.slice.call(holder.childNodes).forEach(function (node) {
            if (node.nodeName === 'SCRIPT') {
                var script = document.createElement('script');
                script.text = node.text;
                host.appendChild(script);
            } else {
                host.appendChild(node);
            }
        });
    }

    remote.createViewer = function (options, onError) {
        var fail = onError || function (message) {
            window.alert(message);
        };
        var host = document.getElementById(options.containerID);
        var prefix = options.resourcePrefix || 'crystalreportviewers/';
        loadViewerScript(prefix, function (error) {
            if (error) {
                fail(error);
                return;
            }
            post(options.servletUri, [['ServletTask', 'Authenticate'], ['username', options.user || ''],
                ['password', options.password || '']], function (status, text) {
                var logon = null;
                try {
                    logon = JSON.parse(text);
                } catch (e) {
                    logon = null;
                }
                if (!logon || !logon.session) {
                    fail(logon && logon.msg ? logon.msg + ': ' + logon.exception : 'Sign-in failed with status ' + status);
                    return;
                }
                var setReportSource = {
                    setReportSource: 'fromBOE',
                    boeLogonType: 'SerializedSession',
                    boeLogonString: logon.session,
                    reportId: options.reportId,
                    reportIdType: 'InfoObjectId',
                    locale: options.locale || window.navigator.language || ''
                };
                post(options.servletUri, [['ServletTask', 'CreateViewer'], ['viewerName', options.viewerName],
                    ['containerID', options.containerID], ['servletUri', options.servletUri],
                    ['resourcePrefix', prefix], ['pendingEvents', JSON.stringify([setReportSource])]],
                    function (status, text) {
                        while (host.firstChild) {
                            host.removeChild(host.firstChild);
                        }
                        if (status !== 200) {
                            // the servlet's error page
                            host.innerHTML = text;
                            return;
                        }
                        run(text, host);
                    });
            });
        });
    };
}(window, document));
