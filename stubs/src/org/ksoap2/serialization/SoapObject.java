// Small replacement for the ksoap2 library's SoapObject, written for this project.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element with a namespace, a name, attributes and child properties kept in order. A child
 * value is a SoapObject, a SoapPrimitive (read) or any object written with toString, or null.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(name, null, value);
    }

    SoapObject addProperty(String name, String namespace, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.namespace = namespace;
        info.value = value;
        properties.add(info);
        return this;
    }

    /** Adds the object as a child element named and namespaced as the object itself. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getName(), soapObject.getNamespace(), soapObject);
    }

    /** A null value is kept but not written. */
    public SoapObject addAttribute(String name, Object value) {
        attributes.put(name, value);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; throws RuntimeException when there is none. */
    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return info.value;
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value == null ? null : value.toString();
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
        PropertyInfo info = properties.get(index);
        propertyInfo.name = info.name;
        propertyInfo.namespace = info.namespace;
        propertyInfo.value = info.value;
    }

    public boolean hasAttribute(String name) {
        return attributes.containsKey(name);
    }

    /** Read attributes are Strings; throws RuntimeException when the attribute is absent. */
    public Object getAttribute(String name) {
        if (!attributes.containsKey(name)) {
            throw new RuntimeException("illegal attribute: " + name);
        }
        return attributes.get(name);
    }

    public String getAttributeAsString(String name) {
        Object value = getAttribute(name);
        return value == null ? null : value.toString();
    }

    Map<String, Object> attributes() {
        return attributes;
    }

    PropertyInfo propertyInfo(int index) {
        return properties.get(index);
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            sb.append(info.name).append('=').append(info.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
