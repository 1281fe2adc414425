/* Stand-in for the report engine (outside code, not available here): a record selection formula, as a
   boolean search gives it, read and applied to the rows of a report. */
package com.dranetor.reports.reportengineinterface.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A selection formula: comparisons of a field with a value, joined by {@code and} and {@code or}
 * ({@code and} binds closer), with {@code not} and parentheses. A field is written in braces as
 * the report names it ({@code {customer}}); the operators are {@code = <> < > <= >=}; a value is a
 * quoted text ("..." or '...'), a number, {@code true}/{@code false}, a date as {@code Date(y,m,d)},
 * {@code DateTime(y,m,d,h,m,s)}, {@code #yyyy-mm-dd#} or plain {@code yyyy-mm-dd}. Texts compare
 * without regard to case.
 */
public final class SelectionFormula
{
    /** Gives the value of a field in a row. */
    public interface Row
    {
        /** @throws IllegalArgumentException when the report has no such field */
        Object getValue(String fieldName);
    }

    private interface Node
    {
        boolean test(Row row);
    }

    private final String text;
    private final List<String> tokens;
    private int position;
    private final Node root;

    /**
     * Reads a formula.
     *
     * @throws IllegalArgumentException when the formula is not of the form above
     */
    public SelectionFormula(String text)
    {
        this.text = text;
        this.tokens = tokenize(text);
        this.position = 0;
        this.root = or();
        if (position < tokens.size())
            throw error("unexpected " + tokens.get(position));
    }

    /**
     * @return whether the formula selects the row
     * @throws IllegalArgumentException when the formula names a field that the report lacks
     */
    public boolean selects(Row row)
    {
        return root.test(row);
    }

    private IllegalArgumentException error(String what)
    {
        return new IllegalArgumentException("The selection formula " + text + " is wrong: " + what + ".");
    }

    private static List<String> tokenize(String s)
    {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == '{')
            {
                int end = s.indexOf('}', i);
                if (end < 0)
                    throw new IllegalArgumentException("The selection formula " + s + " is wrong: a field has no closing brace.");
                tokens.add(s.substring(i, end + 1));
                i = end + 1;
            }
            else if (c == '"' || c == '\'')
            {
                int end = s.indexOf(c, i + 1);
                if (end < 0)
                    throw new IllegalArgumentException("The selection formula " + s + " is wrong: a text has no closing quote.");
                tokens.add(s.substring(i, end + 1));
                i = end + 1;
            }
            else if (c == '#')
            {
                int end = s.indexOf('#', i + 1);
                if (end < 0)
                    throw new IllegalArgumentException("The selection formula " + s + " is wrong: a date has no closing #.");
                tokens.add(s.substring(i, end + 1));
                i = end + 1;
            }
            else if (c == '<' || c == '>')
            {
                if (i + 1 < s.length() && (s.charAt(i + 1) == '=' || (c == '<' && s.charAt(i + 1) == '>')))
                {
                    tokens.add(s.substring(i, i + 2));
                    i += 2;
                }
                else
                {
                    tokens.add(String.valueOf(c));
                    i++;
                }
            }
            else if (c == '=' || c == '(' || c == ')' || c == ',')
            {
                tokens.add(String.valueOf(c));
                i++;
            }
            else
            {
                int start = i;
                while (i < s.length() && "{}\"'#<>=(),".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i)))
                    i++;
                tokens.add(s.substring(start, i));
            }
        }
        return tokens;
    }

    private String peek()
    {
        return position < tokens.size() ? tokens.get(position) : null;
    }

    private String next()
    {
        if (position >= tokens.size())
            throw error("it ends too early");
        return tokens.get(position++);
    }

    private void expect(String token)
    {
        String t = next();
        if (!t.equals(token))
            throw error("expected " + token + " but found " + t);
    }

    private Node or()
    {
        Node left = and();
        while ("or".equalsIgnoreCase(peek()))
        {
            next();
            final Node a = left;
            final Node b = and();
            left = new Node()
            {
                public boolean test(Row row)
                {
                    return a.test(row) || b.test(row);
                }
            };
        }
        return left;
    }

    private Node and()
    {
        Node left = factor();
        while ("and".equalsIgnoreCase(peek()))
        {
            next();
            final Node a = left;
            final Node b = factor();
            left = new Node()
            {
                public boolean test(Row row)
                {
                    return a.test(row) && b.test(row);
                }
            };
        }
        return left;
    }

    private Node factor()
    {
        String t = peek();
        if ("not".equalsIgnoreCase(t))
        {
            next();
            final Node a = factor();
            return new Node()
            {
                public boolean test(Row row)
                {
                    return !a.test(row);
                }
            };
        }
        if ("(".equals(t))
        {
            next();
            Node inner = or();
            expect(")");
            return inner;
        }
        return comparison();
    }

    private Node comparison()
    {
        final Object left = operand();
        final String op = next();
        if (!(op.equals("=") || op.equals("<>") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">=")))
            throw error("expected a comparison but found " + op);
        final Object right = operand();
        return new Node()
        {
            public boolean test(Row row)
            {
                Object a = value(left, row);
                Object b = value(right, row);
                if (a == null || b == null)
                    return op.equals("<>") ? a != b : op.equals("=") && a == b;
                int c = compare(a, b);
                if (op.equals("="))
                    return c == 0;
                if (op.equals("<>"))
                    return c != 0;
                if (op.equals("<"))
                    return c < 0;
                if (op.equals(">"))
                    return c > 0;
                if (op.equals("<="))
                    return c <= 0;
                return c >= 0;
            }
        };
    }

    /** A field reference in an operand. */
    private static final class FieldRef
    {
        final String name;

        FieldRef(String name)
        {
            this.name = name;
        }
    }

    private static Object value(Object operand, Row row)
    {
        return operand instanceof FieldRef ? row.getValue(((FieldRef) operand).name) : operand;
    }

    private Object operand()
    {
        String t = next();
        char c = t.charAt(0);
        if (c == '{')
            return new FieldRef(t.substring(1, t.length() - 1).trim());
        if (c == '"' || c == '\'')
            return t.substring(1, t.length() - 1);
        if (c == '#')
            return date(t.substring(1, t.length() - 1).trim());
        if (t.equalsIgnoreCase("true"))
            return Boolean.TRUE;
        if (t.equalsIgnoreCase("false"))
            return Boolean.FALSE;
        if (t.equalsIgnoreCase("Date") || t.equalsIgnoreCase("DateTime"))
        {
            expect("(");
            List<Integer> parts = new ArrayList<Integer>();
            while (true)
            {
                parts.add(Integer.valueOf(integer(next())));
                String sep = next();
                if (sep.equals(")"))
                    break;
                if (!sep.equals(","))
                    throw error("expected , or ) but found " + sep);
            }
            if (parts.size() != 3 && parts.size() != 6)
                throw error(t + " takes 3 or 6 numbers");
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(parts.get(0), parts.get(1) - 1, parts.get(2));
            if (parts.size() == 6)
            {
                calendar.set(Calendar.HOUR_OF_DAY, parts.get(3));
                calendar.set(Calendar.MINUTE, parts.get(4));
                calendar.set(Calendar.SECOND, parts.get(5));
            }
            return calendar.getTime();
        }
        if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
            return date(t);
        try
        {
            return new BigDecimal(t);
        }
        catch (NumberFormatException e)
        {
            throw error("cannot read the value " + t);
        }
    }

    private int integer(String t)
    {
        try
        {
            return Integer.parseInt(t);
        }
        catch (NumberFormatException e)
        {
            throw error("expected a whole number but found " + t);
        }
    }

    private Date date(String s)
    {
        String[] parts = s.split("[- :]");
        if (parts.length != 3 && parts.length != 6)
            throw error("cannot read the date " + s);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(integer(parts[0]), integer(parts[1]) - 1, integer(parts[2]));
        if (parts.length == 6)
        {
            calendar.set(Calendar.HOUR_OF_DAY, integer(parts[3]));
            calendar.set(Calendar.MINUTE, integer(parts[4]));
            calendar.set(Calendar.SECOND, integer(parts[5]));
        }
        return calendar.getTime();
    }

    /** Compares numbers as numbers, dates as instants, booleans and texts (ignoring case) as themselves. */
    private int compare(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        if (a instanceof Date && b instanceof Date)
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        if (a instanceof Boolean && b instanceof Boolean)
            return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number || b instanceof Number)
        {
            try
            {
                return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
            }
            catch (NumberFormatException e)
            {
                throw error("cannot compare " + a + " with " + b);
            }
        }
        return a.toString().toLowerCase(Locale.ROOT).compareTo(b.toString().toLowerCase(Locale.ROOT));
    }
}
