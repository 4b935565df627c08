// Small replacement for the ksoap2 library's ServiceConnection, written for this project.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.ksoap2.HeaderProperty;

/**
 * One HTTP exchange as HttpTransportSE drives it.
 */
public interface ServiceConnection {
    void connect() throws IOException;

    void disconnect() throws IOException;

    List<HeaderProperty> getResponseProperties() throws IOException;

    int getResponseCode() throws IOException;

    void setRequestProperty(String name, String value) throws IOException;

    void setRequestMethod(String requestMethod) throws IOException;

    void setFixedLengthStreamingMode(int contentLength);

    OutputStream openOutputStream() throws IOException;

    InputStream openInputStream() throws IOException;

    InputStream getErrorStream();

    String getHost();

    int getPort();

    String getPath();
}
