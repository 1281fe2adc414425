/* Stand-in for the report engine XML serialization library (outside library, not available here): marks an object that XMLObjectSerializer can write as XML and read back; such an object is a bean (a public class with a public no-argument constructor whose state is read and written through its getters and setters). */
package com.dranetor.xml.serialization;

public interface IXMLSerializable
{
}
