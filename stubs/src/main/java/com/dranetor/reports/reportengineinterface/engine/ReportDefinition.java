/* Stand-in for the report engine (outside code, not available here): a report file of the engine's
   own plain format, read from a java.util.Properties text file. */
package com.dranetor.reports.reportengineinterface.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A report file. It is a java.util.Properties text file (UTF-8) with these keys:
 * <pre>
 * title                   the report title
 * connection.url          the JDBC URL of the data
 * connection.user         the database user; without it the viewer asks for a database logon
 * connection.password     the user's password
 * connection.script       optional: a SQL script, beside the report file, that creates the
 *                         database at first use (run once per JVM by an internal admin connection)
 * query                   one SQL query; its ? markers take the parameters' values in the order
 *                         of the parameters list, as JDBC parameters
 * parameters              the parameter names, comma separated, in the order of the ? markers
 * parameter.NAME.type     string, number, currency, boolean, date, time or datetime
 * parameter.NAME.prompt   the prompt text
 * parameter.NAME.default  optional: the default value offered in the prompt
 * group                   optional: the grouping columns, comma separated, outermost first
 * columns                 the columns shown, comma separated (labels of the query's result)
 * column.NAME.heading     optional: the column heading (default: the name)
 * column.NAME.width       optional: the width in twips (default: an equal share of the page)
 * rowsPerPage             the most rows on a page (default 20)
 * subreport               optional: a report file, beside this one, shown as an on-demand subreport
 *                         in the header of each outermost group; it is opened when drilled into
 * picture                 optional: a PNG file, beside this one, shown as a picture in the page header
 * actions                 optional: the ids of the take actions on report objects, comma separated
 * action.ID.object        the report object (a column name) that offers the action
 * action.ID.name          the action's name as the viewer lists it
 * rri.query               optional: the id of the report-to-report query whose targets the
 *                         database fields offer
 * rri.fields              the columns whose values the row's context gives the targets, comma separated
 * rri.field.NAME          the technical name of the column's database field in the query
 * rri.targets             the keys of the query's targets, comma separated
 * rri.target.KEY.name     the target's name as the viewer lists it (and asks for it)
 * rri.target.KEY.url      the target's address; {TECHNICAL} in it stands for the context's value
 *                         (URL-encoded) of the database field of that technical name
 * </pre>
 */
public final class ReportDefinition
{
    /** A parameter of the report. */
    public static final class Parameter
    {
        private final String name;
        private final ValueType type;
        private final String prompt;
        private final Object defaultValue;

        Parameter(String name, ValueType type, String prompt, Object defaultValue)
        {
            this.name = name;
            this.type = type;
            this.prompt = prompt;
            this.defaultValue = defaultValue;
        }

        public String getName()
        {
            return name;
        }

        public ValueType getType()
        {
            return type;
        }

        public String getPrompt()
        {
            return prompt;
        }

        /** @return the default value, converted to the parameter's type, or null */
        public Object getDefaultValue()
        {
            return defaultValue;
        }
    }

    /** A column shown on the pages. */
    public static final class Column
    {
        private final String name;
        private final String heading;
        private final int width;

        Column(String name, String heading, int width)
        {
            this.name = name;
            this.heading = heading;
            this.width = width;
        }

        public String getName()
        {
            return name;
        }

        public String getHeading()
        {
            return heading;
        }

        /** @return the width in twips, or 0 for an equal share */
        public int getWidth()
        {
            return width;
        }
    }

    /** A take action on a report object. */
    public static final class Action
    {
        private final String id;
        private final String object;
        private final String name;

        Action(String id, String object, String name)
        {
            this.id = id;
            this.object = object;
            this.name = name;
        }

        public String getId()
        {
            return id;
        }

        /** @return the name of the report object that offers the action */
        public String getObject()
        {
            return object;
        }

        public String getName()
        {
            return name;
        }
    }

    /** A target of the report-to-report query. */
    public static final class Target
    {
        private final String name;
        private final String url;

        Target(String name, String url)
        {
            this.name = name;
            this.url = url;
        }

        public String getName()
        {
            return name;
        }

        /** @return the address, with {TECHNICAL} for the value of the database field of that technical name */
        public String getUrl()
        {
            return url;
        }
    }

    private final File file;
    private final String title;
    private final String url;
    private final String user;
    private final String password;
    private final File script;
    private final String query;
    private final List<Parameter> parameters;
    private final List<String> groupFields;
    private final List<Column> columns;
    private final int rowsPerPage;
    private final File subreport;
    private final byte[] picture;
    private final List<Action> actions;
    private final String rriQuery;
    private final Map<String, String> rriFields;
    private final List<Target> rriTargets;

    private ReportDefinition(File file, Properties p) throws IOException
    {
        this.file = file;
        this.title = p.getProperty("title", file.getName()).trim();
        this.url = required(p, "connection.url");
        this.user = emptyToNull(p.getProperty("connection.user"));
        this.password = p.getProperty("connection.password");
        String scriptName = emptyToNull(p.getProperty("connection.script"));
        this.script = scriptName == null ? null : new File(file.getAbsoluteFile().getParentFile(), scriptName);
        this.query = required(p, "query");

        List<Parameter> params = new ArrayList<Parameter>();
        for (String name : list(p.getProperty("parameters")))
        {
            String prefix = "parameter." + name + ".";
            ValueType type = ValueType.fromName(p.getProperty(prefix + "type", "string"));
            String prompt = p.getProperty(prefix + "prompt", name).trim();
            String def = emptyToNull(p.getProperty(prefix + "default"));
            params.add(new Parameter(name, type, prompt, def == null ? null : type.convert(def)));
        }
        this.parameters = Collections.unmodifiableList(params);
        this.groupFields = Collections.unmodifiableList(list(p.getProperty("group")));

        List<Column> cols = new ArrayList<Column>();
        for (String name : list(required(p, "columns")))
        {
            String prefix = "column." + name + ".";
            String heading = p.getProperty(prefix + "heading", name).trim();
            int width = Integer.parseInt(p.getProperty(prefix + "width", "0").trim());
            cols.add(new Column(name, heading, width));
        }
        this.columns = Collections.unmodifiableList(cols);
        this.rowsPerPage = Integer.parseInt(p.getProperty("rowsPerPage", "20").trim());
        if (rowsPerPage < 1)
            throw new IllegalArgumentException("rowsPerPage must be at least 1");
        String subreportName = emptyToNull(p.getProperty("subreport"));
        this.subreport = subreportName == null ? null : new File(file.getAbsoluteFile().getParentFile(), subreportName);
        String pictureName = emptyToNull(p.getProperty("picture"));
        this.picture = pictureName == null ? null : Files.readAllBytes(new File(file.getAbsoluteFile().getParentFile(), pictureName).toPath());

        List<Action> acts = new ArrayList<Action>();
        for (String id : list(p.getProperty("actions")))
            acts.add(new Action(id, required(p, "action." + id + ".object"), required(p, "action." + id + ".name")));
        this.actions = Collections.unmodifiableList(acts);
        this.rriQuery = emptyToNull(p.getProperty("rri.query"));
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String name : list(p.getProperty("rri.fields")))
            fields.put(name, required(p, "rri.field." + name));
        this.rriFields = Collections.unmodifiableMap(fields);
        List<Target> targets = new ArrayList<Target>();
        for (String key : list(p.getProperty("rri.targets")))
            targets.add(new Target(required(p, "rri.target." + key + ".name"), required(p, "rri.target." + key + ".url")));
        this.rriTargets = Collections.unmodifiableList(targets);
        if (rriQuery == null && !(fields.isEmpty() && targets.isEmpty()))
            throw new IllegalArgumentException("the report file has rri.fields or rri.targets but no rri.query");
    }

    /**
     * Reads a report file.
     *
     * @throws IOException when the file cannot be read
     * @throws IllegalArgumentException when a key is missing or has a wrong value
     */
    public static ReportDefinition load(File file) throws IOException
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        finally
        {
            in.close();
        }
        return new ReportDefinition(file, p);
    }

    private static String required(Properties p, String key)
    {
        String value = emptyToNull(p.getProperty(key));
        if (value == null)
            throw new IllegalArgumentException("the report file has no " + key);
        return value.trim();
    }

    private static String emptyToNull(String s)
    {
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    private static List<String> list(String s)
    {
        List<String> names = new ArrayList<String>();
        if (s != null)
        {
            for (String name : s.split(","))
            {
                if (name.trim().length() > 0)
                    names.add(name.trim());
            }
        }
        return names;
    }

    /** @return the report file */
    public File getFile()
    {
        return file;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    /** @return the database user of the file, or null when the viewer must ask for one */
    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    /** @return the script that creates the database, or null */
    public File getScript()
    {
        return script;
    }

    public String getQuery()
    {
        return query;
    }

    public List<Parameter> getParameters()
    {
        return parameters;
    }

    /** @return the parameter of that name (ignoring case), or null */
    public Parameter getParameter(String name)
    {
        for (Parameter parameter : parameters)
        {
            if (parameter.getName().equalsIgnoreCase(name))
                return parameter;
        }
        return null;
    }

    public List<String> getGroupFields()
    {
        return groupFields;
    }

    public List<Column> getColumns()
    {
        return columns;
    }

    public int getRowsPerPage()
    {
        return rowsPerPage;
    }

    /** @return the file of the on-demand subreport, or null */
    public File getSubreport()
    {
        return subreport;
    }

    /** @return the bytes of the PNG picture of the page header, or null */
    public byte[] getPicture()
    {
        return picture;
    }

    /** @return the take actions on report objects */
    public List<Action> getActions()
    {
        return actions;
    }

    /** @return the id of the report-to-report query, or null */
    public String getRRIQuery()
    {
        return rriQuery;
    }

    /** @return the technical name of the database field of each column that the targets take */
    public Map<String, String> getRRIFields()
    {
        return rriFields;
    }

    /** @return the targets of the report-to-report query */
    public List<Target> getRRITargets()
    {
        return rriTargets;
    }
}
