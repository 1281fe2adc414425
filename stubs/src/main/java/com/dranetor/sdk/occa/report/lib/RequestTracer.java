/* Stand-in for the report engine SDK (outside library, not available here): the request trace log, which writes when a traced step begins and ends and how long it took. */
package com.dranetor.sdk.occa.report.lib;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public final class RequestTracer
{
    private static final Logger logger = Logger.getLogger(RequestTracer.class.getName());

    private static volatile boolean enabled = false;

    /** Start times of the traces that are open on each thread. */
    private static final ThreadLocal<Deque<Long>> startTimes = new ThreadLocal<Deque<Long>>() {
        protected Deque<Long> initialValue()
        {
            return new ArrayDeque<Long>();
        }
    };

    private RequestTracer()
    {
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setIsEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
    }

    public static void beginTrace(Class<?> caller, String operation, String info)
    {
        if (!enabled)
        {
            return;
        }
        startTimes.get().push(Long.valueOf(System.currentTimeMillis()));
        logger.info("BEGIN\t" + name(caller) + "." + operation + (info != null ? "\t" + info : ""));
    }

    public static void endTrace(Class<?> caller, String operation, String info)
    {
        if (!enabled)
        {
            return;
        }
        Long start = startTimes.get().poll();
        String elapsed = start != null ? "\t" + (System.currentTimeMillis() - start.longValue()) + " ms" : "";
        logger.info("END\t" + name(caller) + "." + operation + elapsed + (info != null ? "\t" + info : ""));
    }

    /**
     * Writes the trace to a file as well, in rolling files.
     * @param pattern the layout of a line: %d or %d{ISO8601} the time, %t the thread, %m the message, %n a line end
     * @param fileName the log file
     * @param maxFileSize the size at which the file rolls over, such as "100MB", "512KB" or a byte count
     * @param maxBackupIndex the number of rolled-over files that are kept
     */
    public static void addFileAppender(String pattern, String fileName, String maxFileSize, int maxBackupIndex)
    {
        try
        {
            FileHandler handler = new FileHandler(fileName, parseSize(maxFileSize), Math.max(1, maxBackupIndex + 1), true);
            handler.setFormatter(new PatternFormatter(pattern));
            handler.setLevel(Level.ALL);
            logger.addHandler(handler);
        }
        catch (IOException e)
        {
            logger.log(Level.WARNING, "Unable to open the request trace file " + fileName, e);
        }
    }

    private static String name(Class<?> caller)
    {
        return caller != null ? caller.getName() : "";
    }

    private static int parseSize(String size)
    {
        if (size == null)
        {
            return 0;
        }
        String s = size.trim().toUpperCase();
        long factor = 1;
        if (s.endsWith("KB"))
        {
            factor = 1024L;
            s = s.substring(0, s.length() - 2);
        }
        else if (s.endsWith("MB"))
        {
            factor = 1024L * 1024L;
            s = s.substring(0, s.length() - 2);
        }
        else if (s.endsWith("GB"))
        {
            factor = 1024L * 1024L * 1024L;
            s = s.substring(0, s.length() - 2);
        }
        try
        {
            return (int) Math.min(Integer.MAX_VALUE, Long.parseLong(s.trim()) * factor);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** Lays a record out as the pattern of addFileAppender says. */
    private static final class PatternFormatter extends Formatter
    {
        private final String pattern;

        PatternFormatter(String pattern)
        {
            this.pattern = pattern != null ? pattern : "%m%n";
        }

        public String format(LogRecord record)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pattern.length(); i++)
            {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length())
                {
                    sb.append(c);
                    continue;
                }
                char k = pattern.charAt(++i);
                switch (k)
                {
                case 'd':
                    String dateFormat = "yyyy-MM-dd HH:mm:ss,SSS";
                    if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '{')
                    {
                        int close = pattern.indexOf('}', i + 1);
                        if (close > 0)
                        {
                            String spec = pattern.substring(i + 2, close);
                            if (!"ISO8601".equals(spec))
                            {
                                dateFormat = spec;
                            }
                            i = close;
                        }
                    }
                    sb.append(new SimpleDateFormat(dateFormat).format(new Date(record.getMillis())));
                    break;
                case 't':
                    sb.append(Thread.currentThread().getName());
                    break;
                case 'm':
                    sb.append(formatMessage(record));
                    break;
                case 'n':
                    sb.append(System.lineSeparator());
                    break;
                case '%':
                    sb.append('%');
                    break;
                default:
                    sb.append('%').append(k);
                }
            }
            return sb.toString();
        }
    }
}
