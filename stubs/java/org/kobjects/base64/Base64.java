/* Stand-in for kobjects' Base64 (ships inside kSOAP2, which is not served on Maven Central): hands on to the platform's Base64. */
package org.kobjects.base64;

public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
