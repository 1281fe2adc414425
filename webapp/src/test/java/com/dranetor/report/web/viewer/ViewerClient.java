package com.dranetor.report.web.viewer;

import com.torvevia.report.web.json.JSONArray;
import com.torvevia.report.web.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser session on the test webapp: it keeps the session cookie and the viewer's state, and
 * posts user actions the way the viewer script does (event argument, view state, JSON answer).
 */
public class ViewerClient
{
    /** The answer of a request: status, content type, header fields and body. */
    public static class Answer
    {
        public int status;
        public String contentType;
        public String disposition;
        public byte[] body;

        public String text()
        {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception
        {
            return new JSONObject(text());
        }
    }

    private final String base;
    private String cookie;
    private String viewerName;
    private String state;
    /** The servlet that event posts to. */
    public String handler = "CrystalReportViewerHandler";
    /** The browser that the requests name (the older viewers draw their own layout for a known one only). */
    public String userAgent = "Mozilla/5.0 (X11; Linux x86_64) Chrome/120.0";

    public ViewerClient() throws Exception
    {
        base = WebappServer.url();
    }

    /** GETs a page and takes the viewer's name and state from it. */
    public Answer open(String page) throws Exception
    {
        return takeState(send("GET", page, null, "text/html"));
    }

    /** Posts plain form fields (name, value, ...) and takes the viewer's name and state from an answer that writes a viewer. */
    public Answer form(String uri, String... nameValues) throws Exception
    {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2)
        {
            form.append(i == 0 ? "" : "&").append(encode(nameValues[i])).append('=').append(encode(nameValues[i + 1]));
        }
        return takeState(send("POST", uri, form.toString(), "text/html"));
    }

    private Answer takeState(Answer answer)
    {
        Matcher m = Pattern.compile("setComponentState\\('([^']*)',(.*?)\\);\\s*\\n").matcher(answer.text());
        if (m.find())
        {
            viewerName = m.group(1);
            state = m.group(2);
        }
        return answer;
    }

    /**
     * Posts an event to the viewer servlet as the script does in its asynchronous mode and takes the
     * new state from the answer. Each value is given as name, value, ...; strings are URL-encoded
     * once more inside the JSON, as the script does.
     */
    public JSONObject event(Object... nameValues) throws Exception
    {
        return new JSONObject(post(handler, eventArgument(nameValues), "application/json").text());
    }

    /** Posts an event with more form fields (name, value, ...) and answers the raw response. */
    public Answer post(String uri, String eventArgument, String accept, String... fields) throws Exception
    {
        StringBuilder form = new StringBuilder();
        form.append("CRVEventTarget=").append(encode(viewerName));
        form.append("&CRVEventArgument=").append(encode(eventArgument));
        form.append("&CRVCompositeViewState=").append(encode(encode("{\"" + viewerName + "\":" + state + "}")));
        for (int i = 0; i + 1 < fields.length; i += 2)
        {
            form.append('&').append(encode(fields[i])).append('=').append(encode(fields[i + 1]));
        }
        Answer answer = send("POST", uri, form.toString(), accept);
        if (answer.contentType != null && answer.contentType.contains("json"))
        {
            JSONObject json = answer.json();
            if (json.containsKey("state"))
            {
                state = json.get("state").toString();
            }
            return answer;
        }
        return takeState(answer);
    }

    /** Posts a command that an older viewer's page wrote (publish('postBack', target, command)) back to the page, as the script does. */
    public Answer postBack(String page, String target, String command) throws Exception
    {
        return send("POST", page, "CRVEventTarget=" + encode(target) + "&CRVEventArgument=" + encode(command)
            + "&CRVCompositeViewState=" + encode(encode("{}")), "text/html");
    }

    /** The event argument the script writes for the given names and values. */
    public static String eventArgument(Object... nameValues) throws Exception
    {
        JSONObject args = new JSONObject();
        for (int i = 0; i + 1 < nameValues.length; i += 2)
        {
            Object value = nameValues[i + 1];
            args.put((String) nameValues[i], value instanceof String ? encode((String) value) : value);
        }
        return encode(args.toString());
    }

