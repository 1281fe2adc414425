/* Stand-in for the report engine XML serialization library (outside library, not available here): writes an object graph as XML and reads it back, handed on to java.beans.XMLEncoder and XMLDecoder. */
package com.dranetor.xml.serialization;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Beans are written through their properties. Two more kinds of object are written by the
 * methods that rebuild them: a constant class with a static from_int(int) and a value(), and a
 * class with a fromString(String) whose toString gives the string back.
 */
public class XMLObjectSerializer
{
    private final SaveOption saveOption = new SaveOption();

    public SaveOption getSaveOption()
    {
        return saveOption;
    }

    /**
     * Writes the object as XML (UTF-8); the stream is left open.
     */
    public void save(Object obj, OutputStream out) throws IOException
    {
        FailureListener failures = new FailureListener();
        XMLEncoder encoder = new SerializerEncoder(new FilterOutputStream(out) {
            public void write(byte[] b, int off, int len) throws IOException
            {
                this.out.write(b, off, len);
            }

            public void close() throws IOException
            {
                flush();
            }
        });
        encoder.setExceptionListener(failures);
        encoder.writeObject(obj);
        encoder.close();
        failures.throwIOException();
    }

    /**
     * Writes the object as XML; the writer is left open.
     */
    public void save(Object obj, Writer out) throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        save(obj, buffer);
        out.write(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * Reads an object that save wrote.
     */
    public Object load(Reader in) throws IOException, SAXException
    {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
        {
            sb.append(buffer, 0, n);
        }
        checkWrittenBySave(sb.toString());
        FailureListener failures = new FailureListener();
        Object result = null;
        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)),
                                            null, failures, XMLObjectSerializer.class.getClassLoader());
        try
        {
            result = decoder.readObject();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // the document holds no object
            failures.exceptionThrown(e);
        }
        finally
        {
            decoder.close();
        }
        failures.throwSAXException();
        failures.throwIOException();
        return result;
    }

    /** The classes that save writes besides the SDK's own, and the methods it writes calls of. */
    private static final Set<String> WRITTEN_CLASSES = new HashSet<String>(Arrays.asList(
        "java.lang.String", "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
        "java.lang.Double", "java.lang.Float", "java.lang.Boolean", "java.lang.Character",
        "java.math.BigDecimal", "java.math.BigInteger", "java.util.ArrayList", "java.util.LinkedList",
        "java.util.Vector", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap",
        "java.util.Hashtable", "java.util.HashSet", "java.util.Date", "java.util.Locale", "java.sql.Date",
        "java.sql.Time", "java.sql.Timestamp", "java.beans.XMLDecoder"));
    private static final Set<String> WRITTEN_METHODS = new HashSet<String>(Arrays.asList(
        "add", "addElement", "put", "get", "set", "from_int", "fromString"));

    /**
     * Reads back only what save writes: objects of the SDK's own classes and of the plain value and
     * collection classes, and calls of the methods that rebuild them. Other XML, which would have the
     * decoder create any class and call any method, is refused.
     */
    private static void checkWrittenBySave(String xml) throws SAXException, IOException
    {
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new DefaultHandler() {
                    private boolean inClass;

                    public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException
                    {
                        String method = attributes.getValue("method");
                        if (method != null && !WRITTEN_METHODS.contains(method))
                        {
                            throw new SAXException("The XML calls " + method + ", which it may not");
                        }
                        checkClass(attributes.getValue("class"));
                        inClass = "class".equals(qName);
                    }

                    public void characters(char[] ch, int start, int length) throws SAXException
                    {
                        if (inClass)
                        {
                            checkClass(new String(ch, start, length).trim());
                        }
                    }

                    public void endElement(String uri, String localName, String qName)
                    {
                        inClass = false;
                    }
                });
        }
        catch (ParserConfigurationException e)
        {
            throw new IOException(e);
        }
    }

    private static void checkClass(String name) throws SAXException
    {
        if (name != null && name.length() > 0 && !WRITTEN_CLASSES.contains(name)
            && !name.startsWith("com.dranetor.") && !name.startsWith("com.torvevia."))
        {
            throw new SAXException("The XML names the class " + name + ", which it may not");
        }
    }

    /** The options of writing. */
    public static class SaveOption
    {
        private boolean excludeNullObjects;
        private boolean skipWritingIdenticalObject = true;

        public boolean getExcludeNullObjects()
        {
            return excludeNullObjects;
        }

        /**
         * Properties that are null are left out of the XML. XMLEncoder writes a property only where it
         * differs from a new object, so a null property is left out whenever a new object holds null.
         */
        public void setExcludeNullObjects(boolean exclude)
        {
            this.excludeNullObjects = exclude;
        }

        public boolean getSkipWritingIdenticalObject()
        {
            return skipWritingIdenticalObject;
        }

        /**
         * Whether an object met a second time is left out. XMLEncoder writes it again as a reference
         * to its first occurrence either way, so the graph that load gives back is the same.
         */
        public void setSkipWritingIdenticalObject(boolean skip)
        {
            this.skipWritingIdenticalObject = skip;
        }
    }

    /** Keeps the first failure of the encoder or decoder, which report failures and go on. */
    private static final class FailureListener implements ExceptionListener
    {
        private Exception first;

        public void exceptionThrown(Exception e)
        {
            if (first == null)
            {
                first = e;
            }
        }

        void throwSAXException() throws SAXException
        {
            Throwable t = first;
            while (t != null)
            {
                if (t instanceof SAXException)
                {
                    throw (SAXException) t;
                }
                t = t.getCause();
            }
        }

        void throwIOException() throws IOException
        {
            if (first instanceof IOException)
            {
                throw (IOException) first;
            }
            if (first != null)
            {
                throw new IOException("XML serialization failed: " + first, first);
            }
        }
    }

    private static final class SerializerEncoder extends XMLEncoder
    {
        SerializerEncoder(OutputStream out)
        {
            super(out, "UTF-8", true, 0);
        }

        public PersistenceDelegate getPersistenceDelegate(Class<?> type)
        {
            if (type != null && findConstantFactory(type) != null)
            {
                return CONSTANT;
            }
            if (type != null && findFromString(type) != null)
            {
                return FROM_STRING;
            }
            return super.getPersistenceDelegate(type);
        }
    }

    private static Method findConstantFactory(Class<?> type)
    {
        try
        {
            Method fromInt = type.getMethod("from_int", int.class);
            Method value = type.getMethod("value");
            if (Modifier.isStatic(fromInt.getModifiers()) && value.getReturnType() == int.class)
            {
                return fromInt;
            }
        }
        catch (NoSuchMethodException e)
        {
            // not a constant class
        }
        return null;
    }

    private static Method findFromString(Class<?> type)
    {
        try
        {
            Method fromString = type.getMethod("fromString", String.class);
            if (!Modifier.isStatic(fromString.getModifiers()))
            {
                type.getConstructor();
                return fromString;
            }
        }
        catch (NoSuchMethodException e)
        {
            // not written through its string form
        }
        return null;
    }

    /** Writes a constant as the call of from_int with its value. */
    private static final PersistenceDelegate CONSTANT = new PersistenceDelegate() {
        protected Expression instantiate(Object oldInstance, Encoder out)
        {
            try
            {
                Object value = oldInstance.getClass().getMethod("value").invoke(oldInstance);
                return new Expression(oldInstance, oldInstance.getClass(), "from_int", new Object[] { value });
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }

        /** Constants are single instances: only the same one stands for it. */
        protected boolean mutatesTo(Object oldInstance, Object newInstance)
        {
            return oldInstance == newInstance;
        }

        protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out)
        {
        }
    };

    /** Writes an object as a new one that reads its string form. */
    private static final PersistenceDelegate FROM_STRING = new PersistenceDelegate() {
        protected Expression instantiate(Object oldInstance, Encoder out)
        {
            return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[0]);
        }

        protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out)
        {
            out.writeStatement(new Statement(oldInstance, "fromString", new Object[] { oldInstance.toString() }));
        }
    };
}
