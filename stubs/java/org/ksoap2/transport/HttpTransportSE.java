/*
 * Stand-in for kSOAP2's HttpTransportSE (not served on Maven Central): posts the envelope as a
 * SOAP 1.1 request and puts the response's result into the envelope; a SOAP fault or an HTTP error
 * throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /**
     * Nothing here reads debug. In kSOAP2, setting it keeps requestDump and responseDump of the
     * exchange.
     */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = conn.getOutputStream();
        out.write(request);
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        conn.disconnect();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
        Node body = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        Node response = firstElement(body);
        // Here call itself throws an IOException carrying the raw reply, for a fault or a non-2xx
        // status. kSOAP2 reports a SOAP fault as a SoapFault instead.
        if (response == null || "Fault".equals(response.getLocalName()) || code / 100 != 2) {
            throw new IOException("SOAP call failed: HTTP " + code + " " + buf.toString("UTF-8"));
        }
        Node result = firstElement(response);
        // bodyIn gets the first result element's text as a String. In kSOAP2, bodyIn is the parsed
        // response SoapObject, and getResponse gives a SoapPrimitive for a plain value rather than
        // a String.
        envelope.bodyIn = result == null ? null : result.getTextContent();
    }

    private static Node firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) return n;
        }
        return null;
    }
}