    /** The prompt data that an answer hands the script's prompt dialog (update.promptDlg.script). */
    public static JSONObject promptData(JSONObject answer) throws Exception
    {
        String script = answer.getJSONObject("update").getJSONObject("promptDlg").getString("script");
        Matcher m = Pattern.compile("setPromptData\\('[^']*', (.*), (true|false)\\);$").matcher(script);
        return m.find() ? new JSONObject(m.group(1)) : null;
    }

    /** Gives the first prompt of the prompt data one value, as the prompt dialog does. */
    public JSONObject setPromptValue(JSONObject promptData, String value) throws Exception
    {
        return event("crprompt", "flexPromptingSetValues", "paramList", paramList(promptData, value));
    }

    /** The values that give the first prompt of the prompt data one value, as the prompt dialog sends them. */
    public static JSONArray paramList(JSONObject promptData, String value) throws Exception
    {
        JSONObject unit = promptData.getJSONArray("promptUnits").getJSONObject(0);
        JSONObject prompt = unit.getJSONArray("prompts").getJSONObject(0);
        JSONObject given = new JSONObject().put("id", prompt.getString("id")).put("isNull", Boolean.FALSE)
            .put("values", new JSONArray().put(new JSONObject().put("value", value)));
        return new JSONArray().put(new JSONObject().put("id", unit.getString("id")).put("prompts", new JSONArray().put(given)));
    }

    /** Opens a viewer page of the orders sample and answers its MinAmount prompt: the answer that shows the report. */
    public JSONObject openReport(String page, String minAmount) throws Exception
    {
        open(page);
        return setPromptValue(promptData(event("ajaxInitLoad", "true")), minAmount);
    }

    /** The "args" of the widgets that the script constructor cons draws from an answer, parents first, in order. */
    public static List<JSONObject> widgetArgs(Object node, String cons)
    {
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (node instanceof JSONObject)
        {
            JSONObject object = (JSONObject) node;
            if (cons.equals(object.get("cons")))
            {
                found.add((JSONObject) object.get("args"));
            }
            for (String key : new String[] { "update", "children" })
            {
                found.addAll(widgetArgs(object.get(key), cons));
            }
        }
        else if (node instanceof JSONArray)
        {
            for (int i = 0; i < ((JSONArray) node).size(); i++)
            {
                found.addAll(widgetArgs(((JSONArray) node).get(i), cons));
            }
        }
        return found;
    }

    /** The text of the report page that an answer shows, without its markup, white space joined. */
    public static String pageText(JSONObject answer) throws Exception
    {
        String html = widgetArgs(answer, "bobj.crv.newScrollingReportPage").get(0).getString("content");
        return html.replaceAll("(?s)<style>.*?</style>|<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ").trim();
    }

    /** The text of an HTML page, without its markup, styles and scripts, white space joined. */
    public static String htmlText(String html)
    {
        return html.replaceAll("(?s)<style>.*?</style>|<script.*?</script>|<[^>]*>|&nbsp;", " ").replaceAll("\\s+", " ").trim();
    }

    public String getViewerName()
    {
        return viewerName;
    }

    public String getState()
    {
        return state;
    }

    /** encodeURIComponent of the script */
    public static String encode(String text) throws Exception
    {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
            .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }

    private Answer send(String method, String uri, String form, String accept) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + uri).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("User-Agent", userAgent);
        c.setRequestProperty("Accept", accept);
        if (cookie != null)
        {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null)
        {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        Answer answer = new Answer();
        answer.status = c.getResponseCode();
        answer.contentType = c.getContentType();
        answer.disposition = c.getHeaderField("Content-Disposition");
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet())
        {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
            {
                for (String value : header.getValue())
                {
                    if (value.startsWith("JSESSIONID="))
                    {
                        cookie = value.split(";")[0];
                    }
                }
            }
        }
        InputStream in = answer.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null)
        {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
            {
                bytes.write(buffer, 0, n);
            }
        }
        answer.body = bytes.toByteArray();
        return answer;
    }
}
