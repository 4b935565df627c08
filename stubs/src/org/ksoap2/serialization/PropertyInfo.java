// Small replacement for the ksoap2 library's PropertyInfo, written for this project.
package org.ksoap2.serialization;

/**
 * One property of a SoapObject: its element name, namespace (null means the parent's) and value.
 */
public class PropertyInfo {
    public String name;
    public String namespace;
    public Object value;
}
